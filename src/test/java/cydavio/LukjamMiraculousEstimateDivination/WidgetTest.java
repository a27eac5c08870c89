/*
 * Places each home-screen widget on Robolectric's widget manager, runs the update service its
 * provider starts, and compares the rendered views with FourPillars computed for the current
 * moment. The text widget shows stems and branches as characters from STEMS and BRANCHES, and the
 * picture widget shows them as words1a and words1b drawables, both chosen by cycle index. Placing
 * sets the default zone to Asia/Shanghai and a tick can change it, so the @After method restores
 * the host's zone.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cydavio.d.FourPillars;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Places each widget the way the home screen does, runs its update, then a time tick. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * Cycle index i mod 10 picks the stem and i mod 12 the branch, so index 53 reads 丁巳.
	 */
	static final String STEMS = "甲乙丙丁戊己庚辛壬癸", BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
	final Application app = RuntimeEnvironment.getApplication();
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Places the widget; its update starts the service, which is run here as the system would. */
	View place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
		// The zone is set before the widget is created, so the service computes in UTC+8.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(provider, layout);
		// The provider's update only queues the service start, which Robolectric doesn't run. The
		// matching service is built from that intent and given one start command.
		Intent service = shadowOf(app).getNextStartedService();
		// myWidget pairs with updateUIService; any other provider is run with updateUI2x2.
		if (provider == myWidget.class)
			Robolectric.buildService(updateUIService.class, service).create().startCommand(0, 1);
		else
			Robolectric.buildService(updateUI2x2.class, service).create().startCommand(0, 1);
		return widgets.getViewFor(id);
	}

	static FourPillars pillarsNow(double longitude) {
		// Passes the first zone ID that shares the default zone's raw offset, which leaves
		// daylight saving out.
		return new FourPillars(Calendar.getInstance(), longitude, TimeZone.getAvailableIDs(TimeZone.getDefault().getRawOffset())[0], true);
	}

	static void tickIn(String zoneId) {
		TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
		// The tick follows the zone change, and the looper is drained so that registered receivers
		// redraw before the assertions.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void textWidgetShowsTheMomentAndFollowsTicks() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(-74.006);
		// A last-known GPS fix at 74.006 W is planted; the label shows it rounded as W74.01 after
		// the zone offset.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		View v = place(myWidget2x2.class, R.layout.widget2x2);
		FourPillars fp = pillarsNow(-74.006);
		assertEquals("UTC+8.0  W74.01", text(v, R.id.tvUTC));
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), text(v, R.id.tvH));
		assertTrue(text(v, R.id.tvDate).startsWith(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " "));
		int[] pillars = { fp.getYearPillarIndex(), fp.getMonthPillarIndex(), fp.getDayPillarIndex(), fp.getHourPillarIndex() };
		int[][] ids = { { R.id.tvYH, R.id.tvYE }, { R.id.tvMH, R.id.tvME }, { R.id.tvDH, R.id.tvDE }, { R.id.tvHH, R.id.tvHE } };
		for (int i = 0; i < 4; i++) {
			assertEquals(STEMS.substring(pillars[i] % 10, pillars[i] % 10 + 1), text(v, ids[i][0]));
			assertEquals(BRANCHES.substring(pillars[i] % 12, pillars[i] % 12 + 1), text(v, ids[i][1]));
		}
		assertEquals(BRANCHES.substring(fp.getMonthBranchIndex(), fp.getMonthBranchIndex() + 1), text(v, R.id.tvGen));
		// The lunar date is computed in the same zone the widget used, and the label begins with 閏
		// only in a leap month.
		cydavio.d.LunarCalendar lc = new cydavio.d.LunarCalendar(Calendar.getInstance(), "Asia/Shanghai");
		assertTrue(text(v, R.id.tvLDate).contains("月") && text(v, R.id.tvLDate).startsWith(lc.isLeapMonth() ? "閏" : ""));
		assertEquals("年" + fp.getYearFlyingStar() + "入中  月" + fp.getMonthFlyingStar() + "入中", text(v, R.id.tvMid));

		// After the tick in New York's zone, the UTC label must begin with UTC-5.0.
		tickIn("America/New_York");
		assertTrue(text(v, R.id.tvUTC).startsWith("UTC-5.0"));
	}

	@Test
	public void pictureWidgetShowsThePillarImagesAndFollowsTicks() {
		// The stored LONGITUDE of 100 is what the picture widget's pillars are checked against.
		app.getSharedPreferences("GreatLukJamPreferences", 0).edit().putFloat("LONGITUDE", 100f).commit();
		View v = place(myWidget.class, R.layout.widget);
		assertImages(v, pillarsNow(100));
		tickIn("America/New_York");
		// The pillars are recomputed after the tick, now in New York's zone, and the images must
		// match them again.
		assertImages(v, pillarsNow(100));
	}

	static void assertImages(View v, FourPillars fp) {
		int[] pillars = { fp.getYearPillarIndex(), fp.getMonthPillarIndex(), fp.getDayPillarIndex(), fp.getHourPillarIndex() };
		int[] stems = { R.id.imgYH, R.id.imgMH, R.id.imgDH, R.id.imgHH }, branches = { R.id.imgYE, R.id.imgME, R.id.imgDE, R.id.imgHE };
		// Image ids indexed from 0, so stem index s shows stemImages[s], the words1a image
		// numbered s + 1.
		int[] stemImages = { R.drawable.words1a01, R.drawable.words1a02, R.drawable.words1a03, R.drawable.words1a04, R.drawable.words1a05,
				R.drawable.words1a06, R.drawable.words1a07, R.drawable.words1a08, R.drawable.words1a09, R.drawable.words1a10 };
		int[] branchImages = { R.drawable.words1b01, R.drawable.words1b02, R.drawable.words1b03, R.drawable.words1b04, R.drawable.words1b05, R.drawable.words1b06,
				R.drawable.words1b07, R.drawable.words1b08, R.drawable.words1b09, R.drawable.words1b10, R.drawable.words1b11, R.drawable.words1b12 };
		for (int i = 0; i < 4; i++) {
			assertEquals(stemImages[pillars[i] % 10], imageOf(v, stems[i]));
			assertEquals(branchImages[pillars[i] % 12], imageOf(v, branches[i]));
		}
	}

	static int imageOf(View v, int id) {
		// Compares resource ids directly, so no name lookup is needed.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
