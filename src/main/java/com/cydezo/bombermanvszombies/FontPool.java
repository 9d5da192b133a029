package com.cydezo.bombermanvszombies;

import android.graphics.Color;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import java.util.Hashtable;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;

/**
 * Fonts by name. A name reads FACE_SIZE_COLOUR, for example BRADBUNR_32_WHITE: the face is the
 * asset font/BRADBUNR.ttf, 32 the size and WHITE a colour name.
 */
public class FontPool {
	
	private Hashtable<String, Font> mFonts = null;
	
	private BomberBaseActivity mActivity = null;
	
	public FontPool(final BomberBaseActivity pActivity) {
		mFonts = new Hashtable<String, Font>();
		mActivity = pActivity;
	}
	
	public void createFont(final String pFontName) {
		String[] parts = pFontName.split("_");
		FontFactory.setAssetBasePath("font/");
		Font font = FontFactory.createFromAsset(mActivity.getFontManager(), mActivity.getTextureManager(), 512, 512, mActivity.getAssets(), parts[0] + ".ttf", Integer.parseInt(parts[1]), true, Color.parseColor(parts[2]));
		font.load();
		mFonts.put(pFontName, font);
	}
	
	/**
	 * Null for a name never created.
	 */
	public Font getFont(final String pFontName) {
		return mFonts.get(pFontName);
	}
}
