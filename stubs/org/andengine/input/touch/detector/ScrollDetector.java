// Stand-in for the AndEngine engine (not the real library): reports how far one pointer moves
// between its touch events.
package org.andengine.input.touch.detector;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	public interface IScrollDetectorListener {
		public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mScrolling = false;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		final float distanceX = pSceneTouchEvent.getX() - this.mLastX;
		final float distanceY = pSceneTouchEvent.getY() - this.mLastY;
		final int pointerID = pSceneTouchEvent.getPointerID();
		// Every pointer feeds one last position here, and scrolling starts on any first event;
		// AndEngine follows one pointer and starts only past a minimum distance.
		if (pSceneTouchEvent.isActionDown() || !this.mScrolling) {
			this.mScrolling = true;
			this.mScrollDetectorListener.onScrollStarted(this, pointerID, 0, 0);
		} else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			this.mScrolling = false;
			this.mScrollDetectorListener.onScrollFinished(this, pointerID, distanceX, distanceY);
		} else {
			this.mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
		}
		this.mLastX = pSceneTouchEvent.getX();
		this.mLastY = pSceneTouchEvent.getY();
		return true;
	}
}
