/*
 * World city picker with a region wheel and a city wheel. The coordinate tables and the four name
 * tables are all indexed [region][city] in the same order. NationalCityWheelListener refills the
 * city wheel when the region turns, and CoordinateWheelListener follows the city wheel. onCityOK
 * returns the longitude as a float extra with id 0.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.WheelView;

import java.util.Locale;

/**
 * Lets the user pick a city of the world by region and city on two wheels, and returns its
 * longitude under "long" with "id" 0.
 */
public class actNationalCities extends Activity {
	/** Set by NationalCityWheelListener and CoordinateWheelListener as the wheels turn. */
	int regionIndex = 0, cityIndex = 0;
	float latitude, longitude;
	/** Degrees [region][city]; south latitudes and west longitudes are negative. */
	static double[][] cityLatitudes = {
			{35.68, 37.57, 1.28, 13.75, 28.62, 25.27, -6.2, 14.6},
			{51.5, 48.85, 52.52, 41.9, 40.42, 55.75, 52.37},
			{40.72, 34.05, 41.88, 43.65, 49.28, 19.43, 37.78},
			{-23.55, -34.6, -22.9, -12.05, -33.45, 4.6},
			{30.05, 6.45, -1.28, -26.2, -33.92, 33.58},
			{-33.87, -37.82, -36.85, -41.28, -31.95, 21.3}
	};
	/**
	 * Rows and columns must line up with cityLatitudes and every name table: row 0 (Asia) has
	 * eight cities, rows 1 and 2 have seven, and rows 3 to 5 have six.
	 */
	static double[][] cityLongitudes = {
			{139.68, 126.98, 103.85, 100.5, 77.22, 55.3, 106.82, 120.98},
			{-0.12, 2.35, 13.4, 12.5, -3.7, 37.62, 4.9},
			{-74, -118.25, -87.63, -79.38, -123.12, -99.13, -122.42},
			{-46.63, -58.38, -43.2, -77.05, -70.67, -74.08},
			{31.23, 3.4, 36.82, 28.05, 18.42, -7.62},
			{151.22, 144.97, 174.77, 174.78, 115.87, -157.87}
	};
	/**
	 * Rows follow the region order of regionNames, from Asia to Oceania.
	 */
	static String[][] englishCityNames = {
			{"Tokyo", "Seoul", "Singapore", "Bangkok", "New Delhi", "Dubai", "Jakarta", "Manila"},
			{"London", "Paris", "Berlin", "Rome", "Madrid", "Moscow", "Amsterdam"},
			{"New York", "Los Angeles", "Chicago", "Toronto", "Vancouver", "Mexico City", "San Francisco"},
			{"Sao Paulo", "Buenos Aires", "Rio de Janeiro", "Lima", "Santiago", "Bogota"},
			{"Cairo", "Lagos", "Nairobi", "Johannesburg", "Cape Town", "Casablanca"},
			{"Sydney", "Melbourne", "Auckland", "Wellington", "Perth", "Honolulu"}
	};
	static String[][] simplifiedCityNames = {
			{"东京", "首尔", "新加坡", "曼谷", "新德里", "迪拜", "雅加达", "马尼拉"},
			{"伦敦", "巴黎", "柏林", "罗马", "马德里", "莫斯科", "阿姆斯特丹"},
			{"纽约", "洛杉矶", "芝加哥", "多伦多", "温哥华", "墨西哥城", "旧金山"},
			{"圣保罗", "布宜诺斯艾利斯", "里约热内卢", "利马", "圣地亚哥", "波哥大"},
			{"开罗", "拉各斯", "内罗毕", "约翰内斯堡", "开普敦", "卡萨布兰卡"},
			{"悉尼", "墨尔本", "奥克兰", "惠灵顿", "珀斯", "檀香山"}
	};
	static String[][] japaneseCityNames = {
			{"東京", "ソウル", "シンガポール", "バンコク", "ニューデリー", "ドバイ", "ジャカルタ", "マニラ"},
			{"ロンドン", "パリ", "ベルリン", "ローマ", "マドリード", "モスクワ", "アムステルダム"},
			{"ニューヨーク", "ロサンゼルス", "シカゴ", "トロント", "バンクーバー", "メキシコシティ", "サンフランシスコ"},
			{"サンパウロ", "ブエノスアイレス", "リオデジャネイロ", "リマ", "サンティアゴ", "ボゴタ"},
			{"カイロ", "ラゴス", "ナイロビ", "ヨハネスブルグ", "ケープタウン", "カサブランカ"},
			{"シドニー", "メルボルン", "オークランド", "ウェリントン", "パース", "ホノルル"}
	};
	/**
	 * Traditional Chinese names, matching regionNames' last row.
	 */
	static String[][] defaultCityNames = {
			{"東京", "首爾", "新加坡", "曼谷", "新德里", "杜拜", "雅加達", "馬尼拉"},
			{"倫敦", "巴黎", "柏林", "羅馬", "馬德里", "莫斯科", "阿姆斯特丹"},
			{"紐約", "洛杉磯", "芝加哥", "多倫多", "溫哥華", "墨西哥城", "舊金山"},
			{"聖保羅", "布宜諾斯艾利斯", "里約熱內盧", "利馬", "聖地牙哥", "波哥大"},
			{"開羅", "拉哥斯", "奈洛比", "約翰尼斯堡", "開普敦", "卡薩布蘭卡"},
			{"雪梨", "墨爾本", "奧克蘭", "威靈頓", "伯斯", "檀香山"}
	};
	/** Region names in English, simplified, Japanese and traditional, as the cities above. */
	private static String[][] regionNames = {
			{"Asia", "Europe", "North America", "South America", "Africa", "Oceania"},
			{"亚洲", "欧洲", "北美洲", "南美洲", "非洲", "大洋洲"},
			{"アジア", "ヨーロッパ", "北アメリカ", "南アメリカ", "アフリカ", "オセアニア"},
			{"亞洲", "歐洲", "北美洲", "南美洲", "非洲", "大洋洲"}
	};

