/*
 * A stationary tablet that, when hit by a bomb wave, plays a breaking animation, removes itself
 * and spawns a ZombieSkull heading into each free orthogonal neighbour cell. postProcess() checks
 * the bomb-wave bit in the post-process pool, calls blow(), then clears the pool. The blowed flag
 * lets blow() act at most once, and it is saved to JSON so that a reloaded tablet replays the
 * blow. Deactivation moves the sprite to a higher z-index.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.json.JSONException;
import org.json.JSONObject;

public class ScullTablet extends BaseObj {
    /**
     * Guards blow() against repeat calls and is persisted under the "blowed" key.
     */
    protected boolean blowed = false;

    @Override
    protected String getName() {
        return "ScullTablet";
    }

    public JSONObject getJSON () throws JSONException {
        JSONObject object = super.getJSON();
        object.put("blowed", blowed);
        return object;
    }
    public void tryParseJSON(JSONObject object) throws JSONException {
        super.tryParseJSON(object);
        // getBoolean throws JSONException when the key is absent, so saved data must contain
        // "blowed". A true value runs the full animation and skull spawning again.
        if (object.getBoolean("blowed")) blow();
    }

    public ScullTablet() {
        setType(BoolLogic.add(BASEOBJ_NOTHING, TYPE_DYNAMIC));
        setCanMove(false);
    }

    @Override
    public void setActive(boolean active) {
        // Active tablets sort at z-index 0 and inactive ones at 6; the z-index is set before the
        // superclass call.
        if (active) {
            getCurrentSprite().setZIndex(0);
        } else {
            getCurrentSprite().setZIndex(6);
        }
        super.setActive(active);
    }

    @Override
    public void onAttachedToWorld(GameScene gameScene) {
        Rectangle rect = new Rectangle(0, 0, 49, 35);
        setCollisionRectangle(rect);
        setCurrentSprite(new AnimatedSprite(0, 0, gameScene.getBomberBaseActivity().getBomberResources().gameSkullTablet,
                gameScene.getBomberBaseActivity().getVertexBufferObjectManager()));
        // The sprite is shifted left by 0.57 of a cell width and up by 52.5 so that the image sits
        // over the 49 by 35 collision box.
        setSpritePositionOffset(-CELL_WIDTH * 0.57f, -52.5f);
        ((AnimatedSprite)getCurrentSprite()).setCurrentTileIndex(0);
    }

    @Override
    public void blow() {
        if (!blowed) {
            blowed = true;
            AnimatedSprite spr = (AnimatedSprite) getCurrentSprite();
            // Tiles 1 to 7 at 180 ms each play once, about 1260 ms, before onAnimationFinished
            // spawns the skulls.
            spr.setCurrentTileIndex(1);
            spr.animate(new long[]  {180, 180, 180, 180, 180, 180, 180},
                          new int[] {  1,   2,   3,   4,   5,   6,   7}, 0,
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
                            // The tablet is removed before the board is read, but
                            // getCurrentCellX/Y still give its cell, so neighbours are measured
                            // from where it stood.
                            ScullTablet.this.removeFromParent();
                            // spawn a skull in every free neighbouring cell; cells off the board are skipped
                            boolean bT = false;
                            boolean bR = false;
                            boolean bB = false;
                            boolean bL = false;
                            long[][] board = getWorld().getBoard();
                            // Each direction has its own try, so an index off the board skips only
                            // that side. Only a BASEOBJ_NOTHING cell counts as free.
                            try {
                                // Index [x][y-1] serves as the top neighbour and [x][y+1] as the
                                // bottom one. For a tablet at y = 0, the top lookup throws and bT
                                // stays false.
                                if (board[getCurrentCellX()][getCurrentCellY() - 1] == BASEOBJ_NOTHING) {
                                    bT = true;
                                } else {
                                    bT = false;
                                }
                            } catch (Exception e) {

                            }
                            try {
                                if (board[getCurrentCellX() + 1][getCurrentCellY()] == BASEOBJ_NOTHING) {
                                    bR = true;
                                } else {
                                    bR = false;
                                }
                            } catch (Exception e) {

                            }
                            try {
                                if (board[getCurrentCellX()][getCurrentCellY() + 1] == BASEOBJ_NOTHING) {
                                    bB = true;
                                } else {
                                    bB = false;
                                }
                            } catch (Exception e) {

                            }
                            try {
                                if (board[getCurrentCellX() - 1][getCurrentCellY()] == BASEOBJ_NOTHING) {
                                    bL = true;
                                } else {
                                    bL = false;
                                }
                            } catch (Exception e) {

                            }
                            // Each free side produces one skull, so a tablet with all four
                            // neighbours free spawns four.
                            if (bT) addScull(BaseZombie.DIRECTION_TOP);
                            if (bR) addScull(BaseZombie.DIRECTION_RIGHT);
                            if (bB) addScull(BaseZombie.DIRECTION_BOTTOM);
                            if (bL) addScull(BaseZombie.DIRECTION_LEFT);
                        }
                    });
            updateSpritePosition();
        }
    }
    private void addScull(int direction) {
        // The skull is added to the world before its cell and direction are set; it starts in the
        // tablet's own cell, facing the chosen side.
        ZombieSkull zombie = new ZombieSkull();
        getWorld().addBaseObj(zombie);
        zombie.setCurrentCell(getCurrentCellX(), getCurrentCellY());
        zombie.mCurrentDirection = direction;
        zombie.setAnimation(direction);
    }
    public void postProcess() {
        if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)) {
            blow();
        }
        // The pool is cleared on every call, so a bomb-wave bit is consumed once whether or not
        // blow() acts.
        clearPostProcessPool();
    }
}
