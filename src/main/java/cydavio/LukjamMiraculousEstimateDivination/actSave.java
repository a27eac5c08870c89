/*
 * Activity that stores a set of date, time, longitude, UTC, sex and birth-year values as a row of
 * estRecord. onCreate reads those values from the launching Intent and prefills the name field.
 * When the Intent's id is above 0, it also loads that row's NAME, REASON and VERIFY. onClickSave
 * checks the name, then either inserts a new row with every value or updates five columns of the
 * existing row. On success it returns RESULT_OK with type 0 or 1 and the row id, and it finishes
 * after the database work whether that succeeded or not.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cydavio.myMultilineEdit.myNote;

import java.util.Calendar;

public class actSave extends Activity{
	/**
	 * Saved as NOTE on insert; onCreate replaces it with the Intent's "name" extra, which is null
	 * when that extra is absent.
	 */
	private String recordName="";
	private Integer year,month,day,hour,minute,birthYear1,birthYear2;
	private double longitude;
	private String utc,sex1,sex2;
	private boolean otherElegMethod;
	private int dayNight,otherHarmMethod;
	private byte defgen;
	/**
	 * A recordId above 0 selects update mode; after a successful insert it holds the new row's ID.
	 */
	private int bought,recordId;
	
	public void onClickBack(View v)
    {
		finish();		
    }
	
	public void onClickSave(View v)
    {			
		myNote edtSaveName=(myNote)findViewById(R.id.edtSaveName);
		myNote edtSaveReason=(myNote)findViewById(R.id.edtSaveReason);
		myNote edtSaveVerification=(myNote)findViewById(R.id.edtSaveVerification);
		
		// 如果名称为空
		if(edtSaveName.getText().toString().trim().equals("")){
			Toast.makeText(getApplicationContext(), R.string.tips4, Toast.LENGTH_SHORT).show();
			edtSaveName.requestFocus();
			return;
		}
		// 如果名称字数太多
		if(edtSaveName.getText().toString().trim().length()>10){
			Toast.makeText(getApplicationContext(), R.string.tips5, Toast.LENGTH_SHORT).show();
			edtSaveName.requestFocus();
			return;
		}
		
		// 保存成为新的记录
		if(recordId<=0){
			Calendar rightNow = Calendar.getInstance();
			// Calendar months are 0-based, hence the +1; no field is zero-padded, e.g. minute 5 is
			// written as "5", not "05".
			String dtime=rightNow.get(Calendar.YEAR)+"-"+(rightNow.get(Calendar.MONTH)+1)+"-"+rightNow.get(Calendar.DATE)+" "
					+rightNow.get(Calendar.HOUR_OF_DAY)+":"+rightNow.get(Calendar.MINUTE)+":"+rightNow.get(Calendar.SECOND);
			SQLiteDatabase EST_DB = this.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", MODE_PRIVATE, null);
			// Creates the table on first save; an existing table keeps its old columns, so the
			// checks below add any that are missing.
			EST_DB.execSQL("create table if not exists estRecord(ID INTEGER PRIMARY KEY AUTOINCREMENT,DTIME DATETIME," +
					"DEFGEN INTEGER,BOUGHT INTEGER," +
					"NAME VARCHAR (30),NOTE VARCHAR (30),YEAR INTEGER,MONTH INTEGER,DAY INTEGER,HOUR INTEGER,MINUTE INTEGER," +
					"LONGITUDE DOUBLE,UTC VARCHAR (40),SEX1 VARCHAR (10),SEX2 VARCHAR (10),BIRTHYEAR1 INTEGER,BIRTHYEAR2 INTEGER," +
					"OTHERELEGMETHOD BOOLEAN," +
					"OTHERHARMMETHOD INTEGER,DAYNIGHT INTEGER,REASON TEXT,VERIFY TEXT)");
			
			// 如果需要添加新列
			Cursor cursor = EST_DB.rawQuery("select * from sqlite_master where type='table' and tbl_name='estRecord' and like ('%DAYNIGHT%',sql)>0 COLLATE NOCASE;",new String[]{});
			// The query finds the table only if its CREATE text contains DAYNIGHT. No match means
			// an older schema, so DAYNIGHT and OTHERHARMMETHOD are added together.
			if(cursor.getCount()<=0){
				EST_DB.execSQL("ALTER TABLE `estRecord` ADD `DAYNIGHT` INTEGER;");
				EST_DB.execSQL("ALTER TABLE `estRecord` ADD `OTHERHARMMETHOD` INTEGER;");
			}
			cursor.close();
			// DEFGEN and then BOUGHT are each checked on their own, so a table lacking only one of
			// them gains just that column.
			cursor = EST_DB.rawQuery("select * from sqlite_master where type='table' and tbl_name='estRecord' and like ('%DEFGEN%',sql)>0 COLLATE NOCASE;",new String[]{});
			if(cursor.getCount()<=0){
				EST_DB.execSQL("ALTER TABLE `estRecord` ADD `DEFGEN` INTEGER;");
			}
			cursor.close();
			cursor = EST_DB.rawQuery("select * from sqlite_master where type='table' and tbl_name='estRecord' and like ('%BOUGHT%',sql)>0 COLLATE NOCASE;",new String[]{});
			if(cursor.getCount()<=0){
				EST_DB.execSQL("ALTER TABLE `estRecord` ADD `BOUGHT` INTEGER;");
			}
			cursor.close();
			
			ContentValues cv=new ContentValues();
			cv.put("DTIME", dtime);
			cv.put("NAME", edtSaveName.getText().toString().trim());
			cv.put("NOTE", recordName);
			cv.put("YEAR",year);
			cv.put("MONTH", month);
			cv.put("DAY", day);
			cv.put("HOUR", hour);
			cv.put("MINUTE", minute);
			cv.put("LONGITUDE", longitude);
			cv.put("UTC", utc);
			cv.put("SEX1", sex1);
			cv.put("SEX2", sex2);
			cv.put("BIRTHYEAR1", birthYear1);
			cv.put("BIRTHYEAR2", birthYear2);
			cv.put("OTHERELEGMETHOD", otherElegMethod);
			cv.put("OTHERHARMMETHOD", otherHarmMethod);
			cv.put("DAYNIGHT", dayNight);
			cv.put("REASON", edtSaveReason.getText().toString().trim());
			cv.put("VERIFY", edtSaveVerification.getText().toString().trim());
			cv.put("DEFGEN", defgen);
			cv.put("BOUGHT", bought);
			
			// 如果保存失败
			if(EST_DB.insert("estRecord", "ID", cv)==-1){
				Toast.makeText(getApplicationContext(), R.string.tips7, Toast.LENGTH_SHORT).show();
			}else{
				// 如果保存成功
				Toast.makeText(getApplicationContext(), R.string.tips6, Toast.LENGTH_SHORT).show();
				
				// 获取主键，ID
				cursor = EST_DB.rawQuery("select seq from sqlite_sequence where name='estRecord' order by seq desc limit 1", new String[]{});
				cursor.moveToFirst();
				// Reads estRecord's AUTOINCREMENT counter from sqlite_sequence, which right after
				// the insert equals the new row's ID.
				recordId=cursor.getInt(cursor.getColumnIndex("seq"));
				cursor.close();
				
				// 设定返回值为保存成功，传入ID类型0是新纪录，1是更新记录
				Intent i = new Intent();
				i.putExtra("type", 0);
				i.putExtra("id", recordId);
				setResult(RESULT_OK,i);
			}
			EST_DB.close();
			// Runs on failure too, and then no result was set, so the caller gets the default
			// canceled result.
			finish();
		// 更新记录
		}else if(recordId>0){
			Calendar rightNow = Calendar.getInstance();
			String dtime=rightNow.get(Calendar.YEAR)+"-"+(rightNow.get(Calendar.MONTH)+1)+"-"+rightNow.get(Calendar.DATE)+" "
					+rightNow.get(Calendar.HOUR_OF_DAY)+":"+rightNow.get(Calendar.MINUTE)+":"+rightNow.get(Calendar.SECOND);
			SQLiteDatabase EST_DB = this.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", MODE_PRIVATE, null);
			ContentValues cv=new ContentValues();
			// Only these five columns change; the row's other stored values, including NOTE and
			// BOUGHT, stay as they were.
			cv.put("DTIME", dtime);
			cv.put("NAME", edtSaveName.getText().toString().trim());
			cv.put("OTHERELEGMETHOD", otherElegMethod);
			cv.put("REASON", edtSaveReason.getText().toString().trim());
			cv.put("VERIFY", edtSaveVerification.getText().toString().trim());
			
			// 如果保存成功
			if(EST_DB.update("estRecord", cv, "ID='"+recordId+"'", new String[]{})>0){
				Toast.makeText(getApplicationContext(), R.string.tips6, Toast.LENGTH_SHORT).show();
				// 设定返回值为保存成功，传入ID类型0是新纪录，1是更新记录
				Intent i = new Intent();
				i.putExtra("type", 1);
				i.putExtra("id", recordId);
				setResult(RESULT_OK,i);
			// 如果保存失败
			}else{
				Toast.makeText(getApplicationContext(), R.string.tips7, Toast.LENGTH_SHORT).show();
			}
			EST_DB.close();
			finish();
		}// end if()
    }// end onClickSave()
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save);
		
		Intent intent = getIntent();		
		// Missing extras fall back to fixed defaults: -9999 for the years, -1 for month to minute,
		// and 120 for longitude.
		year=intent.getIntExtra("year", -9999);
		month=intent.getIntExtra("month", -1);
		day=intent.getIntExtra("day", -1);
		hour=intent.getIntExtra("hour", -1);
		minute=intent.getIntExtra("min", -1);
		longitude=intent.getDoubleExtra("longitude", 120);
		utc=intent.getStringExtra("utc");
		sex1=intent.getStringExtra("sex1");
		sex2=intent.getStringExtra("sex2");
		birthYear1=intent.getIntExtra("birthyear1", -9999);
		birthYear2=intent.getIntExtra("birthyear2", -9999);
		recordName=intent.getStringExtra("name");
		otherElegMethod=intent.getBooleanExtra("otherElegMethod", false);

		// Read under the key "elegDayNight" but stored as the DAYNIGHT column.
		dayNight=intent.getIntExtra("elegDayNight", 0);
		otherHarmMethod=intent.getIntExtra("otherHarmMethod", 0);
		defgen=intent.getByteExtra("defgen", (byte)0);
		bought=intent.getIntExtra("bought", 0);
		// 记录ID，大于0时为更新记录
		recordId=intent.getIntExtra("id", 0);
		
		myNote edtSaveName=(myNote)findViewById(R.id.edtSaveName);
		edtSaveName.setText(recordName);
		
        // 弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtSaveName, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// Selecting all lets the first keystroke replace the prefilled name.
		edtSaveName.selectAll();
		
		// 如果为更新记录，则显示记录名称和ID
		if(recordId>0){
			SQLiteDatabase EST_DB = this.openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", MODE_PRIVATE, null);
			myNote edtSaveReason=(myNote)findViewById(R.id.edtSaveReason);
			myNote edtSaveVerification=(myNote)findViewById(R.id.edtSaveVerification);
			String sql = "select NAME,REASON,VERIFY from estRecord where ID='"+recordId+"'";
	        Cursor cursor = EST_DB.rawQuery(sql, new String[] {});
	        // If no row has this ID, the fields keep the Intent's name and their layout content.
	        if(cursor.getCount()>0){
	        	cursor.moveToFirst();
	        	edtSaveName.setText(cursor.getString(cursor.getColumnIndex("NAME")));
	        	// REASON and VERIFY can be NULL, e.g. in rows created before those columns were
	        	// filled; such fields are left unchanged.
	        	if(!cursor.isNull(cursor.getColumnIndex("REASON"))){
	        		edtSaveReason.setText(cursor.getString(cursor.getColumnIndex("REASON")));
	        	}
	        	if(!cursor.isNull(cursor.getColumnIndex("VERIFY"))){
	        		edtSaveVerification.setText(cursor.getString(cursor.getColumnIndex("VERIFY")));
	        	}
	        }
	        cursor.close();
			EST_DB.close();
		}
	}
}
