/*
 * Recomputes the day wheel and the lunar date. It takes the year from the wheel or the typed box,
 * fits the day range to the chosen month, keeps the picked day where possible, and passes date and
 * time to actInput.showLunarDate.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.EditText;

import cydavio.myWheel.NumericWheelAdapter;
import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

class WheelChangeListener implements OnWheelChangedListener {

	WheelChangeListener(actInput input, WheelView wTmonth, WheelView wYear, WheelView wDay) { 
		this.input = input;
		this.wTmonth = wTmonth;
		this.wYear = wYear;
		this.wDay = wDay;
	}
	final actInput input;
	final WheelView wTmonth, wYear, wDay;
	
	/**
	 * The arguments are not read; everything comes from the wheels' current items. That is why
	 * other classes call this directly with zeros to force a refresh.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheel item 0 is 1864, so item 136 is 2000.
		int year = wYear.getCurrentItem() + 1864;
		EditText edtYear = (EditText) input.findViewById(R.id.edtYear);
		// a typed year takes the place of the wheel while its box is shown
		String typed = edtYear.getText().toString().trim();
		// A box that is shown but blank falls back to the wheel's year.
		if (edtYear.getVisibility() == View.VISIBLE && !typed.equals(""))
			year = Integer.parseInt(typed);
		// wTmonth's item index is passed as the month exactly as the wheel counts it.
		int days = input.daysInMonth(year, wTmonth.getCurrentItem());
		// The day is clamped to the month's length; for example, day 31 in a 30-day month becomes
		// 30.
		int day = Math.min(wDay.getCurrentItem() + 1, days);
		// The new adapter spans 1 to days, so the item index is day - 1.
		wDay.setAdapter(new NumericWheelAdapter(1, days));
		wDay.setCurrentItem(day - 1);
		// The hour and minute wheels are read by raw item index, as is the month.
		WheelView wHour = (WheelView) input.findViewById(R.id.hour);
		WheelView wMinute = (WheelView) input.findViewById(R.id.minute);
		input.showLunarDate(year, wTmonth.getCurrentItem(), day,
				wHour.getCurrentItem(), wMinute.getCurrentItem());
	}
    
}
