/*
 * Derives year, month, day and hour positions in a 60-step cycle, a month branch index and flying
 * star numbers for a moment shifted by its longitude. The constructor sets baseTime and then calls
 * computeForLongitude, which turns the gap between the longitude and the zone's meridian into a
 * millisecond offset and passes it to computePillars. computePillars fills termDates for the year
 * and places the date among those instants to get the year and month values. It then counts whole
 * days and two-hour blocks since baseTime for the day and hour. Last, it calls computeDayStar and
 * computeHourStar, which read termDates and those indices, so they must run after them. Calling
 * computeForLongitude again overwrites every result.
 */
package cydavio.d;

import cydavio.a.JulianDateConverter;
import cydavio.a.SunPositionCalc;
import cydavio.a.TimeOffsetCalc;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calculates Chinese four pillars for a specific longitude.
 */
public class FourPillars 
{	
	/**
	 * Term times from SunPositionCalc are day counts relative to this Julian day, so it is added
	 * back before conversion to a Date.
	 */
	private static int J2000_JULIAN_DAY = 2451545;
	
	/**
	 * Multiplied by the year's distance from 2000 to give a starting day count for the term
	 * searches; for 2024 that is 24 × 365.2422 ≈ 8765.8 days.
	 */
	private static double TROPICAL_YEAR_DAYS = 365.24218865740744;
	
	/**
	 * Shifts the term numbering so index 5 targets solar longitude 0 and index 0 targets −75
	 * degrees, since (0 − 5) × 15 = −75.
	 */
	private static int MERIDIAN_OFFSET = 5;
	
	private static int DEFAULT_FLAG = 1;
	
