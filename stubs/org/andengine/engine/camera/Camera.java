// Stand-in for the AndEngine engine (not the real library): the visible rectangle, its HUD and the
// entity it follows. Nothing is drawn.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera {
	protected float mXMin;
	protected float mXMax;
	protected float mYMin;
	protected float mYMax;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getWidthRaw() {
		return this.mXMax - this.mXMin;
	}

	public float getHeightRaw() {
		return this.mYMax - this.mYMin;
	}

	public float getWidth() {
		return this.getWidthRaw();
	}

	public float getHeight() {
		return this.getHeightRaw();
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/** The centre follows the chase entity, then the HUD runs its frame. */
	public void onUpdate(final float pSecondsElapsed) {
		// The stub centres on the entity's own x and y plus half its size, so any parent's offset,
		// scale or rotation is ignored; AndEngine centres on the entity's scene centre
		// coordinates.
		if (this.mChaseEntity != null) {
			this.setCenter(this.mChaseEntity.getX() + this.mChaseEntity.getWidth() * 0.5f, this.mChaseEntity.getY() + this.mChaseEntity.getHeight() * 0.5f);
		}
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}
}
