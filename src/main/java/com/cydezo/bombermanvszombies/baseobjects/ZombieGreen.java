/*
 * Provides the shared zombie setup. onAttachedToWorld sets an intellect coefficient and a texture,
 * init() builds the collision box and the animated sprite from that texture, and setAnimation maps
 * directions to frame rows. Subclasses assign ttr before init() and override mSpeed after it.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class ZombieGreen extends BaseZombie {
    /**
     * The sprite's texture; it must be assigned before init() runs.
     */
    protected TiledTextureRegion ttr;
    @Override
    protected String getName() {
        return "ZombieGreen";
    }
    @Override
    public void onAttachedToWorld(GameScene scene) {
        intellectCoefficient = 0.4f;
        ttr = getWorld().getBomberBaseActivity().getBomberResources().gameZombieGreen;
        init();
    }
    protected void init(){
        // A 49 by 49 box with speed defaulting to 0.8 of protagonist speed; stone and wood boxes
        // are limiters, and the sprite is drawn 16 left and 32 up of the box.
        setCollisionRectangle(new Rectangle(0,0,49,49));
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.8f;
        mLimiters = new long[]{BASEOBJ_STONE_BOX, BASEOBJ_WOOD_BOX};
        AnimatedSprite spr = new AnimatedSprite(0,0,ttr,getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
        spr.setZIndex(100);
        setCurrentSprite(spr);
        spr.animate(80);
        setAnimation(DIRECTION_STAY);
        setSpritePositionOffset(-16, -32);
    }
    @Override
    public void setAnimation(int direction) {
        AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
        if(direction == DIRECTION_TOP){
            spr.animate(new long[]{80, 80, 80, 80}, new int[]{0, 1, 2, 3}, -1);
        }else if(direction == DIRECTION_RIGHT){
            spr.animate(new long[]{80, 80, 80, 80}, new int[]{4, 5, 6, 7}, -1);
        }else if(direction == DIRECTION_BOTTOM){
            spr.animate(new long[]{80, 80, 80, 80}, new int[]{8, 9, 10, 11}, -1);
        }else if(direction == DIRECTION_LEFT){
            spr.animate(new long[]{80, 80, 80, 80}, new int[]{12, 13, 14, 15}, -1);
        }else if(direction == DIRECTION_STAY){
            spr.animate(new long[]{80}, new int[]{9}, -1);
        }
    }
    @Override
    protected void addPointsToProtagonist(){
        getWorld().getProtagonist().addPoints(80);
    }
}
