/*
 * Unlock button handler that reads a count from b.a(activity).a(). A count below
 * actResult.displayMode opens a dialog leading to AdConfirmClickListener; any other count opens a
 * purchase dialog leading to PurchaseConfirmClickListener.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.AlertDialog;
import android.view.View;

class UnlockClickListener implements View.OnClickListener {

	UnlockClickListener(actResult activity) { 
		this.activity = activity;
	}
	final actResult activity;

	@Override
	public void onClick(View v) {
		int amount = (int) net.youmi.android.m.b.a(activity).a();
            // Equality goes to the purchase branch. With displayMode 30, a count of 29 shows the
            // tips20 text with AA replaced by 29, while 30 shows ad02 with AA replaced by 30.
            if (amount < actResult.displayMode) {
                //Show ad convert dialog first
            	String str = activity.getResources().getString(R.string.tips20)
            			.replace("AA", Integer.toString(amount));
                // The cancel button has a null listener, so it only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage(str)
                        .setPositiveButton(R.string.adbtn1, 
                        		new AdConfirmClickListener(this)
                        ).setNegativeButton(R.string.cancel, null).show();
            }else {
                //show purchase dialog
                String str = activity.getResources().getString(R.string.ad02)
                		.replace("AA", actResult.displayMode + "");
                new AlertDialog.Builder(activity)
                        .setMessage(str)
                        .setPositiveButton(R.string.btnok, 
                                new PurchaseConfirmClickListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
            }
	}
}
