/*
 * Handles the first time zone wheel. It records selectedContinent, gives the second wheel that
 * continent's row of option names, moves it to item 0 and shows the row's first offset.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.EditText;

import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

class ZoneWheelListener implements OnWheelChangedListener {
	ZoneWheelListener(actTZone actTZone, WheelView wheelView, String[][] strings, float[][] floats) {
        this.zone = actTZone;
        this.wheel = wheelView;
        this.options = strings;
        this.values = floats;
    }

    final actTZone zone;
    private final WheelView wheel;
    private final String[][] options;
	private final float[][] values;
	
	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		zone.selectedContinent = newValue;
		// options and values must have the same shape, since row c of options labels row c of
		// values.
		wheel.setAdapter(new ArrayWheelAdapter(options[zone.selectedContinent]));
		wheel.setCurrentItem(0);
		
		EditText edtTZnum = (EditText)zone.findViewById(R.id.edtTZnum);
        // The row must not be empty, or index 0 throws.
        edtTZnum.setText(values[zone.selectedContinent][0] + "");
	}
};
