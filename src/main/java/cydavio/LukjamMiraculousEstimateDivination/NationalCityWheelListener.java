/*
 * Handles the region wheel changing. It records the new region index on the shared
 * actNationalCities activity and refills the city wheel with that region's names, choosing a
 * language from the locale. It then resets the wheel to the first city and shows that city's
 * coordinates. CoordinateWheelListener indexes the tables with this regionIndex, so a region
 * change has to be handled here before cities in it are picked.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

import java.util.Locale;

class NationalCityWheelListener implements OnWheelChangedListener
{
	private final WheelView cityWheel;
	final actNationalCities nationalCities;
	  
	NationalCityWheelListener(actNationalCities nationalcity, WheelView wv)
	{
		super();
		this.nationalCities = nationalcity;
		this.cityWheel = wv;
	}
	  
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		this.nationalCities.regionIndex = newValue;
		// The order of checks matters. English is matched by language, simplified Chinese by the
		// activity's own locale code, then Japanese, and every other locale gets the default name
		// table.
		if (Locale.getDefault().getLanguage().equals("en"))
		{
			 this.cityWheel.setAdapter(new ArrayWheelAdapter(actNationalCities.englishCityNames[nationalCities.regionIndex]));
		}
		else if (this.nationalCities.getLocaleCode().equals("zh-CN"))
		{
			this.cityWheel.setAdapter(new ArrayWheelAdapter(actNationalCities.simplifiedCityNames[nationalCities.regionIndex]));
		}
		else if (Locale.getDefault().getLanguage().equals("ja"))
		{
			this.cityWheel.setAdapter(new ArrayWheelAdapter(actNationalCities.japaneseCityNames[nationalCities.regionIndex]));
		}
		else
		{
			this.cityWheel.setAdapter(new ArrayWheelAdapter(actNationalCities.defaultCityNames[nationalCities.regionIndex]));
		}
		// The wheel goes back to item 0 so the shown city matches the coordinates below, which are
		// also taken from index 0. cityIndex itself is left unchanged here.
		this.cityWheel.setCurrentItem(0);
		this.nationalCities.latitude = ((float)actNationalCities.cityLatitudes[this.nationalCities.regionIndex][0]);
		this.nationalCities.longitude = ((float)actNationalCities.cityLongitudes[this.nationalCities.regionIndex][0]);
		((TextView)this.nationalCities.findViewById(R.id.tvLL)).setText(Math.round(100.0F * this.nationalCities.latitude) / 100.0F + "," + Math.round(100.0F * this.nationalCities.longitude) / 100.0F);
	}
	
}
