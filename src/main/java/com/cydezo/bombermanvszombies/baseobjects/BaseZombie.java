/*
 * Zombie enemy that walks the board one cell at a time and dies from bomb waves. process moves it
 * by mSpeed * msecs in mCurrentDirection. needPath counts the pixels left until the next cell.
 * When needPath drops below zero, dirChange asks changeDirection, which uses
 * getAvailibleDirections, for a new heading. Touching the protagonist flags that object with
 * POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE. postProcess turns a bomb-wave flag, a non-empty board cell
 * or an off-board position into blow. blow plays the death animation once, and removeFromParent
 * then updates kill achievements before leaving the world.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import java.util.ArrayList;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.math.MathUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseZombie extends BaseObj {


    /**
     * Pixels per millisecond, set on attach to 0.9 times the protagonist's speed.
     */
    protected float mSpeed;
    /**
     * Board values that block movement. A cell blocks only if its value equals one of these
     * exactly.
     */
    protected long[] mLimiters;

    /**
     * Chance, from 0 to 1, that an orthogonally adjacent protagonist draws the zombie toward it
     * when it picks a direction.
     */
    public float intellectCoefficient = 0.5f;
    public boolean mUncollidable = false;
    /**
     * Timer callback that removes the zombie from the world once the "delete" timer fires.
     */
    private class deleteCounter implements Counter.ICounterHandler{
        @Override
        public void doAction(String name) {
           BaseZombie.this.removeFromParent();
        }
    };

    /**
     * DIRECTION_STAY is 0, the default value of an int array slot. That is how the one-element
     * array from getAvailibleDirections reads as staying.
     */
    public static final int DIRECTION_STAY = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;
    public static final int DIRECTION_LEFT = 4;

    /**
     * The negative start makes the first process call add a cell width, giving 60, and then call
     * dirChange.
     */
    protected float needPath = -10;

    public int mCurrentDirection = DIRECTION_STAY;

    protected boolean mDying = false;
    /**
     * Remaining milliseconds of immunity to bomb waves and blocked cells. process counts it down
     * and never lets it go below 0.
     */
    protected int mInvulnerable = 0;

    @Override
    public JSONObject getJSON() throws JSONException {
        JSONObject obj = super.getJSON();
        obj.put("mDying", mDying);
        obj.put("mUncollidable", mUncollidable);
        obj.put("mCurrentDirection", mCurrentDirection);
        obj.put("mSpeed", mSpeed);
        obj.put("mInvulnerable", mInvulnerable);
        obj.put("needPath", needPath);
        return obj;
    }

    /**
     * Calling blow for a saved dying zombie restarts the death animation, because a freshly built
     * zombie still has mDying false.
     */
    @Override
    public void tryParseJSON(JSONObject json) throws JSONException {
        super.tryParseJSON(json);

        this.mUncollidable = json.getBoolean("mUncollidable");
        this.mCurrentDirection = json.getInt("mCurrentDirection");
        this.mSpeed = (float)json.getDouble("mSpeed");
        this.mInvulnerable = json.getInt("mInvulnerable");
        this.needPath = json.getInt("needPath");

        if(json.getBoolean("mDying")) {
            blow();
        } else{
            setAnimation(mCurrentDirection);
        }

        // The base class restores timers without callbacks, so a pending deletion has to be
        // rewired here or it would never remove the zombie.
        Counter.CounterChild ch = getCounter().getChild("delete");
        if(ch != null) {
            ch.callback = new deleteCounter();
        }

    }

    public void setInvulnerable(int msecs) {
        mInvulnerable = msecs;
    }

    public BaseZombie() {
        this.setType(BoolLogic.add(BaseObj.TYPE_DYNAMIC, BaseObj.BASEOBJ_ZOMBIE));
    }

    @Override
    public void onAttachedToWorld(GameScene pValue) {
        // The collision rectangle must exist before setCurrentSprite, whose updateSpritePosition
        // reads it. At 49 pixels it leaves a 10.5-pixel margin inside a 70-pixel cell.
        setCollisionRectangle(new Rectangle(0,0,49,49));
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.9f;
        mLimiters = new long[]{BaseObj.BASEOBJ_STONE_BOX, BaseObj.BASEOBJ_WOOD_BOX};
        //init sprite
        Resources res = getWorld().getBomberBaseActivity().getBomberResources();
        TiledTextureRegion ttr = res.gameProtagonist;
        AnimatedSprite spr = new AnimatedSprite(0,0,ttr,this.getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
        setCurrentSprite(spr);
        // Each animation frame lasts 80 milliseconds.
        spr.animate(80l);
        setAnimation(DIRECTION_STAY);
        // The offset is applied on the next updateSpritePosition. It draws the sprite 21 pixels
        // left of and 45.5 pixels above the rectangle.
        setSpritePositionOffset(-21, -45.5f);
    }

    /**
     * Runs once per crossed cell. Any exception from the direction search leaves the zombie
     * standing.
     */
    public void dirChange() {
        updateCurrentCell();
        int dirPast = mCurrentDirection;
        try {
            mCurrentDirection = changeDirection(1);
        } catch (Exception e) {
            mCurrentDirection = DIRECTION_STAY;
        }
        // Only on a turn is the rectangle snapped to the cell centre and needPath reset to a full
        // 70 pixels. Going straight keeps the leftover from process, so the distance covered stays
        // exact.
        if(mCurrentDirection != dirPast) {
            setAnimation(mCurrentDirection);
            setCurrentCell(getCurrentCellX(), getCurrentCellY());
            updateCurrentCell();
            needPath = CELL_WIDTH;
        }
    }

    @Override
    public void process(int msecs) {
        // Timers run first, so a "delete" timer can remove the zombie before it moves this tick.
        getCounter().process(msecs);

        mInvulnerable -= msecs;
        mInvulnerable = mInvulnerable < 0 ? 0 : mInvulnerable;

        // For example, a speed of 0.18 pixels per ms over 16 ms moves 2.88 pixels and lowers
        // needPath from 70 to 67.12. A dying zombie moves 0 and never re-plans.
        float speed = mSpeed * msecs;
        if (mDying) {
            speed = 0;
        } else {
            // For example, a needPath of -1.2 becomes 68.8, carrying the overshoot into the next
            // cell before a new heading is chosen.
            if (needPath < 0) {
                needPath += CELL_WIDTH;
                dirChange();
            }
        }
        needPath -= speed;
        float currPosX = getCollisionRectangle().getX();
        float currPosY = getCollisionRectangle().getY();
        if(!mDying) {
            if(mCurrentDirection == DIRECTION_TOP) {
                getCollisionRectangle().setPosition(currPosX, currPosY - speed);
            } else if(mCurrentDirection == DIRECTION_LEFT) {
                getCollisionRectangle().setPosition(currPosX - speed, currPosY);
            } else if(mCurrentDirection == DIRECTION_RIGHT) {
                getCollisionRectangle().setPosition(currPosX + speed, currPosY);
            } else if(mCurrentDirection == DIRECTION_BOTTOM) {
                getCollisionRectangle().setPosition(currPosX, currPosY + speed);
            } else if (mCurrentDirection == DIRECTION_STAY) {
                setAnim(DIRECTION_STAY);
            }
        }
        updateSpritePosition();
        // Only raises the flag on the protagonist. Losing the life is left to the protagonist's
        // own postProcess.
        if(collisionDetect(getWorld().getProtagonist())) {
            getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE);
        }
    }

    /**
     * Guards subclasses' setAnimation so a walking animation never replaces the death animation.
     */
    protected void setAnim(int direction) {
        if (!mDying) {
            setAnimation(direction);
        }
    }

    /**
     * Empty hook. Subclasses choose the frames for each DIRECTION_ value.
     */
    public void setAnimation(int direction) {
    }

    /**
     * Refreshes each bomb's cell from its current rectangle before comparing, then stops at the
     * first match.
     */
    private boolean isBombInCell(int pX, int pY) {
        boolean result = false;
        for(int i = 0; i < getWorld().mBombsObjects.size(); i++) {
            Bomb bomb = getWorld().mBombsObjects.get(i);
            bomb.updateCurrentCell();
            if(bomb.getCurrentCellX() == pX && bomb.getCurrentCellY()== pY) {
                result = true;
                break;
            }
        }
        return result;
    }

    // Directions open at the given step distance; off the board yields a single DIRECTION_STAY entry.
    public int[] getAvailibleDirections(int step) {
        // The cell read here only probes whether the current cell lies on the board. Any exception
        // also flags the zombie for a bomb-wave death, which postProcess then applies.
        updateCurrentCell();
        try {
            long cellValue = getWorld().getBoard()[getCurrentCellX()][getCurrentCellY()];
        } catch (Exception e) {
            addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
            int result[] = new int[1];
            return result;
        }

        // Results come in the order top, right, bottom, left. The board is indexed [x][y], so
        // board.length is the width and board[0].length the height. For example, at cell (0, 3),
        // left fails its bounds test, and top checks (0, 2) against the limiters and bombs.
        ArrayList<Integer> availibleDirection = new ArrayList<Integer>();
        boolean availible;
        long[][] board = getWorld().getBoard();
        //check top
        availible = true;

        if((getCurrentCellY() - step < 0)) {
            availible = false;
        }

        if (availible) {
            for (int i = 0; i < mLimiters.length; i++) {
                if (board[getCurrentCellX()][getCurrentCellY() - step] == mLimiters[i] || isBombInCell(getCurrentCellX(), getCurrentCellY() - step)) {
                    availible = false;
                    break;
                }
            }
        }
        if (availible) availibleDirection.add(DIRECTION_TOP);

        //check right
        availible = true;
        if((getCurrentCellX() + step >= board.length)) {
            availible = false;
        }
        if (availible) {
            for (int i = 0; i < mLimiters.length; i++) {
                if (board[getCurrentCellX() + step][getCurrentCellY()] == mLimiters[i] || isBombInCell(getCurrentCellX() + step,getCurrentCellY())) {
                    availible = false;
                    break;
                }
            }
        }
        if (availible) availibleDirection.add(DIRECTION_RIGHT);

        //check bottom
        availible = true;
        if((getCurrentCellY() + step >= board[0].length)) {
            availible = false;
        }
        if (availible) {
            for (int i = 0; i < mLimiters.length; i++) {
                if (board[getCurrentCellX()][getCurrentCellY() + step] == mLimiters[i] || isBombInCell(getCurrentCellX(), getCurrentCellY() + step)) {
                    availible = false;
                    break;
                }
            }
        }
        if (availible) availibleDirection.add(DIRECTION_BOTTOM);

        //check left
        availible = true;
        if((getCurrentCellX() - step < 0)) {
            availible = false;
        }
        if (availible)
            for (int i = 0; i < mLimiters.length; i++) {
                if (board[getCurrentCellX() - step][getCurrentCellY()] == mLimiters[i] || isBombInCell(getCurrentCellX() - step, getCurrentCellY())) {
                    availible = false;
                    break;
                }
            }
        if (availible) availibleDirection.add(DIRECTION_LEFT);
        int[] rslt = new int[availibleDirection.size()];
        for (int i = 0; i < availibleDirection.size(); i++) {
            rslt[i] = availibleDirection.get(i);
        }

        return rslt;
    }

    /**
     * The preference branch is skipped entirely while the protagonist has armor. The off-board
     * result [0] always yields DIRECTION_STAY: either the current direction is already STAY, or
     * the random pick can only choose index 0.
     */
    public  int changeDirection(int step) {
        int[] availibleDirection = getAvailibleDirections(step);
        if (availibleDirection.length != 0) {
            //not know anything about protagonist when having him armor
            if(!getWorld().getProtagonist().mHaveArmor) {
                int preferred = -1;
                updateCurrentCell();
                getWorld().getProtagonist().updateCurrentCell();
                int cX = getCurrentCellX();
                int cY = getCurrentCellY();
                int pX = getWorld().getProtagonist().getCurrentCellX();
                int pY = getWorld().getProtagonist().getCurrentCellY();
                // The two adjacency tests exclude each other, since one needs equal columns and
                // the other equal rows. So at most one random roll can set a preference.
                if (cX == pX && (Math.abs(cY - pY) == 1) && Math.random() < intellectCoefficient) {
                    if (cY > pY) {
                        preferred = DIRECTION_TOP;
                    } else if (cY < pY) {
                        preferred = DIRECTION_BOTTOM;
                    }
                }
                if (cY == pY && (Math.abs(cX - pX) == 1) && Math.random() < intellectCoefficient) {
                    if (cX > pX) {
                        preferred = DIRECTION_LEFT;
                    } else if (cX < pX) {
                        preferred = DIRECTION_RIGHT;
                    }
                }

                // The preferred direction is used only if it is also open. Otherwise the normal
                // choice below applies.
                if (preferred >= 0) {
                    boolean exists = false;
                    for (int k = 0; k < availibleDirection.length; k++) {
                        if (preferred == availibleDirection[k]) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        mUncollidable = false;
                        getCounter().clear("uncollideBomb");
                        return preferred;
                    }
                }
            }
            // Keeping the current heading whenever it stays open makes zombies walk straight down
            // corridors. A random turn happens only at a dead end or a blocked cell.
            for (int i = 0; i < availibleDirection.length; i++) {
                if (mCurrentDirection == availibleDirection[i]) {
                    return mCurrentDirection;
                }
            }
            // Every turn, whether preferred or random, clears mUncollidable and the
            // "uncollideBomb" timer.
            mUncollidable = false;
            getCounter().clear("uncollideBomb");
            // Picks one of the open directions at random. For example, with [TOP, LEFT], index 0
            // or 1 is drawn.
            return availibleDirection[MathUtils.random(0, availibleDirection.length - 1)];
        } else {
            return DIRECTION_STAY;
        }
    }

    @Override
    public void postProcess(){
        // The 1000 ms "delete" timer is armed only on the first hit, while mDying is still false.
        // It backs up the 12-frame, 960 ms animation that also ends in removeFromParent.
        if( BoolLogic.have(getPostProcessPool(), BaseObj.POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)  && mInvulnerable <= 0 ){
            if(!mDying) {
                getCounter().addCounter("delete", 1000, new deleteCounter());
            }
            blow();
        }
        // Standing in a cell whose board value is not empty kills the zombie once its immunity
        // ends. An out-of-range cell kills it regardless of immunity.
        try{
            if (mInvulnerable <= 0 && getWorld().getBoard()[getCurrentCellX()][getCurrentCellY()] != BaseObj.BASEOBJ_NOTHING) {
                blow();
            }
        }catch (Exception e) {
           blow();
        }
        // Flags are consumed every tick, so a bomb-wave hit taken while invulnerable is dropped
        // rather than delayed.
        clearPostProcessPool();
    }

    protected void playDeathSound() {
       // Plays one of three death sounds at random, and only when the world's setZombieDeathSound
       // returns true.
       if(getWorld().setZombieDeathSound()) {
           int i = MathUtils.random(0, 2);
           if (i == 0) {
               getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_DEATH_1);
           } else if (i == 1) {
               getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_DEATH_2);
           } else if (i == 2) {
               getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_DEATH_3);
           }
       }
    }

    @Override
    public void blow() {
        // mDying makes this run once. Later calls from postProcess do nothing, so neither the
        // sound nor the animation restarts.
        if(!mDying) {
            mDying = true;
            playDeathSound();
            AnimatedSprite spr = (AnimatedSprite) getCurrentSprite();

            // Twelve 80 ms frames, indices 16 to 27, run for 960 ms, and the finish callback then
            // removes the zombie.
            spr.animate(new long[]{80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80}, new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27}, 0, new AnimatedSprite.IAnimationListener() {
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

    protected void addPointsToProtagonist() {}

    @Override
    public void removeFromParent() {
        // The world's "zombiesInOneTimeKilled" timer groups kills into 300 ms windows. The first
        // kill sets the count to 1 and starts the timer, and kills inside the window add to it.
        // When the timer fires, it clears itself and awards only the highest tier reached: four or
        // more kills give quattrokill, three give triplekill, two give doublekill.
        getWorld().zombieWasKilled = true;
        if(getWorld().mCounter.have("heroDyingAchiv")) {
            getWorld().mAchievements.heroicDeath();
        }

        if(getWorld().mCounter.have("zombiesInOneTimeKilled")) {
            getWorld().zombiesInOneTimeKilled++;
        } else {
            getWorld().zombiesInOneTimeKilled = 1;
            getWorld().mCounter.addCounter("zombiesInOneTimeKilled", 300, new Counter.ICounterHandler() {
                @Override
                public void doAction(String name) {
                    getWorld().mCounter.clear(name);
                    if(getWorld().zombiesInOneTimeKilled >= 4) {
                        getWorld().mAchievements.quattrokill();
                    } else if(getWorld().zombiesInOneTimeKilled >= 3) {
                        getWorld().mAchievements.triplekill();
                    } else if(getWorld().zombiesInOneTimeKilled >= 2) {
                        getWorld().mAchievements.doublekill();
                    }

                }
            });
        }
        getWorld().mAchievements.killedZombies++;
        getWorld().mAchievements.checkZombiesKill();
        // Empty here. Subclasses award points before the base class removes the zombie from the
        // world.
        addPointsToProtagonist();
        super.removeFromParent();
    }



}
