// Stand-in for the AndEngine engine (not the real library).
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
