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
        if (activity.dialogShown) {
			tbGenPosName.setVisibility(View.GONE);
			activity.dialogShown = false;		
		}else {
			tbGenPosName.setVisibility(View.VISIBLE);
			activity.dialogShown = true;		
           
		}
	}
    
}
