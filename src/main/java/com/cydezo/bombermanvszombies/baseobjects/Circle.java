/*
 * Holds a circle's center and radius, with a static overlap check.
 */
package com.cydezo.bombermanvszombies.baseobjects;

public class Circle {
	
	private float mX;
	private float mY;
	private float mRadius;
	
	public Circle(float pX, float pY, float pRadius) {
		mX = pX;
		mY = pY;
		mRadius = pRadius;
	}

	public float getX() {
		return mX;
	}
	
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void setRadius(float pRadius) {
		this.mRadius = pRadius;
	}

	public float getY() {
		return mY;
	}

	public float getRadius() {
		return mRadius;
	}
	
	/**
	 * Tests each axis separately against the summed radii, a square test. Radius-1 circles at
	 * (0,0) and (1.5,1.5) count as intersecting.
	 */
	public static boolean isIntersects(Circle pFirst, Circle pSecond) {
		return Math.abs(pFirst.mX - pSecond.mX) < (pFirst.mRadius + pSecond.mRadius) 
				&& Math.abs(pFirst.mY - pSecond.mY) < (pFirst.mRadius + pSecond.mRadius);
	}

}
