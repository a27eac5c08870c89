/*
 * Writes the seek bar's position into tvUTC as a UTC offset while the user drags it. Nothing is
 * stored on actInput here.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.SeekBar;
import android.widget.TextView;

class TimeZoneSeekListener implements SeekBar.OnSeekBarChangeListener {

	TimeZoneSeekListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only a move by hand rewrites the text: offsets set in code (e.g. +5.75) keep theirs.
		if (!fromUser)
			return;
		// half-hour steps, progress 24 at UTC+0
		float tz = (progress - 24) / 2.0f;
		// Float text always keeps a decimal part and negatives carry their own sign. For example,
		// progress 40 gives 8.0 and "UTC+8.0", and progress 3 gives -10.5 and "UTC-10.5".
		String str = (tz >= 0) ? "+"+tz : ""+tz;
		TextView tvUTC = (TextView) input.findViewById(R.id.tvUTC);
		tvUTC.setText("UTC"+str);
	}

	/**
	 * The two touch callbacks are required by the interface and do nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
    
}
