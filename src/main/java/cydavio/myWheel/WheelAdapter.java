/*
 * Supplies a WheelView's item count and the text shown at each position.
 */
package cydavio.myWheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
