/*
 * Input screen that collects a birth date and time, a longitude with an east/west side, a UTC
 * offset, two sexes, optional birth years and several method choices, then opens actResult with
 * them as Intent extras. onClickMainOK works in one of two modes, chosen by whether rlFontFrame is
 * hidden. In the normal mode it reads the wheels and text fields, checks them, saves most choices
 * to the "GreatLukJamPreferences" preferences and starts actResult. In the other mode it turns
 * directly picked stem and branch indices into sixty-cycle indices and starts actResult for a
 * result. onCreate restores the saved choices from the same preferences, sets the wheels to the
 * current date and takes the longitude from the last known location when one exists.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cydavio.myWheel.WheelView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import net.youmi.android.a_2;

/**
 * Input page for the date, time and place.
 */
public class actInput extends Activity {
	/**
	 * Hemisphere sign: 1 means east and -1 means west. The longitude text field always holds an
	 * unsigned value, and this field carries the sign. It is sent as "EW" and multiplied into the
	 * saved LONGITUDE.
	 */
	byte eastWest = 1;
	/**
	 * 1 means male and any other value means female. onClickMainOK turns it into the "SEX1"
	 * string. The initial value is male, and sex2 below starts as female.
	 */
	byte sex1 = 1;
	byte sex2 = 0;
	/**
	 * When true, method B is marked (tvElegMethodB). The value is both sent and saved under
	 * "otherElegMethod".
	 */
	boolean otherElegMethod = false;
	/**
	 * Holds 0, 1 or 2. onCreate leaves it at 0 when the saved value is anything else.
	 */
	int elegDayNight = 0;
	/**
	 * onCreate restores this as 0 or 1. Any nonzero saved value becomes 1.
	 */
	int otherHarmMethod = 0;
	/**
	 * Sent as the byte extra "defgen". Unlike the other choices, it is not written to the
	 * preferences.
	 */
	byte defGen = 0;
	/**
	 * -1 marks a value not yet picked. The second mode of onClickMainOK does nothing until all
	 * seven are 0 or more.
	 */
	byte yearStem = -1, yearBranch = -1, monthStem = -1, dayStem = -1, dayBranch = -1, hourStem = -1, gsnCode = -1;
	/**
	 * A string flag, where only "1" counts as on. onActivityResult reloads it.
	 */
	String adEnabled = "1";
	
	/**
	 * Returns the day count of a month for the wheel adapter. mm is 0-based, so February is mm ==
	 * 1. Leap years are those divisible by 4 but not by 100, or divisible by 400 except 3200. For
	 * example, 1900 gives 28, 2000 gives 29, 2024 gives 29 and 3200 gives 28.
	 */
	final int daysInMonth(int yy, int mm){// mm is 0-based, 0~11
		int d = mm + 1;
		if( d==2 ){
			if( ( (yy%4==0) && (yy%100!=0) ) || ( ((yy%400)==0) && (yy!=3200) ) )
				return 29;
			else
				return 28;
		}else if( (d==1) || (d==3) || (d==5) || (d==7) || (d==8) || (d==10) || (d==12) )
			return 31;
		else
			return 30;		
	}
	
