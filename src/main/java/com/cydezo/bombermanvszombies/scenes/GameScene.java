/*
 * Runs one level of the game: it builds a layered scene graph and a HUD, lets LevelCreator fill
 * the board through addBaseObj, and ticks the level on every engine update. clearLevel must run
 * before prepareLevel and addBaseObj, because it creates the object lists and layers they use.
 * Each unpaused update calls process. process advances the named timers in mCounter, re-sorts
 * sprites by depth, updates the temporary, dynamic and static object lists, and moves the camera
 * target. Touches are split between the HUD buttons, the joystick, two-finger map scrolling and
 * pinch zoom. A completed level plays an animation, may show a rate prompt, and then starts the
 * next GameScene, passing the protagonist's state over as JSON.
 */
package com.cydezo.bombermanvszombies.scenes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.cydezo.bombermanvszombies.Achievements;
import com.cydezo.bombermanvszombies.BonusesStateView;
import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Joystick;
import com.cydezo.bombermanvszombies.LevelCreator;
import com.cydezo.bombermanvszombies.RateDialog;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.TipsShower;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.Bomb;
import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.baseobjects.StoneBox;
import com.cydezo.bombermanvszombies.baseobjects.StoneBoxInvisible;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.ExitBonus;
import com.cydezo.bombermanvszombies.counter.Counter;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.json.JSONException;

/**
 * The static fields below are shared by every GameScene instance, so a scene created for the next
 * level, a reload or crash recovery reads the same control settings, camera limits and board
 * offsets.
 */
public class GameScene extends BomberBaseScene {
	
	/**
	 * Stored as a boolean. True puts the joystick on the left and the bomb, detonate and pause
	 * buttons on the right side of the HUD; false mirrors that layout.
	 */
	public static final boolean POSITION_OF_CONTROL_LEFT = true;
	public static final boolean POSITION_OF_CONTROL_RIGHT = false;
	
	/**
	 * While the type is still -1, onManagedUpdate pauses and opens ChangeControlScene instead of
	 * running the level. init also skips attaching the joystick in this state, as it does in tap
	 * mode.
	 */
	public static final int TYPE_OF_CONTROL_NOT_SELECTED = -1;	
	public static final int TYPE_OF_CONTROL_NORMAL = 0;
	public static final int TYPE_OF_CONTROL_BIG = 1;
	public static final int TYPE_OF_CONTROL_TAP = 2;
	
	/**
	 * Static, so a choice made in another scene reaches a running level. onManagedUpdate compares
	 * it with the snapshot taken when this instance was built.
	 */
	public static int typeOfControl = TYPE_OF_CONTROL_NOT_SELECTED; // 0: normal, 1: big, 2: tap to move			
	public static boolean positionOfControl = POSITION_OF_CONTROL_RIGHT;
	/**
	 * Copies of the static settings taken when this instance is constructed. When the statics
	 * later differ, onManagedUpdate saves to slot 4 and rebuilds the scene, because init positions
	 * the HUD only once.
	 */
	private int currentTypeOfControl = typeOfControl;
	private boolean currentPositionOfControl = positionOfControl;	
	
	/**
	 * Negative means level `level` is generated from scratch; otherwise onAddedToActivity loads
	 * this saved slot. In this file slot 0 is written on the first frame of levels above 1 and on
	 * crash recovery, and slot 4 when the controls change.
	 */
	public int loadSavedLevelSlot = -1;
	
	public int level = 1;
	/**
	 * While true, onManagedUpdate skips process and the entity updates, which freezes the level.
	 * It is set by setPause, gameOver, levelDone and the unselected-controls check.
	 */
	public boolean mPause = false;
	/**
	 * Once set, the bomb, detonate and pause buttons ignore touches and pass them to the default
	 * TiledSprite handling.
	 */
	private boolean mLevelDone = false;
	/**
	 * Cleared on the first managed update, which also saves the level to slot 0 when level is
	 * above 1.
	 */
	public boolean mFirstRun = true;
	
	/**
	 * clearLevel nests these layers as temporary, then dynamic, then static, then background, each
	 * inner one attached as a child of the next. Objects attached to an outer layer are therefore
	 * added after the inner layer they contain.
	 */
	protected Scene mBackgroundLayer;
	protected Scene mStaticLayer;
	protected Scene mDynamicLayer;
	protected Scene mTemporaryLayer;
		
	protected BonusesStateView mBonusesStateView;

	/**
	 * Board dimensions given to prepareLevel. They also size mBoard. setCameraOptions locks the
	 * zoom when sizeW is below 14.
	 */
	public int sizeW, sizeH;
	protected Protagonist mProtagonist = null;
	protected ArrayList<Sprite> mBackgroundObjects = null;
	public ArrayList<BaseObj> mStaticObjects = null;
	public ArrayList<BaseObj> mTemporaryObjects = null;
	public ArrayList<BaseObj> mDynamicObjects = null;
	public ArrayList<Bomb> mBombsObjects = null;
	/**
	 * Allocated by prepareLevel as [sizeW][sizeH], starting all zero, and exposed through
	 * getBoard.
	 */
	protected long[][] mBoard = null;
	
	protected Joystick mJoystick;
	
	/**
	 * Pointer id of the touch driving the joystick, or -1 when there is none. While it is set,
	 * joystick routing continues even where pullAllowed is false, so a drag that leaves the
	 * allowed zone keeps steering.
	 */
	private int mMoveId = -1;	
	/**
	 * Start and end, in HUD coordinates, of the last swipe in tap-to-move mode. process re-applies
	 * their difference as a movement direction on every frame.
	 */
	int posBeginX=0, posBeginY=0, posEndX=0, posEndY=0;
	
	protected TiledSprite mButtonBomb;
	protected TiledSprite mButtonDetonate;
	
	private TiledSprite mButtonPause;
	
	public LevelCreator mLevelCreator;
	public TipsShower mTipsShower;
	public Achievements mAchievements;
	/**
	 * Named timers advanced by process with frame milliseconds. Handlers meant to fire once clear
	 * their own name, and code that re-arms a name clears it first so the count restarts.
	 */
	public Counter mCounter = new Counter();
	private Sprite mLifes;
	private Text mLifesText;
	private Text mScore;
	/**
	 * Queue of message sprites made by showTextInCenter. Only the head is attached to the HUD, and
	 * each finished message detaches itself and attaches the next.
	 */
	private ArrayList <Sprite> textsPool = new ArrayList<Sprite>();
	
	/**
	 * Camera bounds in scene coordinates, static and shared across levels. Left and top stay 0 in
	 * this file; createBackground computes right and bottom, and setCameraOptions reads all four.
	 */
	public static float mGameMapLimiterXLeft = 0;
	public static float mGameMapLimiterXRight = 0;
	public static float mGameMapLimiterYTop = 0;
	public static float mGameMapLimiterYBottom = 0;	
	
	/**
	 * Edges of the playable board in scene coordinates, computed by createBackground. prepareLevel
	 * places invisible walls just outside them.
	 */
	public static float mBoardPositionOffsetXLeft = 0;
	public static float mBoardPositionOffsetYTop = 0;
	
	public static float mBoardPositionOffsetXRight = 0;
	public static float mBoardPositionOffsetYBottom = 0;
	
	/**
	 * When this is still false at levelDone, the level counts toward the not-killing-zombies
	 * achievement.
	 */
	public boolean zombieWasKilled = false;
	public int zombiesInOneTimeKilled = 0;
	public int boxesInOneTimeKilled = 0;
	
	private PinchZoomDetector mPinchZoomDetector;
	private scrollDet mScrollDet;
	private ScrollDetector mScrollDetector;	
	
	private PauseScene mPauseScene;
	
	/**
	 * Stops level updates and shows a new PauseScene popup that holds a reference back to this
	 * scene. Each call builds a fresh popup.
	 */
	public void setPause() {
		mPause = true;
		mPauseScene = new PauseScene();
		mPauseScene.mGameScene = this;
		this.getBomberBaseActivity().showPopup(mPauseScene);
	}
	
	/**
	 * Map panning. Scroll gestures move an invisible entity that the camera chases. The
	 * constructor attaches it to this scene so it receives updates. mStartMove is true after a
	 * pause in scrolling, and then process eases the entity back toward the protagonist.
	 */
	private class scrollDet implements ScrollDetector.IScrollDetectorListener {
		public boolean mStartMove = false;
		public Entity mEntity = new Entity();
		private boolean isInit = false;
		
		public scrollDet() {
			GameScene.this.attachChild(mEntity);
		}
		
		/**
		 * Runs its body only once per instance, because isInit is never reset. It starts the
		 * entity at the current camera centre, so switching the chase target to it does not make
		 * the view jump.
		 */
		public void init() {
			if (false == isInit) {
				isInit = true;
				mStartMove = false;
				mEntity.clearUpdateHandlers();
				mEntity.setPosition(getCamera().getCenterX(), getCamera().getCenterY());
				getCamera().setChaseEntity(mEntity);
			}
		}
		
		@Override
		public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
			
		}

