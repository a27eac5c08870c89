package cydavio.LukjamMiraculousEstimateDivination;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuBuilder implements View.OnCreateContextMenuListener{

    final actRecords records;

    ContextMenuBuilder(actRecords records){
        this.records=records;
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo structuredContextMenu){

        // 建立长按ListView后显示的菜单
        contextMenu.setHeaderTitle(this.records.getResources().getString(R.string.dos));
        // All items are in group 0; the order values 1 to 3 fix the display order as delete,
        // enter, modify. The item ids are the actRecords _ID constants.
        contextMenu.add(0, actRecords.DELETE_ID, 1, R.string.del);      // 删除
        contextMenu.add(0, actRecords.OPEN_ID, 2, R.string.enter);   // 排盘
        contextMenu.add(0, actRecords.RENAME_ID, 3, R.string.modify);    // 修改
    }
}
