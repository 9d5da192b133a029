/*
 * A zombie that dies in an explosion. blow attaches an explosion sprite to the zombie's sprite,
 * and when that animation completes its first loop the object is removed, which also records a
 * skull kill. The coffin subclasses change blowAnim and the texture in onAttachedToWorld and reuse
 * this death path.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class ZombieSkull extends ZombieGreen {
    protected TiledTextureRegion blowAnim;
    @Override
    protected String getName() {
        return "ZombieSkull";
    }
    @Override
    public void onAttachedToWorld(GameScene scene) {
        blowAnim = getWorld().getBomberBaseActivity().getBomberResources().gameBlowSkull;
        intellectCoefficient = 0.6f;
        ttr = getWorld().getBomberBaseActivity().getBomberResources().gameZombieSkull;
        init();
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.8f;
    }
    @Override
    protected void playDeathSound(){
        // The sound plays only when setZombieDeathSound() returns true.
        if(getWorld().setZombieDeathSound()){getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_DEATH_3);}
    }
    @Override
    public void blow(){
        // The mDying flag makes a second hit do nothing while the explosion runs.
        if(!mDying){
            mDying = true;
            playDeathSound();
            AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
            // Shifts the explosion up and left by a fifth of its width; for a width of 100, it is
            // placed at -20,-20 relative to the zombie sprite.
            float pos = -blowAnim.getWidth()*0.2f;
            AnimatedSprite blowingSpr = new AnimatedSprite(pos,pos,blowAnim,getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
            spr.attachChild(blowingSpr);
            // This animation loops, so removal is tied to the end of its first loop and not to
            // onAnimationFinished.
            blowingSpr.animate(100, new AnimatedSprite.IAnimationListener() {
                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
                    removeFromParent();
                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

                }
            });
        }
    }
    @Override
    protected void addPointsToProtagonist(){
        getWorld().getProtagonist().addPoints(120);
    }
    @Override
    public void removeFromParent(){
        // Records the skull kill and checks it before the base removal.
        getWorld().mAchievements.killedSkulls +=1;
        getWorld().mAchievements.checkSkullsKill();
        super.removeFromParent();
    }
}
