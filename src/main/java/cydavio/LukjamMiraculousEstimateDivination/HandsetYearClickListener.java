/*
 * Switches the year input between the year wheel and the typed edtYear box, showing one at a time.
 * It then reruns WheelChangeListener so the day wheel and the lunar date follow whichever year
 * source is now active.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cydavio.myWheel.WheelView;

class HandsetYearClickListener implements View.OnClickListener {

	HandsetYearClickListener(actInput input, TextView tvHandsetYear, WheelView wYear, WheelView wTmonth, WheelView wDay) { 
		this.input = input;
		this.tvHandsetYear = tvHandsetYear;
		this.wYear = wYear;
		this.wTmonth = wTmonth;
		this.wDay = wDay;
	}
	final actInput input;
	final TextView tvHandsetYear;
	final WheelView wYear, wTmonth, wDay;
	
	@Override
	public void onClick(View v) {
		EditText edtYear = (EditText) input.findViewById(R.id.edtYear);
		
		// The visibility must change before the recompute below, because WheelChangeListener picks
		// its year source by edtYear's visibility.
		if (edtYear.getVisibility() == View.VISIBLE) {
			edtYear.setVisibility(View.GONE);
			wYear.setVisibility(View.VISIBLE);
		}else {
			edtYear.setVisibility(View.VISIBLE);
			wYear.setVisibility(View.GONE);
			// Focus moves to the box so typing can start at once. Switching back to the wheel
			// changes no focus.
			edtYear.requestFocus();
		}
		// the day range and the lunar date follow the year now in use
		new WheelChangeListener(input, wTmonth, wYear, wDay).onChanged(wYear, 0, 0);
	}
    
}
