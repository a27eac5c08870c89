/*
 * DialogCallback whose onResult shows a confirm dialog; OK hands the received Bundle to
 * ExportConfirmClick, and Cancel only closes it.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.AlertDialog;
import android.os.Bundle;

import cydavio.dialog.DialogCallback;

class ExportPrompt implements DialogCallback{

    final actRecords records;

    ExportPrompt(actRecords records){
        this.records=records;
    }

    @Override
    public void onResult(Bundle message){

        // 提示广告框
        String da02 = records.getResources().getString(R.string.ad02);
        // replace is literal and swaps every "AA"; e.g. requiredScore 30 puts "30" in the message.
        da02=da02.replace("AA", Integer.toString(records.requiredScore));
        new AlertDialog.Builder(records).
            setMessage(da02)
            .setPositiveButton(R.string.btnok, new ExportConfirmClick(this,message))
            .setNegativeButton(R.string.cancel,null)
            .show();
    }
}
