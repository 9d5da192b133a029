/*
 * Draws one cell of an explosion and damages what touches it. Each frame, process() puts the
 * POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE flag on every dynamic object it overlaps, and each object
 * handles the flag in its own postProcess. mDirection, set by the creator before attaching, picks
 * which twelve-frame row of the wave sprite sheet plays. When that one-shot animation ends, the
 * wave removes itself from the world.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import java.util.ArrayList;

import org.andengine.entity.sprite.AnimatedSprite;

public class BombWave extends BaseObj {

    /**
     * Piece kinds: the center, middle segments on each axis, and an end cap for each ray
     * direction. The value minus one, times 12, gives the first sprite frame.
     */
    public static final int DIRECTION_NONE = 1;
    public static final int DIRECTION_HORIZONTAL = 2;
    public static final int DIRECTION_VERTICAL = 3;
    public static final int DIRECTION_TOP = 4;
    public static final int DIRECTION_RIGHT = 5;
    public static final int DIRECTION_BOTTOM = 6;
    public static final int DIRECTION_LEFT = 7;
    private int mDirection = DIRECTION_NONE;
    /**
     * Kept so the inner AnimListener can pass this wave to removeBaseObj.
     */
    private BombWave waveSelf;

    @Override
    protected String getName() {
        return "BombWave";
    }

    public BombWave() {
        super();
        setType(BoolLogic.add(BASEOBJ_BOMBWAVE, TYPE_TEMPORARY));
        waveSelf = this;
        // A fixed wave: Bomb's collision loop skips objects that cannot move.
        setCanMove(false);
    }

    public void setWaveDirection(int direction) {
        mDirection = direction;
    }


    @Override
    public void process(int msecs) {
        ArrayList<BaseObj> list = getWorld().getDynamicObjects();
        int objsCount = list.size();
        for (int i = 0; i < objsCount; i++) {
            BaseObj pr = list.get(i);
            if (collisionDetect(pr)) {
                pr.addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
            }
        }
    }

    @Override
    public void onCellSetted(int pX, int pY) {
        // Lifts the hit box 7 units and draws the sprite offset from it.
        getCollisionRectangle().setPosition(getCollisionRectangle().getX(), getCollisionRectangle().getY() - 7f);
        setSpritePositionOffset(-7f, -28f);
        updateSpritePosition();
    }

    @Override
    public void onAttachedToWorld(GameScene pValue) {
        Rectangle rect = new Rectangle(0, 0, 56, 42);
        setCollisionRectangle(rect);


        AnimatedSprite spr = new AnimatedSprite(0, 0, pValue.getBomberBaseActivity().getBomberResources().gameBombWave, pValue.getBomberBaseActivity().getVertexBufferObjectManager());
        // Slight upscale so adjacent pieces overlap a little.
        spr.setScale(1.02f);

        // Each branch plays twelve 40 msec frames once, with loop count 0, about 480 ms in all.
        // For example, DIRECTION_TOP = 4 starts at (4 - 1) * 12 = 36 and runs frames 36 to 47.
        if (mDirection == BombWave.DIRECTION_NONE) {
            spr.setCurrentTileIndex(0);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, 0, new AnimListener());
        } else if (mDirection == BombWave.DIRECTION_HORIZONTAL) {
            spr.setCurrentTileIndex(12);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23}, 0, new AnimListener());
        } else if (mDirection == BombWave.DIRECTION_VERTICAL) {
            spr.setCurrentTileIndex(24);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35}, 0, new AnimListener());
        } else if (mDirection == BombWave.DIRECTION_TOP) {
            spr.setCurrentTileIndex(36);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47}, 0, new AnimListener());
        } else if (mDirection == BombWave.DIRECTION_RIGHT) {
            spr.setCurrentTileIndex(48);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59}, 0, new AnimListener());
        } else if (mDirection == BombWave.DIRECTION_BOTTOM) {
            spr.setCurrentTileIndex(60);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71}, 0, new AnimListener());
        } else if (mDirection == BombWave.DIRECTION_LEFT) {
            spr.setCurrentTileIndex(72);
            spr.animate(new long[]{40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40}, new int[]{72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83}, 0, new AnimListener());
        }


        setCurrentSprite(spr);
    }

    private class AnimListener implements AnimatedSprite.IAnimationListener {

        @Override
        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

        }

        @Override
        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            // The end of the animation is the wave's lifetime: removal here stops its damage.
            getWorld().removeBaseObj(waveSelf);
        }
    }
}
