/*
 * Broadcast receiver that asks its updateUIService owner to refresh the widget for any intent it
 * receives; the context and intent are ignored.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UiServiceReceiver extends BroadcastReceiver {
	UiServiceReceiver(updateUIService uiService) {
        this.owner = uiService;
    }

    final updateUIService owner;
	@Override
	public void onReceive(Context context, Intent intent) {
        owner.updateWidget();
	}
};
