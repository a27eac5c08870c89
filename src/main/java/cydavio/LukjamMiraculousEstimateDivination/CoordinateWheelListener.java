package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

import cydavio.myWheel.OnWheelChangedListener;
import cydavio.myWheel.WheelView;

class CoordinateWheelListener implements OnWheelChangedListener
{
	final actNationalCities nc;
	  
	  CoordinateWheelListener(actNationalCities nationalcity)
	  {
	      super();
	      this.nc = nationalcity;
	  }
	  
	  @Override
	  public void onChanged(WheelView wheel, int oldValue, int newValue)
	  {
		  // The city index is read within the current regionIndex, so the region wheel must
		  // already have set it and loaded the matching city list.
		  this.nc.cityIndex = newValue;
		  this.nc.latitude = ((float)actNationalCities.cityLatitudes[this.nc.regionIndex][this.nc.cityIndex]);
		  this.nc.longitude = ((float)actNationalCities.cityLongitudes[this.nc.regionIndex][this.nc.cityIndex]);
		  ((TextView)this.nc.findViewById(R.id.tvLL)).setText(Math.round(100.0F * this.nc.latitude) / 100.0F + "," + Math.round(100.0F * this.nc.longitude) / 100.0F);
	  }

}
