// Stand-in for the AndEngine engine (not the real library).
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	public static final Random RANDOM = new Random(System.nanoTime());

	/** A whole number from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	/** The direction from the first point to the second in degrees, 0 to 360: 0 is right and, as y grows downward, 90 is down. */
	public static float angleDegBtwPoints(final float pX1, final float pY1, final float pX2, final float pY2) {
		final float angle = (float) Math.toDegrees(Math.atan2(pY2 - pY1, pX2 - pX1));
		return angle < 0 ? angle + 360 : angle;
	}
}
