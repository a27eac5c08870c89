/*
 * Handles the city wheel turning. It stores the chosen city index on the shared actNationalCities
 * activity, looks up that city's latitude and longitude in the static tables for the current
 * region, and shows both rounded to two decimals.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

class CoordinateWheelListener implements OnWheelChangedListener
{
	final actNationalCities nationalCities;
	  
	  CoordinateWheelListener(actNationalCities nationalcity)
	  {
	      super();
	      this.nationalCities = nationalcity;
	  }
	  
	  @Override
	  public void onChanged(WheelView wheel, int oldValue, int newValue)
	  {
		  this.nationalCities.cityIndex = newValue;
		  this.nationalCities.latitude = ((float)actNationalCities.cityLatitudes[this.nationalCities.regionIndex][this.nationalCities.cityIndex]);
		  this.nationalCities.longitude = ((float)actNationalCities.cityLongitudes[this.nationalCities.regionIndex][this.nationalCities.cityIndex]);
		  ((TextView)this.nationalCities.findViewById(R.id.tvLL)).setText(Math.round(100.0F * this.nationalCities.latitude) / 100.0F + "," + Math.round(100.0F * this.nationalCities.longitude) / 100.0F);
	  }

}
