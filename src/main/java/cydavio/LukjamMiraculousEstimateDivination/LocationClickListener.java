/*
 * Marks East or West with the inkmark background and clears the other. It sets actInput.eastWest
 * to 1 for east and -1 for west; a tap on any other view changes nothing.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TextView;

class LocationClickListener implements View.OnClickListener {

	LocationClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		TextView tvEast = (TextView) input.findViewById(R.id.tvEast);
		TextView tvWest = (TextView) input.findViewById(R.id.tvWest);
		
		if (v.getId() == R.id.tvEast) {
			tvEast.setBackgroundResource(R.drawable.inkmark);
			tvWest.setBackgroundDrawable(null);
			input.eastWest = 1;
		}else if (v.getId() == R.id.tvWest) {
			tvWest.setBackgroundResource(R.drawable.inkmark);
			tvEast.setBackgroundDrawable(null);
			input.eastWest = -1;
		}
	}
    
}
