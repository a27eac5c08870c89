/*
 * Builds and shows a divination chart from the launching Intent. The input is either a calendar
 * date, time, longitude and time zone (with optional birth years and sexes) or five ready cycle
 * numbers. onCreate turns that input into a FourPillars and a BaziChart, fills the plate, lesson
 * and transmission rows with icon resources and term text, and looks up a text reading in a
 * bundled SQLite database. The drawing helpers paint passage lines and a marker onto a bitmap laid
 * over the plate. Save hands the fields to actSave and refreshes the record view in
 * onActivityResult; share writes a JPEG screenshot and sends it through a chooser. A wake lock is
 * held from onResume to onPause, and a delayed refresh task is posted from onStart until onStop or
 * onDestroy.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import cydavio.bazi.BaziChart;
import cydavio.bazi.Branch;
import cydavio.bazi.HiddenStems;
import cydavio.bazi.SixtyCycle;
import cydavio.d.FourPillars;
import net.youmi.android.a_2;

/**
 * Nearly all fields are filled once in onCreate from the Intent extras and then only read by the
 * save, share and drawing handlers. In number mode the date fields keep their current-time
 * defaults.
 */
public class actResult extends Activity {
	static int displayMode = 5;

	/**
	 * Assigned only in the date branch of onCreate and null in number mode, so readers check
	 * dayNum >= 0 first and fall back to it only otherwise, as drawPassage and the reading query
	 * do.
	 */
	private FourPillars fourPillars;
	/**
	 * Built in both branches of onCreate when the input is complete; every drawing helper and the
	 * plate-filling loops read it, so they need onCreate to have taken that branch.
	 */
	private BaziChart plate;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause; the calls must stay
	 * paired for the lock to be let go.
	 */
	private PowerManager.WakeLock wakeLock;
	
	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer minute;
	private double longitude;
	/**
	 * Time-zone ID handed to FourPillars; onCreate replaces a null or empty value with a zone
	 * matching the device's raw offset.
	 */
	private String utc;
	private String sex1;
	private String sex2;
	private Integer birthYear1;
	private Integer birthYear2;
	/**
	 * These four settings are passed unchanged into BaziChart and back out to actSave, so the
	 * saved record can rebuild the same chart.
	 */
	private boolean otherElegMethod;
	private int elegDayNight;
	private int otherHarmMethod;
	/**
	 * 0 selects the month branch as the general position; any other value n selects branch n - 1,
	 * so defGen 3 gives branch 2.
	 */
	private byte defGen;

	/**
	 * Cycle numbers from the "ysn", "msn", "dsn", "tsn" and "gsn" extras, -1 when absent; all five
	 * must be present for number mode.
	 */
	private byte yearNum;
	private byte monthNum;
	private byte dayNum;
	private byte hourNum;
	private byte genNum;

	/**
	 * Row ID in estRecord; values above 0 make onCreate and onActivityResult load REASON and
	 * VERIFY for that row.
	 */
	int recordId;
	/**
	 * dayPillar, branchName and meanText start empty and are filled in onCreate, then fed into the
	 * save name and the share text; if the reading lookup finds no row, meanText stays empty.
	 */
	private String dayPillar = "";
	private String branchName = "";
	private String meanText = "";
	
	/**
	 * Set from the "byRecord" extra; it switches the save button to revise and is sent to actSave
	 * as "revise".
	 */
	boolean loaded = false;
	boolean revise = false;
	boolean passageShown = false;
	boolean genPosNamesShown = false;

	/**
	 * Same object as this; openDirectionDb uses it to reach the assets.
	 */
	final Context context = this;
	
	/**
	 * Twelve rows of twelve terms: the row is chosen by plate.getOffsetFrom(i) and the column by
	 * the plate position i, both in 0..11.
	 */
	private String[][] traditionalTerms =
		{{"\u89e3\u606f", "\u5347\u5802", "\u6848\u51e0", "\u767b\u8eca", "\u5929\u7262", "\u53d7\u751f",
		  "\u53d7\u751f", "\u5217\u5e2d", "\u79fb\u9014", "\u5165\u79c1\u5ba4", "\u5730\u7344", "\u9084\u7d73\u5bae"},
		{"\u589c\u6c34", "\u76e4\u9f9c", "\u751f\u89d2", "\u7576\u9580", "\u8c61\u9f8d", "\u98db\u7a7a",
		 "\u4e58\u9727", "\u5165\u6797", "\u929c\u528d", "\u9732\u7259", "\u5165\u585a", "\u63a9\u76ee"},
		{"\u640d\u7ffc", "\u7834\u982d", "\u5b89\u5de2", "\u5b89\u5de2", "\u6295\u7db2", "\u665d\u7fd4",
		 "\u929c\u7b26", "\u81e8\u58b3", "\u53b2\u5634", "\u591c\u71e5", "\u6295\u7db2", "\u5165\u6c34"},
		{"\u53cd\u76ee", "\u9e97\u599d", "\u4e58\u8f05", "\u5165\u5ba4", "\u9055\u79ae", "\u4e0d\u8ae7",
		 "\u5347\u5802", "\u7d0d\u91c7", "\u7d50\u9aee", "\u79c1\u7ac4", "\u4ea1\u7f9e", "\u5f85\u547d"},
		{"\u6c89\u621f", "\u53d7\u8d8a", "\u906d\u56da", "\u81e8\u9580", "\u5347\u5802", "\u6367\u5370",
		 "\u53cd\u76ee", "\u5165\u9a5b", "\u8da8\u6236", "\u88ab\u5203", "\u4e0b\u7344", "\u8930\u88f3"},
		{"\u5165\u6d77", "\u87e0\u6ce5", "\u4e58\u96f2", "\u9a45\u96f7", "\u63a9\u76ee", "\u98db\u5929",
		 "\u711a\u8eab", "\u7121\u9c57", "\u6467\u89d2", "\u4f0f\u9678", "\u767b\u9b41", "\u904a\u6c5f"},
		{"\u4f0f\u5ba4", "\u4f8d\u5074", "\u88ab\u5236", "\u4e58\u4fae", "\u51f6\u60e1", "\u53d7\u8fb1",
		 "\u8b58\u5b57", "\u8da8\u9032", "\u9f13\u820c", "\u5de7\u8aaa", "\u5c45\u5bb6", "\u8aa3\u544a"},
		{"\u6eba\u6c34", "\u4f0f\u91ce", "\u767b\u5c71", "\u81e8\u9580", "\u54a5\u4eba", "\u711a\u8eab",
		 "\u711a\u8eab", "\u4f0f\u91ce", "\u929c\u7252", "\u81e8\u9580", "\u843d\u9631", "\u6eba\u6c34"},
		{"\u906d\u67b7", "\u53d7\u7235", "\u5074\u76ee", "\u907a\u51a0", "\u4f69\u5370", "\u9444\u5370",
		 "\u4e58\u8ed2", "\u6367\u89f4", "\u929c\u676f", "\u52b5\u66f8", "\u9006\u547d", "\u8058\u8a54"},
		{"\u6563\u767c", "\u5347\u5802", "\u5165\u6797", "\u7aba\u6236", "\u5931\u8def", "\u53cd\u9867",
		 "\u622a\u8def", "\u4e0d\u6212", "\u6298\u8db3", "\u62d4\u528d", "\u906d\u56da", "\u4f0f\u85cf"},
		{"\u5782\u7c3e", "\u5b88\u5c40", "\u8ddb\u8db3", "\u5fae\u884c", "\u906d\u6deb", "\u4f0f\u6795",
		 "\u812b\u5dfe", "\u770b\u66f8", "\u57f7\u6b63", "\u9589\u6236", "\u88ab\u5bdf", "\u88f8\u5f62"},
		{"\u5b88\u95a8", "\u5077\u7aba", "\u7406\u9aee", "\u81e8\u9580", "\u6bc0\u599d", "\u88f8\u9ad4",
		 "\u4f0f\u6795", "\u6c90\u6d74", "\u4fee\u5bb9", "\u501a\u6236", "\u8930\u5e37", "\u6cbb\u4e8b"}};
	
