/*
 * Computes the equation of time from the sun's mean longitude, mean anomaly, orbital eccentricity
 * and obliquity, each a polynomial in Julian centuries. The result is in days.
 */
package cydavio.a;

import java.util.TimeZone;

/**
 * Equation of time: apparent minus mean solar time.
 */
public class TimeOffsetCalc 
{
	/**
	 * The equation of time in days at a Julian day counted in the given zone's local time.
	 */
	public double getOffsetDays(double julianDay, String timeZoneId)
	{
		// The zone's raw offset, without daylight saving, turns a local Julian day into universal
		// time; an offset of 28800000 ms subtracts 0.3333 days. An empty id uses the default zone.
		double t = (julianDay - TimeZone.getTimeZone("".equals(timeZoneId) ? TimeZone.getDefault().getID() : timeZoneId).getRawOffset() / 86400000.0 - 2451545) / 36525;
		
		double l0 = Math.toRadians(280.46646 + 36000.76983 * t + 0.0003032 * t * t);
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double e = 0.016708634 - 0.000042037 * t - 0.0000001267 * t * t;
		// y is tan squared of half the obliquity, squared on the next line.
		double y = Math.tan(Math.toRadians(23.439291 - 0.0130042 * t) / 2);
		y = y * y;
		
		// The result is in radians of hour angle, positive when the apparent sun is ahead of the
		// mean sun.
		double eot = y * Math.sin(2 * l0) - 2 * e * Math.sin(m) + 4 * e * y * Math.sin(m) * Math.cos(2 * l0)
				- 0.5 * y * y * Math.sin(4 * l0) - 1.25 * e * e * Math.sin(2 * m);
		
		// One full turn, 2π, is one day; for example, 0.01 rad is about 0.00159 days, roughly 2.3
		// minutes.
		return eot / (2 * Math.PI);
	}
}
