/*
 * A stationary board object that, once its counter fires after 3000 ms, plays a gas-cloud
 * animation attached as a child of its own sprite. On each frame change of that cloud it removes a
 * life from the protagonist if the two collide. The "blow" counter is registered both when state
 * is parsed from JSON and when the tablet is attached to the world. The counter handler only sets
 * needBlow; process() advances the counter and then consumes the flag, so the cloud is built in
 * the game loop rather than inside the counter callback.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.json.JSONException;
import org.json.JSONObject;

public class GasTablet extends BaseObj {

    /**
     * Set by the counter handler and cleared in process() before the cloud is built, so one firing
     * yields one cloud.
     */
    protected boolean needBlow = false;

    @Override
    public void tryParseJSON(JSONObject object) throws JSONException {
        super.tryParseJSON(object);
        getCounter().addCounter("blow", 3000, new Counter.ICounterHandler() {
            @Override
            public void doAction(String name) {
                needBlow = true;
            }
        });
    }

    @Override
    protected String getName() {
        return "GasTablet";
    }

    public GasTablet() {
        setType(BoolLogic.add(BASEOBJ_NOTHING, TYPE_DYNAMIC));
        setCanMove(false);
    }

    @Override
    public void onAttachedToWorld(GameScene gameScene) {
        // The collision box is 49 by 28; the sprite offset of -11.2, -22.4 draws the larger image
        // above and to the left of it.
        setCollisionRectangle(new Rectangle(0, 0, 49, 28));
        AnimatedSprite spr = new AnimatedSprite(0, 0,
                gameScene.getBomberBaseActivity().getBomberResources().gameGasTablet,
                getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
        setCurrentSprite(spr);
        setSpritePositionOffset(-11.2f, -22.4f);
        spr.setCurrentTileIndex(0);
        getCounter().addCounter("blow", 3000, new Counter.ICounterHandler() {
            @Override
            public void doAction(String name) {
                needBlow = true;
            }
        });
    }

    @Override
    public void process(int msecs) {
        getCounter().process(msecs);
        // If the tablet is inactive when the counter fires, needBlow stays true, and the cloud
        // appears on the first process() call after it becomes active.
        if (isActive() && needBlow) {
            needBlow = false;
            AnimatedSprite spr = (AnimatedSprite) getCurrentSprite();
            // The cloud is a second sprite from the same tiled texture, placed at -3.5, -69.3
            // relative to the tablet sprite and stretched to 84 by 133 so it rises well above the
            // tablet.
            AnimatedSprite spr2 = new AnimatedSprite(-3.5f, -69.3f,
                    getWorld().getBomberBaseActivity().getBomberResources().gameGasTablet,
                    getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
            spr2.setCurrentTileIndex(1);
            spr2.setWidth(84);
            spr2.setHeight(133);
            updateSpritePosition();
            // Eighteen frames (tiles 1 to 18) at 80 ms each run for 1440 ms, and loop count 0
            // plays them once.
            spr2.animate(new long[]{80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18}, 0,
                    new AnimatedSprite.IAnimationListener() {
                        @Override
                        public void onAnimationStarted(AnimatedSprite animatedSprite, int initialLoopCount) {

                        }

                        @Override
                        public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int remainingLoopCount, int initialLoopCount) {

                        }

                        @Override
                        public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int oldFrameIndex, int newFrameIndex) {
                            // the gas cloud hits the protagonist on every frame while overlapping
                            if (collisionDetect(getWorld().getProtagonist())) {
                                getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE);
                            }
                        }

                        @Override
                        public void onAnimationFinished(AnimatedSprite animatedSprite) {
                            // Detaching all children of the tablet sprite removes the cloud, while
                            // the tablet itself stays in place.
                            getCurrentSprite().detachChildren();
                        }
                    });
            spr.attachChild(spr2);
        }
    }

    @Override
    public void postProcess() {
        BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
    }
}
