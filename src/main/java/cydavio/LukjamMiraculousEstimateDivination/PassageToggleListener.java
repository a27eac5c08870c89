/*
 * Toggles the passage table. Hiding clears it through actResult.clearPassage and showing redraws
 * it with drawPassage; either way the clicked image is swapped and actResult.passageShown is
 * flipped.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

class PassageToggleListener implements View.OnClickListener {

	PassageToggleListener(actResult activity) { 
		this.activity = activity;
	}
	final actResult activity;
	
	@Override
	public void onClick(View v) {
		TableLayout tbPassage = (TableLayout) activity.findViewById(R.id.tbPassage);
        // The branch follows passageShown. The clicked view must be an ImageView, or the cast in
        // either branch throws.
        if (activity.passageShown) {
		  activity.clearPassage();
		  ((ImageView) v).setImageResource(R.drawable.showpassage);
		  tbPassage.setVisibility(View.GONE);
		  activity.passageShown = false;
		}else {
		  activity.drawPassage();
		  ((ImageView) v).setImageResource(R.drawable.hidepassage);
		  tbPassage.setVisibility(View.VISIBLE);
		  activity.passageShown = true;
		}
	}
    
}
