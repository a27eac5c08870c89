/*
 * Drives WheelView under Robolectric with synthetic touch events and direct setCurrentItem calls,
 * recording each change listener's old and new item. From these it checks snapping, clamping at
 * the ends, wrapping in cyclic mode, adapter replacement and fling momentum.
 */
package cydavio.myWheel;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	/**
	 * Changes are kept as "old>new" strings. The late list belongs to a listener added only after
	 * three changes, so it must not hear them.
	 */
	private final List<String> heard = new ArrayList<String>(), late = new ArrayList<String>();
	private WheelView wheel;
	/**
	 * Height of one item in pixels, the measured height over five visible items, used to turn item
	 * counts into touch distances.
	 */
	private int h;

	// A drag by the given number of items (upwards brings later items in), held still before lifting.
	private void drag(float items) {
		float y = 300;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// A second between down, move and up keeps the drag too slow to fling, so only the
		// distance moved decides the new item.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, y - items * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, y - items * h, 0));
	}

	@Test
	public void changesByTouchAndSetCurrentItemReachListenersAddedBefore() {
		wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new NumericWheelAdapter(1, 12));
		wheel.setVisibleItems(5);
		wheel.measure(0, 0);
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
		h = wheel.getMeasuredHeight() / 5;
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				heard.add(oldValue + ">" + newValue);
			}
		});
		wheel.setCurrentItem(3);
		// Setting the same item again adds nothing to heard.
		wheel.setCurrentItem(3);
		drag(2);
		// Under half an item, so the wheel goes back to 5 and no change is heard.
		drag(-0.3f);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				late.add(oldValue + ">" + newValue);
			}
		});
		drag(-1);
		assertEquals("[0>3, 3>5, 5>4]", heard.toString());
		assertEquals("[5>4]", late.toString());
		// not cyclic: the ends stop the wheel
		wheel.setCurrentItem(20);
		// setCurrentItem(20) clamped to the last index 11 (the 4>11 in late), and neither drag
		// gets past its end.
		drag(3);
		wheel.setCurrentItem(0);
		drag(-2);
		assertEquals(0, wheel.getCurrentItem());
		// cyclic: it wraps round both ways
		wheel.setCyclic(true);
		drag(-1);
		assertEquals(11, wheel.getCurrentItem());
		// From 11, three items on wraps to 2 of 12, and setting -1 then wraps back to 11.
		drag(3);
		wheel.setCurrentItem(-1);
		assertEquals("[5>4, 4>11, 11>0, 0>11, 11>2, 2>11]", late.toString());
		// a smaller adapter brings the current item inside it
		wheel.setAdapter(new ArrayWheelAdapter<String>(new String[] {"a", "b"}));
		assertEquals(1, wheel.getCurrentItem());
		assertEquals("11>1", late.get(late.size() - 1));
	}

	@Test
	public void flingCarriesTheItemsOn() {
		wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wheel.measure(0, 0);
		h = wheel.getMeasuredHeight() / 5;
		// two items in 50 ms, lifted at once: more than two items pass
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// y falls by t*h/25, reaching two items at t = 50 ms, about 40 items a second when the
		// finger lifts.
		for (int t = 10; t <= 50; t += 10)
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 10, 300 - t * h / 25f, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 300 - 2 * h, 0));
		assertEquals(true, wheel.getCurrentItem() > 4);
	}
}
