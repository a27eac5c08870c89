/*
 * Drives the result page end to end under Robolectric. Helpers fill the input page's wheels and
 * longitude, press OK, capture the intent that starts actResult and build the page from it. The
 * tests then read drawable resource names, texts and visibilities back off the views. The chart
 * test recomputes FourPillars and BaziChart from the same intent extras and expects every image's
 * resource name to match the computed index, so the page and those classes must agree. Saving goes
 * through actSave, whose result intent carries the record id that reopen feeds back as byRecord
 * plus ID; the unlock test needs such a record and sets the wallet object's points itself.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import cydavio.bazi.BaziChart;
import cydavio.bazi.SixtyCycle;
import cydavio.d.FourPillars;
import cydavio.myWheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The result and save pages, reached from the launcher: input page set to 2000-01-07 08:00 at
 * 120E, a jiazi day (cycle index 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

	/** Launcher → input page at 2000-01-07 08:00, 120 E → OK; returns the intent OK started. */
	static Intent chartIntent() throws Exception {
		// Month 0 is January and the hour wheel is set to item 8. The cast assumes
		// AppStartTest.openFirstPage returns the input page.
		return chartIntent((actInput) AppStartTest.openFirstPage(), 2000, 0, 7, 8, "120");
	}

	/** Input page → wheels (month from 0) and longitude → OK; returns the intent OK started. */
	static Intent chartIntent(actInput in, int year, int month, int day, int hour, String lon) throws Exception {
		((WheelView) in.findViewById(R.id.year)).setCurrentItem(year - 1864);
		((WheelView) in.findViewById(R.id.tmonth)).setCurrentItem(month);
		((WheelView) in.findViewById(R.id.day)).setCurrentItem(day - 1);
		((WheelView) in.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) in.findViewById(R.id.minute)).setCurrentItem(0);
		((EditText) in.findViewById(R.id.edtLongitude)).setText(lon);
		// The year wheel counts from 1864, so 2000 is item 136. Day items count from 0, so the 7th
		// is item 6, and the minute is always item 0. onClickMainOK is called directly with a null
		// view rather than through a click.
		in.onClickMainOK(null);
		// getNextStartedActivity removes the intent from the queue, so this sees only what this OK
		// press started.
		Intent chart = shadowOf(in).getNextStartedActivity();
		assertEquals(actResult.class.getName(), chart.getComponent().getClassName());
		return chart;
	}

	static actResult open(Intent i) {
		// setup runs create, start, post-create, resume and visible, so the chart is laid out
		// before the caller reads any view.
		return Robolectric.buildActivity(actResult.class, i).setup().get();
	}

	/** The drawable resource an image shows, by name, e.g. "words1b03". */
	static String img(Activity a, int id) {
		// Maps the ImageView's drawable back to the resource id it was created from, then to that
		// id's entry name, so the image must have been set from a resource.
		return a.getResources().getResourceEntryName(shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId());
	}

	/** The view id named name + two digits, e.g. imgPlateHea05. */
	static int id(Activity a, String name, int i) {
		// The index is zero-padded to two digits, so i = 5 yields imgPlateHea05; getIdentifier
		// returns 0 for a name that isn't declared.
		return a.getResources().getIdentifier(name + String.format("%02d", i), "id", a.getPackageName());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE are both reported as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void idle() {
		// Runs every task already posted to the main looper, such as dialog button handlers,
		// without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Save button → actSave page. */
	static actSave openSave(actResult act) {
		act.findViewById(R.id.btnSave).performClick();
		// The save page is built from the intent the Save click queued, so it receives whatever
		// extras actResult put there.
		return Robolectric.buildActivity(actSave.class, shadowOf(act).getNextStartedActivity()).setup().get();
	}

	/** Types the name and clicks the save page's save button. */
	static void clickSave(actSave page, String name) {
		// The save button is found by layout position, as the first child of the name field's
		// parent's fourth child, so rearranging that layout breaks this helper.
		EditText edt = page.findViewById(R.id.edtSaveName);
		edt.setText(name);
		((ViewGroup) ((ViewGroup) edt.getParent()).getChildAt(3)).getChildAt(0).performClick();
	}

	/** Saves the chart under that name; returns the new record's id. */
	static int save(actResult act, String name) {
		actSave page = openSave(act);
		clickSave(page, name);
		// Gives 0 when the result intent carries no id extra.
		return shadowOf(page).getResultIntent().getIntExtra("id", 0);
	}

	static Intent reopen(Intent chart, int id) {
		// Copies the chart intent, so the date and place extras are kept, and adds byRecord and
		// the record ID so actResult opens as an existing record.
		return new Intent(chart).putExtra("byRecord", true).putExtra("ID", id);
	}

	@Test
	public void okShowsTheChartOfFourPillarsAndBaziChartWithTheSampleReading() throws Exception {
		Intent in = chartIntent();
		actResult act = open(in);
		Calendar dt = Calendar.getInstance();
		dt.set(2000, 0, 7, 8, 0, 0);
		// Recomputes the pillars from the same longitude and UTC extras the page received; set()
		// leaves the current milliseconds in dt, which an 08:00:00 moment doesn't feel.
		FourPillars fp = new FourPillars(dt, in.getDoubleExtra("lon", 0), in.getStringExtra("UTC"), true);
		int d = fp.getDayPillarIndex();
		// Guards the fixture: the sample reading checked below is keyed to day index 0.
		assertEquals(0, d);
		int[] pillars = {fp.getYearPillarIndex(), fp.getMonthPillarIndex(), d, fp.getHourPillarIndex()};
		int[][] ids = {{R.id.imgFPYH, R.id.imgFPYE}, {R.id.imgFPMH, R.id.imgFPME}, {R.id.imgFPDH, R.id.imgFPDE}, {R.id.imgFPTH, R.id.imgFPTE}};
		for (int i = 0; i < 4; i++) {
			// Stem images are numbered 1..10 and branch images 1..12 from the cycle index. Index 0
			// gives words1a01 and words1b01; index 53 gives 53 mod 10 + 1 = 4 and 53 mod 12 + 1 =
			// 6, so words1a04 and words1b06.
			assertEquals(String.format("words1a%02d", pillars[i] % 10 + 1), img(act, ids[i][0]));
			assertEquals(String.format("words1b%02d", pillars[i] % 12 + 1), img(act, ids[i][1]));
		}
		assertTrue(text(act, R.id.tvDatetime).startsWith("2000"));
		// The void branch and decade images come from the day's SixtyCycle. Decade d is shown at
		// branch (10·d) mod 12, so decade 1 gives 10 and words1b11.
		assertEquals(String.format("words1b%02d", new SixtyCycle(d).getVoidBranches()[0].getIndex() + 1), img(act, R.id.imgNulE1));
		assertEquals(String.format("words1b%02d", new SixtyCycle(d).getDecade() * 10 % 12 + 1), img(act, R.id.imgDecE));
		assertEquals(String.format("words1b%02d", fp.getMonthBranchIndex() + 1), img(act, R.id.imgGeneral));

		// Rebuilds the chart the page should show. The general is the month branch, both birth
		// years are -9999 and the sexes come from the intent, with direction false, year 2000 and
		// both modes 0.
		BaziChart bc = new BaziChart((byte) fp.getMonthBranchIndex(), (byte) pillars[0], (byte) pillars[1], (byte) d, (byte) pillars[3],
				-9999, in.getStringExtra("SEX1"), -9999, in.getStringExtra("SEX2"), false, 2000, (byte) 0, (byte) 0);
		byte[] b = bc.getBranchSequence();
		for (byte i = 0; i < 12; i++) {
			// Each of the 12 plate slots shows its branch from getBranchSequence and its general
			// from getOffsetFrom; both are 0-based and become 1-based image numbers.
			assertEquals(String.format("words1b%02d", b[i] + 1), img(act, id(act, "imgPlateHea", i)));
			assertEquals(String.format("words2%02d", bc.getOffsetFrom(i) + 1), img(act, id(act, "imgPlateGen", i)));
		}
		// The four upper lesson branches and the three pass branches are checked the same way,
		// index + 1 into the words1b images.
		for (byte i = 0; i < 4; i++)
			assertEquals(String.format("words1b%02d", bc.getPillarIndex(i, false) + 1), img(act, id(act, "imgFourUp", i)));
		for (byte i = 0; i < 3; i++)
			assertEquals(String.format("words1b%02d", bc.getAuxBranch(i).getIndex() + 1), img(act, id(act, "imgThreeEart", i)));

		// each chart reads its own sample row: DAY 0 here, and the 甲辰 day 2024-02-10 12:00 at
		// 116.4 E, UTC+8 (DAY 40), from the traditional table, then from directionSIM for zh-CN
		assertTrue(text(act, R.id.estbody).contains("\u6a23\u672c DAY 0 STEMUP " + bc.getPillarIndex((byte) 0, false) + "\uff09"));
		// estappl only has to span more than one line.
		assertTrue(text(act, R.id.estappl).contains("\n"));
		assertFalse(shown(act, R.id.llexp3));
		actInput page = (actInput) AppStartTest.openFirstPage();
		// Progress 40 is UTC+8.0, since the bar reads p/2 − 12 hours; the wheels then give
		// 2024-02-10 12:00 at 116.4 E.
		actInputTest.seek(page, 40);
		Intent chen = chartIntent(page, 2024, 1, 10, 12, "116.4");
		actResult day40 = open(chen);
		assertTrue(text(day40, R.id.estbody).contains("\u6a23\u672c DAY 40 STEMUP"));
		assertTrue(text(day40, R.id.estmean).contains("\u6a23\u672c DAY 40 STEMUP"));
		// The default locale is process-wide, so it is restored in finally; otherwise later tests
		// would run under simplified Chinese.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			// The same intent, opened again under the simplified locale, must read the sample text
			// from the other table.
			assertTrue(text(open(chen), R.id.estbody).contains("\u6837\u672c DAY 40 STEMUP"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void chartShowsWithoutAReadingWhenTheDirectionDatabaseWontOpen() throws Exception {
		// The database path inside Robolectric's file system for this package.
		File db = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.8.db3");
		File aside = new File(db.getPath() + ".aside");
		db.getParentFile().mkdirs();
		// a folder where the database belongs: it can't be opened
		db.renameTo(aside);
		// renameTo just returns false when no database file exists yet, so the test works whether
		// or not one was copied before.
		db.mkdir();
		try {
			actResult act = open(chartIntent());
			// With no reading the body is empty, yet the plate table is still shown.
			assertEquals("", text(act, R.id.estbody));
			assertTrue(shown(act, R.id.tbPlate));
		} finally {
			// The empty folder is deleted first so that the rename back can take its path; if
			// nothing was set aside, that rename returns false.
			db.delete();
			aside.renameTo(db);
		}
	}

	@Test
	public void passageAndGeneralNamesToggle() throws Exception {
		actResult act = open(chartIntent());
		View passage = act.findViewById(R.id.imgShowHidePassage);
		// The first click shows the passage table, switches the toggle to the hidepassage image
		// and loads a drawable into imgPassage.
		passage.performClick();
		assertTrue(shown(act, R.id.tbPassage));
		assertEquals("hidepassage", img(act, R.id.imgShowHidePassage));
		assertNotNull(((ImageView) act.findViewById(R.id.imgPassage)).getDrawable());
		assertFalse(act.loaded);
		// The second click hides the table and clears the image, so the drawable is null again.
		passage.performClick();
		assertFalse(shown(act, R.id.tbPassage));
		assertNull(((ImageView) act.findViewById(R.id.imgPassage)).getDrawable());

		View names = act.findViewById(R.id.imgGPosName);
		names.performClick();
		assertTrue(shown(act, R.id.tbGenPosName));
		names.performClick();
		assertFalse(shown(act, R.id.tbGenPosName));
	}

	@Test
	public void interstitialRefreshRunsOnlyWhileThePageIsShown() throws Exception {
		ActivityController<actResult> page = Robolectric.buildActivity(actResult.class, chartIntent()).setup();
		// Moves the main looper's clock 30 seconds ahead so that the page's timed refresh fires
		// while it is resumed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
		// the stand-in has no interstitial: failure code 1
		assertEquals("\u6682\u65e0\u5e7f\u544a", ShadowToast.getTextOfLatestToast());
		int count = ShadowToast.shownToastCount();
		// After pause and stop, a further 90 seconds must add no toast, so the refresh stops once
		// the page leaves the screen.
		page.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		assertEquals(count, ShadowToast.shownToastCount());
	}

	@Test
	public void saveWritesARecordThatReopensAsRevise() throws Exception {
		Intent chart = chartIntent();
		actResult act = open(chart);
		actSave page = openSave(act);
		// A blank name is refused with tips4 and an 11-character name with tips5, both leaving the
		// page open, so 10 characters is the longest name accepted.
		clickSave(page, " ");
		assertEquals(page.getString(R.string.tips4), ShadowToast.getTextOfLatestToast());
		clickSave(page, "12345678901");
		assertEquals(page.getString(R.string.tips5), ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		clickSave(page, "1234567890");
		assertTrue(page.isFinishing());
		// A new record comes back as RESULT_OK with type 0 and a positive id.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		Intent back = shadowOf(page).getResultIntent();
		assertEquals(0, back.getIntExtra("type", -1));
		int id = back.getIntExtra("id", 0);
		assertTrue(id > 0);
		// Hands the result back to actResult as the system would, which switches the Save button
		// to the revise label and shows llRecord.
		shadowOf(act).receiveResult(page.getIntent(), Activity.RESULT_OK, back);
		String revise = act.getString(R.string.revise);
		assertEquals(revise, text(act, R.id.btnSave));
		assertTrue(shown(act, R.id.llRecord));

		// Opening the record by id gives the same revise state. Its save page starts with the
		// stored name, and saving it again returns type 1.
		actResult again = open(reopen(chart, id));
		assertEquals(revise, text(again, R.id.btnSave));
		assertTrue(shown(again, R.id.llRecord));
		actSave edit = openSave(again);
		assertEquals("1234567890", text(edit, R.id.edtSaveName));
		clickSave(edit, "renamed");
		assertEquals(1, shadowOf(edit).getResultIntent().getIntExtra("type", -1));
	}

	@Test
	public void shareSendsItsChooser() throws Exception {
		actResult act = open(chartIntent());
		((ViewGroup) act.findViewById(R.id.btnSave).getParent()).getChildAt(1).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(act.getString(R.string.version), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void unlockFollowsThePoints() throws Exception {
		Intent chart = chartIntent();
		// The unlock flow is tried on a saved record, reopened by its id.
		int id = save(open(chart), "unlock");
		actResult act = open(reopen(chart, id));
		net.youmi.android.m.b wallet = net.youmi.android.m.b.a(act);

		// 0 points: asks for points, the sections stay hidden
		act.findViewById(R.id.rlshow).performClick();
		// tips20 gets its AA filled with the current points, 0 here. Confirming it shows nothing
		// and leaves the CHEE preference empty.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.tips20).replace("AA", "0"), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(shown(act, R.id.llexp3));
		assertEquals("", act.getSharedPreferences("GLSF", 0).getString("CHEE", ""));

		// points set by the test: bought, spent, recorded, counted
		wallet.setPoints(7);
		act.findViewById(R.id.rlshow).performClick();
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		// With 7 points the dialog is ad02 with AA set to 5. Confirming shows llexp3 and llexp6,
		// hides rlshowlayout, stores a CHEE value, and wallet.a() is expected to read 2, which is
		// 7 less 5.
		assertEquals(act.getString(R.string.ad02).replace("AA", "5"), shadowOf(buy).getMessage().toString());
		buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shown(act, R.id.llexp3) && shown(act, R.id.llexp6));
		assertFalse(shown(act, R.id.rlshowlayout));
		assertEquals(2f, wallet.a(), 0);
		assertFalse(act.getSharedPreferences("GLSF", 0).getString("CHEE", "").isEmpty());
		// loadStoredInt must read 1 after one unlock, and reopening the same record shows llexp4
		// without the prompt.
		assertEquals(1, act.loadStoredInt());
		actResult again = open(reopen(chart, id));
		assertTrue(shown(again, R.id.llexp4));
		assertFalse(shown(again, R.id.rlshowlayout));
	}
}
