/*
 * Dialog button handler that reaches the actResult through its UnlockClickListener owner and makes
 * the same a_2 call as AdClickListener, whichever button fired.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.content.DialogInterface;

import net.youmi.android.m.a_2;

class AdConfirmClickListener implements DialogInterface.OnClickListener {
	AdConfirmClickListener(UnlockClickListener unlockClickListener) {
        this.owner = unlockClickListener;
    }

    final UnlockClickListener owner;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		a_2.a((Context) owner.activity).a(owner.activity);
	}
};
