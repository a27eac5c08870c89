/*
 * Drives each picker the way a user would: open the input page, click or long-press btnCity, build
 * the started activity, set both WheelViews, confirm with btnCityOK and pass the result back. It
 * then reads the longitude box and checks which of tvEast and tvWest has a background.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cydavio.myWheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Both city pickers from the launcher on a zh-CN device: btnCity opens actCities, a long press
 * actNationalCities; the picked city's longitude and east/west mark come back to the input page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CityPickersTest {

	/** Opens the picker from the input page, turns both wheels, checks tvLL, OKs and feeds back. */
	private static actInput pick(boolean longPress, Class<?> page, int zoneWheel, int zone, int cityWheel, int city, String shown) throws Exception {
		actInput input = (actInput) AppStartTest.openFirstPage();
		View btnCity = input.findViewById(R.id.btnCity);
		if (longPress)
			btnCity.performLongClick();
		else
			btnCity.performClick();
		Intent request = shadowOf(input).getNextStartedActivity();
		// Building the picker from the exact intent the input page sent keeps its extras, and the
		// same intent is handed back in receiveResult.
		Activity picker = AppStartTest.start(request);
		assertEquals(page, picker.getClass());
		((WheelView) picker.findViewById(zoneWheel)).setCurrentItem(zone);
		((WheelView) picker.findViewById(cityWheel)).setCurrentItem(city);
		// tvLL is read only after both wheels are set, so it must already reflect the picked city.
		assertEquals(shown, ((TextView) picker.findViewById(R.id.tvLL)).getText().toString());
		picker.findViewById(R.id.btnCityOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// receiveResult feeds the picker's code and intent into the input page's result handling,
		// as when a real picker finishes.
		shadowOf(input).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return input;
	}

	private static float longitude(actInput input) {
		// The box holds the longitude without a sign; east or west shows only in which mark has a
		// background, as the west test shows with 118.25.
		return Float.parseFloat(((EditText) input.findViewById(R.id.edtLongitude)).getText().toString());
	}

	@Test
	public void chineseCityGivesItsLongitudeEast() throws Exception {
		// Last saved west, so the mark has to move to east.
		RuntimeEnvironment.getApplication().getSharedPreferences("GreatLukJamPreferences", 0).edit().putInt("EW", -1).commit();
		// Guangdong, then Shenzhen: 114°03'E 22°33'N, shown longitude first.
		actInput input = pick(false, actCities.class, R.id.Zone, 19, R.id.Cities, 1, "114.05,22.55");
		assertEquals(114.05, longitude(input), 0.01);
		assertNotNull(input.findViewById(R.id.tvEast).getBackground());
		assertNull(input.findViewById(R.id.tvWest).getBackground());
	}

	@Test
	public void worldCityWestGivesW() throws Exception {
		// North America, then Los Angeles: 34°03'N 118°15'W, shown latitude first.
		actInput input = pick(true, actNationalCities.class, R.id.Region, 2, R.id.City, 1, "34.05,-118.25");
		assertEquals(118.25, longitude(input), 0.01);
		assertNotNull(input.findViewById(R.id.tvWest).getBackground());
		assertNull(input.findViewById(R.id.tvEast).getBackground());
	}
}
