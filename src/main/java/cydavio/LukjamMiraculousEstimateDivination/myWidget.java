/*
 * On each widget update, stores the application context, the manager and a fresh RemoteViews for
 * R.layout.widget in updateUIService's static fields, then starts that service. The fields are set
 * before startService, so they are in place when the service starts. appWidgetIds are not passed
 * on.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The picture widget: hands its views to updateUIService, which refreshes them on the time ticks.
 */
public class myWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The application context is kept because it lives in a static field beyond this call.
		updateUIService.context = context.getApplicationContext();
		updateUIService.appWidgetManager = appWidgetManager;
		updateUIService.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		context.startService(new Intent(context, updateUIService.class));
	}
}
