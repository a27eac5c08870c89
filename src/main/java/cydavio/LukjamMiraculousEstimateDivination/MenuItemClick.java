/*
 * Handles a tap on one popup-menu row, chosen by the position MenuAdapter gave it. It first closes
 * the popup and reads b.a(records).a(), cast to int, as selectedAds. Row 0 asks to confirm
 * clearing. Rows 1 and 2 act only when adEnabled is "1"; while selectedAds is below requiredScore,
 * they show tips20s with that value instead of proceeding. Otherwise row 1 asks for a file name,
 * and row 2 shows actRecords.DIALOG_OPEN_FILE.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class MenuItemClick implements View.OnClickListener{

	/**
	 * AdPromptClick and ImportPathClick reach actRecords through this field as adapter.records.
	 */
	final MenuAdapter adapter;
    private final int position;
    private final Context context;

    MenuItemClick(MenuAdapter adapter,int position,Context context){
        this.adapter=adapter;
        this.position=position;
        this.context=context;
    }

    public void onClick(View view){
        adapter.records.popupMenu.dismiss();
        // Export and import act only when adEnabled is "1". Otherwise those taps just close the
        // popup; clear has no such condition.
        net.youmi.android.m.b ads = net.youmi.android.m.b.a(adapter.records);
        // 已选广告次数
        int selectedAds = (int)ads.a();

        // 导出"菜盘数据库"
        if(this.position==1 && adapter.records.adEnabled.equals("1")){

            // 如果没有选满免费版广告次数
            if(selectedAds < adapter.records.requiredScore)
            {
                // While below requiredScore, shows tips20s with the current count in place of
                // "AA" and stops.
                String da01s = adapter.records.getResources().getString(R.string.tips20s);
                // Every "AA" is replaced; e.g. a selectedAds of 2 makes it read "2".
                da01s=da01s.replace("AA", Integer.toString(selectedAds));
                new AlertDialog.Builder(adapter.records)
                    .setMessage(da01s)
                    .setPositiveButton(R.string.btnok, new AdPromptClick(this))
                    .setNegativeButton(R.string.cancel,null)
                    .show();
                // Returning here keeps the file-name dialog below from also opening.
                return;
            }

            // 提示输入路径
            LinearLayout layout = new LinearLayout(this.context);
            LinearLayout layoutFileName = new LinearLayout(this.context);
            LinearLayout layoutMsg = new LinearLayout(this.context);
            TextView pathText = new TextView(this.context);
            TextView filetype = new TextView(this.context);
            final EditText input = new EditText(this.context);
            TextView tvDialogAdMsg = new TextView(this.context);
            // The path prefix is only a label; ImportPathClick receives just the trimmed text of
            // the EditText, whose default is DBrecords.
            pathText.setText(Environment.getExternalStorageDirectory().getPath() + "/LukJam/");
            filetype.setText(".xml");
            // 设置提示内容
            String da01 = adapter.records.getResources().getString(R.string.ad02);
            // Unlike the tips20s message above, this one substitutes requiredScore, not
            // selectedAds.
            da01=da01.replace("AA", Integer.toString(adapter.records.requiredScore));
            tvDialogAdMsg.setText(da01);

            // setWidth takes pixels, so the field is 160 px wide at every screen density.
            input.setWidth(160);
            input.setText("DBrecords");
            layoutFileName.addView(pathText);
            layoutFileName.addView(input);
            layoutFileName.addView(filetype);
            layoutMsg.addView(tvDialogAdMsg);
            // The vertical outer layout stacks the name row above the message row; the inner rows
            // keep LinearLayout's default horizontal orientation, so prefix, field and .xml suffix
            // sit side by side.
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(layoutFileName);
            layout.addView(layoutMsg);
            // 提示输入路径
            new AlertDialog.Builder(context)
                .setMessage(R.string.label21)
                .setView(layout)
                .setPositiveButton(R.string.btnok, new ImportPathClick(this,input))
                .setNegativeButton(R.string.cancel,null)
                .show();
        }else // 清空
        if(this.position==0){
            // 弹出对话框
            new AlertDialog.Builder(context)
                .setMessage(R.string.label19)
                .setPositiveButton(R.string.btnok, new ExitDialogClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();

        }else // 导入"菜盘数据库"
        if(this.position==2 && adapter.records.adEnabled.equals("1")){

            // 如果没有选满免费版广告次数
            if(selectedAds < adapter.records.requiredScore){
                // 提示尚未选中广告
                String da01s = adapter.records.getResources().getString(R.string.tips20s);
                // Below the count, import prompts through AdDialogClickListener rather than
                // AdPromptClick. At or above the count, DIALOG_OPEN_FILE is shown.
                da01s=da01s.replace("AA", Integer.toString(selectedAds));
                // This prompt is built on the Context passed to MenuAdapter, while the export
                // branch's prompt is built on adapter.records.
                new AlertDialog.Builder(context)
                    .setMessage(da01s)
                    .setPositiveButton(R.string.btnok, new AdDialogClickListener(this))
                    .setNegativeButton(R.string.cancel,null)
                    .show();
            }else {
                // 选中广告后,从SD卡导入导入数据库
                adapter.records.showDialog(actRecords.DIALOG_OPEN_FILE);
            }

        }
    }
}
