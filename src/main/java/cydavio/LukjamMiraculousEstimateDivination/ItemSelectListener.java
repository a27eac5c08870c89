package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener{

    final actRecords records;

    ItemSelectListener(actRecords records){
        this.records = records;
    }

    /**
     * The position is stored first so it is already set when openRecord runs.
     */
    public void onItemClick(AdapterView adapterView, View view, int position, long id){
        this.records.selectedIndex=position;
        this.records.openRecord();
    }
}
