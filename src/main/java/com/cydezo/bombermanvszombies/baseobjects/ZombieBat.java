/*
 * A flying variant of ZombieSkull with its own textures, 0.7 times the protagonist's speed, no
 * movement limiters and an intellect coefficient of 0.3. It stops moving after a random number of
 * direction changes. A bomb wave blows it up and, unless it is already dying, schedules its
 * removal after 3000 ms; being outside the board also blows it up. Killing it gives 140 points and
 * updates the bat achievements.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.util.math.MathUtils;

public class ZombieBat extends ZombieSkull {

    @Override
    protected String getName() {
        return "ZombieBat";
    }

    /**
     * Counts down on each direction change. Once it drops below zero the bat is set to stay and
     * the count resets to a random 3 to 5; starting at 3, the fourth change sets DIRECTION_STAY.
     */
    private int changes = 3;

    @Override
    public void onAttachedToWorld(GameScene gameScene) {
        blowAnim = getWorld().getBomberBaseActivity().getBomberResources().gameBlowSkull;
        intellectCoefficient = 0.3f;
        ttr = getWorld().getBomberBaseActivity().getBomberResources().gameZombieBat;
        init();
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.7f;
        mLimiters = new long[0];
    }

    @Override
    public void dirChange() {
        if (!mDying) {
            changes -= 1;
            if (changes < 0) {
                mCurrentDirection = DIRECTION_STAY;
                changes = MathUtils.random(3, 5);
            }
            super.dirChange();
        }
    }

    @Override
    public void postProcess() {
        if (BoolLogic.have( getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)) {
            // This acts only once no invulnerability remains, and mDying prevents a second removal
            // counter from being scheduled.
            if ((mInvulnerable <= 0)) {
                if (!mDying) {
                    getCounter().addCounter("delete", 3000, new Counter.ICounterHandler() {
                        @Override
                        public void doAction(String name) {
                            removeFromParent();
                        }
                    });
                }
                blow();
            }
        }
        // a bat that has left the board blows up
        try {
            // The array access throws for a cell index outside the board, which sends control to
            // blow().
            long cellValue = getWorld().getBoard()[getCurrentCellX()][getCurrentCellY()];
        } catch (Exception e) {
            blow();
        }
        clearPostProcessPool();
    }

    @Override
    protected void addPointsToProtagonist() {
        getWorld().getProtagonist().addPoints(140);
    }

    @Override
    public void removeFromParent() {
        getWorld().mAchievements.killedBats += 1;
        getWorld().mAchievements.checkBatsKill();
        super.removeFromParent();
    }
}
