// Stand-in for the ad service's online settings (net.youmi.android.a_2), which can't be had here.
// There is no settings server: the synchronous ask gives back its default, the asynchronous ask
// reports failure.
package net.youmi.android;

import android.content.Context;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a(Context context) {
		return instance;
	}

	public String a(String key, String defaultValue) {
		return defaultValue;
	}

	public void a(String key, net.youmi.android.n.a callback) {
		callback.a(key);
	}
}
