/*
 * Callback a WheelView fires after its current item changes, with the old and new indices.
 */
package cydavio.myWheel;

/**
 * Hears every change of a WheelView's current item.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
