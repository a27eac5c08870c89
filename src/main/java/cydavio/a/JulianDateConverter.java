/*
 * Turns calendar dates into Julian day numbers and holds one Julian day as state. It converts that
 * day to a java.util.Date or to a local civil day number. Times flagged 1 are treated as dynamical
 * time and shifted to universal time by deltaT; other flags pass through unchanged.
 */
package cydavio.a;

import java.util.Date;

/**
 * Converts between Gregorian dates, Julian days and instants.
 * Flag 1 marks a time counted in dynamical time (TT), which is turned into universal time first.
 */
public class JulianDateConverter 
{
	private static double UNIX_EPOCH_JULIAN_DAY = 2440587.5;
	
	private static int J2000_JULIAN_DAY = 2451545;

	/**
	 * Starts at J2000_JULIAN_DAY, so calling getDate before any setJulianDay gives that instant.
	 */
	private double julianDay = J2000_JULIAN_DAY;

	public double toJulianDay(int year, int month, double dayWithFraction)
	{
		// January and February count as months 13 and 14 of the previous year, which puts the leap
		// day at the end of the counted year.
		if (month <= 2)
		{
			year = year - 1;
			month = month + 12;
		}
		// The century terms apply the Gregorian correction to every date, with no switch for
		// Julian-calendar dates.
		double century = Math.floor(year / 100.0);
		
		// Example: year 2000, month 1, day 1.5 becomes 1999 and 13 with century 19. Then 2452653 +
		// 428 + 1.5 + 2 - 19 + 4 - 1524.5 = 2451545.0.
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + dayWithFraction
				+ 2 - century + Math.floor(century / 4) - 1524.5;
	}
	
	public void setJulianDay(double jd, int flag)
	{
		this.julianDay = this.toUniversal(jd, flag);
	}
	
	public Date getDate()
	{
		// Days past 2440587.5 times 86400000 give milliseconds. For example, J2000_JULIAN_DAY is
		// 10957.5 days past, which is 946728000000 ms.
		return new Date(Math.round((this.julianDay - UNIX_EPOCH_JULIAN_DAY) * 86400000.0));
	}
	
	/**
	 * The number of the civil day, at the given zone offset in hours, holding the instant.
	 */
	public double toLocalDay(double daysSinceJ2000, float zoneHours, byte flag)
	{
		// The 0.5 moves the day boundary from noon to midnight, and zoneHours / 24 moves it to
		// local time. For example, 0 days with zone 8 gives floor(2451545.833) = 2451545, while
		// zone -13 gives floor(2451544.958) = 2451544.
		return Math.floor(this.toUniversal(daysSinceJ2000 + J2000_JULIAN_DAY, flag) + 0.5 + zoneHours / 24.0);
	}
	
	private double toUniversal(double jd, int flag)
	{
		if (flag == 1)
		{
			// deltaT is in seconds, and dividing by 86400 gives days; for example, 63.86 s is
			// about 0.000739 days.
			return jd - this.deltaT(jd) / 86400.0;
		}
		return jd;
	}
	
	/* TT - UT in seconds, from the polynomials of Espenak and Meeus */
	private double deltaT(double jd)
	{
		// Years are approximated as 365.25 days from J2000. y is a decimal year used only to pick
		// and evaluate a polynomial.
		double y = 2000 + (jd - J2000_JULIAN_DAY) / 365.25;
		double u = (y - 1820) / 100;
		double t;
		
		// Before 1900 and from 2150 on, one parabola centred on 1820 applies; at y = 1820 it gives
		// -20 s.
		if (y < 1900 || y >= 2150)
		{
			return -20 + 32 * u * u;
		}
		if (y < 1920)
		{
			t = y - 1900;
			return -2.79 + 1.494119 * t - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * t * t * t * t;
		}
		if (y < 1941)
		{
			t = y - 1920;
			return 21.20 + 0.84493 * t - 0.0761 * t * t + 0.0020936 * t * t * t;
		}
		if (y < 1961)
		{
			// This span is centred on 1950, not on its starting year.
			t = y - 1950;
			return 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547;
		}
		if (y < 1986)
		{
			t = y - 1975;
			return 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718;
		}
		if (y < 2005)
		{
			t = y - 2000;
			return 63.86 + 0.3345 * t - 0.060374 * t * t + 0.0017275 * t * t * t + 0.000651814 * t * t * t * t
					+ 0.00002373599 * t * t * t * t * t;
		}
		if (y < 2050)
		{
			t = y - 2000;
			return 62.92 + 0.32217 * t + 0.005589 * t * t;
		}
		// Between 2050 and 2150, the last term falls to zero at 2150, where this meets the first
		// branch. At 2050, both this and the previous branch give about 93 s.
		return -20 + 32 * u * u - 0.5628 * (2150 - y);
	}
}
