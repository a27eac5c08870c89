/*
 * Exercises the time-zone picker that the input page's country click starts. The tests set the
 * continent and country wheels, watch the offset field follow them, press OK by layout position
 * and hand the result back to the input page. The chosen continent and country are kept under the
 * continent and country keys of GreatLukJamPreferences, so the next start reopens on them. The
 * second test writes those keys directly.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cydavio.myWheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The time-zone page from the launcher's input page (English tables): continent, country, OK, and
 * the offset back in the input page's UTC text.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {

	@Test
	public void pickedOffsetComesBackAndTheWheelsNextTime() throws Exception {
		actInput input = (actInput) AppStartTest.openFirstPage();
		input.onCountryClick(null);
		Intent request = shadowOf(input).getNextStartedActivity();
		Activity tz = AppStartTest.start(request);
		WheelView continent = (WheelView) tz.findViewById(R.id.Continent);
		WheelView country = (WheelView) tz.findViewById(R.id.Country);
		EditText offset = (EditText) tz.findViewById(R.id.edtTZnum);
		assertEquals("8.0", offset.getText().toString());
		// Item 40 is set before the continent changes, so the country wheel's reset to 0 can be
		// seen.
		country.setCurrentItem(40);
		// North America: its 12 countries replace Asia's, the first one's offset is shown
		continent.setCurrentItem(2);
		assertEquals(0, country.getCurrentItem());
		assertEquals("-3.0", offset.getText().toString());
		// North America has 12 countries, so asking for item 40 lands on the last one, 11.
		country.setCurrentItem(40);
		assertEquals(11, country.getCurrentItem());
		assertEquals("-6.0", offset.getText().toString());
		// buttons: OK, cancel
		ViewGroup buttons = (ViewGroup) ((ViewGroup) offset.getParent()).getChildAt(2);
		// A blank offset is refused with tips1 and the page stays open.
		offset.setText(" ");
		buttons.getChildAt(0).performClick();
		assertEquals(tz.getString(R.string.tips1), ShadowToast.getTextOfLatestToast());
		assertFalse(tz.isFinishing());
		country.setCurrentItem(5);
		assertEquals("-8.0", offset.getText().toString());
		buttons.getChildAt(0).performClick();
		assertTrue(tz.isFinishing());
		// −8.0 reaches the input page as UTC-8.0 and as bar progress 8, since the bar reads p/2 −
		// 12 hours: 8/2 − 12 = −8.
		shadowOf(input).receiveResult(request, shadowOf(tz).getResultCode(), shadowOf(tz).getResultIntent());
		assertEquals("UTC-8.0", ((TextView) input.findViewById(R.id.tvUTC)).getText().toString());
		assertEquals(8, ((SeekBar) input.findViewById(R.id.barTimeZone)).getProgress());
		// the next visit starts where this one left
		tz = AppStartTest.start(request);
		assertEquals(2, ((WheelView) tz.findViewById(R.id.Continent)).getCurrentItem());
		assertEquals(5, ((WheelView) tz.findViewById(R.id.Country)).getCurrentItem());
		assertEquals("-8.0", ((EditText) tz.findViewById(R.id.edtTZnum)).getText().toString());
	}

	/** The last entries of Asia, South America and Africa, saved under Chinese tables, open in English on the same places. */
	@Test
	public void savedEntryKeepsItsPlaceInEnglish() throws Exception {
		actInput input = (actInput) AppStartTest.openFirstPage();
		input.onCountryClick(null);
		Intent request = shadowOf(input).getNextStartedActivity();
		int[][] saved = { { 0, 56 }, { 3, 49 }, { 4, 53 } };
		String[] offsets = { "7.0", "-5.0", "1.0" };
		for (int i = 0; i < 3; i++) {
			// commit writes synchronously, so the picker started next reads this continent and
			// country pair.
			input.getSharedPreferences("GreatLukJamPreferences", 0).edit().putInt("continent", saved[i][0]).putInt("country", saved[i][1]).commit();
			Activity tz = AppStartTest.start(request);
			assertEquals(offsets[i], ((EditText) tz.findViewById(R.id.edtTZnum)).getText().toString());
		}
	}
}
