// Stand-in for the ad service's points wallet (net.youmi.android.m.b), which can't be had here.
// The points start at 0 (unpaid) for each application; nothing but a test's own call to
// setPoints gives any.
package net.youmi.android.m;

import android.content.Context;

public class b {
	private static b instance;
	private final Context application;
	private float points;

	private b(Context application) {
		this.application = application;
	}

	public static b a(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.application != application)
			instance = new b(application);
		return instance;
	}

	/** The points now. */
	public float a() {
		return points;
	}

	/** Spends that many points when there are enough. */
	public boolean a(int amount) {
		if (points < amount)
			return false;
		points -= amount;
		return true;
	}

	/** For tests only. */
	public void setPoints(float points) {
		this.points = points;
	}
}
