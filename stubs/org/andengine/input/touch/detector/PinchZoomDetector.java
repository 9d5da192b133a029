// Stand-in for the AndEngine engine (not the real library): reports the zoom factor of a
// two-finger pinch, the fingers' distance over their distance when the pinch began.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	public interface IPinchZoomDetectorListener {
		public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}

	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private float mInitialDistance = 0;
	private float mZoomFactor = 1;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) {
		this.mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
		if (motionEvent.getPointerCount() < 2) {
			return false;
		}
		final float distance = (float) Math.hypot(motionEvent.getX(0) - motionEvent.getX(1), motionEvent.getY(0) - motionEvent.getY(1));
		final int action = motionEvent.getActionMasked();
		// Any two-pointer event starts a pinch while none runs; AndEngine starts only on a second
		// pointer down.
		if (this.mInitialDistance == 0 || action == MotionEvent.ACTION_POINTER_DOWN) {
			this.mInitialDistance = Math.max(distance, 1);
			this.mZoomFactor = 1;
			this.mPinchZoomDetectorListener.onPinchZoomStarted(this, pSceneTouchEvent);
		} else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
			this.mInitialDistance = 0;
			this.mPinchZoomDetectorListener.onPinchZoomFinished(this, pSceneTouchEvent, this.mZoomFactor);
		} else {
			this.mZoomFactor = distance / this.mInitialDistance;
			this.mPinchZoomDetectorListener.onPinchZoom(this, pSceneTouchEvent, this.mZoomFactor);
		}
		return true;
	}
}
