/*
 * Finishes the input activity when this dialog button is pressed, whichever button index it
 * arrives with.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	ExitConfirmListener(actInput input) {
        this.input = input;
    }

    final actInput input;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		input.finish();
	}
};
