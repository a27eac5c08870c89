/*
 * Serves an array's elements to a wheel by position; a null element makes getItem throw.
 */
package cydavio.myWheel;

/**
 * The items of an array, each shown as its toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}
}