	/**
	 * Indexed by a cycle index modulo 10 and modulo 12 respectively, as getDayPillarName does.
	 */
	private static String[] HEAVENLY_STEMS  = new String[] { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static String[] EARTHLY_BRANCHES  = new String[] { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	protected static String[] TRIGRAMS = new String[] { "坎", "坤", "震", "巽", "", "乾", "兌", "艮", "離" };

	/**
	 * Cycle indices run from 0 to 59 once computed and stay −1 before that; monthBranchIndex runs
	 * from 0 to 11.
	 */
	private int yearPillarIndex = -1;
	private int monthPillarIndex = -1;
	private int dayPillarIndex = -1;
	private int hourPillarIndex = -1;
	private int monthBranchIndex = -1;
	/**
	 * Star numbers run from 1 to 9, as produced by wrapOneBased.
	 */
	private int yearFlyingStar = 0;
	private int monthFlyingStar = 0;
	private int dayFlyingStar = 0;
	private int hourFlyingStar = 0;
	private byte[] auxiliaryStars = new byte[2];
	/**
	 * Filled by computeTermDates. Even indices mark month boundaries and index 2 marks the year
	 * boundary; indices 3, 7, 11, 15, 19 and 23 are the stage limits for the day and hour stars.
	 */
	private Date[] termDates = new Date[24];
	/**
	 * Reference instant, in the default time zone, from which the day and hour indices are
	 * counted; initBaseTime replaces it.
	 */
	private Date baseTime = new Date();

	public FourPillars(Calendar cal, double longitude, String timeZoneId, boolean trueSolarTime)
	{
		this.initBaseTime();
		this.computeForLongitude(cal, longitude, timeZoneId, trueSolarTime);
	}
	/**
	 * Brings i into 0..p−1 by repeated subtraction or addition, e.g. floorMod(−3, 60) = 57 and
	 * floorMod(125, 60) = 5; the number of loop passes grows with |i| / p.
	 */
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
	 * Each term search starts from the year's estimate plus (i − 5) × 15.2 days and targets
	 * longitude (i − 5) × 15 degrees. The London calendar only carries the Date through: getTime
	 * returns the same instant, so the stored dates depend on no zone.
	 */
	private void computeTermDates(int year)
	{
		double jc = (year-2000) * TROPICAL_YEAR_DAYS;
		SunPositionCalc sunCalc = new SunPositionCalc();
		JulianDateConverter converter = new JulianDateConverter();

		/* Find the times of all the solar terms */
		TimeZone timeZone = TimeZone.getTimeZone("Europe/London"); 
		Calendar cal = Calendar.getInstance(); 
		cal.setTimeZone(timeZone); 

		for(int i = 0; i < 24; i++)
		{
			/* Each solar term spans 15 degrees of longitude */
			double termTime = sunCalc.timeOfLongitude(jc + ((i-MERIDIAN_OFFSET) * 15.2), ((i-MERIDIAN_OFFSET) * 15));
			converter.setJulianDay(termTime + J2000_JULIAN_DAY, DEFAULT_FLAG);							
			cal.setTime(converter.getDate());
			
			termDates[i] = cal.getTime();
		}
	}
	
	/**
	 * Between termDates[11] and termDates[23] the star counts down from 9, 3 or 6 as the hour
	 * branch grows, with the start chosen by the day branch modulo 3; otherwise it counts up from
	 * 1, 7 or 4. Example: day branch 0 and hour branch 2 give wrapOneBased(7, 9) = 7 inside that
	 * span and wrapOneBased(3, 9) = 3 outside it. t is compared without the longitude offset.
	 */
	private void computeHourStar(long t)
	{
		Date d = new Date();
		d.setTime(t);
		int dayBranchIndex = this.dayPillarIndex % 12;
		int hourBranchIndex = this.hourPillarIndex % 12;

		if ((d.getTime() >= this.termDates[11].getTime()) && 
				(d.getTime() < this.termDates[23].getTime()))
		{
			if ((d.getTime() >= this.termDates[11].getTime()) &&
						(d.getTime() < this.termDates[23].getTime()))
			{	
				if (dayBranchIndex % 3 == 0)
				{
					this.hourFlyingStar = this.wrapOneBased(9 - hourBranchIndex, 9);		
				}
				if (dayBranchIndex % 3 == 2)
				{
					this.hourFlyingStar = this.wrapOneBased(3 - hourBranchIndex, 9);		
				}
				if (dayBranchIndex % 3 == 1)
				{
					this.hourFlyingStar = this.wrapOneBased(6 - hourBranchIndex, 9);		
				}
			}
		} 
		else 
		{
			if (dayBranchIndex % 3 == 0)
			{
				this.hourFlyingStar = this.wrapOneBased(hourBranchIndex + 1, 9);		
			}
			if (dayBranchIndex % 3 == 2)
			{
				this.hourFlyingStar = this.wrapOneBased(hourBranchIndex + 7, 9);		
			}
			if (dayBranchIndex % 3 == 1)
			{
				this.hourFlyingStar = this.wrapOneBased(hourBranchIndex + 4, 9);		
			}
		}
	}
	/**
	 * Picks a stage from 1 to 7 by the four-term span holding t + offset, and moves to the next
	 * stage when the date's month and day equal the closing term's. Stages 1–3 and 7 count up from
	 * dayPillarIndex + 1 with starts 1, 7, 4 and 1; stages 4–6 count down. Example: dayPillarIndex
	 * 10 gives 2 in stage 1, and in stage 4 gives 60 − 11 + 4 = 53, wrapped to 8.
	 */
	private void computeDayStar(long t, long offset)
	{
		Date d = new Date();
		d.setTime(t + offset);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int stage = 0;

		if(d.getTime() < this.termDates[3].getTime())
		{
			Calendar tempCal = Calendar.getInstance();			
			tempCal.setTime(this.termDates[3]);
			
			// Month and day are read in the default time zone, and the year is not compared.
			if ((tempCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
					(tempCal.get(Calendar.DATE) == cal.get(Calendar.DATE)))
			{
				stage = 2;
			} else {
				stage = 1;
			}
		} 
		else if ((d.getTime() >= this.termDates[3].getTime()) &&
				(d.getTime() < this.termDates[7].getTime()))
		{
			Calendar tempCal = Calendar.getInstance();			
			tempCal.setTime(this.termDates[7]);
			
			if ((tempCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
					(tempCal.get(Calendar.DATE) == cal.get(Calendar.DATE)))
			{
				stage = 3;
			} else {
				stage = 2;
			}
		} 
		else if ((d.getTime() >= this.termDates[7].getTime()) &&
				(d.getTime() < this.termDates[11].getTime()))
		{
			Calendar tempCal = Calendar.getInstance();			
			tempCal.setTime(this.termDates[11]);
			
			if ((tempCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
					(tempCal.get(Calendar.DATE) == cal.get(Calendar.DATE)))
			{
				stage = 4;
			} else {
				stage = 3;
			}
		} 
		else if ((d.getTime() >= this.termDates[11].getTime()) &&
				(d.getTime() < this.termDates[15].getTime()))
		{
			Calendar tempCal = Calendar.getInstance();			
			tempCal.setTime(this.termDates[15]);
			
			if ((tempCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
					(tempCal.get(Calendar.DATE) == cal.get(Calendar.DATE)))
			{
				stage = 5;
			} else {
				stage = 4;
			}
		}
		else if ((d.getTime() >= this.termDates[15].getTime()) &&
				(d.getTime() < this.termDates[19].getTime()))
		{
			Calendar tempCal = Calendar.getInstance();			
			tempCal.setTime(this.termDates[19]);
			
			if ((tempCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
					(tempCal.get(Calendar.DATE) == cal.get(Calendar.DATE)))
			{
				stage = 6;
			} else {
				stage = 5;
			}
		}
		else if ((d.getTime() >= this.termDates[19].getTime()) &&
				(d.getTime() < this.termDates[23].getTime()))
		{
			Calendar tempCal = Calendar.getInstance();			
			tempCal.setTime(this.termDates[23]);
			
			if ((tempCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
					(tempCal.get(Calendar.DATE) == cal.get(Calendar.DATE)))
			{
				stage = 7;
			} else {
				stage = 6;
			}
		} 
		else if (d.getTime() >= this.termDates[23].getTime())
		{
			stage = 7;
		} 
		
		if (stage == 1)
		{
			this.dayFlyingStar = this.wrapOneBased(this.dayPillarIndex + 1, 9);
		} 
		else if (stage == 2)
		{
			this.dayFlyingStar = this.wrapOneBased(this.dayPillarIndex + 7, 9);

		}  
		else if (stage == 3)
		{
			this.dayFlyingStar = this.wrapOneBased(this.dayPillarIndex + 4, 9);

		}
		else if (stage == 4)
		{
			this.dayFlyingStar = this.wrapOneBased(((60 - (this.dayPillarIndex + 1)) +4), 9);

		}
		else if (stage == 5)
		{
			this.dayFlyingStar = this.wrapOneBased(((60 - (this.dayPillarIndex + 1)) +7), 9);

		}
		else if (stage == 6)
		{
			this.dayFlyingStar = this.wrapOneBased(((60 - (this.dayPillarIndex + 1)) +1), 9);

		}
		else if (stage == 7)
		{
			this.dayFlyingStar = this.wrapOneBased((this.dayPillarIndex + 1), 9);

		}
	}
	
	/**
	 * cal's wall-clock fields are copied and then read in timeZoneId, with an empty ID meaning the
	 * device default, so zonedDate is that local time in that zone. d keeps cal's own instant for
	 * the day and hour counts.
	 */
	private void computePillars(Calendar cal, long offset, String timeZoneId, boolean trueSolarTime)
	{
		Date d = cal.getTime();

		Calendar tempCal = Calendar.getInstance();
		tempCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        tempCal.setTimeZone(TimeZone.getTimeZone("".equals(timeZoneId) ? TimeZone.getDefault().getID() : timeZoneId));
        
        /* Year and month are computed from the date in the given time zone */
        Date zonedDate = tempCal.getTime();
        
        Calendar londonCal = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getTimeZone("Europe/London"); 

		londonCal.setTime(zonedDate);
		londonCal.setTimeZone(timeZone);

		// The year as seen in London decides which year's terms are computed.
		int baseCalcYear = londonCal.get(Calendar.YEAR);

		/* Find the terms for that year */
		this.computeTermDates(baseCalcYear);  
		
		// termDates[2] splits the year: on or after it the current year is used, before it the
		// previous one. Example: 2024 gives floorMod(40, 60) = 40 and year star wrapOneBased(21,
		// 9) = 3; before the boundary it gives 39 and 4.
		if (zonedDate.getTime() >= this.termDates[2].getTime()) 
		{			
			this.yearPillarIndex = this.floorMod(baseCalcYear - 1984, 60);
			this.yearFlyingStar = this.wrapOneBased(2044 - baseCalcYear + 1, 9);
			this.auxiliaryStars[0] = (byte) this.wrapOneBased(1982 - baseCalcYear, 9);
			this.auxiliaryStars[1] = (byte) this.wrapOneBased(baseCalcYear - 1985, 9);
		} 
		else 
		{
			this.yearPillarIndex = this.floorMod((baseCalcYear - 1) - 1984, 60);
			this.yearFlyingStar = this.wrapOneBased((2044 - baseCalcYear) + 2, 9);
			this.auxiliaryStars[0] = (byte) this.wrapOneBased(1982 - baseCalcYear + 1, 9);
			this.auxiliaryStars[1] = (byte) this.wrapOneBased(baseCalcYear - 1985 - 1, 9);
		}

		/* Compute the month */
		/* Xiao Han is at i = 0 */
		for (int i = 0; i < 24; i = i + 2) 
		{
			/* If the date is before this term */
			if (zonedDate.getTime() < this.termDates[i].getTime()) 
			{
				// The first even term still ahead closes the current month, and i / 2 counts the
				// months already begun. Example: a date between termDates[2] and termDates[4]
				// stops at i = 4, giving (year − 1984) × 12 + 2 modulo 60.
				this.monthPillarIndex = this.floorMod(((baseCalcYear - 1984) * 12) + (i / 2), 60);
				this.monthFlyingStar = this.wrapOneBased((2044 - baseCalcYear) * 12 - (i / 2) + 1, 9);
				break;
			}
		}
		if (zonedDate.getTime() >= this.termDates[22].getTime())
		{
			// After termDates[22] the loop finds no even term ahead and sets nothing, so the
			// twelfth step is applied here.
			this.monthPillarIndex = this.floorMod(((baseCalcYear - 1984) * 12) + 12, 60);
			this.monthFlyingStar = this.wrapOneBased(((2044 - baseCalcYear) * 12) - 12 + 1, 9);
		}
		
		/* Compute the month branch index */
		int m = 1;
		// m starts at 1 and drops by one for every odd term already passed, then is wrapped into
		// 0..11. Example: before termDates[1] gives 1, between termDates[1] and termDates[3] gives
		// 0, and between termDates[3] and termDates[5] gives 11.
		for (int i = 1; i < 24; i = i + 2) 
		{
			if (zonedDate.getTime() < this.termDates[i].getTime()) 
			{
				this.monthBranchIndex = this.floorMod(m, 12);
				break;
			} 
			else 
			{
				m--;
			}
		}
		if (zonedDate.getTime() >= this.termDates[23].getTime())
		{
			this.monthBranchIndex = 1;
		}

		/* Compute the day */
		if (trueSolarTime)
		{
			// The fractional day is built from cal's date, hour, minute and second and turned into
			// a Julian day. The day offset from TimeOffsetCalc is then added to the longitude
			// offset in milliseconds; for example, 0.01 day adds 864,000 ms.
			double fractionalDay = cal.get(Calendar.DATE) + (cal.get(Calendar.HOUR_OF_DAY) / 24.0) + (cal.get(Calendar.MINUTE) / 60.0 / 24) + (cal.get(Calendar.SECOND) / 3600.0 / 24);
			
			JulianDateConverter julianDateConverter = new JulianDateConverter();
			double julianDay = julianDateConverter.toJulianDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, fractionalDay);

			TimeOffsetCalc timeOffsetCalc = new TimeOffsetCalc();
			double timeOffset = timeOffsetCalc.getOffsetDays(julianDay, timeZoneId);
			offset = offset + Math.round(timeOffset * 24 * 60 * 60 * 1000);
		}

		 
		// Whole days since baseTime after the offset, floored so that times before baseTime count
		// backwards; exactly one day later gives 1. The hour index counts two-hour blocks the same
		// way, so 25 hours later gives floor(12.5) = 12.
		this.dayPillarIndex = this.floorMod((int) Math.floor((double) (d.getTime() - this.baseTime.getTime() + offset) / 1000 / 3600 / 24), 60);

		/* Compute the hour */
		this.hourPillarIndex = this.floorMod((int) Math.floor((double) (d.getTime() - this.baseTime.getTime() + offset) / 1000 / 3600 / 2), 60);
	
		/* Compute flying stars for day and hour */
		this.computeDayStar(d.getTime(), offset);
		this.computeHourStar(d.getTime());
	}
	
	/**
	 * Brings i into 1..p, so a multiple of p becomes p: wrapOneBased(0, 9) = 9 and
	 * wrapOneBased(21, 9) = 3.
	 */
	private int wrapOneBased(int i, int p) 
	{
		while (i > p) 
		{
			i = i - p;
		}
		while (i <= 0) 
		{
			i = i + p;
		}
		return i;
	}

	/**
	 * The fields are read in the default time zone, so baseTime depends on the device's zone.
	 */
	private void initBaseTime()
	{
		Calendar cal = Calendar.getInstance(); 
		
		/* Initialize with 1984-01-30 23:00:00 */
		cal.set(1984, Calendar.JANUARY, 30, 23, 0, 0); 
		
		this.baseTime = cal.getTime();
	}
	
	public int getYearPillarIndex() 
	{
		return yearPillarIndex;
	}
	
	/**
	 * The offset is floor((longitude − raw offset in minutes / 4) × 4 × 60 × 1000) ms, using the
	 * zone's raw offset without daylight saving. Example: longitude 121.5 in a zone 8 hours ahead
	 * gives (121.5 − 120) × 240,000 = 360,000 ms, which is six minutes.
	 */
	public void computeForLongitude(Calendar cal, double longitude, String timeZoneId, boolean trueSolarTime)
	{
		/* Offset in milliseconds of the longitude from the time zone's meridian, 4 minutes per degree */
		long offset = (int) Math.floor(
				(longitude - TimeZone.getTimeZone(
				"".equals(timeZoneId) ? TimeZone.getDefault().getID() : timeZoneId)
				.getRawOffset() / 1000.0 / 60.0 / 4.0) * 4.0 * 60.0 * 1000.0);
		
		this.computePillars(cal, offset, timeZoneId, trueSolarTime);
	}
	
	public int getMonthPillarIndex() 
	{
		return monthPillarIndex;
	}
	
	public int getMonthBranchIndex() 
	{
		return monthBranchIndex;
	}

	public int getDayPillarIndex() 
	{
		return dayPillarIndex;
	}

	public int getHourPillarIndex() 
	{
		return hourPillarIndex;
	}

	/**
	 * Meaningful once dayPillarIndex is in 0..59; index 10, for example, pairs stem 0 with branch
	 * 10.
	 */
	public String getDayPillarName()
	{
		return new StringBuilder()
			.append(HEAVENLY_STEMS[this.dayPillarIndex % 10])
			.append(EARTHLY_BRANCHES[this.dayPillarIndex % 12])
			.toString();
	}
	
	public int getYearFlyingStar()
	{
		return this.yearFlyingStar;
	}
	
	public int getMonthFlyingStar()
	{
		return this.monthFlyingStar;
	}
}
