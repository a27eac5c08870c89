/*
 * Dialog button handler that makes the same a_2 call with the records object reached through
 * MenuItemClick's adapter. The cast requires records to be a Context.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.content.DialogInterface;

import net.youmi.android.m.a_2;

class AdDialogClickListener implements DialogInterface.OnClickListener {
	AdDialogClickListener(MenuItemClick menuItemClick) {
        this.owner = menuItemClick;
    }

    final MenuItemClick owner;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		a_2.a((Context) owner.adapter.records).a(owner.adapter.records);
	}
};
