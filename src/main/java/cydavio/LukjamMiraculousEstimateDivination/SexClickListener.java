/*
 * Handles two independent male/female pairs. A tap marks the chosen label with inkmark2, clears
 * its partner, and stores 1 for male or 0 for female in sex1 or sex2.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TextView;

class SexClickListener implements View.OnClickListener {

	SexClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		// All four views are looked up on each tap, but each branch touches only its own pair, so
		// choosing in one pair leaves the other as it was. Other ids do nothing.
		TextView tvSexMale1 = (TextView) input.findViewById(R.id.tvSexMale1);
		TextView tvSexFemale1 = (TextView) input.findViewById(R.id.tvSexFemale1);
		TextView tvSexMale2 = (TextView) input.findViewById(R.id.tvSexMale2);
		TextView tvSexFemale2 = (TextView) input.findViewById(R.id.tvSexFemale2);
		
		if (v.getId() == R.id.tvSexMale1) {
			tvSexMale1.setBackgroundResource(R.drawable.inkmark2);
			tvSexFemale1.setBackgroundDrawable(null);
			input.sex1 = 1;
		}else if (v.getId() == R.id.tvSexFemale1) {
			tvSexFemale1.setBackgroundResource(R.drawable.inkmark2);
			tvSexMale1.setBackgroundDrawable(null);
			input.sex1 = 0;
		}else if (v.getId() == R.id.tvSexMale2) {
			tvSexMale2.setBackgroundResource(R.drawable.inkmark2);
			tvSexFemale2.setBackgroundDrawable(null);
			input.sex2 = 1;
		}else if (v.getId() == R.id.tvSexFemale2) {
			tvSexFemale2.setBackgroundResource(R.drawable.inkmark2);
			tvSexMale2.setBackgroundDrawable(null);
			input.sex2 = 0;
		}
	}
    
}
