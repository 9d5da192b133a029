// Stand-in for the AndEngine engine (not the real library): something that changes an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {
	public boolean isFinished();

	public void onUpdate(float pSecondsElapsed, T pItem);
}
