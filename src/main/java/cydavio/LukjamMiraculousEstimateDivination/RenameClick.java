/*
 * OK handler of the rename dialog. It takes the trimmed input and, unless it is empty or equal to
 * the selected record's current name, writes it to that estRecord row's NAME column. It then
 * updates the in-memory entry and refreshes the list. An empty name shows tips9, and an unchanged
 * name does nothing.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Toast;

class RenameClick implements DialogInterface.OnClickListener{

    final actRecords records;
    private final EditText input;

    RenameClick(actRecords records,EditText input){
        this.records=records;
        this.input=input;
    }

    public void onClick(DialogInterface dialog, int which){
        String str = this.input.getText().toString().trim();
        // Reads the list at selectedIndex, so that index must be a valid position; the -1 that
        // DeleteClick leaves would throw here.
        int ID = ((ContentValues) this.records.records.get(this.records.selectedIndex)).getAsInteger("id");

        // 如果修改名称与原名称相同或为空
        if (str.equals("") || str.equals(((ContentValues) this.records.records.get(this.records.selectedIndex)).getAsString("name")))
        {
            // 如果为空，弹出信息
            if (str.equals(""))
            {
                Toast.makeText(this.records.getApplicationContext(), R.string.tips9, Toast.LENGTH_SHORT).show();
            }
        }else {
            ContentValues cv = new ContentValues();
            cv.put("NAME", str);
            SQLiteDatabase EST_DB = this.records.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
            EST_DB.update("estRecord",cv,"ID='" + ID + "'",new String[] {});
            EST_DB.close();
            ((ContentValues) this.records.records.get(this.records.selectedIndex)).put("name",str);
            this.records.adapter.notifyDataSetChanged();
        }
    }
}
