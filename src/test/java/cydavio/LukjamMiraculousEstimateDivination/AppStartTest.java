/*
 * Robolectric start-up check. openFirstPage resolves the package's launch intent, runs the
 * launcher until it finishes, and builds whatever activity it started; collectTexts then walks the
 * page's view tree, and the test prints and checks the text. The other tests reuse openFirstPage
 * and start to reach the input page.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the home screen does: the manifest's MAIN/LAUNCHER activity, then the
 * page it opens, whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Launches the launcher activity and follows it to the page it opens. */
	static Activity openFirstPage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = start(main);
		// Idling the main looper runs messages the launcher posted, so any start it scheduled has
		// happened before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
		return start(shadowOf(launcher).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		// buildActivity needs the class, so the intent's component name is loaded by reflection;
		// setup() takes the activity through create, start and resume to a visible state.
		Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	static void collectTexts(View v, StringBuilder out) {
		// Buttons and EditTexts are TextViews too, so their text is collected as well, depth
		// first.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void launcherOpensTheInputPage() throws Exception {
		Activity page = openFirstPage();
		StringBuilder texts = new StringBuilder();
		collectTexts(page.getWindow().getDecorView(), texts);
		System.out.println(page.getClass().getSimpleName() + ":\n" + texts);
		assertTrue(page instanceof actInput);
		assertTrue(texts.toString().contains("UTC"));
	}
}
