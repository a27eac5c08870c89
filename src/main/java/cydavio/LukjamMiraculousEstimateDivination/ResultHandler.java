/*
 * Handler that keeps a reference to actResult but ignores every message; runnables posted to it
 * still run.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	ResultHandler(actResult activity) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be built on a thread that has one.
        super();
        this.activity = activity;
    }

    final actResult activity;
	@Override
	public void handleMessage(Message msg) {
	}
};
