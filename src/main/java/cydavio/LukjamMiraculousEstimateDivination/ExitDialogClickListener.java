/*
 * Dialog button handler that clears all records of the records object reached through
 * MenuItemClick's adapter, whichever button it is attached to.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
	ExitDialogClickListener(MenuItemClick menuItemClick) {
        this.owner = menuItemClick;
    }

    final MenuItemClick owner;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.adapter.records.clearRecords();
	}
};
