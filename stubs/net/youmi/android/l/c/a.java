// Stand-in for the ad service's interstitial listener (net.youmi.android.l.c.a), which can't be
// had here: a() shown, b() closed, a(boolean) clicked, a(int) failed with that code.
package net.youmi.android.l.c;

public interface a {
	void a();

	void b();

	void a(boolean webAd);

	void a(int code);
}
