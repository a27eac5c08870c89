/*
 * Shows the estimate records saved in the estRecord table of a private SQLite database as a
 * searchable list, and offers opening, renaming, deleting, clearing, exporting and importing them.
 * loadRecords is the central path: it adds missing columns to older tables, queries rows newest
 * first, copies each row into a ContentValues in records, and rebuilds the adapter. onCreate calls
 * it with an empty filter, and onRestart calls it again with the search box text. Context-menu
 * actions set selectedIndex before openRecord or the rename dialog read records at that position.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cydavio.c.XmlExporter;
import cydavio.filedialog.FileDialogFactory;

public class actRecords extends Activity{
	 /**
	  * One ContentValues per row in list order, with keys in lowercase. loadRecords replaces it
	  * only when a query returns at least one row.
	  */
	 ArrayList records;
	 PopupWindow popupMenu;
	 
	 EditText searchInput;
	 
	 RecordAdapter adapter;
	 
	 private Context context;
	 
	 /**
	  * Export and import are offered only when jf in onOptionsItemSelected is at least this value.
	  * For example, 88 shows the shortfall tip, while 89 opens the dialog.
	  */
	 int requiredScore = 89; //匯出與匯入所需的積分
	 
     /**
      * Ids compared in onContextItemSelected. The options menu uses the same numeric values
      * (Menu.FIRST to Menu.FIRST+2) for export, clear and import.
      */
     static int DELETE_ID = Menu.FIRST;
     static int OPEN_ID = Menu.FIRST + 1;
	 static int RENAME_ID = Menu.FIRST + 2;
     static int DIALOG_OPEN_FILE = 0;
     
     /**
      * Stays -1 until a context item is chosen. openRecord and the rename branch use it as an
      * index into records.
      */
     int selectedIndex = -1;
     boolean searchActive = false;
     
     /**
      * Export and import are handled only while this equals "1". Clear does not check it.
      */
     String adEnabled = "1";
	     
	 //讀取記錄，如果有任何一列就顯示listview並從db撈出並安排到ArrayList之內。開始時是沒有findstring的；至於輸入find字串就會重新loadrecords
	 final void loadRecords(String findstring) {
		int rowCount;
		int x;
		
		SQLiteDatabase dbs = openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
		// Nothing is created here. If estRecord does not exist yet, the else branch only shows the
		// empty tip.
		Cursor cursor = dbs.rawQuery("SELECT * FROM sqlite_master where type='table' and name='estRecord'", new String[] { });
	  	if(cursor.getCount() > 0){
	  		TextView tips = (TextView) actRecords.this.findViewById(R.id.tvNoRecord);
	  		
			cursor.close();
			cursor = dbs.rawQuery("select * from sqlite_master where type='table' and tbl_name='estRecord' and like ('%DEFGEN%',sql)>0 COLLATE NOCASE;", new String[] {});
			if(cursor.getCount() <= 0)
		     		   dbs.execSQL("ALTER TABLE `estRecord` ADD `DEFGEN` INTEGER;");

			cursor.close();
			cursor = dbs.rawQuery("select * from sqlite_master where type='table' and tbl_name='estRecord' and like ('%BOUGHT%',sql)>0 COLLATE NOCASE;", new String[] {});
			if(cursor.getCount() <= 0)
		     		   dbs.execSQL("ALTER TABLE `estRecord` ADD `BOUGHT` INTEGER;");

			cursor.close();
			cursor = dbs.rawQuery("select * from sqlite_master where type='table' and tbl_name='estRecord' and like ('%DAYNIGHT%',sql)>0 COLLATE NOCASE;", new String[] {});
			// Only DAYNIGHT is tested, so a table that has DAYNIGHT is taken to also have
			// OTHERHARMMETHOD.
			if(cursor.getCount() <= 0){
	         	dbs.execSQL("ALTER TABLE `estRecord` ADD `DAYNIGHT` INTEGER;");
	         	dbs.execSQL("ALTER TABLE `estRecord` ADD `OTHERHARMMETHOD` INTEGER;");
			}
			
			String selectString = "select ID,NAME,NOTE,DTIME,YEAR,MONTH,DAY,HOUR,MINUTE,LONGITUDE,UTC,SEX1,SEX2,BIRTHYEAR1,BIRTHYEAR2,OTHERELEGMETHOD,DEFGEN,BOUGHT,OTHERHARMMETHOD,DAYNIGHT from estRecord where 1=1";
			String[] selectArgs = new String[] { };
			// A blank or whitespace-only filter lists every row. Otherwise "ab" becomes the bound
			// argument "%ab%", a substring match on NAME, combined with order by id desc.
			if(!findstring.trim().equals("")){
				selectString = selectString + " and NAME like ?";
				selectArgs = new String[] { "%"+findstring+"%" };
			}
	  		Cursor result = dbs.rawQuery(selectString+" order by id desc", selectArgs);
			rowCount = result.getCount();
			if(rowCount > 0) {
				tips.setVisibility(View.GONE);
				ListView list = ((ListView) actRecords.this.findViewById(R.id.list_items));
				records = new ArrayList(); // new 1 or more recorded records
				
				//開始把它 add 到 records之內
				result.moveToFirst();
				for(x=0;x<rowCount;x++){
					// Most fields are stored as strings. openRecord later reads them through
					// getAsInteger or getAsDouble, which convert those strings.
					ContentValues row = new ContentValues(); //new 1 single record's info. You need it and add it into records
					//把db這筆記錄的欄位全部都取進去；包括自動遞增的id也放進去， 有需要的話只顯示那有assign要顯示的欄位
					row.put("note",result.getString(result.getColumnIndex("NOTE")));
					row.put("name",result.getString(result.getColumnIndex("NAME")));
					row.put("dtime",result.getString(result.getColumnIndex("DTIME")));
					row.put("id",result.getString(result.getColumnIndex("ID")));
					row.put("year",result.getString(result.getColumnIndex("YEAR")));
					row.put("month",result.getString(result.getColumnIndex("MONTH")));
					row.put("day",result.getString(result.getColumnIndex("DAY")));
					row.put("hour",result.getString(result.getColumnIndex("HOUR")));
					row.put("minute",result.getString(result.getColumnIndex("MINUTE")));
					row.put("longitude",result.getString(result.getColumnIndex("LONGITUDE")));
					row.put("utc",result.getString(result.getColumnIndex("UTC")));
					row.put("sex1",result.getString(result.getColumnIndex("SEX1")));
					row.put("sex2",result.getString(result.getColumnIndex("SEX2")));
					row.put("birthyear1",result.getString(result.getColumnIndex("BIRTHYEAR1")));
					row.put("birthyear2",result.getString(result.getColumnIndex("BIRTHYEAR2")));
					row.put("otherelegmethod",result.getInt(result.getColumnIndex("OTHERELEGMETHOD")));
					row.put("otherharmmethod",result.getInt(result.getColumnIndex("OTHERHARMMETHOD")));
					row.put("daynight",result.getInt(result.getColumnIndex("DAYNIGHT")));
					row.put("defgen",result.getString(result.getColumnIndex("DEFGEN")));
					row.put("bought",result.getString(result.getColumnIndex("BOUGHT")));
					records.add(row);
					result.moveToNext();
				}
				// The adapter and listeners are rebuilt on every non-empty load, so a new search
				// replaces the list contents completely.
				adapter = new RecordAdapter(actRecords.this,actRecords.this,records);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new ItemSelectListener(actRecords.this));
		     	registerForContextMenu(list); 
		     	list.setOnCreateContextMenuListener(new ContextMenuBuilder(actRecords.this));
		     	
			}else{
				tips.setVisibility(View.VISIBLE);
				tips.setText(R.string.tips8);
				
				// With no matching rows, the old adapter's items are emptied so rows from an
				// earlier search do not stay visible.
				if(adapter != null && adapter.items != null)
					adapter.items.clear();
				if(adapter != null)
					adapter.notifyDataSetChanged();
			}
			result.close();
		} else {
			TextView tips = (TextView) actRecords.this.findViewById(R.id.tvNoRecord);
			tips.setVisibility(View.VISIBLE);
			tips.setText(R.string.tips8);
		}
		cursor.close();
		dbs.close();		
	 }
	 
	//匯出到我們自己小資料夾LukJam內
	final void exportRecords(String filename){
		SQLiteDatabase db = actRecords.this.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
        
        //先確認LukJam資料夾存在，不存在就建立
        File sdcarddir=new File(Environment.getExternalStorageDirectory().getPath()+"/LukJam");
        // The LukJam folder is created if it is missing, using mkdir, so the parent must already
        // exist. The name "DBrecords" becomes <external storage>/LukJam/DBrecords.xml.
        if (sdcarddir.exists() == false){     
        	sdcarddir.mkdir();
        }
		new XmlExporter(db, Environment.getExternalStorageDirectory().getPath()+"/LukJam/"+filename+".xml").export();
		// The database is closed only after export() returns, so the exporter uses it
		// synchronously.
		db.close();

        Toast.makeText(actRecords.this, R.string.label22, Toast.LENGTH_SHORT).show();
	}
	 
	//從記錄中開啟資料
	final void openRecord(){

         //進入執行估計的畫面，這時就要把所有資料都打開來
		Intent open_form_record = new Intent();
		// Each extra reads the row at selectedIndex. The row must come from the current records
		// list, or the wrong record, or none, is opened.
		open_form_record.putExtra("ID", ((ContentValues)records.get(selectedIndex)).getAsInteger("id"));
		open_form_record.putExtra("year", ((ContentValues)records.get(selectedIndex)).getAsInteger("year"));
		open_form_record.putExtra("month", ((ContentValues)records.get(selectedIndex)).getAsInteger("month"));
		open_form_record.putExtra("day", ((ContentValues)records.get(selectedIndex)).getAsInteger("day"));
		open_form_record.putExtra("hour", ((ContentValues)records.get(selectedIndex)).getAsInteger("hour"));
		open_form_record.putExtra("min", ((ContentValues)records.get(selectedIndex)).getAsInteger("minute"));
		open_form_record.putExtra("lon", ((ContentValues)records.get(selectedIndex)).getAsDouble("longitude"));
		open_form_record.putExtra("UTC", ((ContentValues)records.get(selectedIndex)).getAsString("utc"));
		open_form_record.putExtra("SEX1", ((ContentValues)records.get(selectedIndex)).getAsString("sex1"));
		open_form_record.putExtra("SEX2", ((ContentValues)records.get(selectedIndex)).getAsString("sex2"));
		open_form_record.putExtra("BIRTHYEAR1", ((ContentValues)records.get(selectedIndex)).getAsInteger("birthyear1"));
		open_form_record.putExtra("BIRTHYEAR2", ((ContentValues)records.get(selectedIndex)).getAsInteger("birthyear2"));
		open_form_record.putExtra("defgen", ((ContentValues)records.get(selectedIndex)).getAsByte("defgen"));
		open_form_record.putExtra("bought", ((ContentValues)records.get(selectedIndex)).getAsInteger("bought"));
		
		//若是以既往方法來計算，那麼我們傳參數用true，否則用false
		if(((ContentValues)records.get(selectedIndex)).getAsInteger("otherelegmethod") == 1){
			open_form_record.putExtra("otherElegMethod", true);
		}
		else open_form_record.putExtra("otherElegMethod", false);
		
		open_form_record.putExtra("otherHarmMethod", ((ContentValues)records.get(selectedIndex)).getAsInteger("otherharmmethod"));
		open_form_record.putExtra("elegDayNight", ((ContentValues)records.get(selectedIndex)).getAsInteger("daynight"));
		
		// Tells actResult that the values come from a saved record.
		open_form_record.putExtra("byRecord", true);
		
		open_form_record.setClass(actRecords.this, actResult.class);
		startActivity(open_form_record);
	}
	 
	 //把資料庫裡面全部刪除;其實就把列全刪光
	 final void clearRecords(){
			SQLiteDatabase dbs = actRecords.this.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
			Cursor cursor = dbs.rawQuery("SELECT * FROM sqlite_master where type='table' and name='estRecord'", new String[] { });
		  	if(cursor.getCount() > 0){
		  		// The delete and the counter reset run in one transaction. Both are committed only
		  		// if setTransactionSuccessful is reached; otherwise endTransaction rolls them
		  		// back.
		  		dbs.beginTransaction();
		  		try{
		  			dbs.delete("estRecord", "1=1", new String[] { });  //Delete all rows of estRecord table, clear all data
		  			
		  			//Let the auto-increment ID restart from zero again
		  			cursor.close();
		  			cursor = dbs.rawQuery("SELECT * FROM sqlite_sequence",new String[] {});
		  			// Resetting the AUTOINCREMENT counter for estRecord makes the next inserted
		  			// row get id 1.
		  			dbs.execSQL("update sqlite_sequence set seq=0 where name='estRecord'");
		  			dbs.setTransactionSuccessful();
		  		} finally{
		  			dbs.endTransaction();
		  		}
		  	}
			cursor.close();
			dbs.close();
			
			// The on-screen list is cleared even when the table did not exist, and the empty tip
			// is shown in every case.
			if(adapter != null){
				adapter.items.clear();
		  		adapter.notifyDataSetChanged();
		  	}
		  	
		  	TextView tips = (TextView) actRecords.this.findViewById(R.id.tvNoRecord);
	  		tips.setText(R.string.tips8);
	  		tips.setVisibility(View.VISIBLE);
	 }
	 
	 public boolean onContextItemSelected(MenuItem item){
		 
		 AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		 
		 // The row id from the menu info is cast to int and then used as a list index by the
		 // actions below.
		 selectedIndex = (int) info.id;
			  
		 if(item.getItemId() == DELETE_ID){
			 new AlertDialog.Builder(actRecords.this)
				.setMessage(R.string.label18)
				.setPositiveButton(R.string.btnok, new DeleteClick(actRecords.this))
				.setNegativeButton(R.string.cancel, null)
				.show();
		 }
		 else if(item.getItemId() == OPEN_ID){
			 openRecord();
		 }
		 else if(item.getItemId() == RENAME_ID){
			 EditText edtRecord = new EditText(actRecords.this);
			 // A new name can be at most 10 characters. The field starts out holding the current
			 // name.
			 edtRecord.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			 String name = ((ContentValues)records.get(selectedIndex)).getAsString("name");
			 edtRecord.setText(name);
			 
			 new AlertDialog.Builder(actRecords.this).setTitle(R.string.label20)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(edtRecord)
				.setPositiveButton(R.string.btnok,new RenameClick(actRecords.this,edtRecord))
				.setNegativeButton(R.string.cancel, null)
				.show();
		 }
		 // The superclass result is returned for every item, including the ones handled above.
		 return super.onContextItemSelected(item);
		 
	 }
	 	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records);
		
		context = actRecords.this;
		
		net.youmi.android.a_2.a(actRecords.this).a("adswitch", new RecordsAdListener(actRecords.this));
		
		 View mMenuView = LayoutInflater.from(actRecords.this).inflate(R.layout.recpopmenu, null);
		 
		 // The popup is as wide as the popmenu_width dimension and as tall as its content.
		 popupMenu = new PopupWindow(mMenuView, getResources().getDimensionPixelSize(R.dimen.popmenu_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);

		 ListView mMenuList = (ListView) mMenuView.findViewById(R.id.listView);
			MenuAdapter mMenuAdapter = new MenuAdapter(actRecords.this, context);
			mMenuList.setAdapter(mMenuAdapter);
			mMenuList.setFocusableInTouchMode(true);
			mMenuList.setFocusable(true);
			// Older PopupWindow versions need a background drawable before they close on an
			// outside touch or the back key.
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
					
	      ImageView imgics = (ImageView) findViewById(R.id.imgics);
	      imgics.setOnClickListener(new PopupOpener(actRecords.this));
	      
	      ImageView imgRecordSearch = (ImageView) findViewById(R.id.imgRecordSearch);
		  ImageView imgRecordReset = (ImageView) findViewById(R.id.imgRecordReset);
		  searchInput = (EditText) findViewById(R.id.edtRecordFind);
		  
		 imgRecordSearch.setOnClickListener(new SearchSubmitClick(actRecords.this));
		 imgRecordReset.setOnClickListener(new ClearSearchClick(actRecords.this));
		  
		  // An empty filter lists all records on first display.
		  loadRecords("");
	 }
	 
	 @Override
	 protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    // The framework calls this through showDialog on the import path and keeps the dialog for
	    // reuse. The icon map gives images for the root, parent, folder and .xml entries, and only
	    // ".xml" files are offered.
	    if (id == DIALOG_OPEN_FILE) {
	    	Map<String, Integer> imgs = new HashMap<String, Integer>();
			imgs.put("/", R.drawable.filedialog_root);
			imgs.put("..", R.drawable.filedialog_folder_up);
			imgs.put(".", R.drawable.filedialog_folder);
			imgs.put("xml", R.drawable.filedialog_xmlfile);
			imgs.put("", R.drawable.filedialog_root);
			
	    	dialog = FileDialogFactory.createDialog(id, actRecords.this, getResources().getString(R.string.openfile),  new ExportPrompt(actRecords.this), ".xml;", imgs);
	    }
	    return dialog;
	 }
	 
	 //Implements option menu button 
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // The order values place export first, clear second and import third.
		 menu.add(0, Menu.FIRST, 1, R.string.exportdb);
		 menu.add(0, Menu.FIRST+1, 2, R.string.clear);
		 menu.add(0, Menu.FIRST+2, 3, R.string.importdb);
		 
		 return super.onCreateOptionsMenu(menu);
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 // jf is read for every menu item, including clear, where it is not used.
		 int jf = (int) net.youmi.android.m.b.a(actRecords.this).a();
		 
		 if(item.getItemId() == Menu.FIRST && adEnabled.equals("1")){
			 //export
			 if(jf < requiredScore){
				 String preStr = getResources().getString(R.string.tips20s);
				 // The "AA" placeholder is replaced by the current value. For example, jf = 40
				 // puts "40" into the tip.
				 String tipStr = preStr.replace("AA", Integer.toString(jf));
				 
				 new AlertDialog.Builder(actRecords.this)
				 	.setMessage(tipStr)
				 	.setPositiveButton(R.string.btnok, new AdDialogClick(actRecords.this))
				 	.setNegativeButton(R.string.cancel, null)
				 	.show();
			 }else{
				 LinearLayout layout = new LinearLayout(actRecords.this);
				 LinearLayout inputLayout = new LinearLayout(actRecords.this);
				 LinearLayout noteLayout = new LinearLayout(actRecords.this);
				 
				 TextView pathText = new TextView(actRecords.this);
				 TextView extStr = new TextView(actRecords.this);
				 final EditText fileNameInput = new EditText(actRecords.this);
				 TextView notetext = new TextView(actRecords.this);
				 
				 pathText.setText(Environment.getExternalStorageDirectory().getPath()+"/LukJam/");
				 extStr.setText(".xml");
				 
				 String preStr = getResources().getString(R.string.ad02);
				 // This time "AA" is filled with requiredScore (89), not jf.
				 String tipStr = preStr.replace("AA", Integer.toString(requiredScore));
				 notetext.setText(tipStr);
				 
				 fileNameInput.setWidth(160);
				 // The default name gives a path of <external storage>/LukJam/DBrecords.xml. The
				 // path and the ".xml" labels are shown only as text around the input field.
				 fileNameInput.setText("DBrecords");
				
				 inputLayout.addView(pathText);
				 inputLayout.addView(fileNameInput);
				 inputLayout.addView(extStr);
				 
				 noteLayout.addView(notetext);
				 
				 layout.setOrientation(LinearLayout.VERTICAL);
				 layout.addView(inputLayout);
				 layout.addView(noteLayout);
				 
				 new AlertDialog.Builder(actRecords.this)
				 	.setMessage(R.string.label21)
				 	.setView(layout)
				 	.setPositiveButton(R.string.btnok, new ExportConfirmListener(actRecords.this, fileNameInput))
				 	.setNegativeButton(R.string.cancel, null)
				 	.show();	 
			 }
			 
		 }else if(item.getItemId() == Menu.FIRST + 1){
	    	new AlertDialog.Builder(actRecords.this)
				.setMessage(R.string.label19)
				.setPositiveButton(R.string.btnok, new ClearConfirmListener(actRecords.this))
				.setNegativeButton(R.string.cancel, null)
				.show();    	
	    } else if(item.getItemId() == Menu.FIRST + 2 && adEnabled.equals("1")){
	        //import warning
	        if(jf < requiredScore){
	        	String preStr = getResources().getString(R.string.tips20s);
				String tipStr = preStr.replace("AA", Integer.toString(jf));
	        	new AlertDialog.Builder(actRecords.this)
				 	.setMessage(tipStr)
				 	.setPositiveButton(R.string.btnok, new AdDialogClick(actRecords.this))
				 	.setNegativeButton(R.string.cancel, null)
				 	.show();		        	
	        } else{
	        	// Shows the managed dialog built in onCreateDialog with DIALOG_OPEN_FILE.
	        	showDialog(DIALOG_OPEN_FILE);
	        }       		
	    }
		 
	    return super.onOptionsItemSelected(item);
	 }
	 
	 @Override
	 protected void onRestart(){
		super.onRestart();
		
		// Reloads with the trimmed search text so that, after returning from another screen, the
		// list matches the database and keeps the current filter.
		loadRecords(searchInput.getText().toString().trim());
	}
}
