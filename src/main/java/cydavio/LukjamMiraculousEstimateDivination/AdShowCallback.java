/*
 * Callback for an ad display request. The result methods only log, except the failure method
 * a(int), which also shows a short toast on the stored context for the known codes.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

class AdShowCallback implements net.youmi.android.l.c.a {
	/**
	 * Takes its context from the refresher's actResult, so the toasts appear on that activity.
	 */
	AdShowCallback(AdRefreshRunnable refreshRunnable) {
        this.refresher = refreshRunnable;
        this.context = refreshRunnable.activity;
    }

	/** For a page without a refresh runnable: the toasts are shown on that page. */
	AdShowCallback(Context context) {
		this.refresher = null;
		this.context = context;
	}

    final AdRefreshRunnable refresher;
	private final Context context;
	@Override
	public void a() {
		Log.d("", "展示成功");
	}

	@Override
	public void b() {
		Log.d("", "被关闭");
	}

	@Override
	public void a(boolean webAd) {
        Log.d("", "被点击");
		Log.i("", String.format("是否是网页广告？%s", (webAd ? "是" : "不是")));
	}

	@Override
	public void a(int code) {
        Log.d("", "展示失败");
		// Codes 0 and 1 only toast, and codes 2 to 4 log an error first. Any other code gets only
		// the initial failure log.
		switch (code) {
	    case 0:
		  Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		  break;
		case 1:
		  Toast.makeText(context, "暂无广告", Toast.LENGTH_SHORT).show();
		  break;
		case 2:
		  Log.e("", "资源还没准备好");
		  Toast.makeText(context, "请稍后再试", Toast.LENGTH_SHORT).show();
		  break;
		case 3:
		  Log.e("", "展示间隔限制");
		  Toast.makeText(context, "请勿频繁展示", Toast.LENGTH_SHORT).show();
		  break;
		case 4:
		  Log.e("", "控件处在不可见状态");
		  Toast.makeText(context, "请设置插屏为可见状态", Toast.LENGTH_SHORT).show();
		  break;
		default:
		  break;
	  }
	}
}
