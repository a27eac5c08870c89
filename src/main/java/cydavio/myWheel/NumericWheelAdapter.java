/*
 * Maps wheel positions to the integers min..max inclusive.
 */
package cydavio.myWheel;

/**
 * The numbers from min to max, each shown through format (plain when format is null).
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue, maxValue;
	private final String format;

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.minValue = min;
		this.maxValue = max;
		this.format = format;
	}

	public int getItemsCount() {
		// Inclusive on both ends: min 1 and max 12 give 12 items, and position 0 gives 1, which a
		// format such as "%02d" shows as "01".
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
