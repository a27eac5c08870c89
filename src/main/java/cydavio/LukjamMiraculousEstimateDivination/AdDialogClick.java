/*
 * Dialog button listener that ignores which button was pressed: it passes actRecords, cast to
 * Context, to a_2.a and calls a on the result with actRecords.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.content.DialogInterface;

import net.youmi.android.m.a_2;

/**
 * 确定取消广告窗口点击事件
 */
class AdDialogClick implements DialogInterface.OnClickListener{

    final actRecords records;

    AdDialogClick(actRecords records){
        this.records=records;
    }

    public void onClick(DialogInterface dialog, int which){
        a_2 ad=a_2.a((Context) this.records);
        ad.a(this.records);
    }
}
