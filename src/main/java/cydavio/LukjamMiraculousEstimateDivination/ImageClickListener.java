/*
 * Maps a tapped image to one of seven pick groups, stores the image's index within that group in
 * the matching actInput field, and shows only that index's sub-image. Each group's images and
 * sub-images are parallel arrays.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	ImageClickListener(actInput input, int[] yh, int[] yhSubs, int[] yeSubs, int[] ye, int[] me,
			int[] meSubs, int[] dh, int[] dhSubs, int[] deSubs, int[] de, int[] te, int[] teSubs,
			int[] ge, int[] geSubs) { 
		this.input = input;
		// The constructor takes its arrays in a different order, so they are regrouped here.
		// groups[g] and subs[g] must describe the same field and share index order.
		this.groups = new int[][]{ yh, ye, me, dh, de, te, ge };
		this.subs = new int[][]{ yhSubs, yeSubs, meSubs, dhSubs, deSubs, teSubs, geSubs };
	}
	final actInput input;
	final int[][] groups, subs;
	
	@Override
	public void onClick(View v) {
		// Every group is scanned even after a match, so an id present in two groups would set both
		// fields.
		for (byte g = 0; g < groups.length; g++) {
			for (byte i = 0; i < groups[g].length; i++) {
				if (v.getId() != groups[g][i])
					continue;
				switch (g) {
				// For example, tapping yh's third image sets yearStem to 2 and shows yhSubs[2]
				// alone.
				case 0: input.yearStem = i; break;
				case 1: input.yearBranch = i; break;
				case 2: input.monthStem = i; break;
				case 3: input.dayStem = i; break;
				case 4: input.dayBranch = i; break;
				case 5: input.hourStem = i; break;
				case 6: input.gsnCode = i; break;
				}
				// the group's sub-image for the pick is shown alone
				for (byte j = 0; j < subs[g].length; j++)
					input.findViewById(subs[g][j]).setVisibility(j == i ? View.VISIBLE : View.GONE);
			}
		}
	}
    
}
