// Stand-in for the ad service's offers wall (net.youmi.android.m.a_2), which can't be had here:
// the wall shows nothing.
package net.youmi.android.m;

import android.app.Activity;
import android.content.Context;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a(Context context) {
		return instance;
	}

	public void a(Activity activity) {
	}
}
