/*
 * Runs in the background to keep the 2x2 home-screen widget up to date. The widget shows the
 * clock, the date, the time zone offset and longitude, the four pillars as stem and branch
 * characters, the lunar date and the year and month flying stars. The widget's context, manager
 * and RemoteViews come in through static fields, and updateWidget only prints a message until all
 * three are set. An update runs each time the service is started, and a receiver is registered in
 * onCreate for tick, time, date and zone broadcasts and removed in onDestroy.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import cydavio.d.FourPillars;
import cydavio.d.LunarCalendar;

import java.util.Calendar;
import java.util.TimeZone;

public class updateUI2x2 extends Service {

	private BroadcastReceiver timeReceiver = new Ui2x2Receiver(this);

	/**
	 * These are set from outside the service. If any of the three is null, updateWidget skips all
	 * work.
	 */
	public static Context context = null;
	public static AppWidgetManager appWidgetManager = null;
	public static RemoteViews remoteViews = null;

	/**
	 * Holds ten stems and twelve branches. Each pillar index is reduced mod 10 and mod 12 to pick
	 * one of each.
	 */
	private static String heavenlyStems[] = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static String earthlyBranches[] = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static String eng_month[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private static String eng_day_of_week[] = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Chinese numerals for 1 to 12, indexed from 0. They serve both the lunar month and the ones
	 * digit of the lunar day.
	 */
	private static String numchinese[] = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		// ACTION_TIME_TICK arrives every minute but only reaches receivers registered in code,
		// which is why the registration is done here.
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(timeReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		updateWidget();
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and registers the receiver again.
		return START_STICKY;
	}

	final void updateWidget() {

		if (context != null && remoteViews != null && appWidgetManager != null) {

			TimeZone tz = TimeZone.getDefault();
			// Finds the zone IDs that share the default zone's raw offset, ignoring daylight
			// saving. The first ID goes to FourPillars and LunarCalendar, so it may differ from
			// the device's own zone ID.
			String[] zoneIds = TimeZone.getAvailableIDs(tz.getRawOffset());
			String zoneText = "";
			if (tz.getRawOffset() >= 0) {
				// Gives the offset in hours as a float: 28800000 ms shows as UTC+8.0 and -18000000
				// as UTC-5.0. A negative value carries its own sign, so the else branch adds none.
				zoneText = "UTC+" + tz.getRawOffset() / 1000f / 3600f;
			} else {
				zoneText = "UTC" + tz.getRawOffset() / 1000f / 3600f;
			}
			Calendar now = Calendar.getInstance();
			// Calendar.MONTH counts from 0 and DAY_OF_WEEK counts from 1 for Sunday, hence the -1.
			remoteViews.setTextViewText(R.id.tvDate, now.get(Calendar.DAY_OF_MONTH) + " " + eng_month[now.get(Calendar.MONTH)] + " " + eng_day_of_week[now.get(Calendar.DAY_OF_WEEK) - 1]);
			// Pads hours and minutes to two digits, so 7 shows as 07.
			if (now.get(Calendar.HOUR_OF_DAY) < 10) {
				remoteViews.setTextViewText(R.id.tvH, "0" + now.get(Calendar.HOUR_OF_DAY));
			} else {
				remoteViews.setTextViewText(R.id.tvH, "" + now.get(Calendar.HOUR_OF_DAY));
			}
			if (now.get(Calendar.MINUTE) < 10) {
				remoteViews.setTextViewText(R.id.tvM, "0" + now.get(Calendar.MINUTE));
			} else {
				remoteViews.setTextViewText(R.id.tvM, "" + now.get(Calendar.MINUTE));
			}

			double longitude;

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Uses the last known GPS fix, then the last network fix, and never requests a new
			// fix.
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				longitude = location.getLongitude();
				// Appends E or W with two decimals. For example, -74.006 becomes -7400.6, rounds
				// to -7401, and is shown as W74.01.
				if (longitude >= 0.) {
					zoneText = zoneText + "  E" + Math.round(longitude * 100.) / 100f;
				} else {
					zoneText = zoneText + "  W" + -1f * Math.round(longitude * 100.) / 100f;
				}
			} else {
				SharedPreferences pref = context.getSharedPreferences("GreatLukJamPreferences", Activity.MODE_PRIVATE);
				// With no fix, the saved longitude is used, defaulting to 120. It feeds the
				// pillars but is not added to the zone text.
				longitude = pref.getFloat("LONGITUDE", 120f);
			}
			remoteViews.setTextViewText(R.id.tvUTC, zoneText);

			FourPillars fourPillars = new FourPillars(now, longitude, zoneIds[0], true);

			// As an example, a pillar index of 25 gives stem 25 % 10 = 5 (己) and branch 25 % 12 =
			// 1 (丑).
			remoteViews.setTextViewText(R.id.tvYH, heavenlyStems[fourPillars.getYearPillarIndex() % 10]);
			remoteViews.setTextViewText(R.id.tvYE, earthlyBranches[fourPillars.getYearPillarIndex() % 12]);

			remoteViews.setTextViewText(R.id.tvMH, heavenlyStems[fourPillars.getMonthPillarIndex() % 10]);
			remoteViews.setTextViewText(R.id.tvME, earthlyBranches[fourPillars.getMonthPillarIndex() % 12]);

			remoteViews.setTextViewText(R.id.tvDH, heavenlyStems[fourPillars.getDayPillarIndex() % 10]);
			remoteViews.setTextViewText(R.id.tvDE, earthlyBranches[fourPillars.getDayPillarIndex() % 12]);

			remoteViews.setTextViewText(R.id.tvHH, heavenlyStems[fourPillars.getHourPillarIndex() % 10]);
			remoteViews.setTextViewText(R.id.tvHE, earthlyBranches[fourPillars.getHourPillarIndex() % 12]);

			// The month branch index is used without mod, so it has to lie in 0 to 11.
			remoteViews.setTextViewText(R.id.tvGen, earthlyBranches[fourPillars.getMonthBranchIndex()]);
			remoteViews.setTextViewText(R.id.tvgen, getResources().getString(R.string.gen));

			LunarCalendar lc = new LunarCalendar(now, zoneIds[0]);

			String lunar_date = "";
			if (lc.isLeapMonth()) {
				lunar_date = getResources().getString(R.string.LP);
			}
			// The lunar month counts from 0. Month 0 gets its special name and the rest use
			// numchinese, so 4 shows as 五月. A leap month gets its prefix in front.
			if (lc.getLunarMonth() == 0) {
				lunar_date += "正月";
			} else {
				lunar_date += numchinese[lc.getLunarMonth()] + "月";
			}
			// The lunar day counts from 0, so one is added before it is converted to text.
			lunar_date += lunarDayText(lc.getLunarDay() + 1);

			remoteViews.setTextViewText(R.id.tvLDate, lunar_date);
			remoteViews.setTextViewText(R.id.tvMid, "年" + fourPillars.getYearFlyingStar() + "入中  月" + fourPillars.getMonthFlyingStar() + "入中");

			ComponentName componentName = new ComponentName(context, myWidget2x2.class);
			// Pushes the same RemoteViews to every placed instance of the 2x2 widget.
			appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);

		} else {
			System.out.println("object null");
		}
	}

	// Chinese text for a lunar day number (1-30); empty above 30
	private String lunarDayText(int day) {
		String ten[] = { "初", "十", "廿", "卅" };
		// Works out the numchinese index of the ones digit. For example, 23 gives index 2 and the
		// text 廿三, 5 gives 初五, and 15 gives 十五.
		int ones = (day % 10 == 0 ? 9 : day % 10 - 1);
		if (day > 30) return "";
		// 10, 20 and 30 need their own words because the general rule would give "十十", "廿十" and "卅十".
		if (day % 10 == 0) {
			return new String[] { "初十", "二十", "三十" }[day / 10 - 1];
		} else {
			return ten[day / 10] + numchinese[ones];
		}
	}

}
