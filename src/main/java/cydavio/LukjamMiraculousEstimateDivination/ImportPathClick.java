package cydavio.LukjamMiraculousEstimateDivination;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ImportPathClick implements DialogInterface.OnClickListener{

    final MenuItemClick parent;
    private final EditText input;

    ImportPathClick(MenuItemClick parent,EditText input){
        this.parent=parent;
        this.input=input;
    }

    /**
     * Calls exportRecords with the trimmed file name, then passes requiredScore to ads.a. A
     * blank name shows tips4 and nothing is exported.
     */
    public void onClick(DialogInterface dialogInterface, int i){
        // 进行导出
        if(!input.getText().toString().trim().equals("")){
            this.parent.adapter.records.exportRecords(input.getText().toString().trim());
            net.youmi.android.m.b ads = net.youmi.android.m.b.a(this.parent.adapter.records);
            ads.a(this.parent.adapter.records.requiredScore);
        }else{
            Toast.makeText(this.parent.adapter.records, R.string.tips4, Toast.LENGTH_SHORT).show();
        }
    }
}
