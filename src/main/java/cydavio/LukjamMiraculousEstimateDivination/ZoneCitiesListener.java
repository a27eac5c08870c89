package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

import cydavio.d.GeoLocation;
import cydavio.city.CityZone;
import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

import java.util.Locale;

class ZoneCitiesListener implements OnWheelChangedListener {
	ZoneCitiesListener(actCities cities, CityZone[] zones) {
        this.cities = cities;
        this.zones = zones;
    }

    final actCities cities;
	private final CityZone[] zones;
	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
	    WheelView Cities = (WheelView) cities.findViewById(R.id.Cities);

		GeoLocation[] cities1;
        if (cities.getLocaleCode().equals("zh-CN")) 
        	cities1 = zones[newValue].getCities(true);
        else {
			if (Locale.getDefault().getLanguage().equals("en")) 
			  cities1 = zones[newValue].getCities("en");
			else cities1 = zones[newValue].getCities();
		}
        
	    String[] citiesStr = new String[cities1.length];

		for (int i = 0; i < cities1.length; i++) {		
			citiesStr[i] = cities1[i].getTimezoneId();
		}
        cities.zoneIndex = newValue;
		Cities.setAdapter(new ArrayWheelAdapter(citiesStr));
		Cities.setCurrentItem(0);
		cities.cityIndex = 0;

		cities.longitude = cities1[cities.cityIndex].getLongitude();
		cities.latitude = cities1[cities.cityIndex].getLatitude();
		TextView tvLL = (TextView) cities.findViewById(R.id.tvLL);
		tvLL.setText(Math.round(cities.longitude * 100F)/100F + "," + Math.round(cities.latitude * 100F)/100F);	
	}
};
