/*
 * A zombie that walks like ZombieGreen but can leap two cells. Each movement decision goes through
 * dirChange, which either starts a walk or starts a jump. A jump plays a take-off animation, moves
 * the zombie two cells when that ends, plays a landing animation, and then clears the jump flag
 * and calls dirChange again. The shared jump flag makes dirChange and process treat the zombie as
 * busy for the whole sequence.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;

public class ZombieBlue extends ZombieGreen {
    /**
     * Set from take-off until landing ends; while it is set, dirChange does nothing and process
     * holds the zombie on its cell.
     */
    boolean jump = false;
    @Override
    protected String getName() {
        return "ZombieBlue";
    }
    @Override
    public void onAttachedToWorld(GameScene scene) {
        intellectCoefficient = 0.5f;
        ttr = getWorld().getBomberBaseActivity().getBomberResources().gameZombieBlue;
        init();
        // Set after init(), which assigns the shared 0.8 factor; 0.9 makes this zombie faster than
        // the green one.
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.9f;
    }
    @Override
    public void dirChange() {
        if(!jump && !mDying){
            int dirPast = mCurrentDirection;
            // An exception from changeDirection(1) leaves the zombie standing instead of
            // propagating.
            try{mCurrentDirection = changeDirection(1);}catch (Exception e){mCurrentDirection = DIRECTION_STAY;}
            // Only a turn or a stop is handled; keeping the same heading leaves the current walk
            // running.
            if(mCurrentDirection != dirPast || mCurrentDirection == DIRECTION_STAY){
                updateCurrentCell();
                setCurrentCell(getCurrentCellX(), getCurrentCellY());
                updateSpritePosition();

                // If the heading it had is among the directions returned for distance 2, it keeps
                // that heading and jumps instead of turning.
                int[] dirs = getAvailibleDirections(2);
                for(int i=0;i<dirs.length;i++){
                    if(dirPast == dirs[i]){
                        mCurrentDirection = dirPast;
                        jump = true;
                        jump(mCurrentDirection);
                        break;
                    }
                }
                // When it is standing with no jump chosen, a direction comes from
                // changeDirection(2) and a jump always follows.
                if(mCurrentDirection == DIRECTION_STAY && !jump){
                    mCurrentDirection = changeDirection(2);
                    jump = true;
                    jump(mCurrentDirection);
                }
                if(!jump){
                    setAnimation(mCurrentDirection);
                    needPath = CELL_WIDTH;
                }
            }
        }
    }
    /**
     * Snaps to the cell and plays take-off frames 16 to 24 once at 80 ms each, 720 ms in all;
     * beginJump continues from there.
     */
    public void jump(int direction){

        AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
        spr.animate(new long[]{80, 80, 80, 80, 80, 80, 80, 80, 80}, new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24}, 0, new beginJump());
        setCurrentCell(getCurrentCellX(), getCurrentCellY());
        updateSpritePosition();
    }
    /**
     * Moves two cells along mCurrentDirection and plays landing frames 25 to 33 for another 720
     * ms; a stay direction moves nothing.
     */
    private class beginJump implements AnimatedSprite.IAnimationListener{

        @Override
        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

        }

        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            // land two cells away in the current direction
            if(mCurrentDirection == DIRECTION_TOP){setCurrentCell(getCurrentCellX(), getCurrentCellY() - 2);}
            else if(mCurrentDirection == DIRECTION_LEFT){setCurrentCell(getCurrentCellX() - 2, getCurrentCellY());}
            else if(mCurrentDirection == DIRECTION_RIGHT){setCurrentCell(getCurrentCellX() + 2, getCurrentCellY());}
            else if(mCurrentDirection == DIRECTION_BOTTOM){setCurrentCell(getCurrentCellX(), getCurrentCellY() + 2);}
            AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
            updateSpritePosition();
            spr.animate(new long[]{80, 80, 80, 80, 80, 80, 80, 80, 80}, new int[]{25, 26, 27, 28, 29, 30, 31, 32, 33}, 0, new endJump());
        }
    }
    /**
     * Resetting the direction to stay before dirChange makes that call always choose a fresh move,
     * unless the zombie is dying.
     */
    private class endJump implements AnimatedSprite.IAnimationListener{

        @Override
        public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

        }

        @Override
        public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

        }

        @Override
        public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
            jump = false;
            mCurrentDirection = DIRECTION_STAY;
            dirChange();
        }
    }
    @Override
    public void process(int msecs){
        super.process(msecs);
        // During the 1440 ms jump, each tick overwrites needPath with 100 and re-pins the cell
        // after the base update.
        if(jump){
            needPath = 100;
            setCurrentCell(getCurrentCellX(),getCurrentCellY());
        }
    }
    @Override
    public void blow(){
        // The mDying guard makes repeated hits do nothing and also stops dirChange; death frames
        // 34 to 45 run once for 960 ms, and then the zombie is removed.
        if(!mDying){
            mDying = true;
            playDeathSound();
            final AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
            spr.animate(new long[]{80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80}, new int[]{34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45}, 0, new AnimatedSprite.IAnimationListener() {
                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

                    removeFromParent();
                }
            });
        }
    }
    @Override
    protected void addPointsToProtagonist(){
        getWorld().getProtagonist().addPoints(120);
    }
}
