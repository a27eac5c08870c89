/*
 * Drives the input page as the launcher opens it: step headers, the paired option marks, the
 * default general, the time-zone bar, the date wheels and typed year, the advanced pillar picker,
 * and the record and quit buttons. Buttons are found by their label and pressed. Each press
 * returns the next started intent, or null when the page refuses and shows a toast. The default
 * zone is fixed to Asia/Shanghai around every test, and settings chosen on one pass are expected
 * back after a fresh start.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cydavio.myWheel.WheelView;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class actInputTest {
	/**
	 * Captured at construction, before setZone runs, so that resetZone can put back the zone the
	 * host started with.
	 */
	private final TimeZone hostZone = TimeZone.getDefault();

	/** Lunar dates are counted in the device's zone: take China's, as the app's users do. */
	@Before
	public void setZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void resetZone() {
		TimeZone.setDefault(hostZone);
	}

	/** The input page as the launcher opens it. */
	private actInput start() throws Exception {
		return (actInput) AppStartTest.openFirstPage();
	}

	private static void click(actInput a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(actInput a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static WheelView wheel(actInput a, int id) {
		return (WheelView) a.findViewById(id);
	}

	/** Clicks the layout's button with this label. */
	private static Intent press(actInput a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// The text match ignores case and collects every match; only the first is clicked, so a
		// label must pick out one button, and get(0) throws if none matches.
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Moves the time-zone bar by hand (a key press) onto this progress. */
	static void seek(actInput a, int progress) {
		SeekBar bar = (SeekBar) a.findViewById(R.id.barTimeZone);
		// Landing on progress − 1 and pressing right by one step reaches the target as a user's
		// move would. A bare setProgress reports fromUser as false.
		bar.setKeyProgressIncrement(1);
		bar.setProgress(progress - 1);
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	@Test
	public void fieldsMoveMarksReachResultAndComeBack() throws Exception {
		actInput a = start();
		// Each step header opens its own step and hides the one open before it.
		click(a, R.id.llStep02h);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llStep02).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.llStep01).getVisibility());
		click(a, R.id.llStep03h);
		assertEquals(View.GONE, a.findViewById(R.id.llStep02).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.llStep03).getVisibility());

		int[][] marks = { { R.id.tvWest, R.id.tvEast }, { R.id.tvSexFemale1, R.id.tvSexMale1 },
				{ R.id.tvSexMale2, R.id.tvSexFemale2 }, { R.id.tvElegMethodB, R.id.tvElegMethodA },
				{ R.id.tvElegNight, R.id.tvElegAuto }, { R.id.tvHarmMethodB, R.id.tvHarmMethodA } };
		// Each pair starts with the second view marked by a background and the first plain;
		// clicking the first swaps them.
		for (int[] m : marks) {
			assertNull(a.findViewById(m[0]).getBackground());
			assertNotNull(a.findViewById(m[1]).getBackground());
			click(a, m[0]);
			assertNotNull(a.findViewById(m[0]).getBackground());
			assertNull(a.findViewById(m[1]).getBackground());
		}
		// a default general is marked, unmarked by a second tap, and moves to another
		click(a, R.id.tvDefGen05);
		assertNotNull(a.findViewById(R.id.tvDefGen05).getBackground());
		click(a, R.id.tvDefGen05);
		assertNull(a.findViewById(R.id.tvDefGen05).getBackground());
		click(a, R.id.tvDefGen03);
		assertNotNull(a.findViewById(R.id.tvDefGen03).getBackground());
		// Progress 40 gives 40/2 − 12 = +8.0 and 13 gives 6.5 − 12 = −5.5; the bar ends on 40 for
		// the extras below.
		seek(a, 40);
		assertEquals("UTC+8.0", text(a, R.id.tvUTC));
		seek(a, 13);
		assertEquals("UTC-5.5", text(a, R.id.tvUTC));
		seek(a, 40);
		((EditText) a.findViewById(R.id.edtBirthYear1)).setText("1980");

		// The extras mirror the controls: year item + 1864, day item + 1, month and minute as the
		// item itself. West sends EW −1, UTC is the first zone ID with a +8 hour raw offset,
		// BIRTHYEAR2 is absent because only the first field was typed, and general 03 arrives as
		// 3.
		Intent i = press(a, "確定");
		assertEquals(actResult.class.getName(), i.getComponent().getClassName());
		assertEquals(wheel(a, R.id.year).getCurrentItem() + 1864, i.getIntExtra("year", 0));
		assertEquals(wheel(a, R.id.tmonth).getCurrentItem(), i.getIntExtra("month", -1));
		assertEquals(wheel(a, R.id.day).getCurrentItem() + 1, i.getIntExtra("day", 0));
		assertEquals(wheel(a, R.id.minute).getCurrentItem(), i.getIntExtra("min", -1));
		assertEquals(-1, i.getIntExtra("EW", 1));
		assertEquals(120.0, i.getDoubleExtra("lon", 0), 0);
		assertEquals(TimeZone.getAvailableIDs(8 * 3600000)[0], i.getStringExtra("UTC"));
		assertEquals("female", i.getStringExtra("SEX1"));
		assertEquals("male", i.getStringExtra("SEX2"));
		assertEquals(1980, i.getIntExtra("BIRTHYEAR1", 0));
		assertFalse(i.hasExtra("BIRTHYEAR2"));
		assertTrue(i.getBooleanExtra("otherElegMethod", false));
		assertEquals(2, i.getIntExtra("elegDayNight", 0));
		assertEquals(1, i.getIntExtra("otherHarmMethod", 0));
		assertEquals(3, i.getByteExtra("defgen", (byte) 0));

		// the next start restores the settings
		a = start();
		assertEquals("120.0", text(a, R.id.edtLongitude));
		assertEquals("UTC+8.0", text(a, R.id.tvUTC));
		assertEquals("1980", text(a, R.id.edtBirthYear1));
		assertEquals("", text(a, R.id.edtBirthYear2));
		for (int[] m : marks) {
			assertNotNull(a.findViewById(m[0]).getBackground());
			assertNull(a.findViewById(m[1]).getBackground());
		}
		assertEquals(-1, press(a, "確定").getIntExtra("EW", 1));
	}

	@Test
	public void wheelsTypedYearAndStops() throws Exception {
		actInput a = start();
		seek(a, 40);
		wheel(a, R.id.hour).setCurrentItem(12);
		wheel(a, R.id.year).setCurrentItem(2023 - 1864);
		wheel(a, R.id.tmonth).setCurrentItem(0);
		// Day item 30 is the 31st.
		wheel(a, R.id.day).setCurrentItem(30);
		assertEquals("農曆：正月初十", text(a, R.id.tvLunarCalendar));
		// the 31st falls back to February's last day
		wheel(a, R.id.tmonth).setCurrentItem(1);
		// Switching to February in 2023 leaves item 27, the 28th.
		assertEquals(27, wheel(a, R.id.day).getCurrentItem());
		assertEquals("農曆：二月初九", text(a, R.id.tvLunarCalendar));

		// a typed year takes over: 2024 has a 29th of February
		click(a, R.id.tvHandsetYear);
		assertEquals(View.GONE, wheel(a, R.id.year).getVisibility());
		EditText edtYear = (EditText) a.findViewById(R.id.edtYear);
		edtYear.setText("2024");
		assertEquals("農曆：正月十九", text(a, R.id.tvLunarCalendar));
		// Item 28 is the 29th, which exists only because the typed 2024 is a leap year.
		wheel(a, R.id.day).setCurrentItem(28);
		Intent i = press(a, "確定");
		assertEquals(2024, i.getIntExtra("year", 0));
		assertEquals(29, i.getIntExtra("day", 0));

		// An empty typed year blocks OK with tips2; hiding the field again falls back to the
		// wheel's 2023.
		edtYear.setText("");
		assertNull(press(a, "確定"));
		assertEquals(a.getString(R.string.tips2), ShadowToast.getTextOfLatestToast());
		click(a, R.id.tvHandsetYear);
		assertEquals(View.GONE, edtYear.getVisibility());
		assertEquals(2023, press(a, "確定").getIntExtra("year", 0));

		EditText edtLongitude = (EditText) a.findViewById(R.id.edtLongitude);
		edtLongitude.setText(" ");
		// Clearing the toasts means the tips2 check can't pass on the earlier one.
		ShadowToast.reset();
		assertNull(press(a, "確定"));
		assertEquals(a.getString(R.string.tips2), ShadowToast.getTextOfLatestToast());
		edtLongitude.setText("116.4");
		// Progress 25 is 12.5 − 12 = +0.5 hours; with 116.4 E the page refuses this pair with
		// tips3.
		seek(a, 25);
		assertNull(press(a, "確定"));
		assertEquals(a.getString(R.string.tips3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void advancedModeSendsCycleIndices() throws Exception {
		actInput a = start();
		click(a, R.id.imgBuckle);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlFontFrame).getVisibility());
		// 丁巳 year, 寅 month, 甲子 day, 亥 hour
		int[] picks = { R.id.imgYH04, R.id.imgYE06, R.id.imgME03, R.id.imgDH01, R.id.imgDE01, R.id.imgTE12 };
		for (int id : picks)
			click(a, id);
		// Without a general chosen, OK starts nothing.
		assertNull(press(a, "確定"));
		// Choosing general 02 and then 05 leaves only 05's mark visible.
		click(a, R.id.imgGE02);
		click(a, R.id.imgGE05);
		assertEquals(View.GONE, a.findViewById(R.id.imgGEs02).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imgGEs05).getVisibility());
		Intent i = press(a, "確定");
		assertEquals(actResult.class.getName(), i.getComponent().getClassName());
		// 丁巳 is 53 (53 mod 10 = 3, 53 mod 12 = 5). The 寅 month of a 丁 year is 壬寅, 38. 甲子 is 0, the
		// 亥 hour of a 甲 day is 乙亥, 11, and the 辰 general is sent as 4.
		assertEquals(53, i.getByteExtra("ysn", (byte) -1));
		assertEquals(38, i.getByteExtra("msn", (byte) -1));
		assertEquals(0, i.getByteExtra("dsn", (byte) -1));
		assertEquals(11, i.getByteExtra("tsn", (byte) -1));
		assertEquals(4, i.getByteExtra("gsn", (byte) -1));
	}

	@Test
	public void recordsAndQuit() throws Exception {
		actInput a = start();
		assertEquals(actRecords.class.getName(), press(a, "記錄").getComponent().getClassName());
		// Quit asks for confirmation; the positive button and a drained looper finish the page.
		press(a, "離開");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
