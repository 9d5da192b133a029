/*
 * Holds an axis-aligned box as x, y, width and height, with right and bottom derived from them.
 * Two static helpers test whether two boxes overlap and compute their overlapping box.
 */
package com.cydezo.bombermanvszombies;

public final class Rectangle {

	// ===========================================================
	// Fields
	// ===========================================================

	private float mX = 0.0f;
	private float mY = 0.0f;
	private float mW = 0.0f;
	private float mH = 0.0f;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Rectangle(final float pX, final float pY, final float pW, final float pH) {
		// setPosition and setSize store values as given, so negative sizes are kept.
		this.setPosition(pX, pY);
		this.setSize(pW, pH);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getX() {
		return this.mX;
	}

	public void setPosition(final float pX, final float pY) {

		this.mX = pX;
		this.mY = pY;
	}

	public void setSize(final float pW, final float pH) {
		this.mW = pW;
		this.mH = pH;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mW;
	}

	public float getHeight() {
		return this.mH;
	}

	public float getRight() {
		return this.mX + this.mW;
	}

	public float getBottom() {
		return this.mY + this.mH;
	}

	/**
	 * Edges are inclusive, so boxes that only touch still count as intersecting: (0,0,10,10) and
	 * (10,0,5,5) pass because 10 <= 0+10.
	 */
	public static boolean isIntersects(final Rectangle pFirst, final Rectangle pSecond) {	
		return pFirst.mX <= pSecond.mX + pSecond.mW && pSecond.mX <= pFirst.mX + pFirst.mW && pFirst.mY <= pSecond.mY + pSecond.mH && pSecond.mY <= pFirst.mY + pFirst.mH;
	}
	
	/**
	 * The overlap starts at the larger x and y and ends at the smaller right and bottom. For
	 * (0,0,10,10) and (5,5,10,10) that gives (5,5,5,5). Disjoint inputs give a negative size:
	 * (0,0,5,5) and (10,0,5,5) give x 10 and width -5.
	 */
	public static Rectangle getIntersection(final Rectangle pFirst, final Rectangle pSecond) {
		Rectangle rect = new Rectangle(0, 0, 0, 0);
				
				float x = Math.max(pFirst.getX(), pSecond.getX());
				float y = Math.max(pFirst.getY(), pSecond.getY());
				rect.setPosition(x, y);
				rect.setSize(Math.min(pFirst.getRight(), pSecond.getRight()) - rect.getX(), Math.min(pFirst.getBottom(), pSecond.getBottom()) - rect.getY());	
		return rect;

	}
}
