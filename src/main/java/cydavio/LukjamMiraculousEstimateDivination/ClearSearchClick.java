/*
 * Clear button handler for the search box.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;

class ClearSearchClick implements View.OnClickListener{

    final actRecords records;

    ClearSearchClick(actRecords records){
        this.records = records;
    }

    public void onClick(View view){
        if(!this.records.searchInput.getText().toString().trim().equals("")){
            this.records.searchInput.setText("");
        }
        // Skipped when no search ran, so clearing the full list does not reload it again; a blank
        // search box is left as it is.
        if(this.records.searchActive){
            this.records.loadRecords("");
            this.records.searchActive=false;
        }
    }
}
