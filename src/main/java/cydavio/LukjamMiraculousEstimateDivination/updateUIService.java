/*
 * Runs in the background to keep the myWidget home-screen widget showing the four pillars as
 * images, one stem drawable and one branch drawable per pillar. Its context, manager and
 * RemoteViews come in through static fields that other code has to set first. An update runs each
 * time the service is started, and a receiver for minute, time, date and zone broadcasts lives
 * between onCreate and onDestroy.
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

import java.util.Calendar;
import java.util.TimeZone;

public class updateUIService extends Service {

	private BroadcastReceiver timeReceiver = new UiServiceReceiver(this);

	/**
	 * These are set from outside the service. While any of them is null, an update only prints a
	 * console message.
	 */
	public static Context context = null;
	public static AppWidgetManager appWidgetManager = null;
	public static RemoteViews remoteViews = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		// ACTION_TIME_TICK arrives every minute and only reaches receivers registered in code like
		// this one.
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
		// START_STICKY asks the system to recreate the service after it is killed, which registers
		// the receiver again.
		return START_STICKY;
	}

	final void updateWidget() {
		if (context != null && remoteViews != null && appWidgetManager != null) {

			Calendar now = Calendar.getInstance();

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Uses the last GPS fix first, then the last network fix. With neither, it falls back
			// to the saved longitude, which defaults to 120.
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			double longitude;
			if (location != null) {
				longitude = location.getLongitude();
			} else {
				SharedPreferences pref = context.getSharedPreferences("GreatLukJamPreferences", Activity.MODE_PRIVATE);
				longitude = pref.getFloat("LONGITUDE", 120f);
			}
			// Takes the first zone ID that shares the default zone's raw offset, ignoring daylight
			// saving.
			String[] zoneIds = TimeZone.getAvailableIDs(TimeZone.getDefault().getRawOffset());
			FourPillars fourPillars = new FourPillars(now, longitude, zoneIds[0], true);

			// The images are in stem order and branch order. Each pillar index picks one of each
			// by mod 10 and mod 12, so index 13 gives stemImages[3] and branchImages[1].
			int[] stemImages = { R.drawable.words1a01, R.drawable.words1a02, R.drawable.words1a03, R.drawable.words1a04, R.drawable.words1a05, R.drawable.words1a06, R.drawable.words1a07,
					R.drawable.words1a08, R.drawable.words1a09, R.drawable.words1a10 };
			int[] branchImages = { R.drawable.words1b01, R.drawable.words1b02, R.drawable.words1b03, R.drawable.words1b04, R.drawable.words1b05, R.drawable.words1b06, R.drawable.words1b07,
					R.drawable.words1b08, R.drawable.words1b09, R.drawable.words1b10, R.drawable.words1b11, R.drawable.words1b12 };

			remoteViews.setImageViewResource(R.id.imgYH, stemImages[fourPillars.getYearPillarIndex() % 10]);
			remoteViews.setImageViewResource(R.id.imgMH, stemImages[fourPillars.getMonthPillarIndex() % 10]);
			remoteViews.setImageViewResource(R.id.imgDH, stemImages[fourPillars.getDayPillarIndex() % 10]);
			remoteViews.setImageViewResource(R.id.imgHH, stemImages[fourPillars.getHourPillarIndex() % 10]);

			remoteViews.setImageViewResource(R.id.imgYE, branchImages[fourPillars.getYearPillarIndex() % 12]);
			remoteViews.setImageViewResource(R.id.imgME, branchImages[fourPillars.getMonthPillarIndex() % 12]);
			remoteViews.setImageViewResource(R.id.imgDE, branchImages[fourPillars.getDayPillarIndex() % 12]);
			remoteViews.setImageViewResource(R.id.imgHE, branchImages[fourPillars.getHourPillarIndex() % 12]);

			ComponentName componentName = new ComponentName(context, myWidget.class);
			// Applies the same views to every placed instance of myWidget.
			appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);

		} else { System.out.println("object null"); }
	}

}
