// Stand-in for the AndEngine engine (not the real library): a camera with a zoom factor kept
// within limits and a centre kept within bounds.
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {
	private float mZoomFactor = 1;
	private float mMinZoom = 0;
	private float mMaxZoom = Float.MAX_VALUE;
	private boolean mBoundsEnabled = false;
	private float mBoundsXMin;
	private float mBoundsYMin;
	private float mBoundsXMax;
	private float mBoundsYMax;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = Math.max(this.mMinZoom, Math.min(this.mMaxZoom, pZoomFactor));
	}

	public void setMinZoom(final float pMinZoom) {
		this.mMinZoom = pMinZoom;
	}

	public void setMaxZoom(final float pMaxZoom) {
		this.mMaxZoom = pMaxZoom;
	}

	@Override
	public float getWidth() {
		return this.getWidthRaw() / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		return this.getHeightRaw() / this.mZoomFactor;
	}

	public void setBounds(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		this.mBoundsXMin = pXMin;
		this.mBoundsYMin = pYMin;
		this.mBoundsXMax = pXMax;
		this.mBoundsYMax = pYMax;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		if (this.mBoundsEnabled) {
			super.setCenter(limit(pCenterX, this.mBoundsXMin, this.mBoundsXMax, this.getWidth()), limit(pCenterY, this.mBoundsYMin, this.mBoundsYMax, this.getHeight()));
		} else {
			super.setCenter(pCenterX, pCenterY);
		}
	}

	/** Keeps a view of the given size inside the bounds; a view larger than the bounds is centred on them. */
	private static float limit(final float pCenter, final float pMin, final float pMax, final float pSize) {
		if (pMax - pMin < pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
