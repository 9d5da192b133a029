/*
 * Base game object for a tile board. It holds a collision rectangle in pixels, a sprite that
 * follows that rectangle at a fixed offset, the board cell it occupies, a bit pool of pending
 * post-process events, a lazily created counter of named timers, and a type made of flag bits.
 * setWorld attaches it to a GameScene and then fires onAttachedToWorld. Subclasses override
 * process, postProcess, blow and the hooks. setCurrentCell and updateCurrentCell convert between
 * pixels and 70-pixel cells using the board offsets on GameScene. getJSON and tryParseJSON save
 * and restore this state, including counter timings but not counter callbacks.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseObj implements IBomberSaveAndLoadState{
    /**
     * TYPE_ bits give an object's category and are paired with a BASEOBJ_ kind bit through
     * BoolLogic.add. For example, BaseZombie builds its type from TYPE_DYNAMIC (128) and
     * BASEOBJ_ZOMBIE (4).
     */
    public static final long TYPE_STATIC = 1 << 6;
    public static final long TYPE_TEMPORARY = 1 << 5;
    public static final long TYPE_DYNAMIC = 1 << 7;

    /**
     * Every value here is a power of two, so several events can wait in one mPostProcessPool at
     * once. Code raises them with addInPostProcessPool, and the owner's postProcess reads them
     * back.
     */
    public static final long POST_PROCESS_BONUS_ADD_LIFE = 1;
    public static final long POST_PROCESS_BONUS_REMOVE_LIFE = 2;
    public static final long POST_PROCESS_BONUS_ADD_SPEED = 4;
    public static final long POST_PROCESS_BONUS_REMOVE_SPEED = 8;
    public static final long POST_PROCESS_BONUS_REMOVE_ARMOR = 32;
    public static final long POST_PROCESS_BONUS_ADD_ARMOR = 16;
    public static final long POST_PROCESS_BONUS_ADD_BOMB = 64;
    public static final long POST_PROCESS_BONUS_REMOVE_BOMB = 128;
    public static final long POST_PROCESS_BONUS_ADD_BOMB_HITTABLE  = 256;
    public static final long POST_PROCESS_BONUS_REMOVE_BOMB_HITTABLE = 512;
    public static final long POST_PROCESS_BONUS_ADD_BOMB_CONTROL = 1024;
    public static final long POST_PROCESS_BONUS_REMOVE_BOMB_CONTROL = 2048;
    public static final long POST_PROCESS_BONUS_ADD_SEARCH = 4096;
    public static final long POST_PROCESS_BONUS_ADD_BOMB_POWER = 8192;
    public static final long POST_PROCESS_BONUS_REMOVE_BOMB_POWER = 16384;
    public static final long POST_PROCESS_BASE_KEY_PICKED = 32768;
    public static final long POST_PROCESS_BASE_LEVEL_DONE = 65536;
    public static final long POST_PROCESS_BASE_ADD_LIFE = 1;
    public static final long POST_PROCESS_BASE_REMOVE_ARMOR = 32;
    public static final long POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE = 2097152;//2^21
    public static final long POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE = 4194304;//2^22
    public static final long POST_PROCESS_BOMB_HIT_LEFT = 1048576;//2^20
    public static final long POST_PROCESS_BOMB_HIT_RIGHT = 262144;
    public static final long POST_PROCESS_BOMB_HIT_TOP = 131072;//2^17
    public static final long POST_PROCESS_BOMB_HIT_BOTTOM = 524288;//2^19

    /**
     * Board cells are compared against this value to test whether a cell is empty.
     */
    public static final long BASEOBJ_NOTHING = 0;
    public static final long BASEOBJ_PROTAGONIST = (1 << 0);
    public static final long BASEOBJ_BONUS = (1 << 1);
    public static final long BASEOBJ_ZOMBIE = (1 << 2);
    public static final long BASEOBJ_WOOD_BOX = (1 << 3);
    public static final long BASEOBJ_STONE_BOX = (1 << 4);
    public static final long BASEOBJ_BOMB = (1 << 8);
    public static final long BASEOBJ_BOMBWAVE = (1 << 9);

    /**
     * Pixel size of one board cell. It is used both to turn a position into a cell index and to
     * turn a cell back into a position.
     */
    public static final int CELL_WIDTH = 70;
    public static final int CELL_HEIGHT = 70;

    protected int mId = -1;
    protected long mType = 0;
    protected GameScene mWorld = null;

    protected Rectangle mCollisionRectangle = null;
    protected Sprite mSprite = null;
    protected float mSpritePositionOffsetX = 0;
    protected float mSpritePositionOffsetY = 0;
    /**
     * Pending event bits. They build up through addInPostProcessPool until clearPostProcessPool
     * resets them to 0.
     */
    protected long mPostProcessPool = 0;
    /**
     * Set to true by the constructor. collisionDetect ignores any pair in which either object is
     * inactive.
     */
    protected boolean mActive = false;
    protected boolean mCanMove = true;
    protected Counter mCounter = null;
    protected int mCurrentCellX = 0;
    protected int mCurrentCellY = 0;


    public final long getType() {
        return mType;
    }

    public final boolean isCanMove() {
        return mCanMove;
    }

    public final void setCanMove(boolean value) {
        mCanMove = value;
    }

    public void removeFromParent() {
        this.getWorld().removeBaseObj(this);
    }

    public final void setType(long value) {
        mType = value;
    }

    /**
     * Created on first use, so objects that never time anything carry no counter. getJSON also
     * goes through here, so saving an object creates an empty counter.
     */
    public final Counter getCounter() {
        if(mCounter == null) {
            mCounter = new Counter();
        }

        return mCounter;
    }

    public final void clearPostProcessPool() {
        mPostProcessPool = 0;
    }

    public final void addInPostProcessPool(long value) {
        mPostProcessPool = BoolLogic.add(mPostProcessPool, value);
    }

    public final long getPostProcessPool() {
        return mPostProcessPool;
    }

    public final int getId() {
        return mId;
    }

    public final void setId(int value) {
        mId = value;
    }

    public final boolean isActive() {
        return mActive;
    }
    public void setActive(boolean value) {
        mActive = value;
    }

    public final GameScene getWorld() {
        return mWorld;
    }

    /**
     * The world is stored before the hook runs, so onAttachedToWorld overrides can already call
     * getWorld().
     */
    public final void setWorld(GameScene value) {
        mWorld = value;
        onAttachedToWorld(mWorld);
    }

    public final Rectangle getCollisionRectangle() {
        return mCollisionRectangle;
    }

    public final void setCollisionRectangle(Rectangle value) {
        mCollisionRectangle = value;
    }

    public int getCurrentCellX() {
        return mCurrentCellX;
    }

    public int getCurrentCellY() {
        return mCurrentCellY;
    }

    /**
     * Takes the centre of the collision rectangle relative to the board's top-left corner and
     * divides by the cell size. For example, x 100, width 49 and offset 30 give (100 + 24.5 - 30)
     * / 70 = 1.35, so cell 1. Flooring sends a centre just left of the board to -1 instead of 0.
     */
    public void updateCurrentCell() {
        mCurrentCellX = (int)Math.floor((getCollisionRectangle().getX() + getCollisionRectangle().getWidth() * 0.5f - GameScene.mBoardPositionOffsetXLeft) / CELL_WIDTH);
        mCurrentCellY = (int)Math.floor((getCollisionRectangle().getY() + getCollisionRectangle().getHeight() * 0.5f - GameScene.mBoardPositionOffsetYTop) / CELL_HEIGHT);
    }

    /**
     * Centres the rectangle inside the cell. With a 49-pixel rectangle, x becomes cellX * 70 +
     * offset + 10.5. Both the rectangle and the sprite must already exist, because
     * updateSpritePosition dereferences both. onCellSetted runs last, after the position is final.
     */
    public void setCurrentCell(int valueX, int valueY) {
        mCurrentCellX = valueX;
        mCurrentCellY = valueY;
        getCollisionRectangle().setPosition(valueX * CELL_WIDTH + GameScene.mBoardPositionOffsetXLeft + (CELL_WIDTH - getCollisionRectangle().getWidth()) * 0.5f, valueY * CELL_HEIGHT + GameScene.mBoardPositionOffsetYTop + (CELL_HEIGHT - getCollisionRectangle().getHeight()) * 0.5f);
        updateSpritePosition();
        onCellSetted(valueX, valueY);
    }
    public float getSpritePositionOffsetX() {
        return mSpritePositionOffsetX;
    }
    public float getSpritePositionOffsetY() {
        return mSpritePositionOffsetY;
    }

    public void setSpritePositionOffset(float valueX, float valueY) {
        mSpritePositionOffsetX = valueX;
        mSpritePositionOffsetY = valueY;
    }
    public Sprite getCurrentSprite() {
        return mSprite;
    }

    /**
     * The handler is told before repositioning and receives both the previous sprite (null on the
     * first call) and the new one. The collision rectangle must already be set, or
     * updateSpritePosition fails.
     */
    public void setCurrentSprite(Sprite value) {
        Sprite pastValue = mSprite;
        mSprite = value;
        if (mGraphicsChangedHandler != null) {
            mGraphicsChangedHandler.onGraphicsChanged(pastValue, mSprite);
        }
        updateSpritePosition();
    }
    /**
     * Keeps the sprite at the rectangle's top-left corner plus the stored offset. An offset change
     * takes effect only on the next call here.
     */
    public void updateSpritePosition() {
        mSprite.setPosition(mCollisionRectangle.getX() + mSpritePositionOffsetX, mCollisionRectangle.getY() + mSpritePositionOffsetY);
    }

    public void registerGraphicsChangedHandler(IBaseObjGraphicsChangedHandler handler) {
        mGraphicsChangedHandler = handler;
    }

    public BaseObj() {
        mActive = true;
    }

    public void process(int msecs) {

    }

    public void postProcess() {

    }

    public void onAttachedToWorld(GameScene pValue) {

    }

    public void onCellSetted(int pX, int pY) {

    }

    public void blow(){

    }

    public static interface IBaseObjGraphicsChangedHandler {
        public void onGraphicsChanged(Sprite pastSprite, Sprite newSprite);
    }

    protected IBaseObjGraphicsChangedHandler mGraphicsChangedHandler = null;

    /**
     * An inactive object on either side short-circuits to false without testing the rectangles.
     */
    protected final boolean collisionDetect(BaseObj other) {
        return isActive() && other.isActive() ? Rectangle.isIntersects(this.getCollisionRectangle(), other.getCollisionRectangle()) : false;
    }

    protected String getName() {
        return "NoName";
    }

    /**
     * Requires the object to be attached first, because setCurrentCell needs the collision
     * rectangle and the sprite. Missing keys throw JSONException partway through the restore.
     */
    @Override
    public void tryParseJSON(JSONObject json) throws JSONException {
        if(mCounter != null) {
            mCounter = new Counter();
        }
        mType = json.getLong("mType");
        mId = json.getInt("mId");
        mPostProcessPool = json.getLong("mPostProcessPool");
        mActive = json.getBoolean("mActive");
        mCanMove = json.getBoolean("mCanMove");
        mCurrentCellX = json.getInt("mCurrentCellX");
        mCurrentCellY = json.getInt("mCurrentCellY");
        // Snapping to the cell moves the sprite and fires onCellSetted. The next line then
        // overwrites the rectangle with the exact saved pixel position, so a mid-cell position
        // survives a reload.
        setCurrentCell(mCurrentCellX, mCurrentCellY);
        mCollisionRectangle.setPosition((float)json.getDouble("mCollisionRectangleX"), (float)json.getDouble("mCollisionRectangleY"));

        // Timers come back with their names and timings but a null callback, since callbacks are
        // not stored. Subclasses must reattach callbacks, as BaseZombie does for "delete".
        // Children are appended to whatever the counter already holds.
        JSONArray counters = json.getJSONArray("mCounter");
        for(int i = 0; i < counters.length(); i++) {
            JSONObject temp = counters.getJSONObject(i);
            Counter.CounterChild child = new Counter.CounterChild();
            child.callback = null;
            child.name = temp.getString("name");
            child.fullMsecs = temp.getInt("fullMsecs");
            child.mCurrentMsecs = temp.getInt("mCurrentMsecs");
            getCounter().children.add(child);
        }

    }

    /**
     * The "name" key comes from getName, which subclasses can override. tryParseJSON does not read
     * it back.
     */
    @Override
    public JSONObject getJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", getName());
        object.put("mType", mType);
        object.put("mId", mId);
        object.put("mPostProcessPool", mPostProcessPool);
        object.put("mActive", mActive);
        object.put("mCanMove", mCanMove);
        object.put("mCurrentCellX", mCurrentCellX);
        object.put("mCurrentCellY", mCurrentCellY);

        object.put("mCollisionRectangleX", mCollisionRectangle.getX());
        object.put("mCollisionRectangleY", mCollisionRectangle.getY());

        JSONArray counters = new JSONArray();

        // Only name, full length and elapsed time are written per timer. The callback objects
        // cannot be expressed in JSON.
        for(int i = 0; i < getCounter().size(); i++) {
            JSONObject counterChild = new JSONObject();
            counterChild.put("name", getCounter().children.get(i).name);
            counterChild.put("fullMsecs", getCounter().children.get(i).fullMsecs);
            counterChild.put("mCurrentMsecs", getCounter().children.get(i).mCurrentMsecs);
            counters.put(counterChild);
        }
        object.put("mCounter", counters);

        return object;
    }

    public static final String serialize(BaseObj pBaseObj) {
        return null;
    }

    public static final BaseObj deserialize(String pValue) {
        return null;
    }
}
