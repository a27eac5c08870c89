package cydavio.LukjamMiraculousEstimateDivination;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

class DeleteClick implements DialogInterface.OnClickListener{

    final actRecords records;

    DeleteClick(actRecords records){
        this.records=records;
    }

    public void onClick(DialogInterface dialog, int which){
        // The ID must be read before the entry is removed from records below.
        int ID = ((ContentValues) this.records.records.get(this.records.selectedIndex)).getAsInteger("id");
        SQLiteDatabase EST_DB = this.records.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
        EST_DB.delete("estRecord","ID='" + ID + "'", new String[]{});
        EST_DB.close();
        // After the database delete, the entry is dropped from the list. selectedIndex becomes
        // -1 because the stored position no longer points at a record.
        this.records.records.remove(this.records.selectedIndex);
        this.records.selectedIndex=-1;
        this.records.adapter.notifyDataSetChanged();

        // 如果列表为空则显示提示信息
        if(this.records.records.isEmpty())
        {
            // Shown only when the last record has been deleted.
            TextView tvNoRecord = (TextView)this.records.findViewById(R.id.tvNoRecord);
            tvNoRecord.setText(R.string.tips8);
            tvNoRecord.setVisibility(View.VISIBLE);
        }
    }
}
