package com.cydezo.bombermanvszombies;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;

import java.time.Duration;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host for the game under Robolectric: starts the activity, runs the engine on the
 * main looper's clock, and sends taps (in 1024x600 screen coordinates) and the back key.
 */
public class GameDriver {
	public final ActivityController<BomberBaseActivity> controller = Robolectric.buildActivity(BomberBaseActivity.class).setup();
	public final BomberBaseActivity activity = controller.get();

	/** Runs the engine until the main menu shows; the resources load on a thread of their own. */
	public GameDriver startToMainMenu() {
		long deadline = System.currentTimeMillis() + 30000;
		while (!(activity.getCurrentBomberBaseScene() instanceof MainMenuScene)) {
			if (System.currentTimeMillis() > deadline) {
				fail("the main menu did not show");
			}
			run(0.05f);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		run(0.1f);
		return this;
	}

	/** Starts the given level from the main menu with the given control type already chosen. */
	public GameScene startLevel(int pLevel, int pTypeOfControl) {
		activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("typeOfControl", pTypeOfControl).commit();
		startToMainMenu();
		GameScene scene = new GameScene();
		scene.level = pLevel;
		activity.setBomberBaseScene(scene);
		run(0.1f);
		return scene;
	}

	/** A level-2 game (it has no tips of its own), with the given control type, whose board is emptied to the given size, with the soldier at the given cell. */
	public GameScene board(int pTypeOfControl, int pWidth, int pHeight, int pSoldierX, int pSoldierY) {
		GameScene scene = startLevel(2, pTypeOfControl);
		scene.clearLevel();
		scene.prepareLevel(pWidth, pHeight);
		put(new Protagonist(), pSoldierX, pSoldierY);
		scene.setGameStateListener();
		return scene;
	}

	public <T extends BaseObj> T put(T pObject, int pCellX, int pCellY) {
		((GameScene) activity.getCurrentBomberBaseScene()).addBaseObj(pObject);
		pObject.setCurrentCell(pCellX, pCellY);
		return pObject;
	}

	public void run(float pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		run(0.05f);
		touch(MotionEvent.ACTION_UP, pX, pY);
		run(0.05f);
	}

	/** Taps the middle of an entity. */
	public void tap(Entity pEntity) {
		tap(pEntity.getX() + pEntity.getWidth() * 0.5f, pEntity.getY() + pEntity.getHeight() * 0.5f);
	}

	public void touch(int pAction, float pX, float pY) {
		View view = surface();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * view.getWidth() / 1024f, pY * view.getHeight() / 600f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.05f);
	}

	public HUD hud() {
		return activity.getCamera().getHUD();
	}

	public RenderSurfaceView surface() {
		return find((ViewGroup) activity.getWindow().getDecorView());
	}

	private static RenderSurfaceView find(ViewGroup pGroup) {
		for (int i = 0; i < pGroup.getChildCount(); i++) {
			View child = pGroup.getChildAt(i);
			if (child instanceof RenderSurfaceView) {
				return (RenderSurfaceView) child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
				return find((ViewGroup) child);
			}
		}
		return null;
	}

	public static int count(List<BaseObj> pObjects, Class<?> pClass) {
		int n = 0;
		for (BaseObj obj : pObjects) {
			n += pClass.isInstance(obj) ? 1 : 0;
		}
		return n;
	}

	/** How many sprites on the HUD show the region. */
	public int onHud(ITextureRegion pTextureRegion) {
		int n = 0;
		for (int i = 0; i < hud().getChildCount(); i++) {
			n += hud().getChild(i) instanceof Sprite && ((Sprite) hud().getChild(i)).getTextureRegion() == pTextureRegion ? 1 : 0;
		}
		return n;
	}

	/** The direct child of the HUD that is of the given class (anonymous subclasses included), in attach order. */
	public <T> T child(Class<T> pClass, int pNth) {
		for (int i = 0; i < hud().getChildCount(); i++) {
			if (pClass.isInstance(hud().getChild(i)) && pNth-- == 0) {
				return pClass.cast(hud().getChild(i));
			}
		}
		return null;
	}

	/** The scene shown (the current scene and the camera's HUD, which is the top popup if one is open) with the HUD's children. */
	public String describe() {
		StringBuilder out = new StringBuilder("scene " + name(activity.getCurrentBomberBaseScene().getClass()) + ", HUD " + name(hud().getClass()) + "\n");
		for (int i = 0; i < hud().getChildCount(); i++) {
			Entity child = (Entity) hud().getChild(i);
			out.append(String.format("  %-22s x=%7.1f y=%7.1f w=%6.1f h=%6.1f", name(child.getClass()), child.getX(), child.getY(), child.getWidth(), child.getHeight()));
			if (child instanceof TiledSprite) {
				out.append(" tile=").append(((TiledSprite) child).getCurrentTileIndex());
			}
			out.append(child.isVisible() ? "" : " hidden").append("\n");
		}
		return out.toString();
	}

	private static String name(Class<?> pClass) {
		return pClass.isAnonymousClass() ? name(pClass.getSuperclass()) : pClass.getSimpleName();
	}
}
