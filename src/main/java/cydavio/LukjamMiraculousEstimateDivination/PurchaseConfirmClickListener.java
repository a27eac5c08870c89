/*
 * Runs when the purchase dialog is confirmed. It reveals four locked sections, hides the unlock
 * panel and sets the bought bit on actResult. When actResult.loaded is set, it also writes that
 * bit to the estRecord row. Last, it raises a counter kept encrypted in preferences.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class PurchaseConfirmClickListener implements DialogInterface.OnClickListener {
	PurchaseConfirmClickListener(UnlockClickListener unlockClickListener) {
        this.owner = unlockClickListener;
    }

    final UnlockClickListener owner;
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // Spend points: show the locked sections and hide the unlock panel
    	LinearLayout llexp3 = (LinearLayout) owner.activity.findViewById(R.id.llexp3);
        LinearLayout llexp4 = (LinearLayout) owner.activity.findViewById(R.id.llexp4);
        LinearLayout llexp5 = (LinearLayout) owner.activity.findViewById(R.id.llexp5);
        LinearLayout llexp6 = (LinearLayout) owner.activity.findViewById(R.id.llexp6);
        llexp3.setVisibility(View.VISIBLE);
        llexp4.setVisibility(View.VISIBLE);
        llexp5.setVisibility(View.VISIBLE);
        llexp6.setVisibility(View.VISIBLE);
        
        RelativeLayout rlshow = (RelativeLayout)owner.activity.findViewById(R.id.rlshowlayout);
        rlshow.setVisibility(View.GONE);
        
        // Sets only bit 0, so repeated calls leave the value unchanged after the first: 2 becomes
        // 3, and 1 stays 1.
        owner.activity.bought |= 1;
        // Passes actResult.displayMode to the object returned by b.a.
        net.youmi.android.m.b.a(owner.activity).a(actResult.displayMode);
        if (owner.activity.loaded) {
              // The database is opened and closed on each click, and only the row whose ID equals
              // recordId is updated.
              SQLiteDatabase db = owner.activity.openOrCreateDatabase(
                      "cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
              ContentValues cv = new ContentValues();
              cv.put("BOUGHT", owner.activity.bought);
              db.update("estRecord", cv, " ID=? ", 
                      new String[] {owner.activity.recordId + ""});
              db.close();
        }
        
        // The counter is read back through loadStoredInt and incremented. It is then encrypted
        // with AesUtil under a fixed seed and stored as hex under CHEE.
        int valNow = owner.activity.loadStoredInt() + 1;
        SharedPreferences preferences = owner.activity.getSharedPreferences(
        		"GLSF", Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = preferences.edit();
        String tmp = "";
        try {
			tmp = AesUtil.encrypt("cydavio.LukjamMiraculousEstimateDivination", Integer.toString(valNow));
		} catch (Exception e) {
			e.printStackTrace();
		}
        editor.putString("CHEE", tmp);   
           
        // commit writes synchronously, so the new value is saved before this handler returns.
        editor.commit();
	}
};
