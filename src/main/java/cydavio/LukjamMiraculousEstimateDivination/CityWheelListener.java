/*
 * Handles the city wheel. It records the chosen index, looks up that city in the zone chosen
 * earlier through cities.zoneIndex, copies its longitude and latitude into the activity and shows
 * them rounded.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

import cydavio.d.GeoLocation;
import cydavio.city.CityZone;
import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

import java.util.Locale;

class CityWheelListener implements OnWheelChangedListener {
	CityWheelListener(actCities cities, CityZone[] zones) {
        this.cities = cities;
        this.zones = zones;
    }

    final actCities cities;
	private final CityZone[] zones;
	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        cities.cityIndex = newValue;

        GeoLocation[] locations;
		// The locale picks the city list: zh-CN uses getCities(true), an English default locale
		// uses getCities("en"), and anything else uses getCities(). ZoneCitiesListener applies the
		// same rule, so the indexes line up.
		if (cities.getLocaleCode().equals("zh-CN")) 
	        locations = zones[cities.zoneIndex].getCities(true);
		else {
			if (Locale.getDefault().getLanguage().equals("en")) 
			  locations = zones[cities.zoneIndex].getCities("en");
			else locations = zones[cities.zoneIndex].getCities();
		}
		cities.longitude = locations[cities.cityIndex].getLongitude();
	    cities.latitude = locations[cities.cityIndex].getLatitude();
		
		TextView tvLL = (TextView) cities.findViewById(R.id.tvLL);
		// Rounds to two decimals: 116.4074 becomes round(11640.74) = 11641, which is then divided
		// to give 116.41.
		tvLL.setText(Math.round(cities.longitude * 100F)/100F + "," + Math.round(cities.latitude * 100F)/100F);	

	}
};
