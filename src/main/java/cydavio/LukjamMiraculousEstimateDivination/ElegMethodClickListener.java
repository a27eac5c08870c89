/*
 * Two-way choice between the A and B text views. The clicked view gets the ink mark, the other
 * loses its background, and actInput.otherElegMethod records false for A and true for B.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TextView;

class ElegMethodClickListener implements View.OnClickListener {

	ElegMethodClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		TextView tvElegMethodA = (TextView) input.findViewById(R.id.tvElegMethodA);
        TextView tvElegMethodB = (TextView) input.findViewById(R.id.tvElegMethodB);
		
        // Clicks from any other view change nothing.
        if (v.getId() == R.id.tvElegMethodA) {
        	tvElegMethodA.setBackgroundResource(R.drawable.inkmark3);
        	tvElegMethodB.setBackgroundDrawable(null);
        	input.otherElegMethod = false;
        }else if (v.getId() == R.id.tvElegMethodB) {
        	tvElegMethodB.setBackgroundResource(R.drawable.inkmark3);
        	tvElegMethodA.setBackgroundDrawable(null);
        	input.otherElegMethod = true;
		}
	}
    
}
