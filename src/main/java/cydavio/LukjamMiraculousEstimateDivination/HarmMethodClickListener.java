/*
 * Two-way choice between the A and B harm-method text views. The clicked view gets inkmark5, the
 * other is cleared, and actInput.otherHarmMethod becomes 0 for A or 1 for B.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TextView;

class HarmMethodClickListener implements View.OnClickListener {

	HarmMethodClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		TextView tvHarmMethodA = (TextView) input.findViewById(R.id.tvHarmMethodA);
        TextView tvHarmMethodB = (TextView) input.findViewById(R.id.tvHarmMethodB);
		
        // Other view ids leave both the marks and the stored value unchanged.
        if (v.getId() == R.id.tvHarmMethodA) {
        	tvHarmMethodA.setBackgroundResource(R.drawable.inkmark5);
        	tvHarmMethodB.setBackgroundDrawable(null);
        	input.otherHarmMethod = 0;
        }else if (v.getId() == R.id.tvHarmMethodB) {
        	tvHarmMethodB.setBackgroundResource(R.drawable.inkmark5);
        	tvHarmMethodA.setBackgroundDrawable(null);
        	input.otherHarmMethod = 1;
		}
	}
    
}
