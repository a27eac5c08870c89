/*
 * Each run requests an ad when the activity's adSwitch is "1" and picks a new random delay, then
 * posts the activity's refreshTask again after delayMillis.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import java.util.Random;

class AdRefreshRunnable implements Runnable {
	AdRefreshRunnable(actResult activity) {
        this.activity = activity;
    }

    final actResult activity;
	@Override
	public void run() {
		if ( !activity.finished) {
			if ( activity.adSwitch.equals("1")) 
				net.youmi.android.l.c.b.a(activity.context).a(activity.context, new AdShowCallback(this));
	        
			Random rand = new Random();
	        // nextInt(20) yields 0 to 19, so the delay runs from 20000 to 39000 ms; for example, 7
	        // gives 27000.
	        activity.delayMillis = (20 + rand.nextInt(20)) * 1000;
		}
		// The task is posted again even after the activity is finished, and then the previous
		// delay is reused.
		activity.handler.postDelayed(activity.refreshTask, activity.delayMillis);
	}
}