	/**
	 * Same shape and indexing as traditionalTerms; onCreate picks this table only when
	 * getLocaleTag() returns "zh-CN".
	 */
	private String[][] simplifiedTerms =
		{{"\u89e3\u606f", "\u5347\u5802", "\u6848\u51e0", "\u767b\u8f66", "\u5929\u7262", "\u53d7\u751f",
		  "\u53d7\u751f", "\u5217\u5e2d", "\u79fb\u9014", "\u5165\u79c1\u5ba4", "\u5730\u72f1", "\u8fd8\u7edb\u5bab"},
		{"\u5760\u6c34", "\u76d8\u9f9f", "\u751f\u89d2", "\u5f53\u95e8", "\u8c61\u9f99", "\u98de\u7a7a",
		 "\u4e58\u96fe", "\u5165\u6797", "\u8854\u5251", "\u9732\u7259", "\u5165\u51a2", "\u63a9\u76ee"},
		{"\u635f\u7ffc", "\u7834\u5934", "\u5b89\u5de2", "\u5b89\u5de2", "\u6295\u7f51", "\u663c\u7fd4",
		 "\u8854\u7b26", "\u4e34\u575f", "\u5389\u5634", "\u591c\u71e5", "\u6295\u7f51", "\u5165\u6c34"},
		{"\u53cd\u76ee", "\u4e3d\u5986", "\u4e58\u8f82", "\u5165\u5ba4", "\u8fdd\u793c", "\u4e0d\u8c10",
		 "\u5347\u5802", "\u7eb3\u91c7", "\u7ed3\u53d1", "\u79c1\u7a9c", "\u4ea1\u7f9e", "\u5f85\u547d"},
		{"\u6c89\u621f", "\u53d7\u8d8a", "\u906d\u56da", "\u4e34\u95e8", "\u5347\u5802", "\u6367\u5370",
		 "\u53cd\u76ee", "\u5165\u9a7f", "\u8d8b\u6237", "\u88ab\u5203", "\u4e0b\u72f1", "\u8930\u88f3"},
		{"\u5165\u6d77", "\u87e0\u6ce5", "\u4e58\u4e91", "\u9a71\u96f7", "\u63a9\u76ee", "\u98de\u5929",
		 "\u711a\u8eab", "\u65e0\u9cde", "\u6467\u89d2", "\u4f0f\u9646", "\u767b\u9b41", "\u6e38\u6c5f"},
		{"\u4f0f\u5ba4", "\u4f8d\u4fa7", "\u88ab\u5236", "\u4e58\u4fae", "\u51f6\u6076", "\u53d7\u8fb1",
		 "\u8bc6\u5b57", "\u8d8b\u8fdb", "\u9f13\u820c", "\u5de7\u8bf4", "\u5c45\u5bb6", "\u8bec\u544a"},
		{"\u6eba\u6c34", "\u4f0f\u91ce", "\u767b\u5c71", "\u4e34\u95e8", "\u54a5\u4eba", "\u711a\u8eab",
		 "\u711a\u8eab", "\u4f0f\u91ce", "\u8854\u7252", "\u4e34\u95e8", "\u843d\u9631", "\u6eba\u6c34"},
		{"\u906d\u67b7", "\u53d7\u7235", "\u4fa7\u76ee", "\u9057\u51a0", "\u4f69\u5370", "\u94f8\u5370",
		 "\u4e58\u8f69", "\u6367\u89de", "\u8854\u676f", "\u52b5\u4e66", "\u9006\u547d", "\u8058\u8bcf"},
		{"\u6563\u53d1", "\u5347\u5802", "\u5165\u6797", "\u7aa5\u6237", "\u5931\u8def", "\u53cd\u987e",
		 "\u622a\u8def", "\u4e0d\u6212", "\u6298\u8db3", "\u62d4\u5251", "\u906d\u56da", "\u4f0f\u85cf"},
		{"\u5782\u5e18", "\u5b88\u5c40", "\u8ddb\u8db3", "\u5fae\u884c", "\u906d\u6deb", "\u4f0f\u6795",
		 "\u8131\u5dfe", "\u770b\u4e66", "\u6267\u6b63", "\u95ed\u6237", "\u88ab\u5bdf", "\u88f8\u5f62"},
		{"\u5b88\u95fa", "\u5077\u7aa5", "\u7406\u53d1", "\u4e34\u95e8", "\u6bc1\u5986", "\u88f8\u4f53",
		 "\u4f0f\u6795", "\u6c90\u6d74", "\u4fee\u5bb9", "\u501a\u6237", "\u8930\u5e37", "\u6cbb\u4e8b"}};

	/**
	 * When it equals "1" at the end of onCreate, rlshow and tvAD are shown; any other value hides
	 * both.
	 */
	String adSwitch = "1";
	
	/**
	 * Packs the chart inputs and record state into an Intent for actSave, started with request
	 * code 0 so its reply reaches onActivityResult. The extra keys here must match what actSave
	 * reads.
	 */
	public void onClickSave(View v)
	{
		Intent output=new Intent();
		output.putExtra("year", year);
		output.putExtra("month", month);
		output.putExtra("day", day);
		output.putExtra("hour", hour);
		output.putExtra("min", minute);
		output.putExtra("longitude", longitude);
		output.putExtra("utc", utc);
		output.putExtra("sex1", sex1);
		output.putExtra("sex2", sex2);
		output.putExtra("birthyear1", birthYear1);
		output.putExtra("birthyear2", birthYear2);
		output.putExtra("otherElegMethod", otherElegMethod);
		// "DD" is replaced first, then every "E" in the resulting string, which includes any "E"
		// that came in with dayPillar.
		output.putExtra("name", getResources().getString(R.string.label14_2).replace("DD", dayPillar).replace("E", branchName));
		output.putExtra("revise", loaded);
		output.putExtra("id", recordId);
		output.putExtra("bought", bought);
		output.putExtra("defgen", defGen);
		output.putExtra("otherHarmMethod", otherHarmMethod);
		output.putExtra("elegDayNight", elegDayNight);
		output.setClass(actResult.this, actSave.class);
		startActivityForResult(output,0);
	}

