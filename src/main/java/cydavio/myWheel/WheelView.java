/*
 * Draws a vertical picker from an adapter and turns touch movement into steps of the current item.
 * scroll accumulates finger travel in offset, turns each whole row height into a setCurrentItem
 * call, and onDraw shifts every row by what remains. setCurrentItem clamps or wraps the index and
 * notifies listeners, so an adapter must be set before it is called.
 */
package cydavio.myWheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cydavio.LukjamMiraculousEstimateDivination.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle with the label beside it. A drag
 * moves the items with the finger and a fling carries them on; each passing item becomes the
 * current one. Every change of the current item, by touch or by setCurrentItem, is told to the
 * listeners added so far.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private String label;
	private final float textSize, additionalItemHeight;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Pixels the items are dragged off their rows; positive is downwards.
	private float offset = 0;
	/**
	 * Finger y at the previous touch event; each move scrolls by the difference from it.
	 */
	private float lastY;
	private VelocityTracker velocity;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		// Falls back to 20 scaled pixels, so the default follows the user's font size. Extra row
		// space defaults to half the text size, making each row 1.5 text sizes high: 30px text
		// gives 45px rows.
		textSize = a.getDimension(R.styleable.WheelView_textSize, 20 * getResources().getDisplayMetrics().scaledDensity);
		additionalItemHeight = a.getDimension(R.styleable.WheelView_additionalItemHeight, textSize / 2);
		a.recycle();
		paint.setTextSize(textSize);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A current item past the new adapter's end is brought inside it.
		if (currentItem >= adapter.getItemsCount())
			setCurrentItem(adapter.getItemsCount() - 1);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index past either end wraps round on a cyclic wheel and stops at the end on another.
	 */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// With 12 items, a cyclic wheel turns -1 into 11 and 14 into 2; a non-cyclic one turns -1
		// into 0 and 14 into 11.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Only a real change notifies the listeners, and currentItem is already updated when they
		// run.
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : listeners)
			listener.onChanged(this, old, index);
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int getItemHeight() {
		return (int) (textSize + additionalItemHeight);
	}

	/**
	 * Measures every item, so the cost grows with the adapter; it runs on each measure and, when
	 * there is a label, on each draw.
	 */
	private float getItemsWidth() {
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++)
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		return width;
	}

	private float getLabelWidth() {
		return label == null ? 0 : paint.measureText(label) + textSize / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Leaves one text size of spare width beyond the widest item and the label; resolveSize
		// lets the parent's exact or maximum size win.
		int width = (int) (getItemsWidth() + getLabelWidth() + textSize);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(visibleItems * getItemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int h = getItemHeight(), count = adapter.getItemsCount();
		float middle = getHeight() / 2f;
		float x = (getWidth() - getLabelWidth()) / 2;
		// ascent is negative, so this moves the baseline down by half the glyph height and centres
		// the text on each row's centre line.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		paint.setTextAlign(Paint.Align.CENTER);
		// One row beyond each visible edge is drawn so that rows dragged partly into view appear:
		// visibleItems 5 draws i from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = (index % count + count) % count;
			else if (index < 0 || index >= count)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), x, middle + i * h + offset + baseline, paint);
		}
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, middle - h / 2f, getWidth(), middle - h / 2f, paint);
		canvas.drawLine(0, middle + h / 2f, getWidth(), middle + h / 2f, paint);
		if (label != null) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x + getItemsWidth() / 2 + textSize / 4, middle + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return false;
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A fling carries the items on as far as its speed goes in a fifth of a second.
			velocity.computeCurrentVelocity(1000);
			// For example 1000 px/s adds 200px to offset, which at 45px rows is round(4.44) = 4
			// items back.
			scroll(velocity.getYVelocity() / 5);
			velocity.recycle();
			velocity = null;
			// Dropping the leftover offset snaps the current item onto the middle row without
			// animation.
			offset = 0;
			invalidate();
			break;
		}
		// Claiming the DOWN event is what makes the view receive the MOVE and UP events that
		// follow.
		return true;
	}

	/**
	 * Moves the items by dy pixels; each whole item passed moves the current item by one.
	 */
	private void scroll(float dy) {
		int h = getItemHeight();
		offset += dy;
		// Math.round switches items once the drag passes half a row. With 45px rows, offset 30
		// gives one step back to currentItem - 1 and leaves offset -15, so that item is drawn 15px
		// above the middle.
		int steps = Math.round(offset / h);
		int item = currentItem - steps;
		// Past an end of a non-cyclic wheel the drag is dropped and setCurrentItem clamps, so
		// dragging down at item 0 changes nothing.
		if (!cyclic && (item < 0 || item >= adapter.getItemsCount()))
			offset = 0;
		else
			offset -= steps * h;
		setCurrentItem(item);
		invalidate();
	}
}