	/** Builds a code such as "zh-CN" from the default locale, as actTZone does. */
	String getLocaleCode() {
		Locale locale = Locale.getDefault();
		// An empty country yields a trailing dash, such as "ja-", which never equals "zh-CN".
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nationalcities);
		// Names in the order NationalCityWheelListener checks them.
		String language = Locale.getDefault().getLanguage();
		// For example, en-GB gives 0, zh-CN gives 1, ja-JP gives 2, and zh-TW or any other locale
		// gives 3. en and zh-CN cannot both match, so their test order does not matter.
		int names = language.equals("en") ? 0 : getLocaleCode().equals("zh-CN") ? 1 : language.equals("ja") ? 2 : 3;
		WheelView wvRegion = (WheelView) findViewById(R.id.Region);
		// The chosen number is the row of regionNames, so its rows must keep the order English,
		// simplified, Japanese, traditional.
		wvRegion.setAdapter(new ArrayWheelAdapter(regionNames[names]));
		wvRegion.setVisibleItems(7);
		WheelView wvCity = (WheelView) findViewById(R.id.City);
		wvCity.setVisibleItems(7);
		// Fills the city wheel and tvLL for the first region, then follows both wheels.
		NationalCityWheelListener regionListener = new NationalCityWheelListener(this, wvCity);
		// The manual call for region 0 comes before the listener is added, so the city wheel is
		// filled before any turn.
		regionListener.onChanged(wvRegion, 0, 0);
		wvRegion.addChangingListener(regionListener);
		// The city listener gets only the activity; it is the region listener that holds wvCity.
		wvCity.addChangingListener(new CoordinateWheelListener(this));
	}

	/** No result is set, so the caller gets RESULT_CANCELED and keeps its longitude. */
	public void onCityCancel(View view) {
		finish();
	}

	public void onCityOK(View view) {
		Intent i = new Intent();
		// The value is a float extra, so the caller must read it as a float.
		i.putExtra("long", longitude);
		i.putExtra("id", 0);
		setResult(RESULT_OK, i);
		finish();
	}
}
