/*
 * Shows or hides the input activity's rlFontFrame panel each time the bound view is tapped.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.RelativeLayout;

class BuckleClickListener implements View.OnClickListener {

	BuckleClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		// The frame is looked up on every tap. A frame left INVISIBLE counts as shown, so the
		// first tap sets it GONE.
		RelativeLayout rlFontFrame = (RelativeLayout) input.findViewById(R.id.rlFontFrame);
		
		// while the frame is shown, onClickMainOK sends the picked stems and branches
		if (rlFontFrame.getVisibility() == View.GONE)
			rlFontFrame.setVisibility(View.VISIBLE);
		else
			rlFontFrame.setVisibility(View.GONE);
	}
    
}
