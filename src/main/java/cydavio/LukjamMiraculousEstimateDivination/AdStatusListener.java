/*
 * Receives a key/value callback and stores the value as actResult.adSwitch. It then shows the ad
 * label and the ad panel only when that value is "1"; AdRefreshRunnable reads the same field.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdStatusListener implements net.youmi.android.n.a {
	AdStatusListener(actResult activity) {
        this.activity = activity;
    }

    final actResult activity;
	@Override
	public void a(String key) {
	}

	@Override
	public void a(String key, String value) {
		// value must not be null, since equals is called on it below.
		activity.adSwitch = value;
		TextView tvadword = (TextView) activity.findViewById(R.id.tvAD);
		if (activity.adSwitch.equals("1")) tvadword.setVisibility(View.VISIBLE);
		else tvadword.setVisibility(View.GONE);
		
		RelativeLayout rlshow = (RelativeLayout) activity.findViewById(R.id.rlshow);
		if (activity.adSwitch.equals("1")) rlshow.setVisibility(View.VISIBLE);
		else rlshow.setVisibility(View.GONE);
		
	}
}
