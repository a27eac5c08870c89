/*
 * Search button handler: trimmed non-blank input reloads records filtered by it and marks a search
 * active. Blank input reloads the full list only if a search was active; e.g. "  " after a search
 * restores all records.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;

class SearchSubmitClick implements View.OnClickListener{

    final actRecords records;

    SearchSubmitClick(actRecords records){
        this.records=records;
    }

    public void onClick(View view){
        String str = this.records.searchInput.getText().toString().trim();
        if(!str.equals("")){
            this.records.loadRecords(str);
            this.records.searchActive=true;
            return;
        }
        if(this.records.searchActive){
            this.records.loadRecords("");
            this.records.searchActive=false;
        }
    }
}
