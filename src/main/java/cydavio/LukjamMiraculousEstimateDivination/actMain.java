/*
 * Launcher screen. It shows R.layout.main, posts message 0 to a MainHandler, and on receiving it
 * opens actInput and finishes, so Back does not return here.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: shows the opening page, then hands over to the input page through MainHandler.
 */
public class actMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		new MainHandler(this).sendEmptyMessage(0);
	}

	/**
	 * Any message code other than 0 is ignored.
	 */
	final void onHandlerMessage(int what) {
		if (what == 0) {
			startActivity(new Intent(actMain.this, actInput.class));
			finish();
		}
	}
}
