/*
 * Finds new moons. newMoon(k) gives the corrected time of lunation k, and findNext starts at the
 * mean lunation before the asked time and steps k forward until the time is not earlier. The class
 * holds no state between calls.
 */
package cydavio.a;

/**
 * Times of new moons, from the mean lunation with the periodic terms of Meeus's series.
 * Times are days since J2000.0 (2000-01-01 12:00 TT).
 */
public class SolarTermCalc 
{
	/**
	 * Mean length of a lunation, in days.
	 */
	private static double SYNODIC_MONTH = 29.530588861;
	
	/**
	 * Mean time of lunation k = 0, in days after J2000.
	 */
	private static double FIRST_NEW_MOON = 5.09766;
	
	/* Terms in days: coefficient, power of the eccentricity factor, multiples of M, M', F and the node */
	private static double[] TERMS = new double[] {
		-0.40720, 0, 0, 1, 0, 0,  0.17241, 1, 1, 0, 0, 0,  0.01608, 0, 0, 2, 0, 0,
		0.01039, 0, 0, 0, 2, 0,  0.00739, 1, -1, 1, 0, 0,  -0.00514, 1, 1, 1, 0, 0,
		0.00208, 2, 2, 0, 0, 0,  -0.00111, 0, 0, 1, -2, 0,  -0.00057, 0, 0, 1, 2, 0,
		0.00056, 1, 1, 2, 0, 0,  -0.00042, 0, 0, 3, 0, 0,  0.00042, 1, 1, 0, 2, 0,
		0.00038, 1, 1, 0, -2, 0,  -0.00024, 1, -1, 2, 0, 0,  -0.00017, 0, 0, 0, 0, 1 };
	
	/* Planetary terms: coefficient, argument in degrees at k = 0, degrees per lunation */
	private static double[] PLANETARY = new double[] {
		0.000325, 299.77, 0.107408,  0.000165, 251.88, 0.016321,  0.000164, 251.83, 26.651886,
		0.000126, 349.42, 36.412478,  0.000110, 84.66, 18.206239 };
	
	private double newMoon(int k)
	{
		// t counts Julian centuries, at 1236.85 lunations per century.
		double t = k / 1236.85;
		// Mean new moon: k whole lunations after the first, plus a small quadratic drift in t.
		double time = FIRST_NEW_MOON + SYNODIC_MONTH * k + 0.00015437 * t * t;
		double e = 1 - 0.002516 * t - 0.0000074 * t * t;
		// Angles in the order M, M', F, node; TERMS columns 2 to 5 multiply them in this same
		// order.
		double[] args = new double[] {
			Math.toRadians(2.5534 + 29.10535670 * k),
			Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t),
			Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t),
			Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t) };
		
		for (int i = 0; i < TERMS.length; i = i + 6)
		{
			double arg = 0;
			for (int j = 0; j < 4; j++)
			{
				arg = arg + TERMS[i + 2 + j] * args[j];
			}
			// In each row, the power of e equals the size of M's multiple; for example, the 2M row
			// uses e squared.
			time = time + TERMS[i] * Math.pow(e, TERMS[i + 1]) * Math.sin(arg);
		}
		for (int i = 0; i < PLANETARY.length; i = i + 3)
		{
			// Each planetary argument grows linearly with k from its starting angle, and its sine
			// is weighted by the row's coefficient.
			time = time + PLANETARY[i] * Math.sin(Math.toRadians(PLANETARY[i + 1] + PLANETARY[i + 2] * k));
		}
		return time;
	}
	
	/**
	 * The first new moon at or after the given time, in days since J2000.0 (TT). Phase 0 is the
	 * new moon, the only phase asked for.
	 */
	public double findNext(double daysSinceJ2000, int phase)
	{
		// Example: a time of 0 gives floor(-5.09766 / 29.53) = -1. newMoon(-1) lies near -24.4,
		// which is too early, so k steps to 0 and a time near 5.1 is returned.
		int k = (int) Math.floor((daysSinceJ2000 - FIRST_NEW_MOON) / SYNODIC_MONTH);
		double time = this.newMoon(k);
		
		// The floor can land one lunation early, so k moves forward until the corrected time is
		// not before the asked time. A time exactly at a new moon returns that new moon.
		while (time < daysSinceJ2000)
		{
			k++;
			time = this.newMoon(k);
		}
		return time;
	}
}