		@Override
		public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {		
			// Any scroll stops the easing back to the protagonist. The timer below re-enables it
			// 1000 ms after the latest scroll.
			mStartMove = false;
			
			// Each step is clamped to ±2 and scaled by 15, so one scroll event moves the view at
			// most 30 units per axis. A raw distance of 5 moves 30, and 1.5 moves 22.5.
			if (pDistanceX > 2.0f) pDistanceX = 2.0f;
			if (pDistanceX < -2.0f) pDistanceX = -2.0f;
			if (pDistanceY > 2.0f) pDistanceY = 2.0f;
			if (pDistanceY < -2.0f) pDistanceY = -2.0f;
			
			mEntity.setPosition(mEntity.getX() + 15 * pDistanceX, mEntity.getY() + 15 * pDistanceY);
			
			// Clearing before adding restarts the 1000 ms count at every scroll event, so easing
			// begins only after scrolling has been idle that long.
			mCounter.clear("onScroll");
			mCounter.addCounter("onScroll", 1000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mStartMove = true;
					mCounter.clear(name);
				}
			});
		}

		@Override
		public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {			
			
		}
		
	}
	
	/**
	 * Zoom is relative to the factor captured at the start of the gesture, not to the previous
	 * event. For example, starting at 0.8 with a pinch ratio of 1.5 sets 1.2.
	 */
	private class pinchZoom implements PinchZoomDetector.IPinchZoomDetectorListener {
		private float mPinchZoomStartedCameraZoomFactor;
		
		@Override
		public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent) {
			mPinchZoomStartedCameraZoomFactor = ((ZoomCamera)getCamera()).getZoomFactor();
		}

		@Override
		public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
			((ZoomCamera)getCamera()).setZoomFactor(mPinchZoomStartedCameraZoomFactor * pZoomFactor);
		}

		@Override
		public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
			((ZoomCamera)getCamera()).setZoomFactor(mPinchZoomStartedCameraZoomFactor * pZoomFactor);
		}	    
	}
	
	/**
	 * Installed on the protagonist by setGameStateListener after the level is built; it turns
	 * protagonist outcomes into scene transitions.
	 */
	private class GameStateListener implements Protagonist.IGameStateListener {
		@Override
		public void levelComplete() {
			mLevelDone = true;
			levelDone();
		}

		/**
		 * Freezes play and disables the buttons through mLevelDone. It then shows GameOverScene
		 * with the score converted to a string and submits the points to the leaderboard.
		 */
		@Override
		public void gameOver() {
			mLevelDone = true;
			mPause = true;
			
			GameOverScene sc = new GameOverScene();
			sc.score = "" + getProtagonist().mPoints;
			getBomberBaseActivity().showPopup(sc);
			
			mAchievements.setLeaderboardPoints(mProtagonist.mPoints);
		}		
	}
	
	
	/**
	 * Static counter shared by all scenes and never reset in this file. addBaseObj stamps each
	 * object with the next value, and removeBaseObj finds list entries by that id.
	 */
	public static int id = 0;
	protected static int getNewId() {
		return id++;
	}
	
	
	public long[][] getBoard() {
		return mBoard;
	}
	
	public Protagonist getProtagonist() {
		return mProtagonist;
	}
	
	public ArrayList<BaseObj> getDynamicObjects() {
		return mDynamicObjects;		
	}
	
	/**
	 * Drops every child of this scene and replaces all object lists and layers with empty ones.
	 * Anything attached to the scene itself before this call, such as the scroll entity, is
	 * detached too.
	 */
	public void clearLevel() {
		this.detachChildren();
		
		mBackgroundObjects = new ArrayList<Sprite>();
		mStaticObjects = new ArrayList<BaseObj>();
		mDynamicObjects = new ArrayList<BaseObj>();
		mTemporaryObjects = new ArrayList<BaseObj>();
		mBombsObjects = new ArrayList<Bomb>();
		
		mBackgroundLayer = new Scene();
		mStaticLayer = new Scene();
		mDynamicLayer = new Scene();
		mTemporaryLayer = new Scene();
		
		mTemporaryLayer.attachChild(mDynamicLayer);
		mDynamicLayer.attachChild(mStaticLayer);
		mStaticLayer.attachChild(mBackgroundLayer);
		this.attachChild(mTemporaryLayer);
	}
	
	/**
	 * Builds the background first, because that computes the board offsets used below. It then
	 * surrounds the board with four invisible stone boxes whose collision rectangles reach 300
	 * units beyond each edge. For example, with a left edge of 70 and a right edge of 700, the top
	 * box runs from x -230 with width 1230, covering Y from top-300 to top.
	 */
	public void prepareLevel(int pW, int pH) {
		sizeW = pW;
		sizeH = pH;
		
		createBackground(pW, pH);
		loadBackgroundOnScene(this.mBackgroundLayer);
		
		// The border boxes go through addBaseObj like any level object, so they get ids and land
		// in whichever list their type bits select.
		StoneBox boxT = new StoneBoxInvisible();
		StoneBox boxR = new StoneBoxInvisible();
		StoneBox boxB = new StoneBoxInvisible();
		StoneBox boxL = new StoneBoxInvisible();
		addBaseObj(boxT);
		addBaseObj(boxR);
		addBaseObj(boxB);
		addBaseObj(boxL);
		
		boxT.getCurrentSprite().setVisible(false);
		boxR.getCurrentSprite().setVisible(false);
		boxB.getCurrentSprite().setVisible(false);
		boxL.getCurrentSprite().setVisible(false);
		
		// Only the collision rectangles are resized; the hidden sprites keep their own size and
		// position.
		Rectangle rect = boxT.getCollisionRectangle();
		rect.setPosition(mBoardPositionOffsetXLeft - 300, mBoardPositionOffsetYTop - 300);
		rect.setSize(mBoardPositionOffsetXRight - mBoardPositionOffsetXLeft + 600, 300);
		
		rect = boxB.getCollisionRectangle();
		rect.setPosition(mBoardPositionOffsetXLeft - 300, mBoardPositionOffsetYBottom);
		rect.setSize(mBoardPositionOffsetXRight - mBoardPositionOffsetXLeft + 600, 300);
		rect = boxL.getCollisionRectangle();
		rect.setPosition(mBoardPositionOffsetXLeft - 300, mBoardPositionOffsetYTop - 300);
		rect.setSize(300, mBoardPositionOffsetYBottom - mBoardPositionOffsetYTop + 600);
		
		rect = boxR.getCollisionRectangle();
		rect.setPosition(mBoardPositionOffsetXRight, mBoardPositionOffsetYTop - 300);
		rect.setSize(300, mBoardPositionOffsetYBottom - mBoardPositionOffsetYTop + 600);
		
		// Allocated last and all zeros; the level creator or the game objects fill it afterwards.
		mBoard = new long[pW][ pH];
	}
	
    /**
     * Order matters here. init builds the HUD, tips and achievements that the level creator and
     * later code use. setCameraOptions runs after creation because createBackground computes the
     * map limits. A failed create or load returns early, so none of the detectors or timers below
     * are set up.
     */
    @Override
    public void onAddedToActivity() {

        getBomberBaseActivity().getBomberResources().soundMaster.stopSounds();

        this.setCullingEnabled(true); // optimization "Make those objects behind this invisible and not render/update them."

        init();

        mLevelCreator = new LevelCreator(getBomberBaseActivity(), this);
        // A level that fails to create or load returns to the main menu.
        try {
            if (loadSavedLevelSlot < 0) {
                mLevelCreator.createLevel(level);
            } else {
                mLevelCreator.loadLevel(loadSavedLevelSlot);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
            return;
        }

        setCameraOptions();

        // Slot 4 is the reload after a control change, so the LEVEL banner is not shown a second
        // time.
        if (loadSavedLevelSlot != 4) showLevel();

        // The scrollDet constructor attaches its entity to this scene, which is why it is created
        // only after level creation. If clearLevel ran later, its detachChildren would remove the
        // entity.
        mPinchZoomDetector = new PinchZoomDetector(new pinchZoom());
        mScrollDet = new scrollDet();
        mScrollDetector = new ScrollDetector(mScrollDet);

        // Keeps the detonate button's visibility in step with mBombControl, checking every 500 ms.
        // The handler never clears its name, unlike the one-shot timers.
        mCounter.addCounter("showBtnDetonate", 500, new Counter.ICounterHandler() {
            @Override
            public void doAction(String name) {
                if (mProtagonist.mBombControl) {
                    mButtonDetonate.setVisible(true);
                } else {
                    mButtonDetonate.setVisible(false);
                }
            }
        });

        // The counter stays registered until no active dynamic zombie remains.
        // Every ExitBonus is then opened.
        mCounter.addCounter("needOpenExitChecker", 700, new Counter.ICounterHandler() {
            @Override
            public void doAction(String name) {

                for (int i = 0; i < mDynamicObjects.size(); i++) {
                    BaseObj obj = mDynamicObjects.get(i);

                    if (obj.isActive()) {
                        if (BoolLogic.have(obj.getType(), BaseObj.BASEOBJ_ZOMBIE)) {
                            return;
                        }
                    }
                }

                for (int i = 0; i < mDynamicObjects.size(); i++) {
                    BaseObj obj = mDynamicObjects.get(i);

                    if (obj instanceof ExitBonus) {
                        ((ExitBonus) obj).open();
                        mCounter.clear(name);
                    }
                }
            }
        });


        // Plays exactly two random background sounds, each 10 to 200 ms apart. The first handler
        // clears its name and registers the second under the same name, and the second clears
        // without re-adding.
        mCounter.addCounter("backgroundMusic", MathUtils.random(10, 200), new Counter.ICounterHandler() {
            @Override
            public void doAction(String name) {
                mCounter.clear(name);
                playBg();
                mCounter.addCounter("backgroundMusic", MathUtils.random(10, 200), new Counter.ICounterHandler() {
                    @Override
                    public void doAction(String name) {
                        mCounter.clear(name);
                        playBg();
                    }
                });
            }

            private void playBg() {
                // AndEngine's MathUtils.random(int, int) includes both ends, so all five branches
                // can be picked.
                int rndBg = MathUtils.random(0, 4);

                if (rndBg == 0) getBomberBaseActivity().getBomberResources().soundMaster
                        .playSound(SoundMaster.SOUND_BACKGROUND_1);
                else if (rndBg == 1) getBomberBaseActivity().getBomberResources().soundMaster
                        .playSound(SoundMaster.SOUND_BACKGROUND_2);
                else if (rndBg == 2) getBomberBaseActivity().getBomberResources().soundMaster
                        .playSound(SoundMaster.SOUND_BACKGROUND_3);
                else if (rndBg == 3) getBomberBaseActivity().getBomberResources().soundMaster
                        .playSound(SoundMaster.SOUND_BACKGROUND_4);
                else if (rndBg == 4) getBomberBaseActivity().getBomberResources().soundMaster
                        .playSound(SoundMaster.SOUND_BACKGROUND_5);
            }
        });

        // Must follow level creation, since it dereferences mProtagonist, which addBaseObj sets.
        setGameStateListener();

        showZombiesMessagesIfNeed();
    }

    public void setGameStateListener() {
        mProtagonist.mGameStateListener = new GameStateListener();
    }
	
	/**
	 * Starts the next level with the current protagonist's state. Beyond level 50 it shows
	 * FinalScene instead. Tips and the Achievements object are shared with the new scene rather
	 * than rebuilt.
	 */
	public void goNextLevel() {
		GameScene sc = new GameScene();
		sc.level = level+1;		
		
		// Level 50 is the last one. Finishing it goes to FinalScene and submits the final points
		// to the leaderboard.
		if (sc.level > 50) {
			SharedPreferences pref = getBomberBaseActivity().getPreferences(getBomberBaseActivity().MODE_PRIVATE);
            if (pref.getString("slot1", "") == "" &&
                    pref.getString("slot2", "") == "" &&
                    pref.getString("slot3", "") == "") {
                mAchievements.nosaveusing();
            }

            getBomberBaseActivity().setBomberBaseScene(new FinalScene());
            mAchievements.setLeaderboardPoints(mProtagonist.mPoints);
        } else {
            getBomberBaseActivity().setBomberBaseScene(sc);
            // On a JSONException the remaining carry-over steps, including sharing tips and
            // achievements, are skipped.
            try {
                // The new scene's start cell is read before parsing the old state and restored
                // afterwards, so the carried-over JSON does not move the protagonist off the new
                // level's start. The protagonist also gains one life and starts with no bombs on
                // the map.
                int cellX = sc.getProtagonist().getCurrentCellX();
                int cellY = sc.getProtagonist().getCurrentCellY();

                sc.getProtagonist().tryParseJSON(getProtagonist().getJSON());
                sc.getProtagonist().mLifesCount += 1;
                sc.getProtagonist().setCurrentCell(cellX, cellY);
                sc.getProtagonist().mBombsNowOnMap = 0;

                sc.mTipsShower.tips = mTipsShower.tips;
                sc.mAchievements = mAchievements;
            } catch (JSONException e) {
            }
        }
    }
	
	// sort upper objects (for display in front of bottom objects)
	public void sortByVertical() {
		sortByVertical(mStaticLayer);
		sortByVertical(mDynamicLayer);
	}
	
	// private fucntion for sortByVertical()
	private void sortByVertical(Scene scene) {
		// Sorts by z-index first, smaller first. At equal z-index the entity with the larger Y
		// goes after, so lower sprites draw over the ones above them. For example, at equal
		// z-index, lhs y=100 against rhs y=50 returns 1, placing lhs later.
		scene.sortChildren(new Comparator<IEntity>() {
			@Override
			public int compare(IEntity lhs, IEntity rhs) {
				int res = -1;
				
				if (rhs.getZIndex() <= lhs.getZIndex()) {
					if (rhs.getZIndex() < lhs.getZIndex())
						res = 1;
					else if (!(rhs.getY() > lhs.getY()))
						res = 1;
				}
				
				return res;				
			}
		});
	}
	
	// camera optiions + auto zoom-out to fit map in display
	public void setCameraOptions() {
		ZoomCamera zcamera = (ZoomCamera) getCamera();
		
		zcamera.setBounds(mGameMapLimiterXLeft, mGameMapLimiterYTop, mGameMapLimiterXRight, mGameMapLimiterYBottom);
		
        // With hypothetical sizes, a camera 800 wide over a map 1600 wide gives fitByX 0.5. With
        // fitByY 0.6, fit is 0.6, the minimum zoom is 0.6 and the start zoom is (1 + 0.6) / 2 =
        // 0.8.
        float fitByX = BomberBaseActivity.CAMERA_WIDTH / (mGameMapLimiterXRight - mGameMapLimiterXLeft);
        float fitByY = BomberBaseActivity.CAMERA_HEIGHT / (mGameMapLimiterYBottom - mGameMapLimiterYTop);
        float fit = Math.max(fitByX, fitByY);
        float zoomOutZoomFactor = 1;
        
        // Boards narrower than 14 fix both the minimum and maximum zoom at 1.1, so the start zoom
        // is also 1.1 and pinching cannot change it.
        if (sizeW < 14) {
        	zoomOutZoomFactor = 1.1f;
        	fit = zoomOutZoomFactor;
        	zcamera.setMaxZoom(1.1f);
        } else if (fit > zoomOutZoomFactor) fit = zoomOutZoomFactor;
        
        zcamera.setMinZoom(fit);
        zcamera.setBoundsEnabled(true);
        zcamera.setZoomFactor((zoomOutZoomFactor + fit) * 0.5f);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		Log.i("message", "getPointerCount() = " + pSceneTouchEvent.getMotionEvent().getPointerCount());
		
		boolean gameControlPressed = false;
		
		// k counts the pointers that neither the bomb nor the detonate button claimed.
		// gameControlPressed is set only when more than one pointer is free, and it then means a
		// multi-finger map gesture rather than a button press.
		int k = 0;         
		for (int i = 0; i < pSceneTouchEvent.getMotionEvent().getPointerCount(); i++) {
			// Raw surface pixels are scaled into camera units so they can be tested against HUD
			// buttons. On a surface twice the camera width, pixel x 600 becomes 300.
			float[] xy = {
				pSceneTouchEvent.getMotionEvent().getX(i) * BomberBaseActivity.CAMERA_WIDTH / getBomberBaseActivity().getEngine().getSurfaceWidth(),
				pSceneTouchEvent.getMotionEvent().getY(i) * BomberBaseActivity.CAMERA_HEIGHT / getBomberBaseActivity().getEngine().getSurfaceHeight()
			};		
			
			int action = 0;
			try {
				// Masking strips the pointer-index bits from the action code before it is compared
				// with the plain action constants.
				action = pSceneTouchEvent.getMotionEvent().getAction() & MotionEvent.ACTION_MASK;

				// pointer down/up are treated as plain down/up
				if (action > 4 && action < 7) action -= 5;

			} catch (Exception e) {}
			
			if (action == -1) continue;
			
			// Each pointer gets its own TouchEvent, with its converted position, its pointer id
			// and the masked action of the whole MotionEvent.
			TouchEvent ev = TouchEvent.obtain(xy[0], xy[1], 
				action, pSceneTouchEvent.getMotionEvent().getPointerId(i), 
				pSceneTouchEvent.getMotionEvent()
			);
			
			// The pause button always sees the event, and its handler ignores touches outside it.
			// Its result does not affect k, so a finger on pause still counts as free.
			mButtonPause.onAreaTouched(ev, ev.getX(), ev.getY());
			
			boolean gameControlPressedYep = false;
			
			// A button handler runs only for down, move and up events inside the button. A pointer
			// counts as claimed if either button reports it handled.
			if (mButtonBomb.contains(ev.getX(), ev.getY()) && (ev.isActionUp() || ev.isActionDown() || ev.isActionMove())) {
				gameControlPressedYep = mButtonBomb.onAreaTouched(ev, ev.getX(), ev.getY());
			}
			
			if (mButtonDetonate.contains(ev.getX(), ev.getY()) && (ev.isActionUp() || ev.isActionDown() || ev.isActionMove())) {
				gameControlPressedYep = mButtonDetonate.onAreaTouched(ev, ev.getX(), ev.getY()) || gameControlPressedYep;
			}
			
			if (!gameControlPressedYep) k++;
		}
        
        if (k > 1) gameControlPressed = true;
        
		boolean isAllowMap = false;
				
		// Two free fingers scroll the map when they are close together (left layout, Manhattan
		// distance under a quarter of the surface width) or far apart (right layout, over three
		// quarters). This uses raw MotionEvent coordinates of pointers 0 and 1.
		if (gameControlPressed && pSceneTouchEvent.getMotionEvent().getPointerCount() > 1) {
			// Both tests use raw pixel positions of pointers 0 and 1, not the converted HUD
			// coordinates above. For example, on a 1000-pixel surface in the right layout, fingers
			// at (100,300) and (900,350) give a distance of 850, which is over 750, so the map
			// scrolls.
			if (positionOfControl == POSITION_OF_CONTROL_LEFT) {
				if (Math.abs(pSceneTouchEvent.getMotionEvent().getX(0) - pSceneTouchEvent.getMotionEvent().getX(1)) +
					Math.abs(pSceneTouchEvent.getMotionEvent().getY(0) - pSceneTouchEvent.getMotionEvent().getY(1)) < getBomberBaseActivity().getEngine().getSurfaceWidth()*0.25f)
					isAllowMap = true;
				else
					isAllowMap = false;
			} else {
				if (Math.abs(pSceneTouchEvent.getMotionEvent().getX(0) - pSceneTouchEvent.getMotionEvent().getX(1)) +
					Math.abs(pSceneTouchEvent.getMotionEvent().getY(0) - pSceneTouchEvent.getMotionEvent().getY(1)) > getBomberBaseActivity().getEngine().getSurfaceWidth()*0.75f)
					isAllowMap = true;
				else
					isAllowMap = false;
			}
			
			if (isAllowMap) {
				mScrollDet.init();	
				mScrollDetector.onSceneTouchEvent(pScene, pSceneTouchEvent);
			}
				
			
		}

		// Pinch zoom needs both of the first two pointers away from the joystick side: in the left
		// layout both x below 75% of the surface width, in the right layout both above 25%. The
		// catch covers events with a single pointer, where index 1 does not exist.
		boolean isPinchZoom = false;
		
		try {
			if (positionOfControl == POSITION_OF_CONTROL_LEFT) {
				if (pSceneTouchEvent.getMotionEvent().getX(0) < getBomberBaseActivity().getEngine().getSurfaceWidth()*0.75f && pSceneTouchEvent.getMotionEvent().getX(1) < getBomberBaseActivity().getEngine().getSurfaceWidth()*0.75f)
					isPinchZoom = true;
				else
					isPinchZoom = false;
			} else {
				if (pSceneTouchEvent.getMotionEvent().getX(0) > getBomberBaseActivity().getEngine().getSurfaceWidth()*0.25f && pSceneTouchEvent.getMotionEvent().getX(1) > getBomberBaseActivity().getEngine().getSurfaceWidth()*0.25f)
					isPinchZoom = true;
				else
					isPinchZoom = false;
			}
		} catch (Exception e) {}
		
		// The pinch detector gets the event only when the same gesture was not already taken for
		// map scrolling.
		if (isAllowMap == false && pSceneTouchEvent.getMotionEvent().getPointerCount() > 1 && isPinchZoom) {
			mPinchZoomDetector.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		
		// Joystick input is accepted only outside the button strip: in the left layout at HUD x
		// below 85% of the camera width, in the right layout above 15%. With a camera 800 wide in
		// the right layout, x 100 is rejected unless a joystick pointer is already active.
		boolean pullAllowed = false;
		
		try {
			if (positionOfControl == POSITION_OF_CONTROL_LEFT) {
				if (pSceneTouchEvent.getX() < BomberBaseActivity.CAMERA_WIDTH*0.85f)
					pullAllowed = true;
				else
					pullAllowed = false;
			} else {
				if (pSceneTouchEvent.getX() > BomberBaseActivity.CAMERA_WIDTH*0.15f)
					pullAllowed = true;
				else
					pullAllowed = false;
			}
		} catch (Exception e) {}
		
	    if (pullAllowed || mMoveId != -1) { 
	    	
		    // A down event claims the joystick for this pointer. It feeds the event to both the
		    // on-screen control and its base, so the knob starts tracking at once. In tap mode it
		    // also records the swipe start.
		    if (pSceneTouchEvent.isActionDown()) {
		            	
		    	mMoveId = pSceneTouchEvent.getPointerID();
		    	
		    	if (typeOfControl == TYPE_OF_CONTROL_TAP) {
					posBeginX = (int) pSceneTouchEvent.getX(); 
					posBeginY = (int) pSceneTouchEvent.getY();
		    	}
		
		        // firstTouch is cleared on the first down event and never set back in this file.
		        if (mJoystick.firstTouch) mJoystick.firstTouch = false;
		            	
		       	mJoystick.getOnScreenControl().onSceneTouchEvent(pScene, pSceneTouchEvent);
		            	
		        float[] xy = mJoystick.getOnScreenControl().getControlBase().convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());            	
		        mJoystick.getOnScreenControl().getControlBase().onAreaTouched(pSceneTouchEvent, xy[0], xy[1]);
		    } else {
		        // An up event releases the joystick pointer and, in tap mode, records the swipe
		        // end. process then uses the stored start and end pair on every frame until the
		        // next swipe.
		        if (pSceneTouchEvent.isActionUp()) { 
		        	mMoveId = -1;
		        	
		        	if (typeOfControl == TYPE_OF_CONTROL_TAP) {
			        	posEndX = (int) pSceneTouchEvent.getX(); 
			        	posEndY = (int) pSceneTouchEvent.getY();
		        	}
		        }
		        
		        // When more than one finger is free, the control gets a synthetic ACTION_UP in
		        // place of the real event. That releases the knob so a map gesture does not also
		        // walk the protagonist, and the pointer claim is dropped.
		        if (gameControlPressed == false)
		        	mJoystick.getOnScreenControl().onSceneTouchEvent(pScene, pSceneTouchEvent);
		        else {
		        	TouchEvent ev = TouchEvent.obtain(
		        			pSceneTouchEvent.getX(), 
		        			pSceneTouchEvent.getY(), 
		        			TouchEvent.ACTION_UP, 
		        			pSceneTouchEvent.getPointerID(), 
		        			pSceneTouchEvent.getMotionEvent()
		        	); 
		        	
		        	mJoystick.getOnScreenControl().onSceneTouchEvent(pScene, ev);
		        	mMoveId = -1;
		        }
		                        
		        float[] xy = mJoystick.getOnScreenControl().getControlBase().convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());            	
		        mJoystick.getOnScreenControl().getControlBase().onAreaTouched(pSceneTouchEvent, xy[0], xy[1]);
		    }	    
	    }
	
		// Always consumes the event, so nothing behind this HUD receives it.
		return true;
	}

	// schedule a monster tip on specific levels
	private void showZombiesMessagesIfNeed() {
		if (level == 1) {
			mCounter.addCounter("msg01_STANDART_MONSTERS", 4000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.STANDART_MONSTERS);
				}					
			});
		}
		if (level == 3) {
			mCounter.addCounter("msg01_BLUE_MONSTER", 5000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.BLUE_MONSTER);
				}					
			});
		}
		if (level == 5) {
			mCounter.addCounter("msg01_SKULL", 3000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.SKULL);
				}					
			});
		}
		if (level == 6) {
			mCounter.addCounter("msg01_COFFIN_MONSTERS", 3000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.COFFIN_MONSTERS);
				}					
			});
		}
		if (level == 8) {
			mCounter.addCounter("msg01_SKULL_TABLET", 6000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.SKULL_TABLET);
				}					
			});
		}
		if (level == 9) {
			mCounter.addCounter("msg01_GAS_TABLET", 5000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.GAS_TABLET);
				}					
			});
		}
		if (level == 10) {
			mCounter.addCounter("msg01_BAT", 5000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
					mTipsShower.showTips(TipsShower.BAT);
				}
			});
		}
	}
	
	/**
	 * Builds the HUD. This scene is attached to a fresh HUD together with the dark plane, the
	 * joystick and its indicator (except in tap or unselected mode), the three buttons, and the
	 * bonus, lives and score view. All positions depend on the static control settings read here,
	 * which is why a settings change rebuilds the whole scene.
	 */
	private void init() {
		
		mTipsShower = new TipsShower(this);
		
		BomberBaseActivity ctx = getBomberBaseActivity();
		mAchievements = new Achievements(ctx);
		
		float sizeWnow = BomberBaseActivity.CAMERA_WIDTH, sizeHnow = BomberBaseActivity.CAMERA_HEIGHT;
		
		//
		// dark plane at the bottom of the screen
		//
		final Sprite darkPlane = new Sprite(
                0,
                sizeHnow - getBomberBaseActivity().getBomberResources().gameDarkPlane.getHeight(),
                getBomberBaseActivity().getBomberResources().gameDarkPlane,
                getBomberBaseActivity().getVertexBufferObjectManager()
        );
		
		//
		// joystick
		//
		float JSposX = positionOfControl == POSITION_OF_CONTROL_LEFT ? (sizeWnow*0.01f) : (typeOfControl == TYPE_OF_CONTROL_BIG ? (768f) : (sizeWnow*0.82f));
		// Direction indicator drawn over the joystick. The big base sits at y 360 and the small at
		// 420, and Joystick is given the same coordinates, so the indicator lines up with the
		// control.
		AnimatedSprite asp = null;
		if (typeOfControl != TYPE_OF_CONTROL_BIG)	asp = new AnimatedSprite(JSposX, 420, getBomberBaseActivity().getBomberResources().joystickBaseS, getBomberBaseActivity().getVertexBufferObjectManager());
		else	asp = new AnimatedSprite(JSposX, 360, getBomberBaseActivity().getBomberResources().joystickBaseB, getBomberBaseActivity().getVertexBufferObjectManager());
		final AnimatedSprite asp2 = asp;
		// Passes the stick vector straight to the protagonist, then turns the indicator toward the
		// dominant axis. Tile 1 is rotated 90 for right, 270 for left, 180 for positive Y and 0
		// for negative Y. For example, (0.3, -0.5) sums to 0.8 with Y dominant and negative, so
		// rotation 0. Below a summed magnitude of 0.1 it shows tile 0 unrotated.
		mJoystick = new Joystick(getBomberBaseActivity(), mCamera, new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {            	
			    getProtagonist().move(pValueX, pValueY);
			
			    if (Math.abs(pValueX) + Math.abs(pValueY) > 0.1f) {
			        if (Math.abs(pValueX) > Math.abs(pValueY)) {
			            if (pValueX > 0) {
			            	asp2.setCurrentTileIndex(1);
			            	asp2.setRotation(90);
			            } else {
			            	asp2.setCurrentTileIndex(1);
			            	asp2.setRotation(90+180);
			            }
			        } else {
			            if (pValueY > 0) {
			            	asp2.setCurrentTileIndex(1);
			            	asp2.setRotation(180);
			            } else {
			            	asp2.setCurrentTileIndex(1);
			            	asp2.setRotation(0);
			            }
			        }
			    } else {
		        	asp2.setCurrentTileIndex(0);
		        	asp2.setRotation(0);
			    }
			}
			
			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {

			}
		},
		JSposX, typeOfControl == TYPE_OF_CONTROL_BIG ? 360 : 420, 
		typeOfControl == TYPE_OF_CONTROL_BIG
		);
		
		// Touch-down only lights the button and unlights the others. addBomb is called on the move
		// and up events that follow inside the button, and up also restores the idle tile.
		float btnBombPosX = positionOfControl == POSITION_OF_CONTROL_LEFT ? (sizeWnow*0.86f) : (sizeWnow*0.01f);
		mButtonBomb = new TiledSprite(
				btnBombPosX,
				450,
				getBomberBaseActivity().getBomberResources().gameButtonBomb,
				getBomberBaseActivity().getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = true;
				
				if (contains(pTouchAreaLocalX, pTouchAreaLocalY) && !mLevelDone) {
					if (pSceneTouchEvent.isActionDown()) {
						setAllButtonsTileIndexToZero();
						setCurrentTileIndex(1);
					} else {
						if (pSceneTouchEvent.isActionUp()) {
							setCurrentTileIndex(0);
						}
						getProtagonist().addBomb();
					}
				} else {
					// Outside the button, or once the level has ended, the default TiledSprite
					// handling decides the return value. onSceneTouchEvent then uses that value to
					// decide whether the pointer counts as claimed.
					ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				
				return ret;
			}
		};
		
		float btnDetonatePosX = positionOfControl == POSITION_OF_CONTROL_LEFT ? (sizeWnow*0.90f) : (sizeWnow*0.01f);	
		mButtonDetonate = new TiledSprite(
				btnDetonatePosX,
				342,
				getBomberBaseActivity().getBomberResources().gameButtonDetonate,
				getBomberBaseActivity().getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = true;
				
				if (contains(pTouchAreaLocalX, pTouchAreaLocalY) && !mLevelDone) {
					if (pSceneTouchEvent.isActionDown()) {
						setAllButtonsTileIndexToZero();
						setCurrentTileIndex(1);
					} else {	
						if (pSceneTouchEvent.isActionUp()) {
							setCurrentTileIndex(0);			
						}
						getProtagonist().detonateBombs();
					}
				} else {
					ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return ret;
			}			
		};
		// Starts hidden; the showBtnDetonate timer reveals it while mBombControl is set.
		mButtonDetonate.setVisible(false);
		
		float btnPausePosX = positionOfControl == POSITION_OF_CONTROL_LEFT ? (sizeWnow*0.90f) : (sizeWnow*0.01f);
		float btnPausePosY = 6;	
		mButtonPause = new TiledSprite(
				btnPausePosX,
				btnPausePosY,
				getBomberBaseActivity().getBomberResources().gameButtonPause,
				getBomberBaseActivity().getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = true;
				
				// Plays a click on down and pauses only on up, so the pause popup appears when the
				// finger lifts inside the button.
				if (contains(pTouchAreaLocalX, pTouchAreaLocalY) && !mLevelDone) {
					if (pSceneTouchEvent.isActionDown()) {
						getBomberBaseActivity().getBomberResources().soundMaster
								.playSound(SoundMaster.SOUND_BUTTON_CLICK);
						setAllButtonsTileIndexToZero();
						setCurrentTileIndex(1);
					} else {
						if (pSceneTouchEvent.isActionUp()) {
							setCurrentTileIndex(0);
							setPause();
						}
					}
				} else {
					ret = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				
				return ret;
			}
			
		};
		
		// Front-to-back traversal together with binding on down makes the area that took a down
		// event keep receiving that pointer's later events.
		this.setOnAreaTouchTraversalFrontToBack();
		this.setTouchAreaBindingOnActionDownEnabled(true);
		
		// This scene becomes a child of the HUD it creates, and the HUD routes scene touches back
		// to onSceneTouchEvent, so every touch is handled in HUD coordinates.
		getCamera().setHUD(new HUD());
		getCamera().getHUD().attachChild(this);
		getCamera().getHUD().attachChild(darkPlane);
		
		// In tap mode and before a control type is chosen, no joystick is drawn, but mJoystick
		// still exists and still receives routed events.
		if (typeOfControl != TYPE_OF_CONTROL_TAP && typeOfControl != TYPE_OF_CONTROL_NOT_SELECTED) {
			getCamera().getHUD().attachChild(mJoystick.getOnScreenControl());
			getCamera().getHUD().attachChild(asp);
		}
		getCamera().getHUD().attachChild(mButtonBomb);
		getCamera().getHUD().attachChild(mButtonDetonate);
		getCamera().getHUD().attachChild(mButtonPause);		
		
		getCamera().getHUD().setOnSceneTouchListener(this);
		
		// Called last, once the HUD exists, because addBonusesView attaches its views to it.
		this.addBonusesView();	
	}
	
	@Override
	public void onBackPressed() {
		// back button is ignored during the game
	}
	
	/**
	 * Runs when the protagonist completes the level. It stops other sounds, plays the completion
	 * sound, updates achievements, freezes updates and plays the congratulation animation that
	 * leads to the next level.
	 */
	private void levelDone() {
		getBomberBaseActivity().getBomberResources().soundMaster
				.stopSounds();
		getBomberBaseActivity().getBomberResources().soundMaster
				.playSound(SoundMaster.SOUND_LEVEL_COMPLETE);
		
		// The not-killing-zombies count is incremented before its check runs, so the check sees
		// this level included.
		if (!zombieWasKilled) {
			mAchievements.notKillZombiesLevels++;
			mAchievements.notKillZombiesLevels();
		}
		
		// Any remaining dynamic wooden box blocks the all-boxes achievement.
		boolean allBoxesDestroyed = true;
		for (int i = 0; i < mDynamicObjects.size(); i++) {
			if (BoolLogic.have(mDynamicObjects.get(i).getType(), BaseObj.BASEOBJ_WOOD_BOX)) {
				allBoxesDestroyed = false;
				break;
			}
		}
		
		// A level also counts toward the all-boxes achievement when the dynamic list holds no wood
		// boxes at all.
		if (allBoxesDestroyed) {
			mAchievements.allBoxesExplodedLevels++;
            mAchievements.explodeBoxesLevelsCheck();
		}
		
		mPause = true;
		
		// Re-centres itself every frame from its current size, so it stays centred on the HUD as
		// the scale modifiers run.
		final Sprite spr = new Sprite(
				0, 
				0, 
				getBomberBaseActivity().getBomberResources().gameCongratulation,
				getBomberBaseActivity().getVertexBufferObjectManager()) {

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				
				this.setPosition(
						(BomberBaseActivity.CAMERA_WIDTH - this.getWidth()) * 0.5f,
						(BomberBaseActivity.CAMERA_HEIGHT - this.getHeight()) * 0.5f
				);
			}			
		};
		
		// Animation chain: grow 0→1.2 over 1.2 s, settle 1.2→1 over 0.3 s, then fade to 0.7 over
		// 1.5 s while shrinking to 0.6 over 3 s. The next level loads when the shrink ends, about
		// 4.5 s after completion, or the rate prompt shows first.
		spr.registerEntityModifier(new ScaleModifier(1.2f, 0f, 1.2f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				spr.registerEntityModifier(new ScaleModifier(0.3f, 1.2f, 1f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						spr.registerEntityModifier(new AlphaModifier(1.5f, 1f, 0.7f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { }
						}));
						
						spr.registerEntityModifier(new ScaleModifier(3f, 1f, 0.6f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// showRate returns true only after it has queued the rate dialog.
								// In that case the dialog callback calls goNextLevel, and the
								// scene does not advance here.
								if (!showRate()) goNextLevel();
							}
						}));
					}
				}));
			}
		}));
		
	    getCamera().getHUD().attachChild(spr);
	}
	
	/**
	 * Rate levels are the odd levels from 3 upward, so 3, 5 and 7 qualify and 4 does not. Once
	 * neverShowAgain has been stored, the prompt is never shown again.
	 */
	private boolean showRate() {
		boolean result = true;
		
		SharedPreferences prefs = getBomberBaseActivity().getPreferences(getBomberBaseActivity().MODE_PRIVATE);
		
		boolean neverShow = prefs.getBoolean("neverShowAgain", false);
		boolean isRateLevel = level > 2 && ((level-1)%2 == 0 && level != 20);
		
		if (!neverShow && isRateLevel) {						
			final Runnable load = new Runnable() {
				@Override
				public void run() {
					goNextLevel();				
				}
			};
			
			// Opens this app's store page through an ACTION_VIEW intent.
			final Runnable goRate = new Runnable() {
				@Override
				public void run() {
					String url = "market://details?id=com.cydezo.bombermanvszombies";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent);
				}
			};
			
			// Android dialogs must be built on the UI thread, hence runOnUiThread. The callback
			// also posts its work to the UI thread before touching preferences and starting the
			// next level.
			getBomberBaseActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RateDialog.IRateCallback callback = new RateDialog.IRateCallback() {
						@Override
						public void onRateCallback(final boolean rateIt, final boolean skip,
								final boolean neverShowAgain) {
							
							getBomberBaseActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Rating and choosing never-show-again both store
									// neverShowAgain, while skipping leaves it unset so the prompt
									// can appear on a later rate level. Each of these three
									// branches then loads the next level.
									if (rateIt) {
										SharedPreferences prefs = getBomberBaseActivity().getPreferences(getBomberBaseActivity().MODE_PRIVATE);
										SharedPreferences.Editor prefsEdit = prefs.edit();
										prefsEdit.putBoolean("neverShowAgain", true);
										prefsEdit.commit();
										goRate.run();
										load.run();
									} else {
										if (skip) {
											load.run();
										} else if (neverShowAgain) {
											SharedPreferences prefs = getBomberBaseActivity().getPreferences(getBomberBaseActivity().MODE_PRIVATE);
											SharedPreferences.Editor prefsEdit = prefs.edit();
											prefsEdit.putBoolean("neverShowAgain", true);
											prefsEdit.commit();
											load.run();
										}
									}				
								}			
							});			
						}		
					};
			
					RateDialog rd = new RateDialog(getBomberBaseActivity(), callback);
					rd.show();
				}
			});
		} else {
			result = false;
		}
		
		return result;
	}

	/**
	 * Shows "LEVEL n" in the HUD centre. It fades in over 2 s while scaling from 0 to 2, then
	 * fades out over 1 s and detaches itself. Position is recomputed every frame before the
	 * modifiers update.
	 */
	private void showLevel() {
		final Text text = new Text(0, 0, getBomberBaseActivity().getFontPool().getFont(
				"BRADBUNR_32_WHITE"),
				"LEVEL " + level,
				getBomberBaseActivity().getVertexBufferObjectManager()) {
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				this.setPosition(
					(BomberBaseActivity.CAMERA_WIDTH - this.getWidth()) * 0.5f,
					(BomberBaseActivity.CAMERA_HEIGHT - this.getHeight()) * 0.5f
				);
				
				super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		
		text.setAlpha(0);		
		text.registerEntityModifier(new AlphaModifier(2f, 0, 1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				text.registerEntityModifier(new AlphaModifier(1f, 1, 0, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						text.detachSelf();
					}					
				}));	
			}			
		}));
		
		// This scale modifier runs in parallel with the first fade, and both last 2 s.
		text.registerEntityModifier(new ScaleModifier(
				2f,
				0f,
				2.0f));
		
		getCamera().getHUD().attachChild(text);
	}
	
	/**
	 * Creates the HUD status widgets. The lives counter and the bonus view are refreshed by a 200
	 * ms timer, while process updates the score every frame.
	 */
	private void addBonusesView() {
		mBonusesStateView = new BonusesStateView(this);
		// Starts far outside the visible HUD.
		mBonusesStateView.setPosition(-1000, -1000);
				
		this.getCamera().getHUD().attachChild(mBonusesStateView);
		
		final ITextureRegion heart = getBomberBaseActivity().getBomberResources().gameLifeHeartX;
		
		mLifes = new Sprite(BomberBaseActivity.CAMERA_WIDTH*0.32f, 510, heart, getBomberBaseActivity().getVertexBufferObjectManager());
		// Attached as a child of the heart sprite, so its x of 1.1 heart widths is relative to the
		// heart. It is created with room for 3 characters; mScore below has room for 20.
		mLifesText = new Text(heart.getWidth()*1.1f, 0, getBomberBaseActivity().getFontPool().getFont(
				"BRADBUNR_32_WHITE"),
				" ", 3,
				getBomberBaseActivity().getVertexBufferObjectManager());
		mLifesText.setScale(1.3f);
		mLifes.attachChild(mLifesText);
		this.getCamera().getHUD().attachChild(mLifes);
		
		mScore = new Text(0, 0, getBomberBaseActivity().getFontPool().getFont(
				"BRADBUNR_32_WHITE"),
				"Score:  ", 20,
				getBomberBaseActivity().getVertexBufferObjectManager());
		mScore.setPosition(mLifes.getX() + BomberBaseActivity.CAMERA_WIDTH*0.17f, mLifes.getY());
		mScore.setScale(1.3f);
		this.getCamera().getHUD().attachChild(mScore);
		
		// Repeating refresh, every 200 ms, of the bonus view and the lives count.
		mCounter.addCounter("actualizeBonusesStateView", 200, new Counter.ICounterHandler() {
			@Override
			public void doAction(String name) {
				mBonusesStateView.process();
				mLifesText.setText("" + getProtagonist().mLifesCount);
			}
		});
	}
	
	
	/**
	 * Builds the background and derives the board edges. Each checker tile spans two board cells
	 * per axis, so the right edge is sizeWidth/2 tile widths past the left offset. With
	 * hypothetical 64-wide tiles and sizeWidth 11, right = left + 352.
	 */
	public void createBackground(int sizeWidth, int sizeHeight) {
		Resources res = getBomberBaseActivity().getBomberResources();
		
		// Only 70% of a wall's thickness counts toward the offset, so walls overlap the board
		// edge.
		float th = 0.7f;
		
		mBoardPositionOffsetXLeft = (float) Math.floor(res.gameBackgroundWallVertical.getWidth() * th);
		mBoardPositionOffsetYTop = (float) Math.floor(res.gameBackgroundWallHorizontal.getHeight() * th);

		// Math.floor keeps the board edges on whole units, so the invisible walls and background
		// sprites line up on whole pixels.
		mBoardPositionOffsetXRight = (float) Math.floor(mBoardPositionOffsetXLeft + sizeWidth / 2.0f * res.gameBackgroundTileCheckers.getTextureRegion(0).getWidth());
		mBoardPositionOffsetYBottom = (float) Math.floor(mBoardPositionOffsetYTop + sizeHeight / 2.0f * res.gameBackgroundTileCheckers.getTextureRegion(0).getHeight());
		
		mGameMapLimiterXRight = mBoardPositionOffsetXRight + res.gameBackgroundWallVertical.getWidth() * th;
		mGameMapLimiterYBottom = mBoardPositionOffsetYBottom + res.gameBackgroundTileGround.getHeight() * 0.5f;
		
		// Capacity is the board tiles plus the top row, odd sides rounded up: 11x9 gives 6*5 + 6 = 36.
		SpriteBatch spriteBatch = new SpriteBatch(
				res.mBitmapTextureAtlasTiles,
				(int)(Math.ceil(sizeWidth / 2.0f) * Math.ceil(sizeHeight / 2.0f) + Math.ceil(sizeWidth / 2.0f)),
				getBomberBaseActivity().getVertexBufferObjectManager());
		
		float spritePosX = 0, spritePosY = 0;		
		
		// extra row of tiles above the board
		for (float xx = 0; xx < sizeWidth / 2.0f; xx += 1) {
			int rnd = MathUtils.random(0, 2);
			ITextureRegion texReg = res.gameBackgroundTileCheckers.getTextureRegion(rnd);
			
			spritePosX = xx * texReg.getWidth() ;
			spritePosY = -texReg.getHeight() * 1.35f;
			spriteBatch.drawWithoutChecks(texReg, spritePosX, spritePosY, texReg.getWidth(), texReg.getHeight(), 1.05f, 1.05f, 1, 1, 1, 1);
		}
		
		// The batch is drawn in its own coordinates starting at 0,0. setPosition below moves the
		// whole grid to the board offsets.
		for (float xx = 0; xx < sizeWidth / 2.0f; xx += 1) {
			for (float yy2 = 0; yy2 < sizeHeight / 2.0f; yy2++) {
				int rnd = MathUtils.random(0, 2);
				ITextureRegion texReg = res.gameBackgroundTileCheckers.getTextureRegion(rnd);

				spritePosX = xx * texReg.getWidth() ;
				spritePosY = yy2 * texReg.getHeight() ;
				spriteBatch.drawWithoutChecks(texReg, spritePosX, spritePosY, texReg.getWidth(), texReg.getHeight(), 1.05f, 1.05f, 1, 1, 1, 1);
			}
		}
		
		// The batch is attached before submit. submit sends the queued draw calls.
		this.mBackgroundLayer.attachChild(spriteBatch);
		spriteBatch.setPosition(mBoardPositionOffsetXLeft, mBoardPositionOffsetYTop);
		spriteBatch.submit();
		
		// The ground strip runs from x 0 to past the right map limit by a full tile. The do-while
		// guarantees at least one sprite.
		float posX = 0;
		float posY = (float) Math.floor(mBoardPositionOffsetYBottom - res.gameBackgroundTileGround.getHeight() * 0.5f);
		
		float posXmax = mGameMapLimiterXRight + res.gameBackgroundTileGround.getWidth();
		do {		
			Sprite spr1 = new Sprite(posX, posY, res.gameBackgroundTileGround, getBomberBaseActivity().getVertexBufferObjectManager());					
			spr1.setScaleX(1.002f);
			mBackgroundObjects.add(spr1);
			posX += res.gameBackgroundTileGround.getWidth();
		} while(posX > posXmax == false);
		
		
		// Each side wall starts with its bottom end piece, then stacks wall pieces upward by one
		// wall height per step. The loop continues while posY is still 0 or more. For example,
		// starting at 500 with a wall height of 200, pieces go at 300, 100 and -100, and then it
		// stops.
		posY = mBoardPositionOffsetYBottom - res.gameBackgroundWallVerticalEndBottom.getHeight();
		posXmax = 0;
		posX = (float) Math.floor(-res.gameBackgroundWallVertical.getWidth() * 0.1f);
		
		float pos2 = (float) Math.floor(mBoardPositionOffsetXRight - res.gameBackgroundWallVertical.getWidth() * 0.2f);
		
		Sprite spr1 = new Sprite(posX, posY, res.gameBackgroundWallVerticalEndBottom, getBomberBaseActivity().getVertexBufferObjectManager());					
		spr1.setScaleY(1.002f);
		mBackgroundObjects.add(spr1);
		
		spr1 = new Sprite(pos2, posY, res.gameBackgroundWallVerticalEndBottomRight, getBomberBaseActivity().getVertexBufferObjectManager());
		spr1.setScaleY(1.002f);
		mBackgroundObjects.add(spr1);
		
		// Left and right pieces share each Y, so both walls always have the same number of pieces.
		do {					
			posY -= res.gameBackgroundWallVertical.getHeight();
			
			spr1 = new Sprite(posX, posY, res.gameBackgroundWallVertical, getBomberBaseActivity().getVertexBufferObjectManager());
			spr1.setScaleY(1.002f);
			mBackgroundObjects.add(spr1);
			
			spr1 = new Sprite(pos2, posY, res.gameBackgroundWallVerticalRight, getBomberBaseActivity().getVertexBufferObjectManager());
			spr1.setScaleY(1.002f);    			
			mBackgroundObjects.add(spr1);
		} while (posY < posXmax == false);
		
		
	 	// The top wall is two rows: a back row raised by 70% of the piece height and a front row
	 	// at about -10%. Both start with a left end piece at the left board offset.
	 	posX = mBoardPositionOffsetXLeft;
    	posXmax = mBoardPositionOffsetXRight - res.gameBackgroundWallHorizontalEndLeft.getWidth();
    	posY = (float) Math.floor(-res.gameBackgroundWallHorizontalEndLeft.getHeight() * 0.1f);

    	
    	spr1 = new Sprite(mBoardPositionOffsetXLeft, posY - res.gameBackgroundWallHorizontalEndLeft.getHeight() * 0.70f, res.gameBackgroundWallHorizontalEndLeft, getBomberBaseActivity().getVertexBufferObjectManager());
    	spr1.setScaleX(1.02f);
		mBackgroundObjects.add(spr1);
    	
    	spr1 = new Sprite(mBoardPositionOffsetXLeft, posY, res.gameBackgroundWallHorizontalEndLeft, getBomberBaseActivity().getVertexBufferObjectManager());
    	spr1.setScaleX(1.02f);
		mBackgroundObjects.add(spr1);
		
		posX += res.gameBackgroundWallHorizontalEndLeft.getWidth();
		
		// Middle pieces are added while posX is at most 5 units short of the position of the right
		// end piece.
		while (posX > posXmax - 5 == false) {
			spr1 = new Sprite(posX, posY - res.gameBackgroundWallHorizontal.getHeight() * 0.70f, res.gameBackgroundWallHorizontal, getBomberBaseActivity().getVertexBufferObjectManager());
			spr1.setScaleX(1.02f);
			mBackgroundObjects.add(spr1);

			spr1 = new Sprite(posX, posY, res.gameBackgroundWallHorizontal, getBomberBaseActivity().getVertexBufferObjectManager());
			spr1.setScaleX(1.002f);
			mBackgroundObjects.add(spr1);
			
			posX += res.gameBackgroundWallHorizontal.getWidth();
		}
		
		// The right end pieces sit at posXmax whatever the last middle piece covered, so the end
		// always meets the right board edge.
		spr1 = new Sprite(posXmax, posY - res.gameBackgroundWallHorizontalEndRight.getHeight() * 0.70f, res.gameBackgroundWallHorizontalEndRight, getBomberBaseActivity().getVertexBufferObjectManager());
		spr1.setScaleX(1.02f);
		mBackgroundObjects.add(spr1);
		
		spr1 = new Sprite(posXmax, posY, res.gameBackgroundWallHorizontalEndRight, getBomberBaseActivity().getVertexBufferObjectManager());
		mBackgroundObjects.add(spr1);
	}
	
	/**
	 * Attaches every collected background sprite to the given scene in list order: ground first,
	 * then side walls, then top wall.
	 */
	public void loadBackgroundOnScene(Scene scene) {		
		for (int i = 0; i < mBackgroundObjects.size(); i++) {
			scene.attachChild(mBackgroundObjects.get(i));
		}
	}
	
	/**
	 * Walks the same list reference later in the timer, so boxes added or removed in the meantime
	 * are what the handler sees.
	 */
	public final void setInsideVisible(int msecs) {
		final ArrayList<BaseObj> list = getDynamicObjects();
		
		for (int i = 0; i < list.size(); i++) {
			// Objects of kind BASEOBJ_WOOD_BOX are cast to WoodBox. Their contents show at alpha 0.6
			// for msecs. Calling again restarts the timer.
			if (BoolLogic.have(list.get(i).getType(), BaseObj.BASEOBJ_WOOD_BOX)) {
				WoodBox box = ((WoodBox) list.get(i));
				if (box.mInside != null) box.mInside.getCurrentSprite().setAlpha(0.6f);	
			}
		}
		
		// Clearing first means a second call within msecs restarts the timer instead of adding
		// another.
		mCounter.clear("searchOn");
		mCounter.addCounter("searchOn", msecs, new Counter.ICounterHandler() {
			@Override
			public void doAction(String name) {
				mCounter.clear(name);
				for (int i = 0; i < list.size(); i++) {
					if (BoolLogic.have(list.get(i).getType(), BaseObj.BASEOBJ_WOOD_BOX)) {
						WoodBox box = ((WoodBox) list.get(i));
						if (box.mInside != null)
							box.mInside.getCurrentSprite().setAlpha(0);	
					}
				}
				
			}
		});
	}
	
	/**
	 * Builds a backing sprite sized to 105% of the text, centred horizontally at y 390. Both fade
	 * in over 2 s and out over 4 s. Only the queue head is attached, and detached entities get no
	 * updates, so queued messages wait and play one after another.
	 */
	public void showTextInCenter(String pText) {		
		final ITextureRegion region = getBomberBaseActivity().getBomberResources().gameInformMessage;
		final Sprite spr = new Sprite(0, 0, region, 
				getBomberBaseActivity().getVertexBufferObjectManager());
		
		final Text text = new Text(0, 0, getBomberBaseActivity().getFontPool().getFont(
				"BRADBUNR_32_WHITE"),
				pText,
				new Text.TextOptions(HorizontalAlign.CENTER),
				getBomberBaseActivity().getVertexBufferObjectManager());		
		
		// The text is created first so its measured size can set the backing size. For example,
		// text 200 wide gives a 210-wide sprite and a 5-unit margin on each side.
		spr.setSize(text.getWidth()*1.05f, text.getHeight()*1.05f);
		text.setPosition(
				(spr.getWidth() - text.getWidth()) * 0.5f, 
				(spr.getHeight() - text.getHeight()) * 0.5f
				);
		
		spr.setPosition((BomberBaseActivity.CAMERA_WIDTH - spr.getWidthScaled()) * 0.5f, 390);
		
		spr.attachChild(text);
		
		text.registerEntityModifier(new AlphaModifier(2f, 0, 1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				text.registerEntityModifier(new AlphaModifier(4, 1, 0, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						text.detachSelf();
					}					
				}));	
			}			
		}));
		
		spr.registerEntityModifier(new AlphaModifier(2f, 0, 1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				spr.registerEntityModifier(new AlphaModifier(4, 1, 0, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						spr.detachSelf();
						textsPool.remove(0);
						if (textsPool.size() != 0) getCamera().getHUD().attachChild(textsPool.get(0));
					}					
				}));	
			}			
		}));	
		
		spr.setAlpha(0);	
		text.setAlpha(0);	
		
		// A message that becomes the head only when added to an empty queue is attached at once;
		// otherwise the finishing message attaches it.
		this.textsPool.add(spr);
		if (this.textsPool.size() == 1) getCamera().getHUD().attachChild(spr);
	}

	// to avoid sound-spam we setted delay from last death sound playing
	public boolean setZombieDeathSound() {
		boolean result = false;
		
		if (mCounter.have("isCanPlayZombieDeathSound") == false) {
			mCounter.addCounter("isCanPlayZombieDeathSound", 1000, new Counter.ICounterHandler() {
				@Override
				public void doAction(String name) {
					mCounter.clear(name);
				}
			});
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Per-frame update, called with milliseconds already capped by onManagedUpdate. Timers run
	 * first and then the depth sort. Temporary objects all process. Active dynamic objects
	 * process, then post-process in a second pass so each sees the others' new state, and inactive
	 * ones drop their post-process pools. Static objects process last.
	 */
	public void process(int pMSecs) {
		mCounter.process(pMSecs);
		
		sortByVertical();
		
		int i;
		
		// The lists are read by index on every step, so an object added during this loop is
		// processed in the same frame.
		for (i = 0; i < mTemporaryObjects.size(); i++) {
			mTemporaryObjects.get(i).process(pMSecs);
		}
		
		for (i = 0; i < mDynamicObjects.size(); i++) {
			if (mDynamicObjects.get(i).isActive()) mDynamicObjects.get(i).process(pMSecs);
		}
		
		// The second pass runs only after every active dynamic object has processed.
		for (i = 0; i < mDynamicObjects.size(); i++) {
			if (mDynamicObjects.get(i).isActive()) mDynamicObjects.get(i).postProcess();
			else mDynamicObjects.get(i).clearPostProcessPool();
		}
		
		for (i = 0; i < mStaticObjects.size(); i++) 
			mStaticObjects.get(i).process(pMSecs);
	
		
		mScore.setText("Score: " + getProtagonist().mPoints);
		
		// Once scrolling has been idle long enough, the scroll entity (the camera target) eases
		// back toward the protagonist. Each frame it closes pMSecs/450 of the gap on each axis.
		// For example, a 40 ms frame closes about 8.9%.
		if (mScrollDet.mStartMove) {
			float dX = 0, dY = 0;
			
			if (mScrollDet.mEntity.getX() < mProtagonist.getCollisionRectangle().getX()) {
				dX = mProtagonist.getCollisionRectangle().getX() - mScrollDet.mEntity.getX();
				// Each axis closes pMSecs * gap / 450 of the gap. With a 40 ms frame and a gap of
				// 90, the entity moves 8 units.
				mScrollDet.mEntity.setPosition(mScrollDet.mEntity.getX() + pMSecs * dX / 450, mScrollDet.mEntity.getY());
			} else {
				dX = mScrollDet.mEntity.getX() - mProtagonist.getCollisionRectangle().getX();
				mScrollDet.mEntity.setPosition(mScrollDet.mEntity.getX() - pMSecs * dX / 450, mScrollDet.mEntity.getY());
			}
			
			if (mScrollDet.mEntity.getY() < mProtagonist.getCollisionRectangle().getY()) {
				dY = mProtagonist.getCollisionRectangle().getY() - mScrollDet.mEntity.getY();
				mScrollDet.mEntity.setPosition(mScrollDet.mEntity.getX(), mScrollDet.mEntity.getY() + pMSecs * dY / 450);
			} else {
				dY = mScrollDet.mEntity.getY() - mProtagonist.getCollisionRectangle().getY();
				mScrollDet.mEntity.setPosition(mScrollDet.mEntity.getX(), mScrollDet.mEntity.getY() - pMSecs * dY / 450);
			}
		} else {
			// While scrolling is active and no timer is pending, a 500 ms timer is armed, so
			// easing resumes even if the scroll timer was cleared.
			if (mCounter.have("onScroll") == false) {
				mCounter.clear("onScroll");
				mCounter.addCounter("onScroll", 500, new Counter.ICounterHandler() {
					@Override
					public void doAction(String name) {
						mScrollDet.mStartMove = true;
						mCounter.clear(name);
					}
				});
			}
		}
		
		// In tap mode the last swipe is re-applied on every frame. The dominant axis gets 1 and
		// the other 0.1. For example, a swipe from (100,100) to (160,110) gives lr 60 and tb 10,
		// so move(1, 0.1).
		if (typeOfControl == TYPE_OF_CONTROL_TAP) {
			int lr = ( posEndX - posBeginX);
			int tb = ( posEndY - posBeginY);						
			
			if (Math.abs(lr) > Math.abs(tb)) {
				if (lr > 0)
					mProtagonist.move(1, 0.1f);
				else 
					mProtagonist.move(-1, 0.1f);
			} else {
				if (tb > 0)
			    	mProtagonist.move(0.1f, 1);
				else
					mProtagonist.move(0.1f, -1);
			}
			
			// When the two axis lengths differ by less than 20, a second, nearly zero move
			// follows; in the example above 60 - 10 = 50, so it does not.
			if (Math.abs(Math.abs(lr) - Math.abs(tb)) < 20) mProtagonist.move(0.03f, 0.03f);			
		}
	}
	
	/**
	 * Cleared on the first processed frame, when the camera is handed from the protagonist sprite
	 * to the scroll entity.
	 */
	private boolean isFirstFrame = true;	
	/**
	 * Guards the level update. An exception inside saves to slot 0 and restarts from that save. If
	 * that save or restart throws too, the outer catch returns to the main menu.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
		try {
			try {
			
				// The save runs once, before any play on this scene, so levels above 1 can be
				// resumed from slot 0.
				if (mFirstRun) {
					mFirstRun = false;
					try {
						if (level > 1) mLevelCreator.saveLevel(0);
					} catch (JSONException e) {
					}
				}
				
				if (mPause == false) {
					// mPause is set at once so this branch is taken only once. The posted runnable
					// then shows the pause popup followed by ChangeControlScene.
					if (typeOfControl == TYPE_OF_CONTROL_NOT_SELECTED) {
						mPause = true;
						getBomberBaseActivity().runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								setPause();	
								ChangeControlScene sc = new ChangeControlScene(GameScene.this);	
								getBomberBaseActivity().showPopup(sc);	
							}							
						});						
					}
					
					else if (currentTypeOfControl != typeOfControl || currentPositionOfControl != positionOfControl) {						
						// Saves to slot 4 and replaces this scene with one loaded from it. The new
						// instance snapshots the new settings and lays out its HUD again.
						getBomberBaseActivity().runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								try { mLevelCreator.saveLevel(4); } catch (JSONException e) {}
								GameScene sc = new GameScene();
								sc.loadSavedLevelSlot = 4;
								getBomberBaseActivity().setBomberBaseScene(sc);
							}							
						});						
					}
					else {	
						// Capping at 40 ms keeps long frames from making objects jump; a 0.1 s
						// frame is processed as 40 ms.
						if (pSecondsElapsed > 0.04f) pSecondsElapsed = 0.04f;	
						process((int)(pSecondsElapsed*1000));
						
						super.onManagedUpdate(pSecondsElapsed);
						
						// On the first processed frame the camera target moves from the
						// protagonist sprite to the scroll entity, placed on the protagonist. The
						// 500 ms timer then turns on easing, so the entity keeps following the
						// protagonist.
						if (isFirstFrame) {
							getCamera().setChaseEntity(mProtagonist.getCurrentSprite());
							isFirstFrame  = false;
							
							mScrollDet.mEntity.clearUpdateHandlers();
							mScrollDet.mEntity.setPosition(mProtagonist.getCurrentSprite());
							
							getCamera().setChaseEntity(mScrollDet.mEntity);
							mCounter.clear("onScroll");
							mCounter.addCounter("onScroll", 500, new Counter.ICounterHandler() {
								@Override
								public void doAction(String name) {
									mScrollDet.mStartMove = true;
									mCounter.clear(name);
								}
							});
						}
					}
				}
			} catch (Exception e) {
				// Only slot 0 is used for recovery. A failing save here throws to the outer catch.
				mLevelCreator.saveLevel(0);
				
				GameScene scene = new GameScene();
				scene.loadSavedLevelSlot = 0;
				getBomberBaseActivity().setBomberBaseScene(scene);
			}
		} catch (Exception e) {
			getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
		}
	}
	
	public void addBaseObj(BaseObj obj) {
		// Ids come from the static counter, so removeBaseObj can find this object by id.
		obj.setId(getNewId());
		obj.setWorld(this);
		
		// The type bits are checked in a fixed order: TYPE_DYNAMIC goes to dynamic, otherwise
		// TYPE_TEMPORARY to temporary, otherwise TYPE_STATIC to static, which is still drawn on the
		// dynamic layer. removeBaseObj uses the same precedence, so both must change together.
		if (BoolLogic.have(obj.getType(), BaseObj.TYPE_DYNAMIC)) {
			mDynamicObjects.add(obj);
			mDynamicLayer.attachChild(obj.getCurrentSprite());
		} else if (BoolLogic.have(obj.getType(), BaseObj.TYPE_TEMPORARY)) {
			mTemporaryObjects.add(obj);
			mTemporaryLayer.attachChild(obj.getCurrentSprite());
		} else if (BoolLogic.have(obj.getType(), BaseObj.TYPE_STATIC)) {
			mStaticObjects.add(obj);
			mDynamicLayer.attachChild(obj.getCurrentSprite());
		}
		
		// BASEOBJ_PROTAGONIST marks the protagonist and BASEOBJ_BOMB a bomb. These are in addition to
		// the list chosen above, and each requires the matching class for the cast.
		if (BoolLogic.have(obj.getType(), BaseObj.BASEOBJ_PROTAGONIST)) {	
			// The camera follows the protagonist sprite until the first processed frame hands the
			// chase to the scroll entity.
			mProtagonist = ((Protagonist)obj);
			getBomberBaseActivity().getCamera().setChaseEntity(mProtagonist.getCurrentSprite());
		}
		
		if (BoolLogic.have(obj.getType(), BaseObj.BASEOBJ_BOMB)) {			
			mBombsObjects.add(((Bomb)obj));
		}
	}
	
	/**
	 * Uses the same type precedence as addBaseObj to choose one list, removes the first entry with
	 * a matching id, and leaves the list alone when none matches. Bombs are also removed from
	 * mBombsObjects.
	 */
	public void removeBaseObj(BaseObj obj) {
		int id = obj.getId();
		int size;
		
		if (BoolLogic.have(obj.getType(), BaseObj.TYPE_DYNAMIC)) {
			size = mDynamicObjects.size();
			for (int i = 0; i < size; i++) {
				if (mDynamicObjects.get(i).getId() == id) {
					mDynamicObjects.remove(i);
					break;
				}
			}
		} else if (BoolLogic.have(obj.getType(), BaseObj.TYPE_TEMPORARY)) {
			size = mTemporaryObjects.size();
			for (int i = 0; i < size; i++) {
				if (mTemporaryObjects.get(i).getId() == id) {
					mTemporaryObjects.remove(i);
					break;
				}
			}
		} else if (BoolLogic.have(obj.getType(), BaseObj.TYPE_STATIC)) {
			size = mStaticObjects.size();
			for (int i = 0; i < size; i++) {
				if (mStaticObjects.get(i).getId() == id) {
					mStaticObjects.remove(i);
					break;
				}
			}
		}
		
		if (BoolLogic.have(obj.getType(), BaseObj.BASEOBJ_BOMB)) {	
			size = mBombsObjects.size();		
			for (int i = 0; i < size; i++) {
				if (mBombsObjects.get(i).getId() == id) {
					mBombsObjects.remove(i);
					break;
				}
			}
		}
		
		// The sprite is detached whether or not a list entry was found.
		obj.getCurrentSprite().detachSelf();
	}
	
	/**
	 * Resets the bomb, detonate and pause buttons to their idle tile. Each of them calls it on
	 * touch-down before lighting itself, so only one shows as pressed.
	 */
	@Override
	public void setAllButtonsTileIndexToZero() {
		mButtonBomb.setCurrentTileIndex(0);
		mButtonDetonate.setCurrentTileIndex(0);
		mButtonPause.setCurrentTileIndex(0);
	}
	
}
