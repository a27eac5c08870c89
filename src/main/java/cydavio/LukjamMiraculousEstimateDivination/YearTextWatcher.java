package cydavio.LukjamMiraculousEstimateDivination;

import android.text.Editable;
import android.text.TextWatcher;

import cydavio.myWheel.WheelView;

class YearTextWatcher implements TextWatcher {

	YearTextWatcher(actInput input, WheelView wTmonth, WheelView wDay) { 
		this.input = input;
		this.wTmonth = wTmonth;
		this.wDay = wDay;
	}
	final actInput input;
	final WheelView wTmonth, wDay;
	
	@Override
	public void afterTextChanged(Editable s) {
		// the typed year, once there is one, sets the day range and the lunar date as the wheels do
		if (!s.toString().trim().equals(""))
			new WheelChangeListener(input, wTmonth, (WheelView) input.findViewById(R.id.year), wDay).onChanged(wDay, 0, 0);
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks exist because TextWatcher requires them.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
    
}
