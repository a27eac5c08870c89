/*
 * Province-and-city picker. onCreate fills the zone wheel with names in the locale's script and
 * wires ZoneCitiesListener and CityWheelListener, which keep the index and coordinate fields in
 * step with the wheels. onCityOK returns the current longitude as a float extra, with id fixed at
 * 0.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cydavio.city.CityZone;
import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.WheelView;

import java.util.Locale;

/**
 * Lets the user pick a Chinese city by province and city on two wheels, and returns its longitude
 * under "long" with "id" 0.
 */
public class actCities extends Activity {
	/** Set by ZoneCitiesListener and CityWheelListener as the wheels turn. */
	int zoneIndex = 0, cityIndex = 0;
	/**
	 * Only longitude goes into the result intent.
	 */
	float longitude, latitude;
	/**
	 * China's province-level divisions with their capitals first. A city is its GeoLocation code
	 * (latitude degrees and minutes, longitude less 73 degrees and minutes) and its names.
	 */
	private CityZone[] zones = {
			new CityZone("北京,Beijing,北京", "dshO北京,Beijing,北京"),
			new CityZone("天津,Tianjin,天津", "d8iC天津,Tianjin,天津"),
			new CityZone("上海,Shanghai,上海", "VEmS上海,Shanghai,上海"),
			new CityZone("重庆,Chongqing,重慶", "TYXX重庆,Chongqing,重慶"),
			new CityZone("河北,Hebei,河北", "c3fV石家庄,Shijiazhuang,石家莊"),
			new CityZone("山西,Shanxi,山西", "bqdX太原,Taiyuan,太原"),
			new CityZone("内蒙古,Inner Mongolia,內蒙古", "encd呼和浩特,Hohhot,呼和浩特"),
			new CityZone("辽宁,Liaoning,遼寧", "fmoQ沈阳,Shenyang,瀋陽", "ctmb大连,Dalian,大連"),
			new CityZone("吉林,Jilin,吉林", "hrqJ长春,Changchun,長春"),
			new CityZone("黑龙江,Heilongjiang,黑龍江", "jjrc哈尔滨,Harbin,哈爾濱"),
			new CityZone("江苏,Jiangsu,江蘇", "W3jl南京,Nanjing,南京", "VIlb苏州,Suzhou,蘇州"),
			new CityZone("浙江,Zhejiang,浙江", "UGl9杭州,Hangzhou,杭州", "TqmX宁波,Ningbo,寧波"),
			new CityZone("安徽,Anhui,安徽", "VqiH合肥,Hefei,合肥"),
			new CityZone("福建,Fujian,福建", "Q5kI福州,Fuzhou,福州", "OTj5厦门,Xiamen,廈門"),
			new CityZone("江西,Jiangxi,江西", "Sfgr南昌,Nanchang,南昌"),
			new CityZone("山东,Shandong,山東", "aei0济南,Jinan,濟南", "a4lN青岛,Qingdao,青島"),
			new CityZone("河南,Henan,河南", "Yjed郑州,Zhengzhou,鄭州"),
			new CityZone("湖北,Hubei,湖北", "UZfI武汉,Wuhan,武漢"),
			new CityZone("湖南,Hunan,湖南", "SCdw长沙,Changsha,長沙"),
			new CityZone("广东,Guangdong,廣東", "N8eG广州,Guangzhou,廣州", "MXf3深圳,Shenzhen,深圳"),
			new CityZone("广西,Guangxi,廣西", "MnZJ南宁,Nanning,南寧", "PHbH桂林,Guilin,桂林"),
			new CityZone("海南,Hainan,海南", "K2bK海口,Haikou,海口", "IFaV三亚,Sanya,三亞"),
			new CityZone("四川,Sichuan,四川", "UeV4成都,Chengdu,成都"),
			new CityZone("贵州,Guizhou,貴州", "QZXh贵阳,Guiyang,貴陽"),
			new CityZone("云南,Yunnan,雲南", "P3Th昆明,Kunming,昆明"),
			new CityZone("西藏,Tibet,西藏", "TdI7拉萨,Lhasa,拉薩"),
			new CityZone("陕西,Shaanxi,陝西", "YGZu西安,Xi'an,西安"),
			new CityZone("甘肃,Gansu,甘肅", "a3Uo兰州,Lanzhou,蘭州"),
			new CityZone("青海,Qinghai,青海", "abSl西宁,Xining,西寧"),
			new CityZone("宁夏,Ningxia,寧夏", "cTXE银川,Yinchuan,銀川"),
			new CityZone("新疆,Xinjiang,新疆", "hnEb乌鲁木齐,Urumqi,烏魯木齊", "dS2x喀什,Kashgar,喀什"),
			new CityZone("香港,Hong Kong,香港", "MHfA香港,Hong Kong,香港"),
			new CityZone("澳门,Macau,澳門", "MCeX澳门,Macau,澳門"),
			new CityZone("台湾,Taiwan,臺灣", "P2mV台北,Taipei,臺北", "MclI高雄,Kaohsiung,高雄")
	};

	/** Builds a code such as "zh-CN" from the default locale, as actTZone does. */
	String getLocaleCode() {
		Locale locale = Locale.getDefault();
		// For example, a zh_TW locale gives "zh-TW". A locale with an empty country gives a
		// trailing dash, such as "zh-".
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cities);
		// Names in the order the listeners choose them: simplified for zh-CN, English, traditional.
		int language = getLocaleCode().equals("zh-CN") ? 0 : Locale.getDefault().getLanguage().equals("en") ? 1 : 2;
		String[] names = new String[zones.length];
		// One name per zone, in the same order as zones, so wheel item i is zones[i].
		for (int i = 0; i < zones.length; i++)
			names[i] = zones[i].getName(language);
		WheelView wvZone = (WheelView) findViewById(R.id.Zone);
		wvZone.setAdapter(new ArrayWheelAdapter(names));
		wvZone.setVisibleItems(7);
		WheelView wvCities = (WheelView) findViewById(R.id.Cities);
		wvCities.setVisibleItems(7);
		// Fills the city wheel and tvLL for the first zone, then follows both wheels.
		ZoneCitiesListener zoneListener = new ZoneCitiesListener(this, zones);
		// The manual call for item 0 comes before the listener is added, so the city wheel has
		// content before any turn.
		zoneListener.onChanged(wvZone, 0, 0);
		wvZone.addChangingListener(zoneListener);
		wvCities.addChangingListener(new CityWheelListener(this, zones));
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
