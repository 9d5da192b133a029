// Stand-in for the AndEngine engine (not the real library): an on-screen control, a base sprite
// with a knob; touching the base moves the knob, and every timeBetweenUpdates seconds the
// listener gets the knob's offset as x, y in -1..1. Nothing is drawn.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseOnScreenControl extends HUD implements Scene.IOnSceneTouchListener {
	private static final int INVALID_POINTER_ID = -1;

	public interface IOnScreenControlListener {
		public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}

	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final float mTimeBetweenUpdates;
	private final IOnScreenControlListener mOnScreenControlListener;
	private float mSecondsSinceUpdate = 0;
	private float mValueX = 0;
	private float mValueY = 0;
	private int mActivePointerID = INVALID_POINTER_ID;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		this.setCamera(pCamera);
		this.mTimeBetweenUpdates = pTimeBetweenUpdates;
		this.mOnScreenControlListener = pOnScreenControlListener;
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return BaseOnScreenControl.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.registerTouchArea(this.mControlBase);
		this.setOnSceneTouchListener(this);
		this.refreshControlKnobPosition();
	}

	public Sprite getControlBase() {
		return this.mControlBase;
	}

	/** Places the knob on the base's centre shifted by the current values. */
	public void refreshControlKnobPosition() {
		final float halfWidth = this.mControlBase.getWidth() * 0.5f;
		final float halfHeight = this.mControlBase.getHeight() * 0.5f;
		this.mControlKnob.setPosition(this.mControlBase.getX() + halfWidth * (1 + this.mValueX) - this.mControlKnob.getWidth() * 0.5f,
				this.mControlBase.getY() + halfHeight * (1 + this.mValueY) - this.mControlKnob.getHeight() * 0.5f);
	}

	/** A down on the base takes the control; later events of that pointer move or release the knob. */
	protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && this.mActivePointerID == INVALID_POINTER_ID) {
			this.mActivePointerID = pSceneTouchEvent.getPointerID();
		}
		if (pSceneTouchEvent.getPointerID() == this.mActivePointerID) {
			if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
				this.mActivePointerID = INVALID_POINTER_ID;
				this.setValues(0, 0);
			} else {
				this.setValues((pTouchAreaLocalX / this.mControlBase.getWidth()) * 2 - 1, (pTouchAreaLocalY / this.mControlBase.getHeight()) * 2 - 1);
			}
		}
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		// Here the active pointer is off the base, since a touch on the base is taken by the
		// base's touch area first. The stub keeps steering the knob with that pointer, clamped to
		// the base's edge, and returns true. AndEngine instead returns the knob to the centre when
		// that pointer leaves the base, and this listener returns false.
		if (pSceneTouchEvent.getPointerID() != this.mActivePointerID) {
			return false;
		}
		final float[] local = this.mControlBase.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return this.onHandleControlBaseTouched(pSceneTouchEvent, local[0], local[1]);
	}

	private void setValues(final float pValueX, final float pValueY) {
		this.mValueX = Math.max(-1, Math.min(1, pValueX));
		this.mValueY = Math.max(-1, Math.min(1, pValueY));
		this.refreshControlKnobPosition();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		this.mSecondsSinceUpdate += pSecondsElapsed;
		while (this.mSecondsSinceUpdate >= this.mTimeBetweenUpdates) {
			this.mSecondsSinceUpdate -= this.mTimeBetweenUpdates;
			this.mOnScreenControlListener.onControlChange(this, this.mValueX, this.mValueY);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
