/*
 * Works as an accordion over three input steps: tapping header llStep01h, 02h or 03h shows its own
 * body and hides the others.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;

class StepClickListener implements View.OnClickListener {

	StepClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		// A view that is none of the three headers hides all three bodies.
		View llStep01 = input.findViewById(R.id.llStep01);
		View llStep02 = input.findViewById(R.id.llStep02);
		View llStep03 = input.findViewById(R.id.llStep03);
		
		// a header opens its own step and closes the other two
		llStep01.setVisibility(v.getId() == R.id.llStep01h ? View.VISIBLE : View.GONE);
		llStep02.setVisibility(v.getId() == R.id.llStep02h ? View.VISIBLE : View.GONE);
		llStep03.setVisibility(v.getId() == R.id.llStep03h ? View.VISIBLE : View.GONE);
	}
    
}