	/**
	 * Renders the scroll view's parent into a bitmap the size of the default display. createBitmap
	 * must run before destroyDrawingCache, while the cache is still built.
	 */
	private Bitmap captureScreen() {
		View cv = (View) findViewById(R.id.sr).getParent();
		Display display = getWindowManager().getDefaultDisplay(); 
		// Forcing the layout to the display size makes the capture cover the full screen area, not
		// only what the view last measured.
		cv.layout(0, 0, display.getWidth(), display.getHeight());
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache());
		cv.destroyDrawingCache();
		return bmp;
	}
	
	public void onClickResultBack(View v)
	{
		finish();
	}
	
	/**
	 * Writes a JPEG screenshot at quality 90 and then opens a share chooser with that image and a
	 * text built from the reading. A failure to write is only logged, so the chooser still opens
	 * and may attach a missing or stale file.
	 */
	public void onClickShare(View v)
	{
		ScrollView sv = (ScrollView) findViewById(R.id.sr);
		// Scrolling to the top first makes the capture start at the head of the result.
		sv.scrollTo(0, 0);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("sdcard/DCIM/cydavio.greatlukjam.share.screenshot.jpg");
			if (null != fos) {
				Bitmap bmp = captureScreen();
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try { fos.close(); } catch (IOException e2) { }
		}
		
		// Fills the three placeholders in label14 in this order: "MEAN", then "DD", then each
		// remaining "E".
		String content = getResources().getString(R.string.label14).replace("MEAN", meanText).replace("DD", dayPillar).replace("E", branchName);
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.version));
	    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
	    // Must point at the same file the stream above wrote.
	    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/DCIM/cydavio.greatlukjam.share.screenshot.jpg"));
	    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
	}
	
	/**
	 * Puts a newline between each pair of characters so the text reads top to bottom: "ABC"
	 * becomes "A\nB\nC", and an empty string stays empty. The split is by UTF-16 char.
	 */
	private String toVerticalText(String iText)
	{
		String oText = "";	
		for (int i=0; i<iText.length(); i++) {
			if (!oText.equals(""))
				oText+= "\n";
			oText += iText.substring(i,i+1);				 
		}
		return oText;
	}
	
	/**
	 * Twenty drawables in the order of deityIndex's return values 0..19; the horizontal array
	 * below keeps the same order.
	 */
	private int[] verticalDeityIcons = {
		R.drawable.words4v01,
		R.drawable.words4v02,
		R.drawable.words4v03,
		R.drawable.words4v04,
		R.drawable.words4v05,
		R.drawable.words4v06,
		R.drawable.words4v07,
		R.drawable.words4v08,
		R.drawable.words4v09,
		R.drawable.words4v10,
		R.drawable.words4v11,
		R.drawable.words4v12,
		R.drawable.words4v13,
		R.drawable.words4v14,
		R.drawable.words4v15,
		R.drawable.words4v16,
		R.drawable.words4v17,
		R.drawable.words4v18,
		R.drawable.words4v19,
		R.drawable.words4v20
	};

	private int[] horizontalDeityIcons = {
		R.drawable.words4h01,
		R.drawable.words4h02,
		R.drawable.words4h03,
		R.drawable.words4h04,
		R.drawable.words4h05,
		R.drawable.words4h06,
		R.drawable.words4h07,
		R.drawable.words4h08,
		R.drawable.words4h09,
		R.drawable.words4h10,
		R.drawable.words4h11,
		R.drawable.words4h12,
		R.drawable.words4h13,
		R.drawable.words4h14,
		R.drawable.words4h15,
		R.drawable.words4h16,
		R.drawable.words4h17,
		R.drawable.words4h18,
		R.drawable.words4h19,
		R.drawable.words4h20
	};

	// every two characters of the string name one deity icon
	private void addDeityIcons(LinearLayout ll, String names, boolean vertical)
	{
		// An empty name string adds no views.
		if (!names.equals("")) {
			// Integer division drops a trailing odd character: a length of 5 gives 2 icons.
			byte count = (byte) (names.length() / 2);		
			for (byte i=0; i<count; i++) {
				ImageView iv = new ImageView(this);
				if (vertical)
					iv.setImageResource(verticalDeityIcons[deityIndex(names.substring(i*2, i*2+2))]);
				else
					iv.setImageResource(horizontalDeityIcons[deityIndex(names.substring(i*2, i*2+2))]);
				// Alpha 200 out of 255 leaves each icon slightly see-through.
				iv.setAlpha(200);
				ll.addView(iv);
				// The layout params are read only after addView, because the LinearLayout gives
				// the child default params when it is added; the long side follows the
				// orientation.
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				if (vertical) {
					lp.height = getResources().getDimensionPixelSize(R.dimen.deity_long);
					lp.width = getResources().getDimensionPixelSize(R.dimen.deity_short);
				} else {
					lp.height = getResources().getDimensionPixelSize(R.dimen.deity_short);
					lp.width = getResources().getDimensionPixelSize(R.dimen.deity_long);
				}
				iv.setLayoutParams(lp);
			}		
		}
	}

	/**
	 * Maps each of twenty two-character names to its index in the icon arrays and returns -1 for
	 * any other string. Callers use the result directly as an array index, so the names passed in
	 * must be among these twenty.
	 */
	private int deityIndex(String name)
	{
		return	name.equals("\u65e5\u5fb7") ? 0 :
				name.equals("\u9a5b\u99ac") ? 1 :
				name.equals("\u52ab\u715e") ? 2 :
				name.equals("\u6210\u795e") ? 3 :
				name.equals("\u5929\u99ac") ? 4 :
				name.equals("\u751f\u6c23") ? 5 :
				name.equals("\u6b7b\u6c23") ? 6 :
				name.equals("\u6b7b\u795e") ? 7 :
	       		name.equals("\u6708\u53ad") ? 8 :
	       		name.equals("\u7834\u788e") ? 9 :
	       		name.equals("\u5929\u9b3c") ? 10 :
	       		name.equals("\u5929\u8d66") ? 11 :
	       		name.equals("\u592a\u6b72") ? 12 :
	       		name.equals("\u6b72\u7834") ? 13 :
	       		name.equals("\u5c0f\u8017") ? 14 :
	       		name.equals("\u75c5\u7b26") ? 15 :
	       		name.equals("\u5929\u559c") ? 16 :
	       		name.equals("\u55aa\u9580") ? 17 :
	       		name.equals("\u540a\u5ba2") ? 18 :
	       		name.equals("\u6843\u82b1") ? 19 : -1;
	}
	
	/**
	 * Reads the "CHEE" entry from the "GLSF" preferences, decrypts it with AesUtil and parses it
	 * as an int. It returns 0 when the entry is missing or empty, or when decryption or parsing
	 * throws.
	 */
	final int loadStoredInt()
	{
		int keepVal = 0;
		SharedPreferences storage = getSharedPreferences("GLSF",MODE_PRIVATE);
		String bChee = storage.getString("CHEE", "");
		if(!bChee.equals("")) {
			try {
				keepVal = Integer.parseInt(AesUtil.decrypt("cydavio.LukjamMiraculousEstimateDivination", bChee));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return keepVal;
	}
	
	/**
	 * Paints a fresh bitmap the size of imgPassage. It draws lesson lines for the four upper
	 * pillar branches and the lower branches of pillars 1 to 3, passage lines for the three aux
	 * branches, then the round marker. Each helper reattaches the same bitmap, so the lines add
	 * up. The view must already be laid out, because a zero width or height makes createBitmap
	 * throw.
	 */
	final void drawPassage() {
		ImageView passageImageView = (ImageView) findViewById(R.id.imgPassage);
		Bitmap passage = Bitmap.createBitmap(
				passageImageView.getWidth(), passageImageView.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cvs = new Canvas(passage);
		// ARGB with alpha 0x66, that is 102 of 255, so the lines show the plate through them.
		int lessonColor = 0x66E9525B;
		for (byte i = 0; i < 4; i++)
			drawPassageHouse(plate.getPillarIndex(i, false), cvs, passage, lessonColor);
		// The lower branch of pillar 0 is left out of the lines.
		for (byte i = 1; i < 4; i++)
			drawPassageHouse(plate.getPillarIndex(i, true), cvs, passage, lessonColor);

		int passColor = 0x665260E9;
		for (byte i = 0; i < 3; i++)
			drawPassageHouse(plate.getAuxBranchIndex(i), cvs, passage, passColor);

		// Number mode uses dayNum directly; date mode takes the day index from fourPillars.
		byte dayIndex;
		if (dayNum >= 0) dayIndex = dayNum;
		else dayIndex = (byte) fourPillars.getDayPillarIndex(); 
		// The marker branch is ((dayIndex / 10) + 1) * 10 mod 12, using integer division. dayIndex
		// 23 gives 30 mod 12 = 6, dayIndex 0 gives 10, and dayIndex 59 gives 60 mod 12 = 0.
		drawRoundMarker(
				(byte)positiveMod((dayIndex/10+1)*10,12),
				cvs, passage, 0xBB533011);
	}

	/**
	 * Finds the plate house holding branch target and draws a line to the house five steps away.
	 * Relations above 4 step backward, the rest forward: house 2 with relation 6 goes to
	 * positiveMod(-3, 12) = 9, and with relation 2 to 7. Targets outside 0..11, a negative
	 * relation or a branch absent from the sequence draw nothing.
	 */
	private void drawPassageHouse(byte target, Canvas cvs, Bitmap passage, int color)
	{
		if (target >= 0 && target <= 11) {
			byte[] b = plate.getBranchSequence();
			int house = -1;
			// If the branch appears more than once, the last matching house wins.
			for (byte i = 0; i < b.length; i++) {
				if (target == b[i])
					house = i;
			}
			byte relation = (byte) new Branch(target).relationTo(plate.getGeneralBranch());
			if (relation > -1 && house > -1) {
				drawHouseLine((byte) house,
						relation > 4 ? (byte) positiveMod(house - 5, 12) : (byte) positiveMod(house + 5, 12),
						cvs, passage, color);
			}
		}
	}

	final void clearPassage() {
		((ImageView) findViewById(R.id.imgPassage)).setImageDrawable(null);
	}

	/**
	 * Draws a line between the centres of two houses on a 4-by-4 grid and reattaches the bitmap to
	 * imgPassage.
	 */
	private void drawHouseLine(byte target1, byte target2, Canvas cvs, Bitmap passage, int color)
	{
		// Column and row, both 1-based, of each of the twelve houses around the border of the
		// 4-by-4 grid, indexed by house number 0..11.
		byte[][] houses = {
				{3,4},
				{2,4},
				{1,4},
				{1,3},
				{1,2},
				{1,1},
				{2,1},
				{3,1},
				{4,1},
				{4,2},
				{4,3},
				{4,4}
		};
	    ImageView passageImageView = (ImageView) findViewById(R.id.imgPassage);
		int w = passageImageView.getWidth();
		int h = passageImageView.getHeight();
	    
		float x1, x2, y1, y2;		

        // The cell centre is an eighth of the size plus whole quarters, using integer division.
        // With w = h = 400, house 0 at {3,4} gives (250, 350) and house 5 at {1,1} gives (50, 50);
        // w = 410 gives steps of 51 and 102.
        x1 = w/8 + (houses[target1][0]-1)*(w/4);
        y1 = h/8 + (houses[target1][1]-1)*(h/4);
        x2 = w/8 + (houses[target2][0]-1)*(w/4);
        y2 = h/8 + (houses[target2][1]-1)*(h/4);		       
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(color);
        myPaint.setStyle(Paint.Style.FILL);
        myPaint.setStrokeWidth(4);
        cvs.drawLine(x1, y1, x2, y2, myPaint);
		// The drawable wraps the bitmap this canvas draws into, so setting it again shows every
		// line drawn so far.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(passage);
		passageImageView.setDrawingCacheEnabled(true);
		passageImageView.setImageDrawable(bitmapDrawable);
	}

	/**
	 * Outlines a rounded rectangle along one edge of the grid for branch target: 0, 1 and 11 on
	 * the bottom band, 5, 6 and 7 on the top, 2, 3 and 4 on the left, 8, 9 and 10 on the right. A
	 * target outside 0..11 keeps all corners at 0 and draws an empty rectangle at the origin.
	 */
	private void drawRoundMarker(byte target, Canvas cvs, Bitmap passage, int color)
	{
	    ImageView passageImageView = (ImageView) findViewById(R.id.imgPassage);
		int w = passageImageView.getWidth();
		int h = passageImageView.getHeight();
	    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	    
	    // With w = h = 400, target 0 gives x from 125 to 275 and y from 300 to 350.
	    if (target == 0) {
        	x1 = w/4+w/16;
        	x2 = w/4 * 3 - w/16;
	        y1 = h/4*3;
	        y2 = h/4*3 + h/8;	    		
	    } else if (target == 1) {
	        x1 = w/8;
	        x2 = w/4 * 2 - w/16;
	        y1 = h/4*3;
	        y2 = h/4*3 + h/8;	    		
	    } else if (target == 11) {
	        x1 = w/4*2+w/16;
        	x2 = w - w/8;
	        y1 = h/4*3;
	        y2 = h/4*3 + h/8;	    		
	    } else if (target == 5) {
	        x1 = w/8;
	        x2 = w/4 * 2 - w/16;
	        y1 = h/8;
	        y2 = h/4;	    		
	    } else if (target == 6) {
	        x1 = w/4+w/16;
        	x2 = w/4 * 3 - w/16;
	        y1 = h/8;
	        y2 = h/4;	    		
	    } else if (target == 7) {
	        x1 = w/4*2+w/16;
        	x2 = w - w/8;
	        y1 = h/8;
	        y2 = h/4;	    		
	    } else if (target == 2) {
	        x1 = w/8;
	        x2 = w/4;
	        y1 = h/4 * 2 + h/16;
	        y2 = h - h/8;	    		
	    } else if (target == 3) {
	        x1 = w/8;
	        x2 = w/4;
	        y1 = h/4*1+h/16;
	        y2 = h/4*3 - h/16;	    		
	    } else if (target == 4) {
	        x1 = w/8;
	        x2 = w/4;
	        y1 = h/4*0+h/8;
	        y2 = h/4*2 - h/16;	    		
	    } else if (target == 8) {
	        x1 = w/4*3;
	        x2 = w/4*3 + w/8;
	        y1 = h/4*0+h/8;
	        y2 = h/4*2 - h/16;	    		
	    } else if (target == 9) {
	        x1 = w/4*3;
	        x2 = w/4*3 + w/8;
	        y1 = h/4*1+h/16;
	        y2 = h/4*3 - h/16;	    		
	    } else if (target == 10) {
	        x1 = w/4*3;
	        x2 = w/4*3 + w/8;
	        y1 = h/4*2+h/16;
	        y2 = h - h/8;	    		
	    }
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(color);
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setStrokeWidth(4);
        RectF rect = new RectF(x1, y1, x2, y2);
        // The corner radius scales with width: w = 360 gives 10.
        cvs.drawRoundRect(rect, w/36, w/36, myPaint);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(passage);
		passageImageView.setDrawingCacheEnabled(true);
		passageImageView.setImageDrawable(bitmapDrawable);
	}
	
	/**
	 * False from onStart until onStop or onDestroy set it back to true.
	 */
	boolean finished = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new ResultHandler(this);
    
    /**
     * Delay in milliseconds before refreshTask first runs after onStart: 30 seconds.
     */
    int delayMillis = 30000;

    protected Runnable refreshTask = new AdRefreshRunnable(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView, or the framework throws.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
    	this.setContentView(R.layout.result);
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Cydavio Tag");

    	a_2.a(this).a("adswitch", new AdStatusListener(this));
    	
    	// The four expense sections start hidden and are shown only when a loaded record has bit 1
    	// of BOUGHT set.
    	LinearLayout expense3a = (LinearLayout) findViewById(R.id.llexp3);
    	LinearLayout expense4a = (LinearLayout) findViewById(R.id.llexp4);
    	LinearLayout expense5a = (LinearLayout) findViewById(R.id.llexp5);
    	LinearLayout expense6a = (LinearLayout) findViewById(R.id.llexp6);
    	expense3a.setVisibility(View.GONE);
    	expense4a.setVisibility(View.GONE);
    	expense5a.setVisibility(View.GONE);
    	expense6a.setVisibility(View.GONE);
		Calendar c = Calendar.getInstance();
		Intent input = getIntent();
		// Each date part defaults to the current time; the month is zero-based as in Calendar,
		// which is why the displayed text adds 1.
		year = input.getIntExtra("year", c.get(Calendar.YEAR));
		month = input.getIntExtra("month", c.get(Calendar.MONTH));
		day = input.getIntExtra("day", c.get(Calendar.DATE));
		hour = input.getIntExtra("hour", c.get(Calendar.HOUR_OF_DAY));
		minute = input.getIntExtra("min", c.get(Calendar.MINUTE));
		// The -9999 default marks a missing longitude. It is multiplied by the east/west sign, so
		// the check below tests the absolute value: -9999 * -1 gives 9999 and still counts as
		// missing.
		longitude = input.getDoubleExtra("lon", -9999);
		double EWLon = input.getIntExtra("EW", 1);
		longitude = longitude * EWLon;
		utc = input.getStringExtra("UTC");
		sex1 = input.getStringExtra("SEX1");
		sex2 = input.getStringExtra("SEX2");
		birthYear1 = input.getIntExtra("BIRTHYEAR1", -9999);
		birthYear2 = input.getIntExtra("BIRTHYEAR2", -9999);
		loaded = input.getBooleanExtra("byRecord", false);
		recordId = input.getIntExtra("ID", 0);
		otherElegMethod = input.getBooleanExtra("otherElegMethod", false);
		elegDayNight = input.getIntExtra("elegDayNight", 0);
		otherHarmMethod = input.getIntExtra("otherHarmMethod", 0);
		defGen = input.getByteExtra("defgen", (byte) 0);
		bought  = input.getIntExtra("bought", 0);
		
		yearNum = input.getByteExtra("ysn", (byte) -1);
		monthNum = input.getByteExtra("msn", (byte) -1);
		dayNum = input.getByteExtra("dsn", (byte) -1);
		hourNum = input.getByteExtra("tsn", (byte) -1);
		genNum = input.getByteExtra("gsn", (byte) -1);
		
		if (sex1 == null) sex1 = "";
		if (sex2 == null) sex2 = "";
		
		// no longitude given: try the last known location, then the stored value (default 120)
		if ( Math.abs( longitude ) == 9999 ) {
			LocationManager mgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			// GPS is tried before the network provider; a stored LONGITUDE float, or 120 when none
			// is stored, is the last resort.
			Location loc = mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) loc = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null) {
				longitude = loc.getLongitude();
			} else {
				SharedPreferences storage = getSharedPreferences("GreatLukJamPreferences",MODE_PRIVATE);
				longitude = storage.getFloat("LONGITUDE",120);
			}
		}

		if (utc == null || utc.equals("")) {
			// Takes the first zone ID with the device's current raw offset; this ignores daylight
			// saving.
			utc = TimeZone.getAvailableIDs(TimeZone.getDefault().getRawOffset())[0];
		}

		// && binds tighter than ||, so the chart is built when either the whole date or all five
		// cycle numbers differ from their missing markers.
		if (year!=-9999 && month!=-1 && day!=-1 && hour!=-1 && minute!=-1 ||
				yearNum!=-1 && monthNum!=-1 && dayNum!=-1 && hourNum!=-1 && genNum!=-1) {
			int[] pillarHeavenIcons = {
				R.drawable.words1a01,
				R.drawable.words1a02,
				R.drawable.words1a03,
				R.drawable.words1a04,
				R.drawable.words1a05,
				R.drawable.words1a06,
				R.drawable.words1a07,
				R.drawable.words1a08,
				R.drawable.words1a09,
				R.drawable.words1a10
			};
			
			int[] pillarEarthIcons = {
				R.drawable.words1b01,
				R.drawable.words1b02,
				R.drawable.words1b03,
				R.drawable.words1b04,
				R.drawable.words1b05,
				R.drawable.words1b06,
				R.drawable.words1b07,
				R.drawable.words1b08,
				R.drawable.words1b09,
				R.drawable.words1b10,
				R.drawable.words1b11,
				R.drawable.words1b12
			};
			
			int[] pillarRelationIcons = {
				R.drawable.words201,
				R.drawable.words202,
				R.drawable.words203,
				R.drawable.words204,
				R.drawable.words205,
				R.drawable.words206,
				R.drawable.words207,
				R.drawable.words208,
				R.drawable.words209,
				R.drawable.words210,
				R.drawable.words211,
				R.drawable.words212
			};
			
			int[] auxNameRelationIcons = {
				R.drawable.words31,
				R.drawable.words32,
				R.drawable.words33,
				R.drawable.words34,
				R.drawable.words35
			};

			ImageView YHImageView = (ImageView) findViewById(R.id.imgFPYH); 
			ImageView YEImageView = (ImageView) findViewById(R.id.imgFPYE); 
			ImageView MHImageView = (ImageView) findViewById(R.id.imgFPMH); 
			ImageView MEImageView = (ImageView) findViewById(R.id.imgFPME); 
			ImageView DHImageView = (ImageView) findViewById(R.id.imgFPDH); 
			ImageView DEImageView = (ImageView) findViewById(R.id.imgFPDE); 
			ImageView THImageView = (ImageView) findViewById(R.id.imgFPTH); 
			ImageView TEImageView = (ImageView) findViewById(R.id.imgFPTE);

			// decade and null branch images
			ImageView decHImageView = (ImageView) findViewById(R.id.imgDecH); 
			ImageView decEImageView = (ImageView) findViewById(R.id.imgDecE);
			ImageView nul1EImageView = (ImageView) findViewById(R.id.imgNulE1);
			ImageView nul2EImageView = (ImageView) findViewById(R.id.imgNulE2);
			ImageView generalPosIcon = (ImageView) findViewById(R.id.imgGeneral);
			
			TextView dateTimeText = (TextView) findViewById(R.id.tvDatetime);
			Button btnSave = (Button) findViewById(R.id.btnSave);
			// Stays {-1, -1} until one of the branches below fills it with the two void branch
			// indices of the day pillar.
			int[] nullBranches = {-1, -1};

			HiddenStems hiddenStems;
			// Stems are indexed mod 10 and branches mod 12: yearNum 23 gives stem icon 3 and
			// branch icon 11.
			if (yearNum!=-1 && monthNum!=-1 && dayNum!=-1 && hourNum!=-1 && genNum!=-1) {
				YHImageView.setImageResource(pillarHeavenIcons[yearNum%10]);
				MHImageView.setImageResource(pillarHeavenIcons[monthNum%10]);
				DHImageView.setImageResource(pillarHeavenIcons[dayNum%10]);
				THImageView.setImageResource(pillarHeavenIcons[hourNum%10]);

				YEImageView.setImageResource(pillarEarthIcons[yearNum%12]);
				MEImageView.setImageResource(pillarEarthIcons[monthNum%12]);
				DEImageView.setImageResource(pillarEarthIcons[dayNum%12]);
				TEImageView.setImageResource(pillarEarthIcons[hourNum%12]);

				// The decade value times ten gives a cycle number whose stem is taken mod 10 and
				// branch mod 12; decade 2 gives 20, so stem 0 and branch 8.
				decHImageView.setImageResource(
						pillarHeavenIcons[(new SixtyCycle(dayNum).getDecade())*10%10]);
				decEImageView.setImageResource(
						pillarEarthIcons[(new SixtyCycle(dayNum).getDecade())*10%12]);
				nullBranches[0] = (new SixtyCycle(dayNum)).getVoidBranches()[0].getIndex();
				nullBranches[1] = (new SixtyCycle(dayNum)).getVoidBranches()[1].getIndex();
				nul1EImageView.setImageResource(pillarEarthIcons[nullBranches[0]]);
				nul2EImageView.setImageResource(pillarEarthIcons[nullBranches[1]]);
				
				// In number mode genNum is itself the general branch index and must be in 0..11.
				generalPosIcon.setImageResource(pillarEarthIcons[genNum]);
				dateTimeText.setText("");
				
				plate = new BaziChart(genNum, yearNum, monthNum, dayNum, hourNum);
				hiddenStems = new HiddenStems(yearNum, monthNum, dayNum,hourNum);
				
				// Number mode has no date to save, so the button is hidden; onCreateOptionsMenu
				// leaves out the save item for the same case.
				btnSave.setVisibility(View.GONE);
			} else {
				Calendar dt = Calendar.getInstance();
				// Seconds are zeroed so the same inputs always give the same chart.
				dt.set(year, month, day, hour, minute, 0);
				dateTimeText.setText(
							year+getResources().getString(R.string.YY)
							+(month+1)+getResources().getString(R.string.MM)
							+day+getResources().getString(R.string.dd)
							+hour+getResources().getString(R.string.hh)
							+minute+getResources().getString(R.string.mt));
				fourPillars = new FourPillars(dt, longitude, utc, true);
				dayPillar = fourPillars.getDayPillarName();
				YHImageView.setImageResource(pillarHeavenIcons[fourPillars.getYearPillarIndex() % 10]);
				MHImageView.setImageResource(pillarHeavenIcons[fourPillars.getMonthPillarIndex() % 10]);
				DHImageView.setImageResource(pillarHeavenIcons[fourPillars.getDayPillarIndex() % 10]);
				THImageView.setImageResource(pillarHeavenIcons[fourPillars.getHourPillarIndex() % 10]);
	
				YEImageView.setImageResource(pillarEarthIcons[fourPillars.getYearPillarIndex() % 12]);
				MEImageView.setImageResource(pillarEarthIcons[fourPillars.getMonthPillarIndex() % 12]);
				DEImageView.setImageResource(pillarEarthIcons[fourPillars.getDayPillarIndex() % 12]);
				TEImageView.setImageResource(pillarEarthIcons[fourPillars.getHourPillarIndex() % 12]);
				decHImageView.setImageResource(
						pillarHeavenIcons[(new SixtyCycle(fourPillars.getDayPillarIndex())).getDecade()*10%10]);
				decEImageView.setImageResource(
						pillarEarthIcons[(new SixtyCycle(fourPillars.getDayPillarIndex())).getDecade()*10%12]);
				nullBranches[0] = (new SixtyCycle(fourPillars.getDayPillarIndex())).getVoidBranches()[0].getIndex();
				nullBranches[1] = (new SixtyCycle(fourPillars.getDayPillarIndex())).getVoidBranches()[1].getIndex();
				nul1EImageView.setImageResource(pillarEarthIcons[nullBranches[0]]);
				nul2EImageView.setImageResource(pillarEarthIcons[nullBranches[1]]);
				// defGen 0 shows the month branch as the general position; any other value shows
				// branch defGen - 1.
				if (defGen == 0) {
					generalPosIcon.setImageResource(pillarEarthIcons[fourPillars.getMonthBranchIndex()]);
				} else {
					generalPosIcon.setImageResource(pillarEarthIcons[defGen-1]);
				}
				
				// Only the date path passes the birth, sex and method settings to BaziChart; the
				// number path uses the five-argument constructor.
				if (defGen == 0) {
					plate = new BaziChart(
							(byte)fourPillars.getMonthBranchIndex(),
							(byte)fourPillars.getYearPillarIndex(),
							(byte)fourPillars.getMonthPillarIndex(),
							(byte)fourPillars.getDayPillarIndex(),
							(byte)fourPillars.getHourPillarIndex(),
							birthYear1, sex1, birthYear2, sex2, otherElegMethod, year, (byte)elegDayNight, (byte)otherHarmMethod);
				} else {
					plate = new BaziChart(
							(byte)(defGen-1),
							(byte)fourPillars.getYearPillarIndex(),
							(byte)fourPillars.getMonthPillarIndex(),
							(byte)fourPillars.getDayPillarIndex(),
							(byte)fourPillars.getHourPillarIndex(),
							birthYear1, sex1, birthYear2, sex2, otherElegMethod, year, (byte)elegDayNight, (byte)otherHarmMethod);
				}
				hiddenStems = new HiddenStems(
						fourPillars.getYearPillarIndex(),
						fourPillars.getMonthPillarIndex(),
						fourPillars.getDayPillarIndex(),
						fourPillars.getHourPillarIndex()
						);
			}

			// The plate and passage views are shown only here; the outer else hides the plate when
			// the input is incomplete.
			this.findViewById(R.id.tbPlate).setVisibility(View.VISIBLE);
			this.findViewById(R.id.imgPassage).setVisibility(View.VISIBLE);
			this.findViewById(R.id.imgShowHidePassage).setVisibility(View.VISIBLE);
			this.findViewById(R.id.imgGPosName).setVisibility(View.VISIBLE);
			int[] plateHeadId = {
					R.id.imgPlateHea00,
					R.id.imgPlateHea01,
					R.id.imgPlateHea02,
					R.id.imgPlateHea03,
					R.id.imgPlateHea04,
					R.id.imgPlateHea05,
					R.id.imgPlateHea06,
					R.id.imgPlateHea07,
					R.id.imgPlateHea08,
					R.id.imgPlateHea09,
					R.id.imgPlateHea10,
					R.id.imgPlateHea11
			};
			
			int[] plateGenId = {
					R.id.imgPlateGen00,
					R.id.imgPlateGen01,
					R.id.imgPlateGen02,
					R.id.imgPlateGen03,
					R.id.imgPlateGen04,
					R.id.imgPlateGen05,
					R.id.imgPlateGen06,
					R.id.imgPlateGen07,
					R.id.imgPlateGen08,
					R.id.imgPlateGen09,
					R.id.imgPlateGen10,
					R.id.imgPlateGen11
			};
						
			int[] platePillarId = {
					R.id.imgPlateHP00,
					R.id.imgPlateHP01,
					R.id.imgPlateHP02,
					R.id.imgPlateHP03,
					R.id.imgPlateHP04,
					R.id.imgPlateHP05,
					R.id.imgPlateHP06,
					R.id.imgPlateHP07,
					R.id.imgPlateHP08,
					R.id.imgPlateHP09,
					R.id.imgPlateHP10,
					R.id.imgPlateHP11
			};
			
			int[] plateNameId = {
					R.id.tvGP00,
					R.id.tvGP01,
					R.id.tvGP02,
					R.id.tvGP03,
					R.id.tvGP04,
					R.id.tvGP05,
					R.id.tvGP06,
					R.id.tvGP07,
					R.id.tvGP08,
					R.id.tvGP09,
					R.id.tvGP10,
					R.id.tvGP11
			};
						
			// Branch order of the twelve plate positions; drawPassageHouse reads the same sequence
			// to find houses.
			byte[] b = plate.getBranchSequence();
			for (byte i=0; i<12; i++) {
				ImageView plateHeadImageView = (ImageView) findViewById(plateHeadId[i]);
				ImageView plateGenImageView = (ImageView) findViewById(plateGenId[i]);
				ImageView platePillarImageView = (ImageView) findViewById(platePillarId[i]);
				plateHeadImageView.setImageResource(pillarEarthIcons[b[i]]);
				// getOffsetFrom(i) picks both the relation icon and the term table row, so it must
				// stay in 0..11.
				plateGenImageView.setImageResource(pillarRelationIcons[plate.getOffsetFrom(i)]);
				// A stem icon is set only for positions with a stem; the others keep the layout's
				// image.
				if (plate.getBranchStem(i)>-1) {
					platePillarImageView.setImageResource(pillarHeavenIcons[plate.getBranchStem(i)]);
				}
				TextView plateNameText = (TextView) findViewById(plateNameId[i]);
				String result;
				// Simplified terms only for the exact tag "zh-CN"; every other locale, including
				// other Chinese regions, gets the traditional table.
				if (getLocaleTag().equals("zh-CN"))
					result = simplifiedTerms[plate.getOffsetFrom(i)][i];
				else
					result = traditionalTerms[plate.getOffsetFrom(i)][i];
				// Positions 0, 1, 6 and 7 get their term stacked vertically.
				if (i==0 || i==1 || i==6 || i==7) {
					plateNameText.setText(toVerticalText(result));					
				} else {
					plateNameText.setText(result);
				}
			}				
			
			int[] fourHeavenId = {
					R.id.imgFourUp00,
					R.id.imgFourUp01,
					R.id.imgFourUp02,
					R.id.imgFourUp03
			};
			
			int[] fourEarthId = {
					R.id.imgFourDown00,
					R.id.imgFourDown01,
					R.id.imgFourDown02,
					R.id.imgFourDown03
			};
			
			int[] fourRelationId = {
					R.id.imgFourGen00,
					R.id.imgFourGen01,
					R.id.imgFourGen02,
					R.id.imgFourGen03
			};
			
			int[] fourDescId = {
					R.id.llFourDen00,
					R.id.llFourDen01,
					R.id.llFourDen02,
					R.id.llFourDen03
			};

			for (byte i=0; i<4; i++) {
				ImageView fourHeavenImageView = (ImageView) findViewById(fourHeavenId[i]);
				ImageView fourEarthImageView = (ImageView) findViewById(fourEarthId[i]);
				ImageView fourRelationImageView = (ImageView) findViewById(fourRelationId[i]);
				// Both images start as branch icons; for row 0 the lower image is then replaced by
				// a stem icon using the same index.
				fourHeavenImageView.setImageResource(pillarEarthIcons[plate.getPillarIndex(i, false)]);
				fourEarthImageView.setImageResource(pillarEarthIcons[plate.getPillarIndex(i, true)]);
				fourRelationImageView.setImageResource(pillarRelationIcons[plate.getPillarRelation(i)]);
				if (i == 0)
					fourEarthImageView.setImageResource(pillarHeavenIcons[plate.getPillarIndex(i, true)]);

				LinearLayout ll = (LinearLayout) findViewById(fourDescId[i]);
				// The deity icons of each lesson row come from the special stars of its upper
				// branch, laid out horizontally.
				addDeityIcons(ll, hiddenStems.getSpecialStars(plate.getPillarIndex(i, false)), false);
			}
			
			// The upper branch of the first lesson names the chart in the save and share text.
			branchName = (new Branch(plate.getPillarIndex((byte)0, false))).getName();
			
			int[] threeHeavenId = {
					R.id.imgThreeHeav00,
					R.id.imgThreeHeav01,
					R.id.imgThreeHeav02
			};
			
			int[] threeEarthId = {
					R.id.imgThreeEart00,
					R.id.imgThreeEart01,
					R.id.imgThreeEart02
			};
			
			int[] threeRelationId = {
					R.id.imgThreeGen00,
					R.id.imgThreeGen01,
					R.id.imgThreeGen02
			};
			
			int[] threeNameId = {
					R.id.imgThreeDeity00,
					R.id.imgThreeDeity01,
					R.id.imgThreeDeity02
			};

			int[] threeDescId = {
					R.id.llThreeDen00,
					R.id.llThreeDen01,
					R.id.llThreeDen02
			};
			
			int[] threeNullId1 = {
					R.id.imgThreeNull00a,
					R.id.imgThreeNull01a,
					R.id.imgThreeNull02a
			};
			
			int[] threeNullId2 = {
					R.id.imgThreeNull00b,
					R.id.imgThreeNull01b,
					R.id.imgThreeNull02b
			};
			
			for (byte i=0; i<3; i++) {
				ImageView threeHeavenImageView = (ImageView) findViewById(threeHeavenId[i]);
				ImageView threeEarthImageView = (ImageView) findViewById(threeEarthId[i]);
				ImageView threeRelationImageView = (ImageView) findViewById(threeRelationId[i]);
				ImageView threeNameImageView = (ImageView) findViewById(threeNameId[i]);
				ImageView threeNullImageView1 = (ImageView) findViewById(threeNullId1[i]);
				ImageView threeNullImageView2 = (ImageView) findViewById(threeNullId2[i]);
				// A missing aux stem shows the nil icon and the first void marker of that row.
				if (null != plate.getAuxStem(i)) {
					threeHeavenImageView.setImageResource(pillarHeavenIcons[plate.getAuxStem(i).getIndex()]);
				} else {
					threeHeavenImageView.setImageResource(R.drawable.words1nil);
					threeNullImageView1.setVisibility(View.VISIBLE);
				}
				// The second void marker shows when the aux branch equals the plate's branch at
				// either void branch position.
				if (plate.branchAt((byte)nullBranches[0]).getIndex() == plate.getAuxBranch(i).getIndex() ||
					plate.branchAt((byte)nullBranches[1]).getIndex() == plate.getAuxBranch(i).getIndex()) {
					threeNullImageView2.setVisibility(View.VISIBLE);
				}
				threeEarthImageView.setImageResource(pillarEarthIcons[plate.getAuxBranch(i).getIndex()]);
				threeRelationImageView.setImageResource(pillarRelationIcons[plate.getAuxElement(i)]);
				threeNameImageView.setImageResource(auxNameRelationIcons[plate.getAuxRelation(i)]);
				LinearLayout ll = (LinearLayout) findViewById(threeDescId[i]);
				// Transmission rows stack their deity icons vertically, unlike the lesson rows.
				addDeityIcons(ll, hiddenStems.getSpecialStars(plate.getAuxBranch(i).getIndex()), true);
			}
			
			LinearLayout lifecyclell1 = 
					(LinearLayout) findViewById(R.id.llLife1);
			LinearLayout lifecyclell2 =
					(LinearLayout) findViewById(R.id.llLife2);
			// -9999 is the missing marker for a birth year, so the row stays in its layout state
			// when no year was given.
			if (birthYear1 != -9999) {
				lifecyclell1.setVisibility(View.VISIBLE);
				ImageView yearMarkImageView1 = (ImageView) findViewById(R.id.imgLifeYear1);
				ImageView destImageView1 = (ImageView) findViewById(R.id.imgLifeDest1);
				yearMarkImageView1.setImageResource(pillarEarthIcons[plate.getStartAge() % 12]);
				// Birth years are counted from 1984 mod 12: 1990 gives 6, and 1980 gives -4 + 12 =
				// 8.
				destImageView1.setImageResource(pillarEarthIcons[positiveMod(birthYear1 - 1984, 12)]);	
			}
			if (birthYear2 != -9999) {
				lifecyclell2.setVisibility(View.VISIBLE);
				ImageView yearMarkImageView2 = (ImageView) findViewById(R.id.imgLifeYear2);
				ImageView destImageView2 = (ImageView) findViewById(R.id.imgLifeDest2);
				yearMarkImageView2.setImageResource(pillarEarthIcons[plate.getStartAgeMonths() % 12]);
				destImageView2.setImageResource(pillarEarthIcons[positiveMod(birthYear2 - 1984, 12)]);
			}
			
			TextView tv_body=(TextView) findViewById(R.id.estbody);
			TextView tv_mean=(TextView) findViewById(R.id.estmean);
			TextView tv_solu=(TextView) findViewById(R.id.estsolu);
			TextView tv_judg=(TextView) findViewById(R.id.estjudg);
			TextView tv_appl=(TextView) findViewById(R.id.estappl);
			TextView tv_budd=(TextView) findViewById(R.id.estbudd);	

			// Returns null when the database can't be prepared, and then no query runs.
			SQLiteDatabase directionDb=openDirectionDb();
			// The table is chosen by locale; DAY is the day cycle index from whichever mode is
			// active, and STEMUP is the first lesson's upper branch. Both are bound as arguments.
			Cursor cursor = directionDb == null ? null : directionDb.rawQuery(
					"select NAME,BODY,MEAN,SOLU,JUDG,APPL,BUDD  from "
					+ (
							getLocaleTag().equals("zh-CN") ? "directionSIM" : "direction"
							)
					+" where DAY=? AND STEMUP=?",
					new String[]{
							dayNum>=0 ? Integer.toString(dayNum) : Integer.toString(fourPillars.getDayPillarIndex()),
							Integer.toString(plate.getPillarIndex((byte)0, false))});
			// With no matching row the reading views keep their layout text and meanText stays
			// empty.
			if(cursor != null && cursor.getCount()>0) {
				cursor.moveToFirst();
				// each known heading starts on its own indented line
				String appl=cursor.getString(cursor.getColumnIndex("APPL"))
						.replaceFirst("\u5bb6\u5b85\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5bb6\u5b85\uff1a")
						.replaceFirst("\u4ed5\u5ba6\uff1a","\n"+getResources().getString(R.string.spacer)+"\u4ed5\u5ba6\uff1a")
						.replaceFirst("\u8b01\u8cb4\uff1a","\n"+getResources().getString(R.string.spacer)+"\u8b01\u8cb4\uff1a")
						.replaceFirst("\u5a5a\u59fb\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5a5a\u59fb\uff1a")
						.replaceFirst("\u80ce\u7522\uff1a","\n"+getResources().getString(R.string.spacer)+"\u80ce\u7522\uff1a")
						.replaceFirst("\u6c42\u8ca1\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6c42\u8ca1\uff1a")
						.replaceFirst("\u907a\u5931\uff1a","\n"+getResources().getString(R.string.spacer)+"\u907a\u5931\uff1a")
						.replaceFirst("\u76dc\u8cca\uff1a","\n"+getResources().getString(R.string.spacer)+"\u76dc\u8cca\uff1a")
						.replaceFirst("\u51fa\u884c\uff1a","\n"+getResources().getString(R.string.spacer)+"\u51fa\u884c\uff1a")
						.replaceFirst("\u884c\u4eba\uff1a","\n"+getResources().getString(R.string.spacer)+"\u884c\u4eba\uff1a")
						.replaceFirst("\u75be\u75c5\uff1a","\n"+getResources().getString(R.string.spacer)+"\u75be\u75c5\uff1a")
						.replaceFirst("\u884c\u5e2b\uff1a","\n"+getResources().getString(R.string.spacer)+"\u884c\u5e2b\uff1a")
						.replaceFirst("\u5175\u6230\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5175\u6230\uff1a")
						.replaceFirst("\u5931\u812b\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5931\u812b\uff1a")
						.replaceFirst("\u529f\u540d\uff1a","\n"+getResources().getString(R.string.spacer)+"\u529f\u540d\uff1a")
						.replaceFirst("\u6295\u8b01\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6295\u8b01\uff1a")
						.replaceFirst("\u722d\u8a1f\uff1a","\n"+getResources().getString(R.string.spacer)+"\u722d\u8a1f\uff1a")
						.replaceFirst("\u6355\u7372\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6355\u7372\uff1a")
						.replaceFirst("\u58b3\u846c\uff1a","\n"+getResources().getString(R.string.spacer)+"\u58b3\u846c\uff1a")
						.replaceFirst("\u7523\u5b55\uff1a","\n"+getResources().getString(R.string.spacer)+"\u7523\u5b55\uff1a")
						.replaceFirst("\u51fa\u5175\uff1a","\n"+getResources().getString(R.string.spacer)+"\u51fa\u5175\uff1a")
						.replaceFirst("\u6355\u76dc\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6355\u76dc\uff1a")
						.replaceFirst("\u6355\u6349\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6355\u6349\uff1a")
						.replaceFirst("\u58b3\u5893\uff1a","\n"+getResources().getString(R.string.spacer)+"\u58b3\u5893\uff1a")
						.replaceFirst("\u51fa\u5e2b\uff1a","\n"+getResources().getString(R.string.spacer)+"\u51fa\u5e2b\uff1a")
						.replaceFirst("\u5b98\u8a1f\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5b98\u8a1f\uff1a")
						.replaceFirst("\u6355\u4ea1\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6355\u4ea1\uff1a")
						.replaceFirst("\u8c12\u8d35\uff1a","\n"+getResources().getString(R.string.spacer)+"\u8c12\u8d35\uff1a")
						.replaceFirst("\u80ce\u4ea7\uff1a","\n"+getResources().getString(R.string.spacer)+"\u80ce\u4ea7\uff1a")
						.replaceFirst("\u6c42\u8d22\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6c42\u8d22\uff1a")
						.replaceFirst("\u9057\u5931\uff1a","\n"+getResources().getString(R.string.spacer)+"\u9057\u5931\uff1a")
						.replaceFirst("\u76d7\u8d3c\uff1a","\n"+getResources().getString(R.string.spacer)+"\u76d7\u8d3c\uff1a")
						.replaceFirst("\u884c\u5e08\uff1a","\n"+getResources().getString(R.string.spacer)+"\u884c\u5e08\uff1a")
						.replaceFirst("\u5175\u6218\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5175\u6218\uff1a")
						.replaceFirst("\u5931\u8131\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5931\u8131\uff1a")
						.replaceFirst("\u6295\u8c12\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6295\u8c12\uff1a")
						.replaceFirst("\u4e89\u8bbc\uff1a","\n"+getResources().getString(R.string.spacer)+"\u4e89\u8bbc\uff1a")
						.replaceFirst("\u6355\u83b7\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6355\u83b7\uff1a")
						.replaceFirst("\u575f\u846c\uff1a","\n"+getResources().getString(R.string.spacer)+"\u575f\u846c\uff1a")
						.replaceFirst("\u4ea7\u5b55\uff1a","\n"+getResources().getString(R.string.spacer)+"\u4ea7\u5b55\uff1a")
						.replaceFirst("\u6355\u76d7\uff1a","\n"+getResources().getString(R.string.spacer)+"\u6355\u76d7\uff1a")
						.replaceFirst("\u575f\u5893\uff1a","\n"+getResources().getString(R.string.spacer)+"\u575f\u5893\uff1a")
						.replaceFirst("\u51fa\u5e08\uff1a","\n"+getResources().getString(R.string.spacer)+"\u51fa\u5e08\uff1a")
						.replaceFirst("\u5b98\u8bbc\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5b98\u8bbc\uff1a")
						.replaceFirst("\u5bb6\u5b83\uff1a","\n"+getResources().getString(R.string.spacer)+"\u5bb6\u5b85\uff1a");
				// Each section is prefixed with the spacer string so it starts indented.
				tv_body.setText(getResources().getString(R.string.spacer)+cursor.getString(cursor.getColumnIndex("BODY")));
				tv_mean.setText(getResources().getString(R.string.spacer)+cursor.getString(cursor.getColumnIndex("MEAN")));
				tv_solu.setText(getResources().getString(R.string.spacer)+cursor.getString(cursor.getColumnIndex("SOLU")));
				tv_judg.setText(getResources().getString(R.string.spacer)+cursor.getString(cursor.getColumnIndex("JUDG")));
				tv_appl.setText(getResources().getString(R.string.spacer)+appl);
				tv_budd.setText(getResources().getString(R.string.spacer)+cursor.getString(cursor.getColumnIndex("BUDD")));
				// Kept for the share text, without the spacer.
				meanText = cursor.getString(cursor.getColumnIndex("MEAN"));
			}
			// The cursor is non-null whenever directionDb is, so this one check covers closing
			// both.
			if (directionDb != null) {
				cursor.close();
				directionDb.close();
			}
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlshow);
			if (adSwitch.equals("1")) rl.setVisibility(View.VISIBLE);
			else rl.setVisibility(View.GONE);
	    	// The unlock listener is attached even when the layout is hidden.
	    	rl.setOnClickListener(new UnlockClickListener(this));
	    	
	    	// A chart opened from a saved record shows revise in place of save and, for an ID
	    	// above 0, loads its note fields.
	    	if (loaded) {
	    		btnSave.setText(getResources().getString(R.string.revise));
	    		if (recordId > 0) {		    		
		    		SQLiteDatabase db2=openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
			    	// recordId is an int, so the quoted value holds only digits.
			    	Cursor cc2 = db2.rawQuery("select NAME,REASON,VERIFY,BOUGHT from estRecord where ID='"+recordId+"'", new String[0]);
					if(cc2.getCount()>0) {
						TextView tv_reason = (TextView)findViewById(R.id.recReason);
						TextView tv_verify = (TextView)findViewById(R.id.recVerify);
						cc2.moveToFirst();							
						// A null or empty REASON or VERIFY shows the notext string.
						if (cc2.isNull(cc2.getColumnIndex("REASON")) || cc2.getString(cc2.getColumnIndex("REASON")).equals("")){
							tv_reason.setText(R.string.notext);
						} else { tv_reason.setText(cc2.getString(cc2.getColumnIndex("REASON"))); };
						if (cc2.isNull(cc2.getColumnIndex("VERIFY")) || cc2.getString(cc2.getColumnIndex("VERIFY")).equals("")){
							tv_verify.setText(R.string.notext);
						} else{ tv_verify.setText(cc2.getString(cc2.getColumnIndex("VERIFY"))); };
						findViewById(R.id.llRecord).setVisibility(View.VISIBLE);
						// The stored BOUGHT value overwrites the one from the Intent; bit 1
						// unlocks the expense sections and hides rlshowlayout.
						bought = cc2.getInt(cc2.getColumnIndex("BOUGHT"));
						if ((bought&1) == 1) {
							LinearLayout el =  (LinearLayout) findViewById(R.id.llexp3);
							LinearLayout el2 =  (LinearLayout) findViewById(R.id.llexp4);
							LinearLayout el3 =  (LinearLayout) findViewById(R.id.llexp5);
							LinearLayout el4 =  (LinearLayout) findViewById(R.id.llexp6);
							el.setVisibility(View.VISIBLE); 
							el2.setVisibility(View.VISIBLE);
							el3.setVisibility(View.VISIBLE);
							el4.setVisibility(View.VISIBLE);
					    	this.findViewById(R.id.rlshowlayout).setVisibility(View.GONE);
						}							
					}
					cc2.close();
					db2.close();
	    		}
	    	}
			
			TextView tvAD = (TextView) findViewById(R.id.tvAD);
			tvAD.setOnClickListener(new AdClickListener(this));
			if (adSwitch.equals("1")) tvAD.setVisibility(View.VISIBLE);
			else tvAD.setVisibility(View.GONE);
		} else {
			// Incomplete input leaves only the plate hidden; the two toggle listeners below are
			// still attached.
			this.findViewById(R.id.tbPlate).setVisibility(View.GONE);
		}

		this.findViewById(R.id.imgShowHidePassage).setOnClickListener(new PassageToggleListener(this));
    	this.findViewById(R.id.imgGPosName).setOnClickListener(new GenPosToggleListener(this));
    }

	/**
	 * Back press is handed to the external helper first; the default back handling, which finishes
	 * the activity, runs only when the helper's first check returns false.
	 */
	@Override
    public void onBackPressed() {
    	if(net.youmi.android.l.c.b.a(this).a())
    		net.youmi.android.l.c.b.a(this).b();
    	else
    		super.onBackPressed();
    }
    
	/**
	 * Releases the lock taken in onResume, so it is held only while the activity is in the
	 * foreground.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		wakeLock.release();
		net.youmi.android.l.c.b.a(this).c();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		wakeLock.acquire();
	}

	/**
	 * Schedules refreshTask once, delayMillis after each start; onStop and onDestroy remove it
	 * again.
	 */
	@Override
	protected void onStart() {
	   super.onStart();
	   finished = false;
	   handler.postDelayed(refreshTask, delayMillis);
	}

	@Override
	protected void onStop() {
	   super.onStop();

	   finished = true;
	   handler.removeCallbacks(refreshTask);
	   net.youmi.android.l.c.b.a(this).d();
	}
	
	@Override
	protected void onDestroy() {
	   super.onDestroy();
	   
	   finished = true;
	   handler.removeCallbacks(refreshTask);
	   net.youmi.android.l.c.b.a(this).e();
	}
	
	/**
	 * Bit flags of unlocked content: bit 1 shows the expense sections. It comes from the Intent
	 * and is overwritten from the record when one is loaded.
	 */
	int bought = 0;

	/**
	 * Adds items 1 to 3, whose IDs onOptionsItemSelected matches.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	// The else belongs to the inner if, so item 1 is added only in date mode, as save for a
    	// new chart and revise for a loaded or saved record.
    	if (yearNum==-1 || monthNum==-1 || dayNum==-1 || hourNum==-1 || genNum==-1)
			if (!loaded && recordId<=0)
				menu.add(0, 1, 1, R.string.save);
			else
				menu.add(0, 1, 1, R.string.revise);
    	menu.add(0,2,2,R.string.share);
    	menu.add(0,3,3,R.string.back);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item 1 sends the same extras as onClickSave except "bought"; item 2 shares through the
	 * external storage directory; item 3 finishes. The super call runs for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==1)
		{
			Intent output=new Intent();
			output.putExtra("year", year);
			output.putExtra("month", month);
			output.putExtra("day", day);
			output.putExtra("hour", hour);
			output.putExtra("min", minute);
			output.putExtra("longitude", longitude);
			output.putExtra("utc", utc);
			output.putExtra("sex1", sex1);
			output.putExtra("sex2", sex2);
			output.putExtra("birthyear1", birthYear1);
			output.putExtra("birthyear2", birthYear2);
			output.putExtra("otherElegMethod", otherElegMethod);
			output.putExtra("name", getResources().getString(R.string.label14_2).replace("DD", dayPillar).replace("E", branchName));
			output.putExtra("revise", loaded);
			output.putExtra("id", recordId);
			output.putExtra("defgen", defGen);
			output.putExtra("otherHarmMethod", otherHarmMethod);
			output.putExtra("elegDayNight", elegDayNight);
			output.setClass(actResult.this, actSave.class);
			startActivityForResult(output,0);
		}
		if (item.getItemId()==2)
		{
			ScrollView sv = (ScrollView) findViewById(R.id.sr);
			sv.scrollTo(0, 0);
			FileOutputStream fos = null;
			try {
				// Builds the path from the external storage directory; the stream URI below must
				// name the same file.
				fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/DCIM/cydavio.greatlukjam.share.screenshot.jpg");
				if (null != fos) {
					Bitmap bmp = captureScreen();
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				try { fos.close(); } catch (IOException e2) { }
			}
			
	    	String content = getResources().getString(R.string.label14).replace("MEAN", meanText).replace("DD", dayPillar).replace("E", branchName);
	    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
		    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.version));
		    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+Environment.getExternalStorageDirectory().getPath()+"/DCIM/cydavio.greatlukjam.share.screenshot.jpg"));
		    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
		}
		if (item.getItemId()==3)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Adds m until v is non-negative, then takes the remainder: positiveMod(-7, 12) is 5 and
	 * positiveMod(30, 12) is 6. m must be positive, or the loop never ends for negative v.
	 */
	private int positiveMod(int v, int m)
	{
		while (v<0)
		{
			v = v + m;
		}
		return v % m;
	}

	/**
	 * Handles the reply from actSave. Type 0 means a record was saved, so its new ID is stored,
	 * the button becomes revise and the note fields are loaded. Type 1 reloads the notes of the
	 * current record. Other types and result codes change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		int returnCode=-1;
		switch(resultCode)
		{
			case RESULT_OK:
			{
				// -1 when the reply has no "type" extra, which matches neither branch.
				returnCode=intent.getIntExtra("type", -1);
				if (returnCode==0)
				{
					// An ID of 0 or less leaves the view as it was.
					recordId=intent.getIntExtra("id", 0);
					if (recordId>0) {
						((Button) this.findViewById(R.id.btnSave)).setText(getResources().getString(R.string.revise));
						SQLiteDatabase db=openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
						Cursor cc = db.rawQuery("select NAME,REASON,VERIFY from estRecord where ID='"+recordId+"'", new String[0]);
						if(cc.getCount()>0) {
							TextView tv_reason = (TextView)findViewById(R.id.recReason);
							TextView tv_verify = (TextView)findViewById(R.id.recVerify);
							cc.moveToFirst();							
							if (cc.isNull(cc.getColumnIndex("REASON")) || cc.getString(cc.getColumnIndex("REASON")).equals("")){
								tv_reason.setText(R.string.notext);
							} else { tv_reason.setText(cc.getString(cc.getColumnIndex("REASON"))); };
							if (cc.isNull(cc.getColumnIndex("VERIFY")) || cc.getString(cc.getColumnIndex("VERIFY")).equals("")){
								tv_verify.setText(R.string.notext);
							} else{ tv_verify.setText(cc.getString(cc.getColumnIndex("VERIFY"))); };
							findViewById(R.id.llRecord).setVisibility(View.VISIBLE);
						}					
						cc.close();
						db.close();
					}
				}
				else if (returnCode==1) {
					if (recordId>0) {
						SQLiteDatabase db=openOrCreateDatabase("cydavioGreatLukJamEstimateRecords.db3", Context.MODE_PRIVATE, null);
						Cursor cc = db.rawQuery("select NAME,REASON,VERIFY from estRecord where ID='"+recordId+"'", new String[0]);
						if(cc.getCount()>0) {
							TextView tv_reason = (TextView)findViewById(R.id.recReason);
							TextView tv_verify = (TextView)findViewById(R.id.recVerify);
							cc.moveToFirst();							
							if (cc.isNull(cc.getColumnIndex("REASON")) || cc.getString(cc.getColumnIndex("REASON")).equals("")){
								tv_reason.setText(R.string.notext);
							} else { tv_reason.setText(cc.getString(cc.getColumnIndex("REASON"))); };
							if (cc.isNull(cc.getColumnIndex("VERIFY")) || cc.getString(cc.getColumnIndex("VERIFY")).equals("")){
								tv_verify.setText(R.string.notext);
							} else{ tv_verify.setText(cc.getString(cc.getColumnIndex("VERIFY"))); };
							findViewById(R.id.llRecord).setVisibility(View.VISIBLE);
						}					
						cc.close();
						db.close();	
					}
				}
			}
			// RESULT_OK falls through into this empty case, so the fall-through has no effect.
			default:
			{
			}
		}
	}

	/**
	 * Prepares the reading database under the app's databases directory and opens it. Each call
	 * first deletes at most one outdated copy, then builds the current file from the assets if it
	 * is missing. Any exception is swallowed and null is returned, which callers test for.
	 */
	private SQLiteDatabase openDirectionDb()
	{
		SQLiteDatabase db = null;
		try
		{
			File path=new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases");
			// Only the last directory level is created.
			if(!path.exists())path.mkdir();

			// The result is ignored; a call that deletes nothing changes nothing.
			deleteOldDatabases();

			// the database ships split into asset parts direction.db3.101 to .103
			if(!(new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.8.db3")).exists()) {
				// Copied under a temporary name first, so a copy that fails partway is made again next time.
				OutputStream os = new FileOutputStream("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.8.db3.part");
				try {
					// Parts 101, 102 and 103 are appended in order into one stream, so their order
					// makes the file.
					for (int i=101; i<104; i++) {
						InputStream is = context.getAssets().open("direction.db3."+i);
						try {
							byte[] buffer = new byte[4096];
							int length;
							// Reading stops at the first call that returns 0 or less.
							while ((length = is.read(buffer))>0)
							{
								os.write(buffer, 0, length);
							}
							os.flush();
						} finally {
							is.close();
						}
					}
				} finally {
					os.close();
				}
				// The final name appears only after all three parts were written, so the existence
				// check above sees only a complete file.
				new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.8.db3.part")
						.renameTo(new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.8.db3"));
			}
			db = SQLiteDatabase.openOrCreateDatabase("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.8.db3", null);
		} catch(Exception e) { }
		return db;
	}
	
	// deletes the newest outdated copy of the direction database; false if none was deleted
	private boolean deleteOldDatabases() {
		boolean deleted = true;
		
		File fd = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction.db3");
		File fd1 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.1.db3");
		File fd2 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.2.db3");
		File fd3 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.3.db3");
		File fd4 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.4.db3");
		File fd5 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.5.db3");
		File fd6 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.6.db3");
		File fd7 = new File("/data/data/cydavio.LukjamMiraculousEstimateDivination/databases/direction1.7.db3");

		// Checks run from direction1.7 down to direction.db3 and stop at the first file found, so
		// one call removes one file: with 1.6 and 1.7 present, the first call removes 1.7 and the
		// next removes 1.6.
		try{
			if (fd7.isFile() && fd7.exists()) {
				if (!fd7.delete()) deleted = false;
			} else if (fd6.isFile() && fd6.exists()) {
				if (!fd6.delete()) deleted = false;
			} else if (fd5.isFile() && fd5.exists()) {
				if (!fd5.delete()) deleted = false;
			} else if (fd4.isFile() && fd4.exists()) {
				if (!fd4.delete()) deleted = false;
			} else if (fd3.isFile() && fd3.exists()) {
				if (!fd3.delete()) deleted = false;
			} else if (fd2.isFile() && fd2.exists()) {
				if (!fd2.delete()) deleted = false;
			} else if (fd1.isFile() && fd1.exists()) {
				if (!fd1.delete()) deleted = false;
			} else if (fd.isFile() && fd.exists()) {
				if (!fd.delete()) deleted = false;
			} else {
				deleted = false;
			}
		} catch(Exception e) {
			deleted = false;
		}

		return deleted;
	}
	
	/**
	 * Joins language and country with a dash, such as "zh-CN"; a locale with no country gives
	 * "zh-".
	 */
	private String getLocaleTag()
	{
		Locale l=Locale.getDefault();
		return String.format("%s-%s",l.getLanguage(),l.getCountry());
	}
}
