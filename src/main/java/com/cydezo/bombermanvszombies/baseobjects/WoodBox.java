/*
 * A destructible box that can hide another object, which stays inactive and transparent until the
 * box's explosion animation finishes. A bomb wave seen in postProcess() triggers blow(), which
 * enlarges the sprite for a seven-frame explosion. When the explosion ends, the box removes
 * itself, frees its board cell and reveals the hidden object. removeFromParent() also counts boxes
 * destroyed within a 300 ms window, grants an achievement at four, and adds 5 points.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.json.JSONException;
import org.json.JSONObject;

public class WoodBox extends StoneBox {

    @Override
    protected String getName() {
        return "WoodBox";
    }

    /**
     * mInside holds the hidden object, and mInsideId keeps its id for saving. mInsideId starts at
     * -1 and is changed only by setInside or by loading.
     */
    public BaseObj mInside;
    public int mInsideId = -1;

    public JSONObject getJSON () throws JSONException {
        JSONObject object = super.getJSON();
        object.put("blowInProcess", blowInProcess);
        object.put("mInsideId", mInsideId);
        return object;
    }
    public void tryParseJSON(JSONObject object) throws JSONException {
        super.tryParseJSON(object);
        mInsideId = object.getInt("mInsideId");
        // A box saved mid-explosion restarts its blow on load. Only the id of the hidden object is
        // read here; mInside is not set by this method.
        if (object.getBoolean("blowInProcess")) blow();
    }

    public void setInside(BaseObj value) {
        mInsideId = value.mId;
        mInside = value;
        // The hidden object is deactivated and made fully transparent, and the box's
        // animation-finished handler reverses both.
        mInside.setActive(false);
        mInside.getCurrentSprite().setAlpha(0);
    }

    public WoodBox() {
        setType(BoolLogic.add(BASEOBJ_WOOD_BOX, TYPE_DYNAMIC));
        setCanMove(false);
    }

    @Override
    public void onAttachedToWorld(GameScene gameScene) {
        Rectangle rect = new Rectangle(0, 0, 70, 73.5f);
        setCollisionRectangle(rect);
        setCurrentSprite(new AnimatedSprite(0, 0, gameScene.getBomberBaseActivity().getBomberResources().gameBoxWood,
                gameScene.getBomberBaseActivity().getVertexBufferObjectManager()));
        setSpritePositionOffset(0, 0);
    }

    private boolean blowInProcess = false;

    @Override
    public void blow() {
        if (!blowInProcess) {
            blowInProcess = true;
            AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
            // A z-index of 1000 followed by a re-sort draws the explosion above the other sprites.
            spr.setZIndex(1000);
            getWorld().sortByVertical();
            spr.setCurrentTileIndex(1);
            spr.animate( new long[] {90, 90, 90, 90, 90, 90, 90},
                    new int[]  {1, 2, 3, 4, 5, 6, 7}, 0,
                    new AnimatedSprite.IAnimationListener() {
                        @Override
                        public void onAnimationStarted(AnimatedSprite animatedSprite, int initialLoopCount) {

                        }

                        @Override
                        public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int remainingLoopCount, int initialLoopCount) {

                        }

                        @Override
                        public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex) {

                        }

                        @Override
                        public void onAnimationFinished(AnimatedSprite animatedSprite) {
                            // Order matters: remove the box, free its board cell, then
                            // reveal and activate the hidden object.
                            WoodBox.this.removeFromParent();
                            getWorld().getBoard()[getCurrentCellX()][getCurrentCellY()] = BASEOBJ_NOTHING;
                            if (mInside != null) {
                                mInside.getCurrentSprite().setAlpha(1);
                                mInside.setActive(true);
                            }
                        }
                    });
            // the explosion animation is larger than the box itself
            setSpritePositionOffset(-70.0f, -70.0f);
            // A size of 210 is three 70-wide cells, and the -70 offset centres it on the box. The
            // explosion therefore spans from one cell left of the box to one cell right of it.
            spr.setSize(210.0f, 210.0f);
            updateSpritePosition();
        }
    }

    @Override
    public void onCellSetted(int x, int y) {
        getWorld().getBoard()[x][y] = BASEOBJ_WOOD_BOX;
    }

    @Override
    public void postProcess() {
        if (BoolLogic.have( getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)) {
            blow();
        }
    }

    @Override
    public void removeFromParent() {
        // The first box destroyed starts a 300 ms counter and sets the tally to 1. Each further
        // box destroyed while that counter exists adds 1, and any tally of four or more calls
        // fourBoxesExplode(). The counter's handler clears it, so the next box starts a new
        // window.
        if (getWorld().mCounter.have("boxesInOneTimeKilled")) {
            getWorld().boxesInOneTimeKilled += 1;
            if (getWorld().boxesInOneTimeKilled >= 4) getWorld().mAchievements.fourBoxesExplode();
        } else {
            getWorld().boxesInOneTimeKilled = 1;
            getWorld().mCounter.addCounter("boxesInOneTimeKilled", 300, new Counter.ICounterHandler() {
                @Override
                public void doAction(String name) {
                    getWorld().mCounter.clear(name);
                }
            });
        }
        getWorld().mAchievements.boxesExploded += 1;
        getWorld().mAchievements.checkBoxesExplode();
        getWorld().getProtagonist().addPoints(5);
        super.removeFromParent();
    }
}
