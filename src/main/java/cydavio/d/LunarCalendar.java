/*
 * Finds the lunar month, day and leap flag of a date from astronomical new moons.
 * computeSolarTerms finds fourteen consecutive new moons, searching from the local day on which
 * the sun reaches longitude −90 in the given year. It then compares their local day numbers with
 * the sun's 30-degree steps to detect a leap month, and flags long months. computeLunarDate runs
 * it for the date's year and reruns it for the previous year if the date comes before the first
 * new moon. It then finds the new moon interval that holds the date. All results are computed
 * once, in the constructor.
 */
package cydavio.d;

import cydavio.a.JulianDateConverter;
import cydavio.a.SolarTermCalc;
import cydavio.a.SunPositionCalc;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calculates Chinese lunisolar dates.
 */
public class LunarCalendar 
{
	private static int J2000_JULIAN_DAY = 2451545;
	private static double TROPICAL_YEAR_DAYS = 365.24218865740744;
	private static int CYCLE_OFFSET = 5;
	private static int DEFAULT_FLAG = 1;

	/**
	 * newMoonDates[1] begins month 0, so a date between new moons i − 1 and i gets month i − 2
	 * modulo 12; a date before newMoonDates[1] gets 11.
	 */
	private static byte MONTH_INDEX_OFFSET = 1;

	/**
	 * Fourteen new moons bound thirteen month intervals.
	 */
	private Date[] newMoonDates = new Date[14];
	private byte monthCount = 12;
	/**
	 * Holds −1 when the year has no leap month; each computeSolarTerms call resets it.
	 */
	private byte leapMonthIndex = -1;
	/**
	 * Set to 1 when the next new moon's local day is more than 29 days later.
	 */
	private byte[] longMonthFlags = new byte[13];

	private byte yearCycleIndex = -1;
	private byte lunarMonth = -1;
	private byte lunarDay = -1;
	private boolean leapFlag = false;

	public LunarCalendar(Calendar calendar)
	{
		this.computeLunarDate(calendar, "");
	}

	public LunarCalendar(Calendar calendar, String timeZoneId)
	{
		this.computeLunarDate(calendar, timeZoneId);
	}

	private int floorMod(int i, int p) 
	{
		while (i >= p) 
		{
			i = i - p;
		}
		while (i < 0) 
		{
			i = i + p;
		}
		return i;
	}

	/**
	 * Days since the epoch after shifting by offset hours, floored so that instants before the
	 * epoch stay negative: −1 ms with offset 0 gives −1.
	 */
	private long toDayNumber(Date date, float offset)
	{
		return (long) Math.floor((date.getTime() + offset * 3600 * 1000.0) / 1000 / 3600 / 24);
	}

	private void computeSolarTerms(int year, String timeZoneId)
	{
		double jc = TROPICAL_YEAR_DAYS * (year - 2000) - 50;
		this.leapMonthIndex = -1;

		SolarTermCalc solarTermCalc = new SolarTermCalc();
		SunPositionCalc sunCalc = new SunPositionCalc();
		JulianDateConverter converter = new JulianDateConverter();

		TimeZone timeZone = TimeZone.getTimeZone("Europe/London");
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(timeZone);

		// Raw offset in hours, without daylight saving, used only for the local day numbers of the
		// new moons and terms.
		float offset = (TimeZone.getTimeZone(
				"".equals(timeZoneId) ? TimeZone.getDefault().getID() : timeZoneId)
				.getRawOffset() / (float) 1000 / (float) 3600);

		double solsticeTime = sunCalc.timeOfLongitude(jc, -90);
		double[] newMoonTimes = new double[14];

		/* Find the first new moon */
		newMoonTimes[0] = solarTermCalc.findNext(converter.toLocalDay(solsticeTime, offset, (byte) 1) + 0.5 - offset / 24 - J2000_JULIAN_DAY, 0);

		converter.setJulianDay(newMoonTimes[0] + J2000_JULIAN_DAY, DEFAULT_FLAG);
		cal.setTime(converter.getDate());
		this.newMoonDates[0] = cal.getTime();

		/* Find the times of the following new moons */
		for (byte t = 1; t < 14; t = (byte) (t + 1)) 
		{
			/* Search from 25 days after the previous new moon */
			newMoonTimes[t] = solarTermCalc.findNext(newMoonTimes[t - 1] + 25, 0);

			converter.setJulianDay(newMoonTimes[t] + J2000_JULIAN_DAY, DEFAULT_FLAG);
			cal.setTime(converter.getDate());
			this.newMoonDates[t] = cal.getTime();
		}

		/*
		 * Find the times at which the sun reaches each longitude,
		 * 30 degrees apart
		 */
		double[] principalTermTimes = new double[14];

		// Index 0 targets longitude −90 and each later index 30 degrees more, with the search
		// start moved 30.4 days per step.
		for (byte i = 0; i < 14; i = (byte) (i + 1)) 
		{
			principalTermTimes[i] = sunCalc.timeOfLongitude((i * 30.4) + jc,
					(i * 30) - 90);
		}

		double[] principalTermDays = new double[14];

		double[] newMoonDays = new double[14];

		for (byte i = 0; i < 14; i = (byte) (i + 1)) 
		{
			// Comparing local day numbers instead of instants decides month boundaries by calendar
			// day in the chosen zone.
			principalTermDays[i] = converter.toLocalDay(principalTermTimes[i], offset,
					(byte) 1);
			newMoonDays[i] = converter.toLocalDay(newMoonTimes[i], offset, (byte) 1);
		}

		byte[] monthCycleNumbers = new byte[13];
		monthCycleNumbers[0] = 1;
		monthCycleNumbers[1] = 2;
		monthCycleNumbers[2] = 3;
		monthCycleNumbers[3] = 4;
		monthCycleNumbers[4] = 5;
		monthCycleNumbers[5] = 6;
		monthCycleNumbers[6] = 7;
		monthCycleNumbers[7] = 8;
		monthCycleNumbers[8] = 9;
		monthCycleNumbers[9] = 10;
		monthCycleNumbers[10] = 11;

		/* Check if there is a leap month */
		if (newMoonDays[12] <= principalTermDays[12]) 
		{
			// A thirteenth month exists when new moon 12 falls on or before term 12. The leap
			// index is i − 1 for the first i whose new moon does not come after term i, so a first
			// match at i = 5 gives 4.
			int zi = 12;
			this.monthCount = 13;
			monthCycleNumbers[zi] = (byte) (zi);
			for (byte i = 1; i < 13; i = (byte) (i + 1)) 
			{
				if (newMoonDays[i] <= principalTermDays[i]) 
				{
					this.leapMonthIndex = (byte) (i - 1);
					break;
				}
			}
		}

		/* Find the long months */
		for (byte i = 0; i < 13; i = (byte) (i + 1)) 
		{
			if ((newMoonDays[i + 1]- newMoonDays[i]) > 29) 
			{
				this.longMonthFlags[i] = 1;
			} 
			else 
			{
				this.longMonthFlags[i] = 0;
			}
		}
	}

