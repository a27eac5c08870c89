/*
 * Exercises the saved-records page end to end: records are written through real actSave instances,
 * and the page is reached from the input page. Its list, search box, context menu, popup menu,
 * options menu, dialogs and toasts are driven through Robolectric shadows. Checks compare what the
 * list shows with what the estRecord table holds, read straight from the database, so the page and
 * storage must agree after every step.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The records page from the launcher (input page → onClickRecords), with records saved through
 * actSave as the result page saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/** Saves the names in order through actSave, then opens the records page from the launcher. */
	static actRecords open(String... names) throws Exception {
		for (String name : names) {
			// Every record gets the same birth data and differs only in the name typed before
			// saving; the rows get IDs in save order starting at 1, which the open test relies on.
			Intent i = new Intent(RuntimeEnvironment.getApplication(), actSave.class).putExtra("year", 2024).putExtra("month", 1)
					.putExtra("day", 2).putExtra("hour", 3).putExtra("min", 4).putExtra("longitude", 114.5).putExtra("utc", "UTC+8:00")
					.putExtra("name", "note").putExtra("bought", 1).putExtra("defgen", (byte) 3);
			actSave save = Robolectric.buildActivity(actSave.class, i).setup().get();
			((TextView) save.findViewById(R.id.edtSaveName)).setText(name);
			save.onClickSave(null);
		}
		actInput input = (actInput) AppStartTest.openFirstPage();
		input.onClickRecords(null);
		return (actRecords) AppStartTest.start(shadowOf(input).getNextStartedActivity());
	}

	static List<String> shown(actRecords page) {
		ListView list = (ListView) page.findViewById(R.id.list_items);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvItemName)).getText().toString());
		return names;
	}

	static List<String> stored() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", 0, null);
		// Ordering by ID descending gives the same newest-first order the page shows, so the two
		// lists compare directly.
		Cursor c = db.rawQuery("select NAME from estRecord order by ID desc", null);
		List<String> names = new ArrayList<String>();
		while (c.moveToNext())
			names.add(c.getString(0));
		db.close();
		return names;
	}

	static String noRecordTip(actRecords page) {
		TextView tip = (TextView) page.findViewById(R.id.tvNoRecord);
		// Null means the tip is hidden, so assertNull checks that records are shown.
		return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
	}

	/** Long-presses a row: ContextMenuBuilder's menu, then the item picked. */
	static void contextMenu(actRecords page, int row, int item) {
		ListView list = (ListView) page.findViewById(R.id.list_items);
		// populateItems lays the rows out so that getChildAt returns a view to long-press.
		shadowOf(list).populateItems();
		list.showContextMenuForChild(list.getChildAt(row));
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Pins the menu order, which makes item 0 delete, item 1 enter and item 2 modify in the
		// tests.
		assertEquals(Arrays.asList(str(R.string.del), str(R.string.enter), str(R.string.modify)), texts(menu.getAdapter()));
		menu.clickOnItem(item);
		shadowOf(page.getMainLooper()).idle();
	}

	static List<String> texts(Adapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(adapter.getItem(i).toString());
		return out;
	}

	/** Taps a popup menu entry: 0 clear, 1 export, 2 import. */
	static void popup(actRecords page, int position) {
		page.findViewById(R.id.imgics).performClick();
		ListView menu = (ListView) page.popupMenu.getContentView().findViewById(R.id.listView);
		// The entry's click listener is on its textView, so the row view is built through the
		// adapter and that child is clicked.
		menu.getAdapter().getView(position, null, menu).findViewById(R.id.textView).performClick();
	}

	static AlertDialog ok() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click lets the dialog's action reach the page; the dialog is returned
		// so its message can be checked.
		shadowOf(dialog.getContext().getMainLooper()).idle();
		return dialog;
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void listsNewestFirstAndSearchesByName() throws Exception {
		actRecords page = open("甲一", "乙二", "甲三");
		assertEquals(Arrays.asList("甲三", "乙二", "甲一"), shown(page));
		assertNull(noRecordTip(page));

		// The surrounding spaces still match both 甲 names, so the query is trimmed before
		// searching.
		page.searchInput.setText(" 甲 ");
		page.findViewById(R.id.imgRecordSearch).performClick();
		assertEquals(Arrays.asList("甲三", "甲一"), shown(page));
		page.searchInput.setText("丙");
		page.findViewById(R.id.imgRecordSearch).performClick();
		assertEquals(Arrays.asList(), shown(page));
		assertEquals(str(R.string.tips8), noRecordTip(page));

		page.findViewById(R.id.imgRecordReset).performClick();
		assertEquals("", page.searchInput.getText().toString());
		assertEquals(Arrays.asList("甲三", "乙二", "甲一"), shown(page));
	}

	@Test
	public void opensRenamesAndDeletesRecords() throws Exception {
		actRecords page = open("甲一", "乙二");
		ListView list = (ListView) page.findViewById(R.id.list_items);
		// Position 1 of the newest-first list is 甲一, the first record saved, hence ID 1.
		list.performItemClick(null, 1, 1);
		Intent chart = shadowOf(page).getNextStartedActivity();
		assertEquals(actResult.class.getName(), chart.getComponent().getClassName());
		assertEquals(1, chart.getIntExtra("ID", 0));
		assertEquals(2024, chart.getIntExtra("year", 0));
		assertEquals(4, chart.getIntExtra("min", 0));
		// The saved longitude and utc come back under the keys lon and UTC, and byRecord marks a
		// chart opened from a record.
		assertEquals(114.5, chart.getDoubleExtra("lon", 0), 0);
		assertEquals("UTC+8:00", chart.getStringExtra("UTC"));
		assertEquals(3, chart.getByteExtra("defgen", (byte) 0));
		assertEquals(1, chart.getIntExtra("bought", 0));
		assertTrue(chart.getBooleanExtra("byRecord", false));

		// Row 0 is now 乙二, so enter opens ID 2.
		contextMenu(page, 0, 1);
		assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("ID", 0));

		contextMenu(page, 0, 2);
		EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("乙二", name.getText().toString());
		// A blank name is refused with tips9 and leaves the stored names as they were.
		name.setText(" ");
		ok();
		assertEquals(str(R.string.tips9), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("乙二", "甲一"), stored());
		contextMenu(page, 0, 2);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("丙三");
		ok();
		assertEquals(Arrays.asList("丙三", "甲一"), shown(page));
		assertEquals(Arrays.asList("丙三", "甲一"), stored());

		contextMenu(page, 1, 0);
		// Deleting asks first with label18; row 1 is 甲一.
		assertEquals(str(R.string.label18), shadowOf(ok()).getMessage());
		assertEquals(Arrays.asList("丙三"), shown(page));
		assertEquals(Arrays.asList("丙三"), stored());
		assertNull(noRecordTip(page));
		contextMenu(page, 0, 0);
		ok();
		assertEquals(Arrays.asList(), shown(page));
		assertEquals(Arrays.asList(), stored());
		assertEquals(str(R.string.tips8), noRecordTip(page));
	}

	@Test
	public void clearsFromPopupAndOptionsMenu() throws Exception {
		actRecords page = open("甲一", "乙二");
		popup(page, 0);
		// Clearing from the popup asks with label19 before emptying both the list and the table.
		assertEquals(str(R.string.label19), shadowOf(ok()).getMessage());
		assertEquals(Arrays.asList(), shown(page));
		assertEquals(Arrays.asList(), stored());
		assertEquals(str(R.string.tips8), noRecordTip(page));

		page = open("丙三");
		assertEquals(Arrays.asList("丙三"), shown(page));
		// Menu.FIRST + 1 is the options menu's clear; Menu.FIRST opens export and Menu.FIRST + 2
		// opens import, as the later tests use them.
		shadowOf(page).clickMenuItem(Menu.FIRST + 1);
		assertEquals(str(R.string.label19), shadowOf(ok()).getMessage());
		assertEquals(Arrays.asList(), shown(page));
		assertEquals(Arrays.asList(), stored());
	}

	@Test
	public void exportAndImportOnlyAskForPointsWithoutThem() throws Exception {
		actRecords page = open("甲一");
		// tips20s carries an AA placeholder, filled here with 0.
		String ask = str(R.string.tips20s).replace("AA", "0");
		// Covers popup export (1), popup import (2), options export and options import. OK on the
		// ask must never lead on to a file dialog or create the LukJam folder.
		for (int i = 0; i < 4; i++) {
			if (i < 2)
				popup(page, i + 1);
			else
				shadowOf(page).clickMenuItem(i == 2 ? Menu.FIRST : Menu.FIRST + 2);
			assertEquals(ask, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ok();
		}
		assertNull(shadowOf(page).getLastShownDialogId());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "LukJam").exists());
	}

	/** The export dialog's file name box: layout → name row → its EditText. */
	static EditText exportName() {
		ViewGroup layout = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		return (EditText) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
	}

	static void pick(ListView files, String name) {
		// Matches the name stored in each row's map and clicks that position, failing the test
		// when the listing lacks the name.
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (((Map<?, ?>) files.getAdapter().getItem(i)).get("name").equals(name)) {
				files.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void exportsAndImportsWithPoints() throws Exception {
		// The second name holds every character XmlExporter escapes, so the round trip checks that
		// they come back unchanged.
		actRecords page = open("甲一", "A&B<\"C\">");
		net.youmi.android.m.b points = net.youmi.android.m.b.a(page);
		// Enough for the two exports and the one import below, each of which the checks expect to
		// take 89.
		points.setPoints(89 * 3);
		File folder = new File(Environment.getExternalStorageDirectory(), "LukJam");

		popup(page, 1);
		// A blank file name is refused with tips4 and takes no points, as the 89 * 2 checked after
		// the next export shows.
		exportName().setText(" ");
		ok();
		assertEquals(str(R.string.tips4), ShadowToast.getTextOfLatestToast());
		popup(page, 1);
		exportName().setText("recs");
		ok();
		assertTrue(new File(folder, "recs.xml").exists());
		assertEquals(89 * 2, points.a(), 0);
		shadowOf(page).clickMenuItem(Menu.FIRST);
		// The options-menu export offers DBrecords as the default name.
		assertEquals("DBrecords", exportName().getText().toString());
		ok();
		assertTrue(new File(folder, "DBrecords.xml").exists());
		assertEquals(89, points.a(), 0);

		page.clearRecords();
		popup(page, 2);
		// The view of the dialog with id DIALOG_OPEN_FILE is the file ListView, whose item maps
		// carry the names that pick matches.
		AlertDialog chooser = (AlertDialog) shadowOf(page).getDialogById(actRecords.DIALOG_OPEN_FILE);
		ListView files = (ListView) shadowOf(chooser).getView();
		// The listing starts in external storage: into LukJam, back out through "..", and in
		// again.
		pick(files, "LukJam");
		pick(files, "..");
		pick(files, "LukJam");
		assertEquals(4, files.getAdapter().getCount()); // "/", "..", both files
		pick(files, "recs.xml");
		// Picking an accepted file closes the chooser before the import is confirmed.
		assertFalse(chooser.isShowing());
		assertEquals(str(R.string.ad02).replace("AA", "89"), shadowOf(ok()).getMessage());
		assertEquals(Arrays.asList("A&B<\"C\">", "甲一"), shown(page));
		assertEquals(Arrays.asList("A&B<\"C\">", "甲一"), stored());
		assertEquals(str(R.string.tips10).replace("NN", "2") + "\n" + str(R.string.tips11).replace("MM", "0").replace("OO", "0"),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, points.a(), 0);

		points.setPoints(89);
		shadowOf(page).clickMenuItem(Menu.FIRST + 2);
		// With points available again, import goes straight to the chooser; getDialogById returned
		// the managed instance, so the same object is shown again.
		assertTrue(chooser.isShowing());
	}
}
