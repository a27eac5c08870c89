/*
 * Confirm-button handler built by ExportPrompt. It reads the "path" entry from the Bundle it was
 * given and constructs a DatabaseHolder over that path, the records database, the estRecord table
 * and a fixed column list. It then reloads the unfiltered record list, clears the search state and
 * toasts the holder's imported, skipped and failed counts. A FileNotFoundException from the
 * constructor skips all of that and ends with a tips12 toast.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import cydavio.c.DatabaseHolder;

import java.io.FileNotFoundException;

class ExportConfirmClick implements DialogInterface.OnClickListener{

    private final Bundle bundle;
    final ExportPrompt parent;

    ExportConfirmClick(ExportPrompt parent,Bundle message){
        this.parent=parent;
        this.bundle=message;
    }

    public void onClick(DialogInterface dialogInterface, int i){
        // 获取exportPath
        String exportPath=bundle.getString("path");

        try{
            // Each name listed is a column of estRecord as actSave creates it; ID and BOUGHT are
            // left out.
            DatabaseHolder holder = new DatabaseHolder(exportPath, "cydavioGreatLukJamEstimateRecords.db3",
                new String[] { "estRecord" },
                new String[] { "DTIME", "NAME", "NOTE", "YEAR", "MONTH", "DAY", "HOUR", "MINUTE",
                "LONGITUDE", "UTC", "SEX1", "SEX2", "BIRTHYEAR1", "BIRTHYEAR2", "OTHERELEGMETHOD",
                "REASON", "VERIFY", "DAYNIGHT", "OTHERHARMMETHOD", "DEFGEN" });
            // 重新载入全部记录
            this.parent.records.loadRecords("");
            // Reset together with the reload so the box and the searchActive flag match the
            // unfiltered list now shown.
            this.parent.records.searchInput.setText("");
            this.parent.records.searchActive=false;
            // 提示成功
            String importedTip = this.parent.records.getResources().getString(R.string.tips10);
            String countsTip = this.parent.records.getResources().getString(R.string.tips11);
            // replaceAll reads NN, MM and OO as regular expressions, which here are plain letters;
            // e.g. 5 imported turns "NN" into "5".
            importedTip = importedTip.replaceAll("NN", Integer.toString(holder.getImportedCount()));
            countsTip = countsTip.replaceAll("MM", Integer.toString(holder.getSkippedCount()));
            countsTip = countsTip.replaceAll("OO", Integer.toString(holder.getFailedCount()));
            Toast.makeText(this.parent.records
                , importedTip + "\n" + countsTip
                , Toast.LENGTH_LONG).show();

            // Reached only when DatabaseHolder did not throw. On FileNotFoundException, nothing is
            // reloaded and only a failure is shown.
            net.youmi.android.m.b ads = net.youmi.android.m.b.a(this.parent.records);
            ads.a(this.parent.records.requiredScore);
        }catch(FileNotFoundException e){
            e.printStackTrace();
            Toast.makeText(this.parent.records, R.string.tips12, Toast.LENGTH_LONG).show();
        }
    }
}
