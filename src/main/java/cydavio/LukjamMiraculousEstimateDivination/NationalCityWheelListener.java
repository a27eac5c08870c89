package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

import java.util.Locale;

/**
 * Responds to the region wheel by loading that region's city names into the city wheel.
 */
class NationalCityWheelListener implements OnWheelChangedListener
{
	private final WheelView wv4;
	final actNationalCities nc;
	  
	NationalCityWheelListener(actNationalCities nationalcity, WheelView wv)
	{
		super();
		this.nc = nationalcity;
		this.wv4 = wv;
	}
	  
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		this.nc.regionIndex = newValue;
		// The checks run in order, so an English device gets English names whatever getLocaleCode
		// returns.
		if (Locale.getDefault().getLanguage().equals("en"))
		{
			 this.wv4.setAdapter(new ArrayWheelAdapter(actNationalCities.englishCityNames[nc.regionIndex]));
		}
		else if (this.nc.getLocaleCode().equals("zh-CN"))
		{
			this.wv4.setAdapter(new ArrayWheelAdapter(actNationalCities.simplifiedCityNames[nc.regionIndex]));
		}
		else if (Locale.getDefault().getLanguage().equals("ja"))
		{
			this.wv4.setAdapter(new ArrayWheelAdapter(actNationalCities.japaneseCityNames[nc.regionIndex]));
		}
		else
		{
			this.wv4.setAdapter(new ArrayWheelAdapter(actNationalCities.defaultCityNames[nc.regionIndex]));
		}
		// Resets to the first city and takes its coordinates, so the shown position stays in step
		// with the wheel.
		this.wv4.setCurrentItem(0);
		// Shown rounded to two decimals, e.g. 22.3193 becomes 22.32.
		this.nc.latitude = ((float)actNationalCities.cityLatitudes[this.nc.regionIndex][0]);
		this.nc.longitude = ((float)actNationalCities.cityLongitudes[this.nc.regionIndex][0]);
		((TextView)this.nc.findViewById(R.id.tvLL)).setText(Math.round(100.0F * this.nc.latitude) / 100.0F + "," + Math.round(100.0F * this.nc.longitude) / 100.0F);
	}
	
}
