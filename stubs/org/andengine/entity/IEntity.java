// Stand-in for the AndEngine engine (not the real library): what the game reads of an entity
// through this type.
package org.andengine.entity;

public interface IEntity {
	public float getX();

	public float getY();

	public float getWidth();

	public float getHeight();

	public int getZIndex();

	public void setAlpha(float pAlpha);

	public void setScale(float pScale);
}
