/*
 * Broadcast receiver that asks its updateUI2x2 owner to refresh the widget for any intent it
 * receives; the context and intent are ignored.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Ui2x2Receiver extends BroadcastReceiver {
	Ui2x2Receiver(updateUI2x2 uiUI2x2) {
        this.owner = uiUI2x2;
    }

    final updateUI2x2 owner;
	@Override
	public void onReceive(Context context, Intent intent) {
        owner.updateWidget();
	}
};
