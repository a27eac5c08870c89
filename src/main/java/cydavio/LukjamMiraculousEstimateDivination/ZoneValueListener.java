/*
 * Handles the second time zone wheel. It records its index as selectedCountry and writes the
 * offset at values[selectedContinent][newValue] into edtTZnum.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.EditText;

import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

class ZoneValueListener implements OnWheelChangedListener {
	ZoneValueListener(actTZone zone, float[][] floats) {
        this.zone = zone;
        this.values = floats;
    }

    final actTZone zone;
	private final float[][] values;
	
	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		zone.selectedCountry = newValue;
		
		EditText edtTZnum = (EditText)zone.findViewById(R.id.edtTZnum);
        // Float concatenation prints 5.5 as "5.5" and 8 as "8.0".
        edtTZnum.setText(values[zone.selectedContinent][newValue] + "");
	}
};
