/*
 * Shows records.popupMenu as a drop-down anchored to the llrechead header, first making it
 * focusable and closable by touches outside it.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

class PopupOpener implements View.OnClickListener{

    final actRecords records;

    PopupOpener(actRecords records){
        this.records=records;
    }

    public void onClick(View view){
        RelativeLayout llrechead = (RelativeLayout)this.records.findViewById(R.id.llrechead);
        DisplayMetrics dm = records.getResources().getDisplayMetrics();
        // 弹出窗口水平位置
        int popwindow_yOff = records.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff) ;
        // The popmenu_yoff dimension is both the vertical offset and the amount taken from screen
        // width for the horizontal one; e.g. 720 px wide with 60 px gives x 660, y 60.
        int popwindow_xOff = dm.widthPixels - popwindow_yOff;
        records.popupMenu.setFocusable(true);
        records.popupMenu.setTouchable(true);
        records.popupMenu.setOutsideTouchable(true);
        records.popupMenu.update();
        records.popupMenu.showAsDropDown(llrechead,popwindow_xOff,popwindow_yOff);
    }
}
