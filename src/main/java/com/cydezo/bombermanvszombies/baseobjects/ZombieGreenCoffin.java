/*
 * A coffin form of ZombieSkull that gives no points and, when its coffin explosion ends, releases
 * a ZombieGreen in its place.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.scenes.GameScene;

public class ZombieGreenCoffin extends ZombieSkull {

    @Override
    protected String getName() {
        return "ZombieGreenCoffin";
    }
    @Override
    public void onAttachedToWorld(GameScene scene) {
        blowAnim = getWorld().getBomberBaseActivity().getBomberResources().gameBlowCoffin;
        intellectCoefficient = 0.05f;
        ttr = getWorld().getBomberBaseActivity().getBomberResources().gameZombieGreenCoffin;
        init();
        // The coffin is slower than the green zombie it contains, at 0.7 against 0.8.
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.7f;
    }
    @Override
    protected void playDeathSound(){
        if(getWorld().setZombieDeathSound()){getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_GROB_2);}
    }
    @Override
    protected void addPointsToProtagonist(){

    }
    @Override
    public void removeFromParent(){
        getWorld().mAchievements.killedCoffins += 1;
        getWorld().mAchievements.checkCoffinsKill();
        BaseZombie zombie = new ZombieGreen();
        zombie.setInvulnerable(800);
        getWorld().addBaseObj(zombie);
        zombie.getCollisionRectangle().setPosition(getCollisionRectangle().getX(), getCollisionRectangle().getY());
        zombie.mCurrentDirection = mCurrentDirection;
        zombie.needPath = needPath;
        zombie.setAnimation(mCurrentDirection);
        super.removeFromParent();
    }
}
