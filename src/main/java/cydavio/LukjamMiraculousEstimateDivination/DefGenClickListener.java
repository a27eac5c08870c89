/*
 * Handles taps on the twelve tvDefGen labels. It sets actInput.defGen to the tapped label's
 * 1-based position, then repaints every label so only the chosen one carries inkmark5.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TextView;

class DefGenClickListener implements View.OnClickListener {

	DefGenClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	/**
	 * Index i stands for defGen value i + 1, so the ids must stay in label order; for example,
	 * tvDefGen05 gives 5.
	 */
	final int[] ids = {
			R.id.tvDefGen01, R.id.tvDefGen02, R.id.tvDefGen03, R.id.tvDefGen04,
			R.id.tvDefGen05, R.id.tvDefGen06, R.id.tvDefGen07, R.id.tvDefGen08,
			R.id.tvDefGen09, R.id.tvDefGen10, R.id.tvDefGen11, R.id.tvDefGen12 };
	
	@Override
	public void onClick(View v) {
		// defGen n is branch n - 1; tapping the marked one again goes back to 0, the month branch
		for (byte i = 0; i < ids.length; i++) {
			// A view outside this list leaves defGen unchanged but still triggers the repaint
			// below.
			if (v.getId() == ids[i])
				input.defGen = (byte) (input.defGen == i + 1 ? 0 : i + 1);
		}
		// Every label is repainted, which clears the mark from the previous choice. When defGen is
		// 0, no label is marked.
		for (byte i = 0; i < ids.length; i++) {
			TextView tv = (TextView) input.findViewById(ids[i]);
			if (input.defGen == i + 1)
				tv.setBackgroundResource(R.drawable.inkmark5);
			else
				tv.setBackgroundDrawable(null);
		}
	}
    
}
