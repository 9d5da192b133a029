/*
 * Wraps an AndEngine analog on-screen control. The constructor picks the large or small base and
 * knob textures from the activity's resources and builds the control with the caller's listener.
 * It also records the base's size, so callers can place the joystick through getWidth and
 * getHeight without reaching into the control.
 */
package com.cydezo.bombermanvszombies;

import javax.microedition.khronos.opengles.GL10;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl.IAnalogOnScreenControlListener;

public class Joystick {
	
	private AnalogOnScreenControl mOnScreenControl = null;
	private float mWidth = 0;
	private float mHeight = 0;
	
	public boolean firstTouch = true;
	
	public Joystick(BomberBaseActivity pActivity, Camera pCamera, IAnalogOnScreenControlListener pListener,  float pX, float pY, boolean pBig) {
		// 0.05f is the control's time between listener updates. When pBig is true the B textures
		// are used, otherwise the S ones.
		mOnScreenControl = new AnalogOnScreenControl(pX, pY, pCamera, pBig ? pActivity.getBomberResources().joystickBaseB : pActivity.getBomberResources().joystickBaseS, pBig ? pActivity.getBomberResources().joystickKnobB : pActivity.getBomberResources().joystickKnobS, 0.05f, pActivity.getVertexBufferObjectManager(), pListener);

		mOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The size is read once here, so later changes to the base's scale or size are not
		// reflected by getWidth and getHeight.
		mWidth = mOnScreenControl.getControlBase().getWidth();
		mHeight = mOnScreenControl.getControlBase().getHeight();
		mOnScreenControl.refreshControlKnobPosition();
		// The base is made fully transparent, so only the knob shows. The alpha blend function set
		// above is what makes this transparency apply.
		mOnScreenControl.getControlBase().setAlpha(0f);
	}
	
	public AnalogOnScreenControl getOnScreenControl() {
		return mOnScreenControl;
	}
	
	public float getWidth() { return mWidth;}
	public float getHeight() {return mHeight;}
	
}
