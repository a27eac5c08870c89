/*
 * Three-way choice among the auto, day and night text views. Only the clicked view keeps the
 * inkmark5 background, and actInput.elegDayNight becomes 0, 1 or 2 respectively.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;
import android.widget.TextView;

class ElegTimeClickListener implements View.OnClickListener {

	ElegTimeClickListener(actInput input) { 
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void onClick(View v) {
		TextView tvElegAuto = (TextView) input.findViewById(R.id.tvElegAuto);
        TextView tvElegDay = (TextView) input.findViewById(R.id.tvElegDay);
        TextView tvElegNight = (TextView) input.findViewById(R.id.tvElegNight);
		
        // Each branch clears the other two backgrounds, so only the clicked view stays marked;
        // views with other ids are ignored.
        if (v.getId() == R.id.tvElegAuto) {
        	tvElegAuto.setBackgroundResource(R.drawable.inkmark5);
        	tvElegDay.setBackgroundDrawable(null);
        	tvElegNight.setBackgroundDrawable(null);
        	input.elegDayNight = 0;
        }else if (v.getId() == R.id.tvElegDay) {
        	tvElegAuto.setBackgroundDrawable(null);
        	tvElegDay.setBackgroundResource(R.drawable.inkmark5);
        	tvElegNight.setBackgroundDrawable(null);
        	input.elegDayNight = 1;
		}else if (v.getId() == R.id.tvElegNight) {
			tvElegAuto.setBackgroundDrawable(null);
        	tvElegDay.setBackgroundDrawable(null);
        	tvElegNight.setBackgroundResource(R.drawable.inkmark5);
        	input.elegDayNight = 2;
		}
	}
    
}
