/*
 * Toggles the tbGenPosName table between shown and gone and keeps actResult.genPosNamesShown in
 * step with it.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TableLayout;

class GenPosToggleListener implements View.OnClickListener {
	
	GenPosToggleListener(actResult activity) { 
		this.activity = activity;
	}
	final actResult activity;
	
	@Override
	public void onClick(View v) {
		TableLayout tbGenPosName = (TableLayout) activity.findViewById(R.id.tbGenPosName);
        // The flag, not the table's actual visibility, decides the branch, so the two must start
        // out in agreement.
        if (activity.genPosNamesShown) {
			tbGenPosName.setVisibility(View.GONE);
			activity.genPosNamesShown = false;		
		}else {
			tbGenPosName.setVisibility(View.VISIBLE);
			activity.genPosNamesShown = true;		
           
		}
	}
    
}
