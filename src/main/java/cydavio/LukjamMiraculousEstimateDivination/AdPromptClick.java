/*
 * Dialog button listener that passes the actRecords reached through MenuItemClick's
 * adapter.records to a_2.a, then calls a on the result with that same object.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.content.DialogInterface;

import net.youmi.android.m.a_2;

class AdPromptClick implements DialogInterface.OnClickListener{

    final MenuItemClick parent;

    AdPromptClick(MenuItemClick parent){
        this.parent=parent;
    }

    public void onClick(DialogInterface dialog, int which){
        a_2 ad = a_2.a((Context) this.parent.adapter.records);
        ad.a(this.parent.adapter.records);
    }
}