	/**
	 * Writes the lunar date for the given local date and time into tvLunarCalendar. The label is
	 * built from an optional leap prefix, then a month name, then a day text. mon is 0-based
	 * because it goes straight to Calendar.set.
	 */
	final void showLunarDate(int year, int mon, int dd, int h, int m){
		String[] lunarMonths = {"\u6b63", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d", "\u5341", "\u5341\u4e00", "\u5341\u4e8c"};
		String LP = getResources().getString(R.string.LP);
		String[] gs = {"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d", "\u5341"};
		Calendar cal = Calendar.getInstance();
		cal.set(year, mon, dd, h, m);
		// The seconds and milliseconds of cal stay at the current time, because Calendar.set only
		// replaces the fields it is given.
		cydavio.d.LunarCalendar lc = new cydavio.d.LunarCalendar(cal);
				
		TextView tv = (TextView)findViewById(R.id.tvLunarCalendar);
		String theStr = "";
		if( lc.isLeapMonth() )
			theStr += LP;
		// lunarMonths has twelve entries and is indexed directly, so getLunarMonth() must return
		// 0..11.
		theStr += lunarMonths[lc.getLunarMonth()];
		theStr += "\u6708";
		// Each day range has its own prefix, and gs is indexed by the day minus the range start.
		// For example, lunar day 7 uses gs[7], day 14 uses gs[4] and day 23 uses gs[3]. Days 19
		// and 29 use fixed strings instead.
		if( lc.getLunarDay()<10 ){ // 1~9
			theStr += "\u521d"+gs[lc.getLunarDay()];
		}else if( lc.getLunarDay()<19 ){ // 10~18
			theStr += "\u5341"+gs[lc.getLunarDay()-10];
		}else if( lc.getLunarDay()==19 ){
			theStr += "\u4e8c\u5341";
		}else if( lc.getLunarDay()<29 ){ // 20~28
			theStr += "\u5eff"+gs[lc.getLunarDay()-20];
		}else if( lc.getLunarDay()==29 ){
			theStr += "\u4e09\u5341";
		}else{ // 30~
			// Day 30 indexes gs[0]. A day above 39 would run past the end of gs.
			theStr += "\u5345" + gs[lc.getLunarDay()-30];
		}
		tv.setText(getString(R.string.lc) + theStr);
	}

	/**
	 * Handles the pages this screen started. Request 1041 is the actResult page from the second
	 * mode. Every other page is started with request code 0, so the "id" extra tells the city page
	 * (0) from the time zone page (1).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the "adswitch" value, with "0" as the default when none is set. Only when it
		// equals "1" does it make the further call with an AdShowListener.
		if( requestCode==1041) {
			adEnabled = a_2.a(this).a("adswitch", "0");
			if( adEnabled.equals("1") ){
				net.youmi.android.l.c.b.a(this).a(this, new AdShowListener(this));				
			}
		} else
			switch (resultCode) {
			case RESULT_OK: {
				int pageId = data.getIntExtra("id", -1);
				if( pageId == 0 ){// returned from the city page
					float lon = data.getFloatExtra("long", 0);
					EditText edt = (EditText) findViewById(R.id.edtLongitude);
					// The field shows the absolute value, and the sign goes to eastWest and the
					// ink mark. For example, -73.9 shows "73.9", marks West and sets eastWest to
					// -1. A value of 0 counts as east.
					edt.setText(String.valueOf(Math.abs(lon)) );
					TextView tvEast = (TextView)findViewById(R.id.tvEast);
					TextView tvWest = (TextView)findViewById(R.id.tvWest);
					if( lon >= 0 ){
						tvEast.setBackgroundResource(R.drawable.inkmark);	
						tvWest.setBackgroundDrawable(null);
						eastWest = 1;												
					}else{
						tvWest.setBackgroundResource(R.drawable.inkmark);	
						tvEast.setBackgroundDrawable(null);
						eastWest = -1;												
					}
					
				}else if( pageId == 1 ){// returned from the time zone page
					// Float.parseFloat throws on a "tz" extra that is not a number.
					String tzText = data.getStringExtra("tz");
					float tz = Float.parseFloat( tzText );
					String str = (tz >= 0) ? "+"+tz : ""+tz;
					SeekBar bar = (SeekBar) findViewById(R.id.barTimeZone);
					// The bar moves one step per half hour, with step 24 standing for UTC+0. For
					// example, +8 gives 40 and -3.5 gives (int)(-7.0) + 24 = 17.
					bar.setProgress((int)(tz*2)+24);					
					
					// The label must keep the "UTC" prefix, because onClickMainOK parses
					// everything after its first three characters.
					TextView tv1 = (TextView) findViewById(R.id.tvUTC);
					tv1.setText("UTC"+str);
				}
			}
				break;
			}	}
	
	/**
	 * When the a() call returns true, the back press goes to b() and the activity stays open.
	 * Otherwise the normal back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		if( net.youmi.android.l.c.b.a(this).a() ){
			net.youmi.android.l.c.b.a(this).b();
		}else
			super.onBackPressed();
	}
	
	public void onCityClick(View v) {
		Intent intent = new Intent();
		Locale currentLocale = Locale.getDefault();
		String lang = currentLocale.getLanguage();
		
		// A device language of "zh" gets actCities, and any other language gets actNationalCities.
		// Both report back with "id" 0 and a signed "long" extra.
		if( lang.equals("zh") )
			intent.setClass(actInput.this, actCities.class);
		else
			intent.setClass(actInput.this, actNationalCities.class);

		startActivityForResult(intent, 0);		
	}
	
	/**
	 * Bound to the OK button. An empty year or longitude field, or an offset that TimeZoneTable
	 * rejects, shows a toast and returns before anything is saved or started.
	 */
	public void onClickMainOK(View v) {
		RelativeLayout rlFontFrame = (RelativeLayout) findViewById(R.id.rlFontFrame);
		Intent intent = new Intent();
				
		if (rlFontFrame.getVisibility() == View.GONE) {

			WheelView wYear = (WheelView) findViewById(R.id.year);		
			WheelView wTmonth = (WheelView) findViewById(R.id.tmonth);
			WheelView wDay = (WheelView) findViewById(R.id.day);
			WheelView wHour = (WheelView) findViewById(R.id.hour);
			WheelView wMinute = (WheelView) findViewById(R.id.minute);
			EditText edtLongitude = (EditText) findViewById(R.id.edtLongitude);
			TextView tvUTC = (TextView) findViewById(R.id.tvUTC);
			EditText edtBirthYear1 = (EditText)findViewById(R.id.edtBirthYear1);
			EditText edtBirthYear2 = (EditText)findViewById(R.id.edtBirthYear2);
			// when shown, the year is typed in instead of picked on the wheel
			EditText edtYear = (EditText)findViewById(R.id.edtYear); 
			
			// The typed year replaces the wheel value only while edtYear is visible.
			if( edtYear.getVisibility() == View.VISIBLE ){
				if( edtYear.getText().toString().trim().equals("") ){
					Toast.makeText(getApplicationContext(), R.string.tips2, Toast.LENGTH_SHORT).show();
					edtYear.requestFocus();
					return;
				}
				intent.putExtra( "year", Integer.parseInt( edtYear.getText().toString().trim() ) );
			}else
				intent.putExtra("year", wYear.getCurrentItem() + 1864);
			// Month stays 0-based, while day gets +1 because the day wheel starts at 1. Hour and
			// minute wheels start at 0, so their index is the value itself.
			intent.putExtra("month", wTmonth.getCurrentItem());
			intent.putExtra("day", wDay.getCurrentItem() + 1);
			intent.putExtra("hour", wHour.getCurrentItem());
			intent.putExtra("min", wMinute.getCurrentItem());
			
			intent.putExtra("EW", (int) eastWest);
			if( edtLongitude.getText().toString().trim().equals("") ){
				Toast.makeText(getApplicationContext(), R.string.tips2, Toast.LENGTH_SHORT).show();
				edtLongitude.requestFocus();
				return;
			}

			// This is the unsigned value, and the side travels separately as "EW".
			intent.putExtra( "lon", Double.parseDouble( edtLongitude.getText().toString().trim() ) );
				
			// Drops the "UTC" prefix and parses the rest. For example, "UTC+5.5" gives 5.5, since
			// parseFloat accepts a leading plus sign, and "UTC0.0" gives 0.
			float utc = Float.parseFloat(tvUTC.getText().toString().trim().substring(3));
			// 5.5 hours becomes 5.5 × 3,600,000 = 19,800,000 ms, which is the raw-offset unit that
			// TimeZone.getAvailableIDs expects.
			int offset = (int)(60 * 60 * utc * 1000); // in milliseconds
			String[] sTZids = TimeZone.getAvailableIDs(offset);
			
			// The toast and return happen only when TimeZoneTable.containsOffset returns false for
			// the parsed value.
			if( ! TimeZoneTable.containsOffset(utc) ){
				Toast.makeText(getApplicationContext(), R.string.tips3, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Uses the first Java zone ID with this raw offset. When the platform lists none, it
			// falls back to TimeZoneTable.idForOffset.
			intent.putExtra("UTC", sTZids.length > 0 ? sTZids[0] : TimeZoneTable.idForOffset(utc) );
				
			if( sex1 == 1 )
				intent.putExtra("SEX1", "male");
			else
				intent.putExtra("SEX1", "female");
			
			if( sex2 ==1 )
				intent.putExtra("SEX2", "male");
			else
				intent.putExtra("SEX2", "female");
			
			// A blank birth year sends no extra. The getIntExtra calls below then save -9999,
			// which onCreate reads as "no value".
			if( ! edtBirthYear1.getText().toString().trim().equals("") ){
				intent.putExtra("BIRTHYEAR1", Integer.parseInt( edtBirthYear1.getText().toString().trim() ) );
			}
			if( ! edtBirthYear2.getText().toString().trim().equals("") ){
				intent.putExtra("BIRTHYEAR2", Integer.parseInt( edtBirthYear2.getText().toString().trim() ) );
			}
				
			intent.putExtra("elegDayNight", elegDayNight); // 0: auto, 1: day, 2: night
			
			intent.putExtra("otherElegMethod", otherElegMethod);
			
			intent.putExtra("otherHarmMethod", otherHarmMethod);

			intent.putExtra("type", "common");
			
			intent.putExtra("defgen", defGen);
			
			intent.setClass(actInput.this, actResult.class);

			// the settings onCreate restores next time; LONGITUDE is signed, as the widgets read it
			SharedPreferences.Editor editor = getSharedPreferences("GreatLukJamPreferences", MODE_PRIVATE).edit();
			// Stores the signed longitude, so 73.9 with West marked becomes -73.9. "lon" was put
			// just above, so the default of 120 is never used here.
			editor.putFloat("LONGITUDE", (float) (intent.getDoubleExtra("lon", 120) * eastWest));
			editor.putInt("EW", eastWest);
			editor.putFloat("UTC", utc);
			editor.putString("SEX1", intent.getStringExtra("SEX1"));
			editor.putString("SEX2", intent.getStringExtra("SEX2"));
			editor.putInt("BIRTHYEAR1", intent.getIntExtra("BIRTHYEAR1", -9999));
			editor.putInt("BIRTHYEAR2", intent.getIntExtra("BIRTHYEAR2", -9999));
			editor.putBoolean("otherElegMethod", otherElegMethod);
			editor.putInt("elegDayNight", elegDayNight);
			editor.putInt("otherHarmMethod", otherHarmMethod);
			// commit() writes synchronously, so the choices are stored before actResult starts.
			editor.commit();

			startActivity(intent);			
		} else { // advanced mode: stems and branches picked directly
			// All seven picks must be present. If any is still -1, the click is ignored without a
			// message.
			if(  yearStem >= 0 && yearBranch >= 0 && monthStem >= 0 && dayStem >= 0 && dayBranch >= 0 && hourStem >= 0 && gsnCode >= 0 )
				;
			else
				return;
			
			byte ysn, msn, dsn, tsn;
			
			// indices in the sixty-cycle from stem and branch
			ysn = (byte)( (yearStem+1+10 - (yearBranch+1)) % 10 / 2 * 12 + (yearBranch+1) - 1 );
			dsn = (byte)( (dayStem+1+10 - (dayBranch+1)) % 10 / 2 * 12 + (dayBranch+1) - 1 );
			// For example, yearStem 0 with monthStem 2 gives 2, and yearStem 7 (7 % 5 = 2) with
			// monthStem 5 gives 29. In this path the maximum is 11 + 48 = 59.
			msn = (byte)(monthStem + (yearStem % 5) * 12);
			// Values 0 and 1 move up one more block of 12 and wrap at 60. For example, yearStem 0
			// with monthStem 0 gives 12, and yearStem 4 with monthStem 1 gives 61 % 60 = 1.
			if( monthStem < 2 )
				msn = (byte)( ( monthStem + ((yearStem % 5)+1) * 12 ) % 60 );
			// Same block rule as the month but keyed on dayStem. For example, dayStem 3 with
			// hourStem 4 gives 4 + 36 = 40, and the maximum is 59.
			tsn = (byte)(hourStem + (dayStem % 5) * 12);

			intent.putExtra("ysn", ysn);
			intent.putExtra("msn", msn);
			intent.putExtra("dsn", dsn);
			intent.putExtra("tsn", tsn);
			intent.putExtra("gsn", gsnCode);			
			
			intent.setClass(actInput.this, actResult.class);
			// Request code 1041 makes onActivityResult reload the ad switch on return. This mode
			// saves no preferences.
			startActivityForResult(intent, 1041);
			
		}
	}
		
	/**
	 * Asks for confirmation before leaving. The positive button runs ExitConfirmListener, and
	 * Cancel only closes the dialog.
	 */
	public void onClickMainQuit(View v) {
		new AlertDialog.Builder(actInput.this)
			.setMessage(R.string.label08)
			.setPositiveButton(R.string.btnok,
					new ExitConfirmListener(actInput.this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Opens actRecords without waiting for a result.
	 */
	public void onClickRecords(View v) {
		Intent intent = new Intent();
		intent.setClass(actInput.this, actRecords.class);
		startActivity(intent);
	}

	/**
	 * Opens actTZone with request code 0. That page answers with "id" 1 and a "tz" text extra.
	 */
	public void onCountryClick(View v) {
		Intent intent = new Intent();
		intent.setClass(actInput.this, actTZone.class);
		startActivityForResult(intent, 0);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below. showLunarDate also reads views, so
		// it cannot run earlier.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);

		// ad switch
		a_2.a(this).a("adswitch", new InputNoteListener(this));
		
		SharedPreferences settings = getSharedPreferences(
				"GreatLukJamPreferences", MODE_PRIVATE);
		Calendar calendar = Calendar.getInstance();
		// Turns the dates into wheel indices: the year relative to 1864 and the day made 0-based.
		// The month from Calendar is already 0-based.
		int currentYear = calendar.get(Calendar.YEAR) - 1864;
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DATE) - 1;		
		
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		showLunarDate(currentYear+1864, currentMonth, currentDay+1, currentHour, currentMinute);
		
		WheelView wYear = (WheelView) findViewById(R.id.year);
		// The year wheel covers 1864..2103, which gives 240 items.
		wYear.setAdapter(new cydavio.myWheel.NumericWheelAdapter(1864, 2103));
		wYear.setLabel(getResources().getString(R.string.YY));
		wYear.setCurrentItem(currentYear);
		wYear.setVisibleItems(9);

		WheelView wTmonth = (WheelView) findViewById(R.id.tmonth);
		// Month and day wheels share the 0-based index convention that onClickMainOK relies on.
		wTmonth.setAdapter(new cydavio.myWheel.NumericWheelAdapter(1, 12));
		wTmonth.setCyclic(true);
		wTmonth.setLabel(getResources().getString(R.string.MM));
		wTmonth.setCurrentItem(currentMonth);
		wTmonth.setVisibleItems(9);

		WheelView wDay = (WheelView) findViewById(R.id.day);
		wDay.setAdapter(new cydavio.myWheel.NumericWheelAdapter(1, 
				daysInMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH))
				));
		wDay.setLabel(getResources().getString(R.string.dd));
		wDay.setCyclic(true);
		wDay.setCurrentItem(currentDay);
		wDay.setVisibleItems(9);

		WheelView wHour = (WheelView) findViewById(R.id.hour);
		wHour.setAdapter(new cydavio.myWheel.NumericWheelAdapter(0, 23));
		wHour.setCyclic(true);
		wHour.setLabel(getResources().getString(R.string.hh));
		wHour.setCurrentItem(currentHour);
		wHour.setVisibleItems(9);

		WheelView wMinute = (WheelView) findViewById(R.id.minute);
		// "%02d" pads minutes to two digits, so 5 shows as "05".
		wMinute.setAdapter(new cydavio.myWheel.NumericWheelAdapter(0, 59, "%02d"));
		wMinute.setCyclic(true);
		wMinute.setLabel(getResources().getString(R.string.mt));
		wMinute.setCurrentItem(currentMinute);
		wMinute.setVisibleItems(9);

		// One listener instance is shared by the day, month and year wheels. It is given the
		// month, year and day wheels.
		WheelChangeListener wheelChange = new WheelChangeListener(actInput.this, wTmonth, wYear, wDay);
		wDay.addChangingListener(wheelChange);
		wTmonth.addChangingListener(wheelChange);
		wYear.addChangingListener(wheelChange);

		// default longitude from the last known location
		LocationManager manager = (LocationManager)getSystemService(LOCATION_SERVICE);
		// Takes the cached GPS fix, or the network fix if GPS has none. It does not request a new
		// fix, so both can be null.
		Location newLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if( newLocation == null )
			newLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
		TextView tvEast = (TextView)findViewById(R.id.tvEast);
		TextView tvWest = (TextView)findViewById(R.id.tvWest);

		if( newLocation != null ){
			double longitude = newLocation.getLongitude();
			String currentLongitude = Double.toString(longitude);
			EditText edt = (EditText) findViewById(R.id.edtLongitude);
			edt.setText(currentLongitude);
			
			// A western fix replaces the signed text with its absolute value, which keeps the
			// field unsigned.
			if( newLocation.getLongitude() < 0 ){
				edt.setText(Double.toString(Math.abs(longitude)));
				tvWest.setBackgroundResource(R.drawable.inkmark);	
				tvEast.setBackgroundDrawable(null);
				eastWest = -1;					
			}else{
				tvEast.setBackgroundResource(R.drawable.inkmark);	
				tvWest.setBackgroundDrawable(null);
				eastWest = 1;
			}
			edt.requestFocus();
			edt.setSelection(0); // keep the cursor at the start
		} else {// no location known, use the saved one
			// With no fix, it falls back to the saved signed longitude, or 120 if none is saved.
			// The value is shown unsigned, and the side comes from the saved "EW" value.
			float ft = settings.getFloat("LONGITUDE", 120);
			EditText edt = (EditText) findViewById(R.id.edtLongitude);
			edt.setText( Float.toString( Math.abs(ft) ) );
			
			int ew = settings.getInt("EW", 1);
			if( ew == -1 ){
				tvWest.setBackgroundResource(R.drawable.inkmark);	
				tvEast.setBackgroundDrawable(null);
				eastWest = -1;
			}else{
				tvEast.setBackgroundResource(R.drawable.inkmark);	
				tvWest.setBackgroundDrawable(null);
				eastWest = 1;												
			}
			edt.requestFocus();
			edt.setSelection(0);
		}
				
		// UTC
		TimeZone tz = TimeZone.getDefault();
		SeekBar bar = (SeekBar) findViewById(R.id.barTimeZone);
		// Starts from the device's raw offset, without daylight saving. For example, 19,800,000 ms
		// is 5.5 h, which gives progress 11 + 24 = 35.
		bar.setProgress((int)( (tz.getRawOffset()/1000.0/3600.0) *2)+24);
		
		TextView tv2 = (TextView) findViewById(R.id.tvUTC);
		tv2.setText("UTC"
				+ (tz.getRawOffset() >= 0 ? "+"+(tz.getRawOffset() / 1000.0 / 3600) : ""+(tz.getRawOffset() / 1000.0 / 3600) ));
		// The listener is attached before the saved offset is applied. A later setProgress that
		// changes the value therefore reaches it with fromUser false.
		bar.setOnSeekBarChangeListener(new TimeZoneSeekListener(actInput.this));

		// -100 means nothing was saved. A saved offset overrides the device's one.
		float showUTC = settings.getFloat("UTC", -100);
		if (showUTC != -100) {
			// 0 is written without a sign, so it shows as "UTC0.0". It still parses back to 0.
			String utc = (showUTC > 0) ? "+" + showUTC : "" + showUTC;
			TextView v = (TextView) findViewById(R.id.tvUTC);
			v.setText("UTC" + utc);
			
			bar.setProgress( (int)( showUTC *2)+24); // one step per half hour
		}	
		TextView tvSexMale1 = (TextView) findViewById(R.id.tvSexMale1);
		TextView tvSexFemale1 = (TextView) findViewById(R.id.tvSexFemale1);
		TextView tvSexMale2 = (TextView) findViewById(R.id.tvSexMale2);
		TextView tvSexFemale2 = (TextView) findViewById(R.id.tvSexFemale2);
		EditText edtBirthYear1 = (EditText)findViewById(R.id.edtBirthYear1);
		EditText edtBirthYear2 = (EditText)findViewById(R.id.edtBirthYear2);
		
		String s;
		// Defaults are male for the first person and female for the second. Any stored text other
		// than the opposite value is treated as the default.
		s = settings.getString("SEX1", "male");
		if( s.equals("female") ){
			tvSexFemale1.setBackgroundResource(R.drawable.inkmark2);	
			tvSexMale1.setBackgroundDrawable(null);
			sex1 = 0;
		}else{
			tvSexMale1.setBackgroundResource(R.drawable.inkmark2);	
			tvSexFemale1.setBackgroundDrawable(null);
			sex1 = 1;
		}
		s = settings.getString("SEX2", "female");
		if( s.equals("male") ){
			tvSexMale2.setBackgroundResource(R.drawable.inkmark2);	
			tvSexFemale2.setBackgroundDrawable(null);
			sex2 = 1;
		}else{
			tvSexFemale2.setBackgroundResource(R.drawable.inkmark2);	
			tvSexMale2.setBackgroundDrawable(null);
			sex2 = 0;
		}
		// -9999 is the "none" value written by onClickMainOK when a birth year was left blank.
		int birthyear1 = settings.getInt("BIRTHYEAR1", -9999);
		if( birthyear1 != -9999 ){
			edtBirthYear1.setText(Integer.toString(birthyear1));
		}
		int birthyear2 = settings.getInt("BIRTHYEAR2", -9999);
		if( birthyear2 != -9999 ){
			edtBirthYear2.setText(Integer.toString(birthyear2));
		}	
		
		// The year toggle is given the year, month and day wheels. The typed-year field's watcher
		// is given the month and day wheels.
		TextView tvHandsetYear = (TextView) findViewById(R.id.tvHandsetYear);
		tvHandsetYear.setOnClickListener(new HandsetYearClickListener(actInput.this,tvHandsetYear, wYear, wTmonth, wDay));
		EditText edtYear = (EditText)findViewById(R.id.edtYear) ;
		edtYear.addTextChangedListener(new YearTextWatcher(actInput.this, wTmonth, wDay));

		// step headers
		StepClickListener stepClick = new StepClickListener(actInput.this);
		LinearLayout llStep01h = (LinearLayout) findViewById(R.id.llStep01h);
		LinearLayout llStep02h = (LinearLayout) findViewById(R.id.llStep02h);
		LinearLayout llStep03h = (LinearLayout) findViewById(R.id.llStep03h);
		llStep01h.setOnClickListener(stepClick);
		llStep02h.setOnClickListener(stepClick);
		llStep03h.setOnClickListener(stepClick);
		
		LocationClickListener locationClick = new LocationClickListener(actInput.this);
		tvEast.setOnClickListener(locationClick);
		tvWest.setOnClickListener(locationClick);

		SexClickListener sexClick = new SexClickListener(actInput.this);
		tvSexMale1.setOnClickListener(sexClick);
		tvSexFemale1.setOnClickListener(sexClick);
		tvSexMale2.setOnClickListener(sexClick);
		tvSexFemale2.setOnClickListener(sexClick);	
				
		DefGenClickListener defGenClick = new DefGenClickListener(actInput.this);
		findViewById(R.id.tvDefGen01).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen02).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen03).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen04).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen05).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen06).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen07).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen08).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen09).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen10).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen11).setOnClickListener(defGenClick);
		findViewById(R.id.tvDefGen12).setOnClickListener(defGenClick);		
		
		findViewById(R.id.btnCity).setOnLongClickListener(
				new InputLongClickListener(actInput.this));
		
		// ElegMethod
		ElegMethodClickListener elegMethodClick = new ElegMethodClickListener(actInput.this);
		TextView tvElegMethodA = (TextView)findViewById(R.id.tvElegMethodA) ;
		TextView tvElegMethodB = (TextView)findViewById(R.id.tvElegMethodB) ;
		// Restores method A or B and marks the matching view before the click listener is
		// attached.
		if( settings.getBoolean("otherElegMethod", false) ){
			tvElegMethodB.setBackgroundResource(R.drawable.inkmark3);
			tvElegMethodA.setBackgroundDrawable(null);
			otherElegMethod = true;						
		}else{
			tvElegMethodA.setBackgroundResource(R.drawable.inkmark3);
			tvElegMethodB.setBackgroundDrawable(null);
			otherElegMethod = false;						
		}
		tvElegMethodA.setOnClickListener(elegMethodClick);
		tvElegMethodB.setOnClickListener(elegMethodClick);

		// ElegTime
		ElegTimeClickListener elegTimeClick = new ElegTimeClickListener(actInput.this);
		TextView tvElegAuto = (TextView)findViewById(R.id.tvElegAuto) ;
		TextView tvElegDay = (TextView)findViewById(R.id.tvElegDay) ;
		TextView tvElegNight = (TextView)findViewById(R.id.tvElegNight) ;
		// Only 0, 1 and 2 are restored. Any other stored value leaves elegDayNight at 0 with no
		// view marked.
		if( settings.getInt("elegDayNight", 0) == 0 ){
			tvElegAuto.setBackgroundResource(R.drawable.inkmark5);
			tvElegDay.setBackgroundDrawable(null);
			tvElegNight.setBackgroundDrawable(null);
			elegDayNight = 0;						
		}else if( settings.getInt("elegDayNight", 0) == 1 ){
			tvElegDay.setBackgroundResource(R.drawable.inkmark5);
			tvElegAuto.setBackgroundDrawable(null);
			tvElegNight.setBackgroundDrawable(null);
			elegDayNight = 1;						
		}else if( settings.getInt("elegDayNight", 0) == 2 ){
			tvElegNight.setBackgroundResource(R.drawable.inkmark5);
			tvElegAuto.setBackgroundDrawable(null);
			tvElegDay.setBackgroundDrawable(null);			
			elegDayNight = 2;			
		}
		tvElegAuto.setOnClickListener(elegTimeClick);		
		tvElegDay.setOnClickListener(elegTimeClick);		
		tvElegNight.setOnClickListener(elegTimeClick);		

		// HarmMethod
		HarmMethodClickListener harmMethodClick = new HarmMethodClickListener(actInput.this);
		TextView tvHarmMethodA = (TextView)findViewById(R.id.tvHarmMethodA) ;
		TextView tvHarmMethodB = (TextView)findViewById(R.id.tvHarmMethodB) ;
		// 0 marks method A, and any other stored value marks method B and sets 1.
		if( settings.getInt("otherHarmMethod", 0) == 0 ){
			tvHarmMethodA.setBackgroundResource(R.drawable.inkmark5);
			tvHarmMethodB.setBackgroundDrawable(null);
			otherHarmMethod = 0;						
		}else{
			tvHarmMethodB.setBackgroundResource(R.drawable.inkmark5);
			tvHarmMethodA.setBackgroundDrawable(null);
			otherHarmMethod = 1;						
		}
		tvHarmMethodA.setOnClickListener(harmMethodClick);		
		tvHarmMethodB.setOnClickListener(harmMethodClick);
		
		ImageView imgBuckle = (ImageView)findViewById(R.id.imgBuckle);
		imgBuckle.setOnClickListener(new BuckleClickListener(actInput.this));
		
		// The YH and DH arrays hold ten IDs each, and the other main arrays twelve each. Every
		// main array has a SUB array of the same length.
		int[] imgYHids = new int[]{
				R.id.imgYH01,R.id.imgYH02,R.id.imgYH03,R.id.imgYH04,R.id.imgYH05,
				R.id.imgYH06,R.id.imgYH07,R.id.imgYH08,R.id.imgYH09,R.id.imgYH10 };		
		int[] imgYEids = new int[]{
				R.id.imgYE01,R.id.imgYE02,R.id.imgYE03,R.id.imgYE04,R.id.imgYE05,R.id.imgYE06,
				R.id.imgYE07,R.id.imgYE08,R.id.imgYE09,R.id.imgYE10,R.id.imgYE11,R.id.imgYE12 };		
		int[] imgMEids = new int[]{
				R.id.imgME01,R.id.imgME02,R.id.imgME03,R.id.imgME04,R.id.imgME05,R.id.imgME06,
				R.id.imgME07,R.id.imgME08,R.id.imgME09,R.id.imgME10,R.id.imgME11,R.id.imgME12 };		
		int[] imgDHids = new int[]{
				R.id.imgDH01,R.id.imgDH02,R.id.imgDH03,R.id.imgDH04,R.id.imgDH05,
				R.id.imgDH06,R.id.imgDH07,R.id.imgDH08,R.id.imgDH09,R.id.imgDH10 };		
		int[] imgDEids = new int[]{
				R.id.imgDE01,R.id.imgDE02,R.id.imgDE03,R.id.imgDE04,R.id.imgDE05,R.id.imgDE06,
				R.id.imgDE07,R.id.imgDE08,R.id.imgDE09,R.id.imgDE10,R.id.imgDE11,R.id.imgDE12 };		
		int[] imgTEids = new int[]{
				R.id.imgTE01,R.id.imgTE02,R.id.imgTE03,R.id.imgTE04,R.id.imgTE05,R.id.imgTE06,
				R.id.imgTE07,R.id.imgTE08,R.id.imgTE09,R.id.imgTE10,R.id.imgTE11,R.id.imgTE12 };		
		int[] imgGEids = new int[]{
				R.id.imgGE01,R.id.imgGE02,R.id.imgGE03,R.id.imgGE04,R.id.imgGE05,R.id.imgGE06,
				R.id.imgGE07,R.id.imgGE08,R.id.imgGE09,R.id.imgGE10,R.id.imgGE11,R.id.imgGE12 };
		
		int[] imgYHSUBs = new int[]{
				R.id.imgYHs01,R.id.imgYHs02,R.id.imgYHs03,R.id.imgYHs04,R.id.imgYHs05,
				R.id.imgYHs06,R.id.imgYHs07,R.id.imgYHs08,R.id.imgYHs09,R.id.imgYHs10 };		
		int[] imgYESUBs = new int[]{
				R.id.imgYEs01,R.id.imgYEs02,R.id.imgYEs03,R.id.imgYEs04,R.id.imgYEs05,R.id.imgYEs06,
				R.id.imgYEs07,R.id.imgYEs08,R.id.imgYEs09,R.id.imgYEs10,R.id.imgYEs11,R.id.imgYEs12 };		
		int[] imgMESUBs = new int[]{
				R.id.imgMEs01,R.id.imgMEs02,R.id.imgMEs03,R.id.imgMEs04,R.id.imgMEs05,R.id.imgMEs06,
				R.id.imgMEs07,R.id.imgMEs08,R.id.imgMEs09,R.id.imgMEs10,R.id.imgMEs11,R.id.imgMEs12 };		
		int[] imgDHSUBs = new int[]{
				R.id.imgDHs01,R.id.imgDHs02,R.id.imgDHs03,R.id.imgDHs04,R.id.imgDHs05,R.id.imgDHs06,
				R.id.imgDHs07,R.id.imgDHs08,R.id.imgDHs09,R.id.imgDHs10 };		
		int[] imgDESUBs = new int[]{
				R.id.imgDEs01,R.id.imgDEs02,R.id.imgDEs03,R.id.imgDEs04,R.id.imgDEs05,R.id.imgDEs06,
				R.id.imgDEs07,R.id.imgDEs08,R.id.imgDEs09,R.id.imgDEs10,R.id.imgDEs11,R.id.imgDEs12 };		
		int[] imgTESUBs = new int[]{
				R.id.imgTEs01,R.id.imgTEs02,R.id.imgTEs03,R.id.imgTEs04,R.id.imgTEs05,R.id.imgTEs06,
				R.id.imgTEs07,R.id.imgTEs08,R.id.imgTEs09,R.id.imgTEs10,R.id.imgTEs11,R.id.imgTEs12 };		
		int[] imgGESUBs = new int[]{
				R.id.imgGEs01,R.id.imgGEs02,R.id.imgGEs03,R.id.imgGEs04,R.id.imgGEs05,R.id.imgGEs06,
				R.id.imgGEs07,R.id.imgGEs08,R.id.imgGEs09,R.id.imgGEs10,R.id.imgGEs11,R.id.imgGEs12 };
		
		// The argument order is mixed rather than grouped, for example imgYESUBs comes before
		// imgYEids and imgDESUBs before imgDEids. It must match ImageClickListener's constructor.
		ImageClickListener imageClick = new ImageClickListener(actInput.this
				,imgYHids,imgYHSUBs,imgYESUBs,imgYEids,imgMEids
				,imgMESUBs,imgDHids,imgDHSUBs,imgDESUBs,imgDEids,imgTEids,imgTESUBs
				,imgGEids,imgGESUBs);
		// Only the main image views get the click listener, not the SUB views. Arrays of at most
		// twelve fit the byte counter.
		for(byte i=0; i<imgYHids.length; i++){
			findViewById(imgYHids[i]).setOnClickListener(imageClick);
		}
		for(byte i=0; i<imgYEids.length; i++){
			findViewById(imgYEids[i]).setOnClickListener(imageClick);
		}
		for(byte i=0; i<imgMEids.length; i++){
			findViewById(imgMEids[i]).setOnClickListener(imageClick);
		}
		for(byte i=0; i<imgDHids.length; i++){
			findViewById(imgDHids[i]).setOnClickListener(imageClick);
		}
		for(byte i=0; i<imgDEids.length; i++){
			findViewById(imgDEids[i]).setOnClickListener(imageClick);
		}
		for(byte i=0; i<imgTEids.length; i++){
			findViewById(imgTEids[i]).setOnClickListener(imageClick);
		}
		for(byte i=0; i<imgGEids.length; i++){
			findViewById(imgGEids[i]).setOnClickListener(imageClick);
		}

	}// onCreate()

	/**
	 * After the superclass call, passes the destroy event on through e().
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		net.youmi.android.l.c.b.a(this).e();
	}
	
	/**
	 * After the superclass call, passes the pause event on through c().
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		net.youmi.android.l.c.b.a(this).c();
	}
	
	/**
	 * After the superclass call, passes the stop event on through d().
	 */
	@Override
	protected void onStop() {
		super.onStop();
				
		net.youmi.android.l.c.b.a(this).d();	
	}
}// end of actInput class
