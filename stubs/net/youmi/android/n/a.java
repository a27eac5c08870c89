// Stand-in for the ad service's online-settings callback (net.youmi.android.n.a), which can't be
// had here: a(key) is the failure form, a(key, value) the answer.
package net.youmi.android.n;

public interface a {
	void a(String key);

	void a(String key, String value);
}
