// Stand-in for the AndEngine engine (not the real library): a tiled sprite that steps through
// frames. A loop count of -1 loops forever, 0 plays once, n plays n more times; a new animate
// replaces the running one.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	public interface IAnimationListener {
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private int[] mFrames;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private IAnimationListener mAnimationListener;
	/**
	 * No getter reads this flag and there is no stopAnimation here, unlike AndEngine's
	 * AnimatedSprite, which has isAnimationRunning and stopAnimation. Only the end of a run with a
	 * loop count of 0 or more clears it, or a new animate restarts it.
	 */
	private boolean mAnimationRunning = false;
	private boolean mAnimationStarted;
	private int mCurrentFrameIndex;
	private float mFrameMilliseconds;
	private int mAnimationGeneration = 0;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Every tile in turn, each shown for the given time, forever. */
	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, null);
	}

	public void animate(final long pFrameDurationEach, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[this.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		final int[] frames = new int[durations.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = i;
		}
		this.animate(durations, frames, LOOP_CONTINUOUS, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mInitialLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = true;
		this.mAnimationStarted = false;
		this.mCurrentFrameIndex = 0;
		this.mFrameMilliseconds = 0;
		this.mAnimationGeneration++;
		this.setCurrentTileIndex(pFrames[0]);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning) {
			this.onAnimationUpdate(pSecondsElapsed * 1000);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/** Any listener call may start a new animation, which then takes over from the next frame. */
	private void onAnimationUpdate(final float pMilliseconds) {
		final int generation = this.mAnimationGeneration;
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStarted) {
			this.mAnimationStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mInitialLoopCount);
				if (generation != this.mAnimationGeneration) {
					return;
				}
			}
		}
		this.mFrameMilliseconds += pMilliseconds;
		while (this.mFrameMilliseconds >= this.mFrameDurations[this.mCurrentFrameIndex]) {
			this.mFrameMilliseconds -= this.mFrameDurations[this.mCurrentFrameIndex];
			final int oldFrameIndex = this.mCurrentFrameIndex;
			if (oldFrameIndex == this.mFrames.length - 1) {
				if (this.mRemainingLoopCount == 0) {
					this.mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				if (this.mRemainingLoopCount > 0) {
					this.mRemainingLoopCount--;
				}
				this.mCurrentFrameIndex = 0;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mInitialLoopCount);
					if (generation != this.mAnimationGeneration) {
						return;
					}
				}
			} else {
				this.mCurrentFrameIndex++;
			}
			this.setCurrentTileIndex(this.mFrames[this.mCurrentFrameIndex]);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrameIndex, this.mCurrentFrameIndex);
				if (generation != this.mAnimationGeneration) {
					return;
				}
			}
		}
	}
}
