/*
 * A long press on the input screen opens a city picker and waits for its result with request code
 * 0. It opens the region and city wheel screen when the default language is Chinese, and the plain
 * city list otherwise.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Intent;
import android.view.View;

import java.util.Locale;

class InputLongClickListener implements View.OnLongClickListener
{
	 final actInput input;
	 
	  InputLongClickListener(actInput input)
	  {
	      super();
	      this.input = input;
	  }
	 
	  @Override
	  public boolean onLongClick(View v)
	  {
		  Intent intent = new Intent();
          if (Locale.getDefault().getLanguage().equals("zh"))
          {
              intent.setClass(this.input, actNationalCities.class);
          }
          else
          {
        	  intent.setClass(this.input, actCities.class);
          }
          this.input.startActivityForResult(intent, 0);
		  // Returning true marks the long press as consumed.
		  return true;
	  }

}
