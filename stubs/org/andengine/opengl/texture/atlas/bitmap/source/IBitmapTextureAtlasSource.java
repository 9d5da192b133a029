// Stand-in for the AndEngine engine (not the real library).
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
