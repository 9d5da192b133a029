// Stand-in for the AndEngine engine (not the real library): an entity that would draw many regions
// of one texture at once; it only counts what it is given, as nothing is drawn, and like a full
// vertex buffer it fails on a draw past its capacity.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteBatch extends Entity {
	private final ITexture mTexture;
	private final int mCapacity;
	private int mIndex = 0;

	public SpriteBatch(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mTexture = pTexture;
		this.mCapacity = pCapacity;
	}

	public void drawWithoutChecks(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight, final float pScaleX, final float pScaleY, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		if (this.mIndex >= this.mCapacity) {
			throw new ArrayIndexOutOfBoundsException("sprite " + this.mIndex + " of a batch of " + this.mCapacity);
		}
		this.mIndex++;
	}

	/** Hands over what was drawn; here that is only forgotten. */
	public void submit() {
		this.mIndex = 0;
	}
}
