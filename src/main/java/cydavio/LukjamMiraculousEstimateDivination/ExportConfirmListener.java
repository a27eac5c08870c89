/*
 * Reads the dialog's EditText when OK is pressed. The name is trimmed both for the blank check and
 * for exportRecords, so surrounding spaces never reach the export.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * OK of the options menu's export dialog, as ImportPathClick is for the popup menu: exports under
 * the trimmed file name and spends requiredScore; a blank name shows tips4.
 */
class ExportConfirmListener implements DialogInterface.OnClickListener {
	ExportConfirmListener(actRecords records, EditText input) {
		this.records = records;
		this.input = input;
	}

	final actRecords records;
	private final EditText input;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A name made only of spaces trims to empty and counts as blank.
		if(!input.getText().toString().trim().equals("")){
			records.exportRecords(input.getText().toString().trim());
			// This is reached only if exportRecords returns without throwing.
			net.youmi.android.m.b.a(records).a(records.requiredScore);
		}else{
			Toast.makeText(records, R.string.tips4, Toast.LENGTH_SHORT).show();
		}
	}
}
