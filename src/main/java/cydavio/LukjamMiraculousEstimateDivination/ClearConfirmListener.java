/*
 * Runs clearRecords on the records activity when this dialog button is pressed. The dialog and the
 * button index are not read.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.DialogInterface;

/**
 * OK of the options menu's clear confirmation: empties the records.
 */
class ClearConfirmListener implements DialogInterface.OnClickListener {
	ClearConfirmListener(actRecords records) {
		this.records = records;
	}

	final actRecords records;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		records.clearRecords();
	}
}
