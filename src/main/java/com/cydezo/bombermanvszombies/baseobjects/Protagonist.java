/*
 * Controls the player's hero on a grid board. move() turns joystick input into a wanted direction
 * and picks the walk animation. process() advances the collision box each frame and lets the hero
 * turn only as it crosses a cell center. postProcess() applies the bonus, death and level flags
 * that other objects put in its post-process pool, then empties it. Bombs are placed with
 * addBomb() and, with bomb control, set off through detonateBombs(); getJSON() and tryParseJSON()
 * save and restore the same state under matching keys.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.TipsShower;
import com.cydezo.bombermanvszombies.counter.Counter;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.math.MathUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Protagonist extends BaseObj {
	// Направления движения и анимации. Top - на север, Right - на восток,
	// Bottom - на юг, Left - на запад, Stay - стоит на месте
	private final static int nowAnimTop = 1;
	private final static int nowAnimRight = 2;
	private final static int nowAnimBottom = 3;
	private final static int nowAnimLeft = 4;
	private final static int nowAnimStay = 5;

	/**
	 * Called from postProcess(): gameOver() runs after a death animation leaves fewer than one
	 * life, and levelComplete() runs when the level-done flag arrives. It is called directly, so
	 * it must be assigned before either event can happen.
	 */
	public interface IGameStateListener {
		// Закончились жизни
		public void gameOver();

		public void levelComplete();
	}

	// Текущая анимация
	private int currAnim = nowAnimStay;

	// Количество очков
	public int mPoints = 0;

	// Мощность бомб
	public int mBombPower = 1;

	// Количество бомб, которые можно поставить одновременно
	public int mBombsCount = 1;

	// Количество жизней
	public int mLifesCount = 5;

	// Скорость передвижения (за миллисекунду). Тип float
	public float mSpeed = 0;

	// Имеет ли бомбермен броню
	public boolean mHaveArmor = false;

	// Сработают ли от удара по ним бомбы
	public boolean mBombsHittable = false;

	// Взрывает ли бомбермен бомбы сам или по окончанию
	// таймера они сами сработают
	public boolean mBombControl = false;

	// Интерфейс вызова ключевых событий
	public IGameStateListener mGameStateListener;

	// Количество бомб, сейчас стоящих на карте
	public int mBombsNowOnMap = 0;

	/**
	 * Set to false while move() sees the hero inactive, as during a death animation. On the first
	 * active call after that, currAnim is reset to Stay, so the right walk animation is started
	 * again instead of being skipped as already running.
	 */
	private boolean mLastWasActive = true;

	// Требуемое направление
	private int needMove = nowAnimStay;

	/**
	 * Direction the collision box is actually moving in. process() only makes it follow needMove
	 * when a turn is allowed, so it can lag behind the stick.
	 */
	private int nowMove = needMove;

	// Кешированое новое направление. Если в направлении, в котором движется
	// бомбермен, появятся препятствия то он остановится, соответственно
	// кешированое направление сбросится.
	private int cachedMove = needMove;

	/**
	 * Keys must match those read in tryParseJSON(); the "name" entry labels the record as a
	 * Protagonist.
	 */
	@Override
	public JSONObject getJSON() throws JSONException {
		JSONObject res = super.getJSON();
		res.put("currAnim", currAnim);
		res.put("mPoints", mPoints);
		res.put("mBombPower", mBombPower);
		res.put("mBombsCount", mBombsCount);
		res.put("mLifesCount", mLifesCount);
		res.put("mSpeed", mSpeed);
		res.put("mHaveArmor", mHaveArmor);
		res.put("mBombsHittable", mBombsHittable);
		res.put("mBombControl", mBombControl);
		res.put("mBombsNowOnMap", mBombsNowOnMap);
		res.put("cachedMove", cachedMove);
		res.put("needMove", needMove);
		res.put("nowMove", nowMove);
		res.put("name", "Protagonist");
		return res;
	}

	@Override
	public void tryParseJSON(JSONObject obj) throws JSONException {
		super.tryParseJSON(obj);
		currAnim = obj.getInt("currAnim");
		mPoints = obj.getInt("mPoints");
		mBombPower = obj.getInt("mBombPower");
		mBombsCount = obj.getInt("mBombsCount");
		mLifesCount = obj.getInt("mLifesCount");
		// The speed is written as a JSON number and narrowed back to float here.
		mSpeed = (float) obj.getDouble("mSpeed");
		mHaveArmor = obj.getBoolean("mHaveArmor");
		mBombsHittable = obj.getBoolean("mBombsHittable");
		mBombControl = obj.getBoolean("mBombControl");
		mBombsNowOnMap = obj.getInt("mBombsNowOnMap");
		// If one of the three direction keys is missing, getInt throws and the rest of this block
		// is skipped. Keys read before the missing one are already overwritten; the others keep
		// their current values.
		try {
			cachedMove = obj.getInt("cachedMove");
			needMove = obj.getInt("needMove");
			nowMove = obj.getInt("nowMove");
		} catch (Exception e) {
		}
		if (mHaveArmor) {
			// Read before setArmor(), because setArmor() clears the "armorRemove" counter and its
			// saved time would be lost.
			Counter.CounterChild armorChild = this.getCounter().getChild("armorRemove");
			setArmor();
			if (armorChild != null) {
				this.getCounter().clear("armorRemove");
				// Uses whole seconds by integer division, so 3700 ms re-arms for 3 s. With no
				// saved counter the armor lasts 4 s.
				removeArmor(armorChild.mCurrentMsecs / 1000);
			} else {
				removeArmor(4);
			}
		}
		// The sound counters are dropped and the step counter is added again, so the restored hero
		// starts with no leftover step or heartbeat timers.
		this.setActive(true);
		this.getCounter().clear("mStepPlay");
		this.getCounter().clear("mHeartBeatPlay");
		this.getCounter().clear("steps");
		this.getCounter().addCounter("mStepPlay", 24000, new mStepPlayCounter());
	}

	public Protagonist() {
		setType(BoolLogic.add(BASEOBJ_PROTAGONIST, TYPE_DYNAMIC));
	}

	public void addPoints(int number) {
		mPoints += number;
	}

	/**
	 * Resets only the bonus-driven values; points and lives are left alone. Speed starts at 1.2
	 * times the base speed from resources, so the plain base speed set in onAttachedToWorld() is
	 * replaced right away.
	 */
	public void setBonusStateDefault() {
		// Мощность бомб
		mBombPower = 1;

		// Количество бомб, которые можно поставить одновременно
		mBombsCount = 1;

		// Скорость передвижения (за миллисекунду). Тип float
		mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 1.2f;

		// Имеет ли бомбермен броню, если да то true
		mHaveArmor = false;

		// Сработают ли от удара по ним бомбы
		mBombsHittable = false;

		// Если false (по умолчанию), бомбы будут разрываться по
		// истечению срока таймера
		mBombControl = false;
	}

	/**
	 * Detaching all children first keeps repeated calls from stacking overlays. Clearing
	 * "armorRemove" cancels any pending removal, so callers must follow with removeArmor() or the
	 * armor stays on.
	 */
	public void setArmor() {
		Sprite spr = getCurrentSprite();
		spr.detachChildren();
		mHaveArmor = true;
		this.getCounter().clear("armorRemove");
		AnimatedSprite spArm = new AnimatedSprite(0, 0,
				getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistArmor,
				getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
		spArm.animate(100);
		spr.attachChild(spArm);
	}

	/**
	 * Schedules armorRemoveCounter on a counter of timeOut * 1000 ms; for example, removeArmor(8)
	 * gives 8000.
	 */
	public void removeArmor(int timeOut) {
		getCounter().addCounter("armorRemove", timeOut * 1000, new armorRemoveCounter());
	}

	/**
	 * Works only with the bomb-control bonus. Every dynamic object carrying the bomb bit gets the
	 * blast flag in its post-process pool, so each bomb reacts in its own postProcess() rather
	 * than here.
	 */
	public void detonateBombs() {
		if (mBombControl) {

			for (int i = 0; i < getWorld().getDynamicObjects().size(); i++) {
				// 256 - бомба, 4194304 - команда на взрыв
				if (BoolLogic.have(getWorld().getDynamicObjects().get(i).getType(), BASEOBJ_BOMB)) {
					getWorld().getDynamicObjects().get(i).addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
				}
			}

		}
	}

	/**
	 * Placement needs a free slot: with mBombsCount 2 and mBombsNowOnMap 2, nothing happens. The
	 * hero's cell and each bomb's cell are refreshed first, so the same-cell check compares
	 * current positions, and a second bomb is never put in an occupied cell.
	 */
	public void addBomb() {
		if (mBombsCount > mBombsNowOnMap) {
			boolean founded = false;
			this.updateCurrentCell();
			for (int i = 0; i < getWorld().getDynamicObjects().size(); i++) {
				if (BoolLogic.have(getWorld().getDynamicObjects().get(i).getType(), BASEOBJ_BOMB)) {
					getWorld().getDynamicObjects().get(i).updateCurrentCell();
					if (getWorld().getDynamicObjects().get(i).getCurrentCellX() == this.getCurrentCellX()
							&& getWorld().getDynamicObjects().get(i).getCurrentCellY() == this.getCurrentCellY()) {
						founded = true;
						break;
					}
				}
			}
			if (!founded) {
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BOMB_POS);
				mBombsNowOnMap++;
				Bomb newBomba = new Bomb();

				newBomba.mPower = mBombPower;
				// The bomb is added to the world before its cell is set. Its power is copied at
				// placement, so later power bonuses do not change bombs already down.
				getWorld().addBaseObj(newBomba);
				newBomba.setCurrentCell(this.getCurrentCellX(), this.getCurrentCellY());
			}
		}
	}

	@Override
	public void onAttachedToWorld(final GameScene world) {
		// Replaced by setBonusStateDefault() at the end of this method.
		mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec;
		// The 49 by 35 box is what moves and collides. The sprite is drawn offset by (-16.1,
		// -45.5), that is up and to the left of it.
		setCollisionRectangle(new Rectangle(0, 0, 49, 35));
		Resources res = world.getBomberBaseActivity().getBomberResources();
		TiledTextureRegion ttr = res.gameProtagonist;
		final AnimatedSprite spr = new AnimatedSprite(0, 0, ttr, world.getBomberBaseActivity().getVertexBufferObjectManager());
		setCurrentSprite(spr);
		setSpritePositionOffset(-16.1f, -45.5f);
		spr.setZIndex(100);
		getCounter().addCounter("mStepPlay", 24 * 1000, new mStepPlayCounter());
		setBonusStateDefault();
	}

	@Override
	public final void process(int passedMSec) {
		this.getCounter().process(passedMSec);
		Rectangle rect = getCollisionRectangle();
		boolean needOtherAngle = false;
		// A center-bound turn is needed when the stick is released or points across the current
		// axis. A straight reversal does not need one.
		if (needMove == nowAnimStay
				|| ((cachedMove == nowAnimTop || cachedMove == nowAnimBottom) && (needMove == nowAnimRight || needMove == nowAnimLeft))
				|| ((cachedMove == nowAnimLeft || cachedMove == nowAnimRight) && (needMove == nowAnimTop || needMove == nowAnimBottom))) {
			needOtherAngle = true;
		}
		// If the hero has passed the center (35) while a perpendicular turn or a stop is pending,
		// it reverses to walk back to it. Example: moving up with an offset of 30 and the stick
		// pushed right, it turns down until it crosses 35, where the turn is allowed. Outside the
		// range 10.5 to 59.5 it does not turn back.
		if (isNextCellEmpty(needMove) && needOtherAngle) {
			if (cachedMove == nowAnimTop || cachedMove == nowAnimBottom) {
				// Offset of the box center within its cell along the vertical axis, measured from
				// the board's top edge.
				float val = (getCollisionRectangle().getY() + getCollisionRectangle().getHeight() * 0.5f - GameScene.mBoardPositionOffsetYTop) % CELL_HEIGHT;
				if (cachedMove == nowAnimTop && val < 35.0f && val > 10.5f) {
					nowMove = nowAnimBottom;
					cachedMove = nowAnimBottom;
				} else if (cachedMove == nowAnimBottom && val > 35.0f && val < 59.5f) {
					nowMove = nowAnimTop;
					cachedMove = nowAnimTop;
				}
			} else if (cachedMove == nowAnimLeft || cachedMove == nowAnimRight) {
				float val = (getCollisionRectangle().getX() + getCollisionRectangle().getWidth() * 0.5f - GameScene.mBoardPositionOffsetXLeft) % CELL_WIDTH;
				if (cachedMove == nowAnimLeft && val < 35.0f && val > 10.5f) {
					nowMove = nowAnimRight;
					cachedMove = nowAnimRight;

				} else if (cachedMove == nowAnimRight && val > 35.0f && val < 59.5f) {
					nowMove = nowAnimLeft;
					cachedMove = nowAnimLeft;
				}
			}
		}
		// The wanted direction is taken when the next cell that way is open, it differs from the
		// current one, and a change is allowed this frame. A perpendicular turn or a stop first
		// snaps the hero to its cell, keeping it on the grid line. Releasing the stick therefore
		// walks on to the next center, snaps there and stops.
		if (isAvailibleToChangeDirection(cachedMove == nowAnimStay ? needMove : cachedMove, passedMSec) && isNextCellEmpty(needMove)
				&& needMove != cachedMove) {
			if (needOtherAngle) {
				this.updateCurrentCell();
				setCurrentCell(this.getCurrentCellX(), this.getCurrentCellY());
				cachedMove = needMove;
				nowMove = cachedMove;
			} else {
				nowMove = needMove;
				cachedMove = nowMove;
			}
		} else if (isAvailibleToChangeDirection(cachedMove == nowAnimStay ? needMove : cachedMove, passedMSec) && !isNextCellEmpty(needMove)
				&& needMove == cachedMove) {
			this.updateCurrentCell();
			setCurrentCell(this.getCurrentCellX(), this.getCurrentCellY());
			cachedMove = nowAnimStay;
			nowMove = cachedMove;
			needMove = nowAnimStay;
		}
		// Top subtracts from y and Bottom adds to it. The step is speed times frame time; for
		// example, 0.2 per ms over 16 ms moves 3.2 units.
		if (nowMove == nowAnimLeft) {
			rect.setPosition(rect.getX() - mSpeed * passedMSec, rect.getY());
		} else if (nowMove == nowAnimRight) {
			rect.setPosition(rect.getX() + mSpeed * passedMSec, rect.getY());
		} else if (nowMove == nowAnimTop) {
			rect.setPosition(rect.getX(), rect.getY() - mSpeed * passedMSec);
		} else if (nowMove == nowAnimBottom) {
			rect.setPosition(rect.getX(), rect.getY() + mSpeed * passedMSec);
		}
		updateSpritePosition();
		// The heartbeat is the standing sound; it is cut as soon as any walk animation is running.
		if (currAnim != nowAnimStay) {
			getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_HEARTBEAT_2);
		}
	}

	// Свободна ли соседняя клетка в заданном направлении (пусто или бомба)
	private boolean isNextCellEmpty(int dir) {
		// The board is indexed [x][y]. A cell counts as free only if its value equals the nothing
		// or bomb constant exactly, so the hero can walk over bombs, and Stay always counts as
		// free. An index past the board edge throws, the exception is caught and res stays false,
		// so the edge acts as a wall.
		boolean res = true;
		if (dir == nowAnimStay)
			return true;
		this.updateCurrentCell();
		if (dir == nowAnimBottom) {
			res = false;
			try {
				long val = getWorld().getBoard()[getCurrentCellX()][getCurrentCellY() + 1];
				if (val == BASEOBJ_NOTHING || val == BASEOBJ_BOMB) {
					res = true;
				}
			} catch (Exception e) {
			}
		}
		if (dir == nowAnimTop) {
			res = false;
			try {
				long val = getWorld().getBoard()[getCurrentCellX()][getCurrentCellY() - 1];
				if (val == BASEOBJ_NOTHING || val == BASEOBJ_BOMB) {
					res = true;
				}
			} catch (Exception e) {
			}
		}
		if (dir == nowAnimLeft) {
			res = false;
			try {
				long val = getWorld().getBoard()[getCurrentCellX() - 1][getCurrentCellY()];
				if (val == BASEOBJ_NOTHING || val == BASEOBJ_BOMB) {
					res = true;
				}
			} catch (Exception e) {
			}
		}
		if (dir == nowAnimRight) {
			res = false;
			try {
				long val = getWorld().getBoard()[getCurrentCellX() + 1][getCurrentCellY()];
				if (val == BASEOBJ_NOTHING || val == BASEOBJ_BOMB) {
					res = true;
				}
			} catch (Exception e) {
			}
		}

		return res;
	}

	/**
	 * Returns true at once for a straight reversal of dir, and when the hero is fully standing.
	 * Otherwise it projects this frame's step along the moving axis and allows a change only if
	 * the center offset strictly crosses 35. Example: moving right at 0.2 per ms from offset 33
	 * over 16 ms ends at 36.2, so the result is true. If nowMove is Stay but cachedMove is not,
	 * both offsets stay 0 and the result is false.
	 */
	private boolean isAvailibleToChangeDirection(int dir, int passedMsec) {
		if ((needMove == nowAnimLeft && dir == nowAnimRight) || (needMove == nowAnimRight && dir == nowAnimLeft)
				|| (needMove == nowAnimTop && dir == nowAnimBottom) || (needMove == nowAnimBottom && dir == nowAnimTop)) {
			return true;
		}
		if (nowMove == nowAnimStay && cachedMove == nowAnimStay)
			return true;
		float xBeg = 0;
		float yBeg = 0;
		float xEnd = 0;
		float yEnd = 0;
		if (nowMove == nowAnimLeft || nowMove == nowAnimRight) {
			xBeg = (getCollisionRectangle().getX() + getCollisionRectangle().getWidth() * 0.5f - GameScene.mBoardPositionOffsetXLeft) % CELL_WIDTH;

		}
		if (nowMove == nowAnimTop || nowMove == nowAnimBottom) {
			yBeg = (getCollisionRectangle().getY() + getCollisionRectangle().getHeight() * 0.5f - GameScene.mBoardPositionOffsetYTop) % CELL_HEIGHT;
		}
		if (nowMove == nowAnimLeft) {
			xEnd = xBeg - mSpeed * passedMsec;
		} else if (nowMove == nowAnimRight) {
			xEnd = xBeg + mSpeed * passedMsec;
		} else if (nowMove == nowAnimTop) {
			yEnd = yBeg - mSpeed * passedMsec;
		} else if (nowMove == nowAnimBottom) {
			yEnd = yBeg + mSpeed * passedMsec;
		}
		// Направление можно сменить, только пересекая центр клетки
		if (nowMove == nowAnimLeft || nowMove == nowAnimRight) {
			if ((xBeg < 35.0f && xEnd > 35.0f) || (xBeg > 35.0f && xEnd < 35.0f)) {
				return true;
			}
		}
		if (nowMove == nowAnimTop || nowMove == nowAnimBottom) {
			if ((yBeg < 35.0f && yEnd > 35.0f) || (yBeg > 35.0f && yEnd < 35.0f)) {
				return true;
			}
		}
		return false;
	}

	// Главная процедура анимации ходьбы Bomberman'а
	public void move(float x, float y) {
		// While the game is paused, the step sound is stopped and input is ignored.
		if (getWorld().mPause) {
			getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_STEP_1);
			return;
		}
		if (!isActive()) {
			mLastWasActive = false;
			return;
		} else if (!mLastWasActive) {
			mLastWasActive = true;
			currAnim = nowAnimStay;
		}
		// Input with both components under 0.3 is a dead zone. Outside it, 45 up to 135 degrees
		// maps to Bottom, 135 up to 225 to Left, 225 up to 315 to Top, and above 315 or below 45
		// to Right. nowMove is set back to cachedMove, so motion continues in the committed
		// direction until process() allows the change.
		float angle = MathUtils.angleDegBtwPoints(0, 0, x, y);
		if (Math.max(Math.abs(x), Math.abs(y)) < 0.3f) {
			// On release the running direction is kept in cachedMove, so process() can finish the
			// walk to the next cell center before stopping.
			if (nowMove != nowAnimStay) {
				cachedMove = nowMove;
			}
			needMove = nowAnimStay;
		} else if (angle > 315 || angle < 45) {
			needMove = nowAnimRight;
			nowMove = cachedMove;
		} else if (angle >= 45 && angle < 135) {
			needMove = nowAnimBottom;
			nowMove = cachedMove;
		} else if (angle >= 135 && angle < 225) {
			needMove = nowAnimLeft;
			nowMove = cachedMove;
		} else if (angle >= 225 && angle < 315) {
			needMove = nowAnimTop;
			nowMove = cachedMove;
		}
		// Walk frames last 80 ms each; the standing frame uses 450 ms.
		long st = 80;
		AnimatedSprite spr = (AnimatedSprite) getCurrentSprite();
		if (nowMove == nowAnimStay) {
			getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_STEP_1);
			st = 450;
			currAnim = nowAnimStay;
		}
		if (nowMove == nowAnimRight) {
			// Returning when the animation already matches keeps it from restarting at its first
			// frame on every input event. This also skips the sound handling below.
			if (currAnim == nowAnimRight) {
				return;
			}
			spr.animate(new long[] { st, st, st, st }, new int[] { 4, 5, 6, 7 }, -1);
			currAnim = nowAnimRight;
		} else if (nowMove == nowAnimBottom) {
			if (currAnim == nowAnimBottom) {
				return;
			}
			spr.animate(new long[] { st, st, st, st }, new int[] { 8, 9, 10, 11 }, -1);
			currAnim = nowAnimBottom;
		} else if (nowMove == nowAnimLeft) {
			if (currAnim == nowAnimLeft) {
				return;
			}
			spr.animate(new long[] { st, st, st, st }, new int[] { 12, 13, 14, 15 }, -1);
			currAnim = nowAnimLeft;
		} else if (nowMove == nowAnimTop) {
			if (currAnim == nowAnimTop) {
				return;
			}
			spr.animate(new long[] { st, st, st, st }, new int[] { 0, 1, 2, 3 }, -1);
			currAnim = nowAnimTop;
		}
		// Standing shows a single frame, tile 9. The heartbeat starts only when no
		// "mHeartBeatPlay" counter exists; that counter lasts 9000 ms before its handler clears
		// it, so while standing the sound is started at most once in that time.
		if (nowMove == nowAnimStay) {
			currAnim = nowAnimStay;
			spr.animate(new long[] { st }, new int[] { 9 }, -1);
			if (!getCounter().have("mHeartBeatPlay")) {
				getCounter().addCounter("mHeartBeatPlay", 9000, new Counter.ICounterHandler() {
					@Override
					public void doAction(String name) {
						getCounter().clear(name);
					}
				});
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_HEARTBEAT_2);
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_HEARTBEAT_2);
			}
		}
		// Walking cancels the heartbeat. The step sound is restarted only when no "mStepPlay"
		// counter exists, and standing clears that counter, so the next walk starts the step sound
		// again.
		if (currAnim != nowAnimStay) {
			this.getCounter().clear("mHeartBeatPlay");
			getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_HEARTBEAT_2);
			if (!this.getCounter().have("mStepPlay")) {
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_STEP_1);
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_STEP_1);
				getCounter().addCounter("mStepPlay", 24 * 1000, new mStepPlayCounter());
			}
		} else {
			this.getCounter().clear("mStepPlay");
		}
	}

	/**
	 * Each bonus increments the achievement pick count and shows its tip before changing state.
	 * Handlers run in this order, so an armor pickup in the same pass as a hit is applied before
	 * the death checks and the hit is ignored.
	 */
	@Override
	public void postProcess() {
		// Добавить жизнь
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_LIFE)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.EXTRA_LIFE);
			this.mLifesCount++;
			// Lives are capped at 99.
			if (mLifesCount > 99) {
				mLifesCount = 99;
			}
		}
		// Отнять жизнь
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_LIFE)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_LIFE);
			this.mLifesCount--;
			// Lives never go below 1 here, so this bonus alone cannot lead to gameOver(); only the
			// death animations can.
			if (mLifesCount < 1) {
				mLifesCount = 1;
			}
		}
		// Увеличить скорость
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_SPEED)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.SPEED);
			// Each speed bonus adds 0.2 of the base speed. From the default 1.2, seven pickups
			// reach 2.6; the eighth gives 2.8, which is above the 2.62 limit and is set back to
			// 2.6.
			mSpeed += getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.2f;
			if (mSpeed > getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 2.62f) {
				mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 2.6f;
			}
		}
		// Уменьшить скорость
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_SPEED)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_SPEED);
			// Each slowdown removes 0.2 of the base speed. From 1.2 it goes to 1.0, 0.8 and 0.6,
			// then 0.4, which is under 0.5 and is raised to 0.51.
			mSpeed -= getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.2f;
			if (mSpeed < getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.5f) {
				mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.51f;
			}
		}
		// Броня
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_ARMOR)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.SHIELD);
			// A new pickup restarts the full 8 s rather than adding to the time left.
			this.getCounter().clear("armorRemove");
			setArmor();
			removeArmor(8);
		}
		// Снять броню
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_ARMOR)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_SHIELD);
			// The armor is not taken off at once; a 1 s removal counter is scheduled.
			removeArmor(1);
		}
		// Добавить бомбу
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_BOMB)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.BOMB_PLUS_ONE);
			// There is no upper limit here on bombs placed at the same time.
			mBombsCount++;
		}
		// Сбросить количество бомб
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_BOMB)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_BOMB);
			mBombsCount = 1;
		}
		// Бомбы срабатывают от удара
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_BOMB_HITTABLE)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.HIT_BOMB);
			mBombsHittable = true;
		}
		// Бомбы не срабатывают от удара
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_BOMB_HITTABLE)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_HIT);
			mBombsHittable = false;
		}
		// Управление взрывом бомб
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_BOMB_CONTROL)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.BOMB_CONTROL);
			mBombControl = true;
		}
		// Бомбы взрываются по таймеру
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_BOMB_CONTROL)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_BOMB_CONTROL);
			mBombControl = false;
		}
		// Показать скрытое
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_SEARCH)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.SEARCH_BONUS);
			getWorld().setInsideVisible(8000);
		}
		// Увеличить мощность бомб
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_ADD_BOMB_POWER)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.POWER_PLUS_ONE);
			// Power has no cap; addBomb() copies it into each new bomb.
			mBombPower++;
		}
		// Сбросить мощность бомб
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BONUS_REMOVE_BOMB_POWER)) {
			getWorld().mAchievements.bonusesPicked++;
			getWorld().mAchievements.checkBonusesPick();
			getWorld().mTipsShower.showTips(TipsShower.ANTI_POWER);
			mBombPower = 1;
		}
		// Гибель от бомбы
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)) {
			// Only an unarmored, active hero dies. setActive(false) makes repeat hits ignored and
			// makes move() drop input until the animation ends. Bonuses reset at the moment of the
			// hit.
			if (!mHaveArmor && isActive()) {
				setActive(false);
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BOMBER_DEATH_BOMB);
				setBonusStateDefault();
				final AnimatedSprite spr = (AnimatedSprite) getCurrentSprite();
				// The 16 death frames at 80 ms play once. When they end, a life is taken and the
				// hero stands on tile 10 with 5 s of armor, so it cannot be hit again at once. It
				// then becomes active, and with fewer than one life gameOver() is called.
				spr.animate(new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 },
						new int[] { 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31 }, 0,
						new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
							}

							@Override
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
									int pInitialLoopCount) {
							}

							@Override
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
									int pNewFrameIndex) {
							}

							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
								mLifesCount--;
								spr.setCurrentTileIndex(10);
								setArmor();
								removeArmor(5);
								setActive(true);
								if (mLifesCount < 1) {
									mGameStateListener.gameOver();
								}
							}
						});
				// The world counter "heroDyingAchiv" is set to 300 ms here (600 ms for a monster
				// death), and its handler then clears it.
				getWorld().mCounter.addCounter("heroDyingAchiv", 300, new Counter.ICounterHandler() {
					@Override
					public void doAction(String name) {
						getWorld().mCounter.clear(name);
					}
				});
			}
		}
		// Гибель от монстра
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE)) {
			// Follows the same flow as the bomb death, with the monster sound and the nine frames
			// 32 to 40, which take 720 ms in total.
			if (!mHaveArmor && isActive()) {
				setActive(false);
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BOMBER_DEATH_MONSTER);
				setBonusStateDefault();
				final AnimatedSprite spr = (AnimatedSprite) getCurrentSprite();
				spr.animate(new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80 }, new int[] { 32, 33, 34, 35, 36, 37, 38, 39, 40 }, 0,
						new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
							}

							@Override
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
									int pInitialLoopCount) {
							}

							@Override
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
									int pNewFrameIndex) {
							}

							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
								mLifesCount--;
								spr.setCurrentTileIndex(10);
								setArmor();
								removeArmor(5);
								setActive(true);
								if (mLifesCount < 1) {
									mGameStateListener.gameOver();
								}
							}
						});
				getWorld().mCounter.addCounter("heroDyingAchiv", 600, new Counter.ICounterHandler() {
					@Override
					public void doAction(String name) {
						getWorld().mCounter.clear(name);
					}
				});
			}
		}
		// Переход на следующий уровень
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_LEVEL_DONE)) {
			// Level completion goes straight to the listener, whatever the hero's armor or active
			// state.
			mGameStateListener.levelComplete();
		}
		// Clearing the pool here makes each flag count once, so every new event must set its flag
		// again.
		clearPostProcessPool();
	}

	/**
	 * Fired by the "mStepPlay" counter; it stops the step sound only if the hero is still in a
	 * walk animation.
	 */
	private class mStepPlayCounter implements Counter.ICounterHandler {
		@Override
		public void doAction(String name) {
			if (currAnim != nowAnimStay) {
				getWorld().getBomberBaseActivity().getBomberResources().soundMaster.stopSound(SoundMaster.SOUND_STEP_1);
			}
		}
	}

	/**
	 * Removes the armor overlay by detaching every child of the current sprite and drops the flag,
	 * so the next hit is lethal again. It also deletes its own counter.
	 */
	private class armorRemoveCounter implements Counter.ICounterHandler {
		@Override
		public void doAction(String name) {
			Sprite spr = getCurrentSprite();
			spr.detachChildren();
			mHaveArmor = false;
			getCounter().clear(name);
		}
	}
}
