// Stand-in for the AndEngine engine (not the real library): a typeface at a size and colour, which
// measures text. Nothing is drawn.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final FontManager mFontManager;
	private final Paint mPaint = new Paint();

	public Font(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mFontManager = pFontManager;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public void load() {
		this.mFontManager.loadFont(this);
	}

	public float getLineHeight() {
		return this.mPaint.getTextSize();
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

}
