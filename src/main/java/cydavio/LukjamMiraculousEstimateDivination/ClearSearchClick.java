package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;

class ClearSearchClick implements View.OnClickListener{

    final actRecords records;

    ClearSearchClick(actRecords records){
        this.records = records;
    }

    /**
     * Clears the field, and reloads the full list only if a search was active.
     */
    public void onClick(View arg0){
        if(!this.records.searchText.getText().toString().trim().equals("")){
            this.records.searchText.setText("");
        }
        if(this.records.isSearching){
            this.records.loadRecords("");
            this.records.isSearching=false;
        }
    }
}
