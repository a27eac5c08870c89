/*
 * Click handler that ignores the clicked view and passes the stored actResult, as a Context, to
 * a_2.a, then again to the a method of the returned object.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.view.View;

import net.youmi.android.m.a_2;

class AdClickListener implements View.OnClickListener {

	AdClickListener(actResult activity) { 
		this.activity = activity;
	}
	final actResult activity;
	
	@Override
	public void onClick(View v) {
		a_2.a((Context) activity).a(activity);
	}
    
}
