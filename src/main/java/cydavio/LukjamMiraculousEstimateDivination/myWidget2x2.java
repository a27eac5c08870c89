/*
 * On each widget update, stores the application context, the manager and a fresh RemoteViews for
 * R.layout.widget2x2 in updateUI2x2's static fields, then starts that service. The fields are set
 * before startService, so they are in place when it runs. appWidgetIds are not passed on.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The text widget: hands its views to updateUI2x2, which refreshes them on the time ticks.
 */
public class myWidget2x2 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The application context is kept because it lives in a static field beyond this call.
		updateUI2x2.context = context.getApplicationContext();
		updateUI2x2.appWidgetManager = appWidgetManager;
		updateUI2x2.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget2x2);
		context.startService(new Intent(context, updateUI2x2.class));
	}
}
