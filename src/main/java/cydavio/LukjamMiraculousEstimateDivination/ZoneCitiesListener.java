/*
 * Handles the zone wheel. It loads the new zone's cities with the same locale rule as
 * CityWheelListener and refills the city wheel with their names. It then resets that wheel to the
 * first city and shows its coordinates.
 */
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
	    WheelView wvCities = (WheelView) cities.findViewById(R.id.Cities);

		GeoLocation[] locations;
        if (cities.getLocaleCode().equals("zh-CN")) 
        	locations = zones[newValue].getCities(true);
        else {
			if (Locale.getDefault().getLanguage().equals("en")) 
			  locations = zones[newValue].getCities("en");
			else locations = zones[newValue].getCities();
		}
        
	    String[] citiesStr = new String[locations.length];

		// Names are copied in list order, so wheel position i matches locations[i].
		for (int i = 0; i < locations.length; i++) {		
			citiesStr[i] = locations[i].getName();
		}
        // zoneIndex is set before the city wheel is reset, so any city-change callback fired by
        // the reset reads the new zone.
        cities.zoneIndex = newValue;
		wvCities.setAdapter(new ArrayWheelAdapter(citiesStr));
		wvCities.setCurrentItem(0);
		cities.cityIndex = 0;

		// Every zone needs at least one city; an empty list makes index 0 throw.
		cities.longitude = locations[cities.cityIndex].getLongitude();
		cities.latitude = locations[cities.cityIndex].getLatitude();
		TextView tvLL = (TextView) cities.findViewById(R.id.tvLL);
		tvLL.setText(Math.round(cities.longitude * 100F)/100F + "," + Math.round(cities.latitude * 100F)/100F);	
	}
};
