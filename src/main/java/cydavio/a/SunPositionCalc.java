/*
 * Computes the sun's apparent longitude from series terms. timeOfLongitude calls apparentLongitude
 * repeatedly, stepping time at the mean solar rate until the target longitude is reached. Both
 * take days since J2000.
 */
package cydavio.a;

/**
 * Apparent geocentric longitude of the sun, from a shortened VSOP87 series for the earth
 * with nutation and aberration.
 * Times are days since J2000.0 (2000-01-01 12:00 TT).
 */
public class SunPositionCalc 
{
	/* Terms of the earth's heliocentric longitude: amplitude (1e-8 rad), phase, frequency per millennium */
	private static double[] L0 = new double[] {
		175347046, 0, 0,  3341656, 4.6692568, 6283.07585,  34894, 4.6261, 12566.1517,
		3497, 2.7441, 5753.3849,  3418, 2.8289, 3.5231,  3136, 3.6277, 77713.7715,
		2676, 4.4181, 7860.4194,  2343, 6.1352, 3930.2097,  1324, 0.7425, 11506.7698,
		1273, 2.0371, 529.6910,  1199, 1.1096, 1577.3435,  990, 5.233, 5884.927,
		902, 2.045, 26.298,  857, 3.508, 398.149,  780, 1.179, 5223.694,
		753, 2.533, 5507.553,  505, 4.583, 18849.228,  492, 4.205, 775.523,
		357, 2.920, 0.067,  317, 5.849, 11790.629,  284, 1.899, 796.298,
		271, 0.315, 10977.079,  243, 0.345, 5486.778,  206, 4.806, 2544.314,
		205, 1.869, 5573.143,  202, 2.458, 6069.777,  156, 0.833, 213.299,
		132, 3.411, 2942.463,  126, 1.083, 20.775,  115, 0.645, 0.980,
		103, 0.636, 4694.003,  102, 0.976, 15720.839,  102, 4.267, 7.114 };
	private static double[] L1 = new double[] {
		628331966747.0, 0, 0,  206059, 2.678235, 6283.07585,  4303, 2.6351, 12566.1517,  425, 1.590, 3.523 };
	private static double[] L2 = new double[] {
		52919, 0, 0,  8720, 1.0721, 6283.0758 };

	private double sum(double[] terms, double tau)
	{
		double s = 0;
		for (int i = 0; i < terms.length; i = i + 3)
		{
			s = s + terms[i] * Math.cos(terms[i + 1] + terms[i + 2] * tau);
		}
		return s;
	}
	
	/**
	 * The sun's apparent longitude in degrees at a time in days since J2000.0.
	 */
	private double apparentLongitude(double daysSinceJ2000)
	{
		// t is Julian centuries, used by the nutation and aberration terms.
		double t = daysSinceJ2000 / 36525;
		// tau is Julian millennia, the unit of the series frequencies.
		double tau = t / 10;
		
		/* Geocentric longitude is the earth's heliocentric longitude plus 180 degrees */
		double longitude = Math.toDegrees((this.sum(L0, tau) + this.sum(L1, tau) * tau + this.sum(L2, tau) * tau * tau) / 1e8) + 180;
		
		/* Nutation in longitude and aberration, in arc seconds */
		double omega = Math.toRadians(125.04452 - 1934.136261 * t);
		// Mean longitudes of sun and moon and the sun's mean anomaly, all in radians, feeding the
		// nutation and aberration terms.
		double sunMean = Math.toRadians(280.4665 + 36000.7698 * t);
		double moonMean = Math.toRadians(218.3165 + 481267.8813 * t);
		double anomaly = Math.toRadians(357.5291 + 35999.0503 * t);
		double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * sunMean) - 0.23 * Math.sin(2 * moonMean) + 0.21 * Math.sin(2 * omega);
		// Aberration grows slightly as the cosine terms shrink the divisor when the earth is
		// farther out.
		double aberration = -20.4898 / (1.00014 - 0.01671 * Math.cos(anomaly) - 0.00014 * Math.cos(2 * anomaly));
		
		// Arc seconds are divided by 3600 to make degrees. The result is not reduced to 0–360 and
		// can exceed 360; timeOfLongitude copes by wrapping the difference.
		return longitude + (nutation + aberration - 0.09033) / 3600;
	}
	
	/**
	 * The time near the given start at which the sun's apparent longitude is the given one
	 * (degrees, taken mod 360), in days since J2000.0 (TT).
	 */
	public double timeOfLongitude(double daysSinceJ2000, double longitude)
	{
		// Starts from the given time, so the crossing found is the one nearest this start.
		double t = daysSinceJ2000;
		
		for (int i = 0; i < 20; i++)
		{
			// Example: the sun at 350 with target 0 gives d = -350, which wraps to 10 and moves t
			// forward about 10.15 days.
			double d = longitude - this.apparentLongitude(t);
			
			/* The nearest crossing: the difference taken within -180 to 180 degrees */
			d = d - 360 * Math.floor(d / 360 + 0.5);
			// Each degree of difference is turned into days at the mean rate of 365.2422 days per
			// 360 degrees.
			t = t + d * 365.2422 / 360;
			
			// Stops once the step is under 1e-7 degrees, or after 20 rounds, returning the last t
			// either way.
			if (Math.abs(d) < 1e-7)
			{
				break;
			}
		}
		return t;
	}
}
