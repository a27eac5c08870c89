// Stand-in for the ad service's interstitial (net.youmi.android.l.c.b), which can't be had here:
// no interstitial is ever shown, so a show reports failure code 1 (no ad).
package net.youmi.android.l.c;

import android.content.Context;

public class b {
	private static final b instance = new b();

	public static b a(Context context) {
		return instance;
	}

	public void a(Context context, a listener) {
		listener.a(1);
	}

	/** Whether an interstitial is showing. */
	public boolean a() {
		return false;
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void e() {
	}
}