	private void computeLunarDate(Calendar cal, String timeZoneId)
	{
		Date date = cal.getTime();	
		int year = cal.get(Calendar.YEAR);

		/* Get the new moons for the date's year */
		this.computeSolarTerms(year, timeZoneId);

		/* The zone's offset on that date, daylight saving included */
		float offset = (TimeZone.getTimeZone(
				"".equals(timeZoneId) ? TimeZone.getDefault().getID() : timeZoneId)
				.getOffset(date.getTime()) / (float) 1000 / (float) 3600);

		/*
		 * Check if the date is before the first new moon
		 */
		long day = this.toDayNumber(date, offset);
		long newYearsDay = this.toDayNumber(
				this.newMoonDates[0], offset);

		// A date before the first new moon belongs to the previous year's table, so everything is
		// recomputed for that year.
		if (day < newYearsDay) 
		{
			year = year - 1;
			/* Get the new moons for the previous year */
			this.computeSolarTerms(year, timeZoneId);
		}

		this.yearCycleIndex = (byte) this.floorMod(year - 1984, 60);

		/* Check if the date is before the 1st month */
		day = this.toDayNumber(date, offset);
		long firstMonthDay = this.toDayNumber(
				this.newMoonDates[MONTH_INDEX_OFFSET], offset);

		// Before newMoonDates[1] only the cycle year moves back; the new moon table stays as it
		// is.
		if (day < firstMonthDay) 
		{
			year = year - 1;
			this.yearCycleIndex = (byte) this.floorMod(year - 1984, 60);
		}
		
		/* For all the new moons */
		for(byte i = 1; i < 14; i++)
		{
			/* Skip the new moons the date is on or after */
			day = this.toDayNumber(date, offset);
			long newMoonDay = this.toDayNumber(
					this.newMoonDates[i], offset);

			// If the date is on or after newMoonDates[13], no interval matches, and month and day
			// keep their earlier values, which are −1 for a new object.
			if (day >= newMoonDay) 
			{
				continue;
			}
			else
			{
				/* Get the month */
				this.lunarMonth = (byte) this.floorMod(i - 1 - MONTH_INDEX_OFFSET,
						12);
				/* Get the day */
				day = this.toDayNumber(date, offset);
				newMoonDay = this.toDayNumber(this.newMoonDates[i-1], offset);
				// Day 0 is the new moon's own day.
				this.lunarDay = (byte) (day - newMoonDay);

				/* Check if this month is meant to be a leap month */
				if ((this.leapMonthIndex) == (i-1))
				{
					this.leapFlag = true;
				}
				
				// From the leap interval on, months shift back by one, so the leap month repeats
				// the number before it. With leapMonthIndex 4, i = 4 and i = 5 both give month 2,
				// and the second has leapFlag set.
				if((this.leapMonthIndex >= 0) && (this.leapMonthIndex <= i-1))
				{				
					this.lunarMonth = (byte) this.floorMod(this.lunarMonth - 1, 12);
				}
				break;
			}
		}
	}
	
	public byte getLunarMonth()
	{
		return this.lunarMonth;
	}

	public byte getLunarDay()
	{
		return this.lunarDay;
	}
	
	public boolean isLeapMonth()
	{
		return this.leapFlag;
	}
}
