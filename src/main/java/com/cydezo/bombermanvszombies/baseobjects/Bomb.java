/*
 * Models a placed bomb. Each frame, process() advances its fuse timer, pushes overlapping movers
 * out of its collision rectangle, turns zombies back, and slides the bomb after the protagonist
 * kicks it. A fired fuse or a wave hit puts the blow flag in the post-process pool. postProcess()
 * then calls blow(), which spawns the cross of BombWave objects through addWaves, fades the sprite
 * and removes the bomb. getJSON and tryParseJSON save and restore the state flags, and restoring
 * rebinds the fuse timer's handler.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.modifier.IModifier;
import org.json.JSONException;
import org.json.JSONObject;

public class Bomb extends BaseObj {

    /**
     * Recomputed every frame from the protagonist's mBombControl; while false, the fuse timer
     * never arms the bomb.
     */
    protected boolean mBlowByTime = true;
    /**
     * Set when the fuse fires or in postProcess; blow() does nothing until it is true.
     */
    protected boolean mNeedBlow = false;
    /**
     * Guards blow() so the explosion, sound and waves happen only once; it also stops sliding.
     */
    protected boolean mBlowInProcess = false;
    /**
     * Starts true because the bomb is dropped under the hero. While true, no object is pushed out
     * and dir never changes, so the hero can walk off its own bomb.
     */
    protected boolean heroCollided = true;
    /**
     * Distance per msec while sliding, refreshed each frame as 1.1 times the protagonist's speed.
     */
    protected float mBombSpeed = 0;
    /**
     * Slide direction using BaseZombie constants; a protagonist push sets it, and any other
     * colliding non-wood mover resets it to STAY.
     */
    protected int dir = BaseZombie.DIRECTION_STAY;
    /**
     * Reach of each wave ray in cells, counted from the bomb's cell.
     */
    public int mPower = 1;
    /**
     * Wave cells spawned on each axis by addWave, used for the ten-cell achievement.
     */
    private int horC = 0;
    private int vertC = 0;

    @Override
    public JSONObject getJSON() throws JSONException {
        // The "name" entry tags the saved object as a bomb; the other keys are the ones
        // tryParseJSON reads back.
        JSONObject obj = super.getJSON();
        obj.put("name", "Bomb");
        obj.put("mBlowByTime", mBlowByTime);
        obj.put("mNeedBlow", mNeedBlow);
        obj.put("mBlowInProcess", mBlowInProcess);
        obj.put("heroCollided", heroCollided);
        obj.put("mBombSpeed", mBombSpeed);
        obj.put("dir", dir);
        obj.put("mPower", mPower);
        return obj;
    }

    @Override
    public void tryParseJSON(JSONObject json) throws JSONException {
        super.tryParseJSON(json);
        mBlowByTime = json.getBoolean("mBlowByTime");
        heroCollided = json.getBoolean("heroCollided");
        mBombSpeed = (float) json.getDouble("mBombSpeed");
        dir = json.getInt("dir");
        mPower = json.getInt("mPower");
        mNeedBlow = json.getBoolean("mNeedBlow");

        // The restored "blower" child gets a handler bound to this bomb, so the saved fuse still
        // arms this instance.
        Counter.CounterChild ch = getCounter().getChild("blower");
        if (ch != null) {
            ch.callback = new blowerCounter();
        }

        // A bomb saved while already armed explodes right away on load.
        if (mNeedBlow) {
            blow();
        }

    }

    public Bomb() {
        super();
        setType(BoolLogic.add(BASEOBJ_BOMB, TYPE_DYNAMIC));
    }

    @Override
    public void onAttachedToWorld(GameScene pValue) {
        // 49 by 42 hit box; the sprite is drawn offset from it by setSpritePositionOffset below.
        Rectangle rect = new Rectangle(0, 0, 49, 42);
        setCollisionRectangle(rect);

        // Fuse timer: after gameBombLifeInMsec msecs the blowerCounter handler runs.
        getCounter().addCounter("blower", (int) pValue.getBomberBaseActivity().getBomberResources().gameBombLifeInMsec, new blowerCounter());

        AnimatedSprite spr = new AnimatedSprite(0, 0, pValue.getBomberBaseActivity().getBomberResources().gameBomb, pValue.getBomberBaseActivity().getVertexBufferObjectManager());
        spr.animate(80);

        setCurrentSprite(spr);
        setSpritePositionOffset(-7f, -24.5f);
        updateSpritePosition();

        getCurrentSprite().setZIndex(50);
    }

    @Override
    public void onCellSetted(int pX, int pY) {
        // Re-sorts draw order because the bomb has taken a new cell, then lifts the hit box 3.5
        // units and moves the sprite to match.
        getWorld().sortByVertical();
        getCollisionRectangle().setPosition(getCollisionRectangle().getX(), getCollisionRectangle().getY() - 3.5f);
        updateSpritePosition();
    }

    @Override
    public void process(int msecs) {
        // Both values follow the protagonist every frame, so changing bomb control or speed
        // affects bombs already on the map.
        mBlowByTime = !getWorld().getProtagonist().mBombControl;
        mBombSpeed = getWorld().getProtagonist().mSpeed * 1.1f;

        // The fuse advances before collisions, so a fuse that fires now is routed to the
        // post-process pool later in this same frame.
        getCounter().process(msecs);

        ArrayList<BaseObj> list = getWorld().getDynamicObjects();
        int objsCount = list.size();
        for (int i = 0; i < objsCount; i++) {
            BaseObj pr = list.get(i);
            // Skips itself, wooden boxes and immobile objects; BombWave calls
            // setCanMove(false), so waves never collide with bombs here.
            if (pr.getId() != getId() && !BoolLogic.have(pr.getType(), BASEOBJ_WOOD_BOX) && pr.isCanMove()) {
                if (collisionDetect(pr)) {

                    final boolean isProtagonist = BoolLogic.have(pr.getType(), BASEOBJ_PROTAGONIST);

                    Rectangle rectPr = pr.getCollisionRectangle();
                    Rectangle collRect = Rectangle.getIntersection(getCollisionRectangle(), rectPr);

                            if (!(collRect.getWidth() > pr.getCollisionRectangle().getWidth() * 0.5f) || !(collRect.getHeight() > pr.getCollisionRectangle().getHeight() * 0.5f)) //if intersect < half of zombie => unintersect this
                            {

                                // Shallow overlaps only, meaning not more than half the mover's
                                // width and height both. A dying zombie, or one already
                                // uncollidable, is skipped.
                                if (BoolLogic.have(pr.getType(), BASEOBJ_ZOMBIE)) {

                                    final BaseZombie ppr = (BaseZombie) pr;
                                    if (!ppr.mDying && !ppr.mUncollidable) {
                                        // Zombie crossing the bomb's slide axis at right angles:
                                        // it only becomes uncollidable for 30*60 = 1800 msecs, and
                                        // the timer handler clears itself and the flag.
                                        if (((dir == BaseZombie.DIRECTION_TOP || dir == BaseZombie.DIRECTION_BOTTOM) && (ppr.mCurrentDirection == BaseZombie.DIRECTION_RIGHT || ppr.mCurrentDirection == BaseZombie.DIRECTION_LEFT)) ||
                                                ((dir == BaseZombie.DIRECTION_LEFT || dir == BaseZombie.DIRECTION_RIGHT) && (ppr.mCurrentDirection == BaseZombie.DIRECTION_TOP || ppr.mCurrentDirection == BaseZombie.DIRECTION_BOTTOM))) {
                                            ppr.mUncollidable = true;
                                            ppr.getCounter().addCounter("uncollideBomb", 30 * 60, new Counter.ICounterHandler() {
                                                @Override
                                                public void doAction(String name) {
                                                    ppr.getCounter().clear(name);
                                                    ppr.mUncollidable = false;
                                                }
                                            });

                                        } else {
                                            // Zombie on the same axis, or bomb not moving: it gets
                                            // the same 1800 msec uncollidable window and may also
                                            // be turned back below.
                                            ppr.mUncollidable = true;
                                            ppr.getCounter().addCounter("uncollideBomb", 30 * 60, new Counter.ICounterHandler() {
                                                @Override
                                                public void doAction(String name) {
                                                    ppr.getCounter().clear(name);
                                                    ppr.mUncollidable = false;
                                                }
                                            });
                                            // a zombie walking against the bomb turns back
                                            if (ppr.mCurrentDirection != dir) {
                                                // Turns the zombie only if it is heading toward the
                                                // bomb's side. For example, a zombie moving TOP
                                                // whose hit box lies below the bomb's flips to
                                                // BOTTOM.
                                                if (ppr.mCurrentDirection == BaseZombie.DIRECTION_TOP && ppr.getCollisionRectangle().getY() > getCollisionRectangle().getY()) {
                                                    ppr.mCurrentDirection = BaseZombie.DIRECTION_BOTTOM;
                                                    // The remaining path becomes the part of the cell
                                                    // already walked: with needPath 10 it becomes
                                                    // CELL_WIDTH - 10, taking the zombie back to where
                                                    // it came from.
                                                    ppr.needPath = CELL_WIDTH - ppr.needPath;
                                                } else if (ppr.mCurrentDirection == BaseZombie.DIRECTION_BOTTOM && ppr.getCollisionRectangle().getY() < getCollisionRectangle().getY()) {
                                                    ppr.mCurrentDirection = BaseZombie.DIRECTION_TOP;
                                                    ppr.needPath = CELL_WIDTH - ppr.needPath;
                                                } else if (ppr.mCurrentDirection == BaseZombie.DIRECTION_LEFT && ppr.getCollisionRectangle().getX() > getCollisionRectangle().getX()) {
                                                    ppr.mCurrentDirection = BaseZombie.DIRECTION_RIGHT;
                                                    ppr.needPath = CELL_WIDTH - ppr.needPath;
                                                } else if (ppr.mCurrentDirection == BaseZombie.DIRECTION_RIGHT && ppr.getCollisionRectangle().getX() < getCollisionRectangle().getX()) {
                                                    ppr.mCurrentDirection = BaseZombie.DIRECTION_LEFT;
                                                    ppr.needPath = CELL_WIDTH - ppr.needPath;
                                                }

                                                ppr.setAnimation(ppr.mCurrentDirection);
                                            }
                                        }
                                    }
                                }
                            }

                    boolean isZombie = BoolLogic.have(pr.getType(), BASEOBJ_ZOMBIE);

                    // An overlap taller than wide means side contact, so the push is horizontal;
                    // otherwise it is vertical. A 4 by 20 overlap pushes the mover 4 units
                    // sideways.
                    if (collRect.getHeight() > collRect.getWidth()) {

                        // Mover is on the bomb's left. Non-zombies are moved left by the overlap
                        // width, the protagonist kicks the bomb RIGHT, and any other mover stops
                        // it.
                        if (rectPr.getRight() < getCollisionRectangle().getRight()) {

                            if (!heroCollided) {

                                // Zombies are never displaced here, though their contact still
                                // sets dir to STAY.
                                if (!isZombie) {
                                    rectPr.setPosition(rectPr.getX() - collRect.getWidth(), rectPr.getY());
                                }

                                if (isProtagonist) {
                                    dir = BaseZombie.DIRECTION_RIGHT;
                                } else {
                                    dir = BaseZombie.DIRECTION_STAY;
                                }
                            }

                        } else {
                            if (!heroCollided) {

                                if (!isZombie) {
                                    rectPr.setPosition(rectPr.getX() + collRect.getWidth(), rectPr.getY());
                                }
                                if (isProtagonist) {
                                    dir = BaseZombie.DIRECTION_LEFT;
                                } else {
                                    dir = BaseZombie.DIRECTION_STAY;
                                }
                            }

                        }

                    } else {
                        // Mover is above the bomb when its bottom is higher. It is pushed up by
                        // the overlap height, and a protagonist kick sends the bomb BOTTOM.
                        if (rectPr.getBottom() < getCollisionRectangle().getBottom()) {

                            if (!heroCollided) {

                                if (!isZombie) {
                                    rectPr.setPosition(rectPr.getX(), rectPr.getY() - collRect.getHeight());
                                }
                                if (isProtagonist) {
                                    dir = BaseZombie.DIRECTION_BOTTOM;
                                } else {
                                    dir = BaseZombie.DIRECTION_STAY;
                                }
                            }

                        } else {
                            if (!heroCollided) {

                                if (!isZombie) {
                                    rectPr.setPosition(rectPr.getX(), rectPr.getY() + collRect.getHeight());
                                }
                                if (isProtagonist) {
                                    dir = BaseZombie.DIRECTION_TOP;
                                } else {
                                    dir = BaseZombie.DIRECTION_STAY;
                                }
                            }
                        }
                    }

                    // The mover's hit box may have been shifted above, so its sprite is re-synced.
                    pr.updateSpritePosition();
                }
            }
        }

        if (getWorld().getProtagonist().isActive()) {
            // Once false it stays false. While true it tracks whether the protagonist still
            // overlaps the bomb, and it is only refreshed while the protagonist is active.
            heroCollided = !heroCollided ? false : collisionDetect(getWorld().getProtagonist());
        }


        // Arming does not explode directly; the flag goes into the post-process pool, which
        // postProcess reads, the same path a wave hit takes.
        if (mNeedBlow && !mBlowInProcess) {
            addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
        }

        // Sliding needs the protagonist's mBombsHittable. With mSpeed 0.2, mBombSpeed is 0.22, so
        // a 16 msec frame moves the bomb 3.52 units along dir.
        if (!mBlowInProcess && getWorld().getProtagonist().mBombsHittable) {

            if (dir == BaseZombie.DIRECTION_RIGHT) {
                Rectangle rect = getCollisionRectangle();
                rect.setPosition(rect.getX() + mBombSpeed * msecs, rect.getY());
            } else if (dir == BaseZombie.DIRECTION_LEFT) {
                Rectangle rect = getCollisionRectangle();
                rect.setPosition(rect.getX() - mBombSpeed * msecs, rect.getY());
            } else if (dir == BaseZombie.DIRECTION_TOP) {
                Rectangle rect = getCollisionRectangle();
                rect.setPosition(rect.getX(), rect.getY() - mBombSpeed * msecs);
            } else if (dir == BaseZombie.DIRECTION_BOTTOM) {
                Rectangle rect = getCollisionRectangle();
                rect.setPosition(rect.getX(), rect.getY() + mBombSpeed * msecs);
            }
        }

        updateSpritePosition();
    }


    @Override
    public void blow() {
        // Runs once: mBlowInProcess blocks later calls from postProcess or tryParseJSON.
        if (mNeedBlow && !mBlowInProcess) {
            mBlowInProcess = true;
            getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BOMB_BLOW);
            // Refreshes the cell from the current hit box so a kicked bomb explodes where it
            // stopped, not where it was dropped.
            updateCurrentCell();
            addWaves();
            // 0.3 s fade from opaque to clear; removal, and with it the protagonist's bomb count,
            // waits until the fade ends.
            getCurrentSprite().registerEntityModifier(new AlphaModifier(0.3f, 1, 0, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    removeFromParent();
                }
            }));
        }
    }

    @Override
    public void postProcess() {
        // The flag comes from this bomb's own process() or from an overlapping BombWave, which
        // chains explosions.
        if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)) {
            mNeedBlow = true;
            blow();
        }
        // The pool is emptied every frame whether or not the bomb blew.
        clearPostProcessPool();
    }

    /**
     * Fuse timer handler: it arms the bomb only when blowing by time. Otherwise it leaves
     * mNeedBlow alone and keeps the "blower" child.
     */
    private class blowerCounter implements Counter.ICounterHandler {

        @Override
        public void doAction(String name) {
            if (mBlowByTime) {
                mNeedBlow = true;
                getCounter().clear(name);
            }
        }
    }

    /**
     * Spawns one arm wave at the given cell and counts it toward the per-axis totals.
     */
    private void addWave(int type, int cellX, int cellY) {
        BombWave wave = new BombWave();
        wave.setWaveDirection(type);
        // BombWave.onCellSetted moves the hit box that its onAttachedToWorld creates, so the wave
        // is added to the world before its cell is set.
        getWorld().addBaseObj(wave);
        wave.setCurrentCell(cellX, cellY);

        // Ends and middles on an axis count toward it, and NONE counts toward both; addWaves
        // creates its center wave without this method, so the center is not counted.
        if (type == BombWave.DIRECTION_NONE) {
            horC++;
            vertC++;
        } else if (type == BombWave.DIRECTION_BOTTOM) {
            vertC++;
        } else if (type == BombWave.DIRECTION_TOP) {
            vertC++;
        } else if (type == BombWave.DIRECTION_VERTICAL) {
            vertC++;
        } else if (type == BombWave.DIRECTION_HORIZONTAL) {
            horC++;
        } else if (type == BombWave.DIRECTION_LEFT) {
            horC++;
        } else if (type == BombWave.DIRECTION_RIGHT) {
            horC++;
        }

        // Fires on the tenth wave of an axis and on every later one. For example, mPower 5 on an
        // open row gives 5 left plus 5 right, reaching 10.
        if (horC >= 10 || vertC >= 10) {
            getWorld().mAchievements.fireTenCells();
        }
    }

    public void addWaves() {
        // Center piece on the bomb's own cell, always placed whatever the board holds.
        BombWave wave = new BombWave();
        wave.setWaveDirection(BombWave.DIRECTION_NONE);
        getWorld().addBaseObj(wave);
        wave.setCurrentCell(getCurrentCellX(), (getCurrentCellY()));
        boolean tStop = false;
        boolean rStop = false;
        boolean bStop = false;
        boolean lStop = false;
        // Board is indexed [x][y] and compared with box type constants.
        long board[][] = getWorld().getBoard();
        // cells outside the board read as stone boxes; wooden boxes stop the wave
        for (int i = 1; i <= mPower; i++) {
            // Each step i extends all four rays by one cell in the order left, top, right, bottom.
            // A stopped ray is skipped from then on.
            if (!lStop) {
                int posX = getCurrentCellX();
                int posY = getCurrentCellY();
                int neighbourX;

                posX -= i;

                // Falls back to stone when the index leaves the board, so an off-board cell ends
                // the ray.
                long cellValue = BASEOBJ_STONE_BOX;
                try {
                    cellValue = board[posX][posY];
                } catch (Exception e) {

                }

                // Stone stops the ray with no wave on that cell.
                if (cellValue == BASEOBJ_STONE_BOX) {
                    lStop = true;
                } else {
                    neighbourX = posX - 1;
                    long nextCellValue = BASEOBJ_STONE_BOX;
                    try {
                        nextCellValue = board[neighbourX][posY];
                    } catch (Exception e) {

                    }

                    // A wall cell, or a cell just before the board edge, takes an end piece and
                    // stops its ray; a stone cell stops the ray with no wave.
                    if (cellValue == BASEOBJ_WOOD_BOX || cellValue == BASEOBJ_STONE_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                        lStop = true;

                        if (cellValue == BASEOBJ_WOOD_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                            addWave(BombWave.DIRECTION_LEFT, posX, posY);
                        }

                    } else {
                        // Open cell with open space beyond: the last step gets an end piece,
                        // earlier steps get middle pieces. With mPower 3 on an open row, the cells
                        // at -1 and -2 are horizontal and -3 is LEFT.
                        if (i == mPower) {
                            addWave(BombWave.DIRECTION_LEFT, posX, posY);
                        } else {
                            addWave(BombWave.DIRECTION_HORIZONTAL, posX, posY);
                        }

                    }
                }
            }

            // Top ray: same rules as left, with y decreasing and the next cell at posY - 1.
            if (!tStop) {
                int posX = getCurrentCellX();
                int posY = getCurrentCellY();

                posY -= i;
                long cellValue = BASEOBJ_STONE_BOX;
                try {
                    cellValue = board[posX][posY];
                } catch (Exception e) {

                }

                if (cellValue == BASEOBJ_STONE_BOX) {
                    tStop = true;
                } else {

                    long nextCellValue = BASEOBJ_STONE_BOX;
                    try {
                        nextCellValue = board[posX][posY - 1];
                    } catch (Exception e) {

                    }

                    if (cellValue == BASEOBJ_WOOD_BOX || cellValue == BASEOBJ_STONE_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                        tStop = true;

                        if (cellValue == BASEOBJ_WOOD_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                            addWave(BombWave.DIRECTION_TOP, posX, posY);
                        }

                    } else {
                        if (i == mPower) {
                            addWave(BombWave.DIRECTION_TOP, posX, posY);
                        } else {
                            addWave(BombWave.DIRECTION_VERTICAL, posX, posY);
                        }
                    }
                }
            }

            // Right ray: same rules as left, with x increasing and the next cell at posX + 1.
            if (!rStop) {
                int posX = getCurrentCellX();
                int posY = getCurrentCellY();
                int neighbourX;

                posX += i;
                long cellValue = BASEOBJ_STONE_BOX;
                try {
                    cellValue = board[posX][posY];
                } catch (Exception e) {

                }

                if (cellValue == BASEOBJ_STONE_BOX) {
                    rStop = true;
                } else {
                    neighbourX = posX + 1;
                    long nextCellValue = BASEOBJ_STONE_BOX;
                    try {
                        nextCellValue = board[neighbourX][posY];
                    } catch (Exception e) {

                    }

                    if (cellValue == BASEOBJ_WOOD_BOX || cellValue == BASEOBJ_STONE_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                        rStop = true;

                        if (cellValue == BASEOBJ_WOOD_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                            addWave(BombWave.DIRECTION_RIGHT, posX, posY);
                        }

                    } else {
                        if (i == mPower) {
                            addWave(BombWave.DIRECTION_RIGHT, posX, posY);
                        } else {
                            addWave(BombWave.DIRECTION_HORIZONTAL, posX, posY);
                        }

                    }
                }
            }

            // Bottom ray: same rules as left, with y increasing and the next cell at posY + 1.
            if (!bStop) {
                int posX = getCurrentCellX();
                int posY = getCurrentCellY();

                posY += i;
                long cellValue = BASEOBJ_STONE_BOX;
                try {
                    cellValue = board[posX][posY];
                } catch (Exception e) {

                }

                if (cellValue == BASEOBJ_STONE_BOX) {
                    bStop = true;
                } else {
                    long nextCellValue = BASEOBJ_STONE_BOX;
                    try {
                        nextCellValue = board[posX][posY + 1];
                    } catch (Exception e) {

                    }

                    if (cellValue == BASEOBJ_WOOD_BOX || cellValue == BASEOBJ_STONE_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                        bStop = true;

                        if (cellValue == BASEOBJ_WOOD_BOX || nextCellValue == BASEOBJ_STONE_BOX) {
                            addWave(BombWave.DIRECTION_BOTTOM, posX, posY);
                        }

                    } else {
                        if (i == mPower) {
                            addWave(BombWave.DIRECTION_BOTTOM, posX, posY);
                        } else {
                            addWave(BombWave.DIRECTION_VERTICAL, posX, posY);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void removeFromParent() {
        // Frees one of the protagonist's bomb slots before the base removal.
        getWorld().getProtagonist().mBombsNowOnMap = getWorld().getProtagonist().mBombsNowOnMap - 1;
        super.removeFromParent();
    }


}
