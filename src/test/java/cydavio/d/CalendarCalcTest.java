/*
 * Drives FourPillars and LunarCalendar with Calendars pinned to Beijing time by swapping the JVM
 * default zone around each test. Pillar indices are turned into stem-branch names and compared
 * with known values around 立春, month starts and leap months.
 */
package cydavio.d;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Pillars and lunar dates as actResult, actInput and the widgets ask for them: a Calendar in the
 * device's zone (here Asia/Shanghai) set to the wall-clock time.
 */
public class CalendarCalcTest {

	private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
	private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

	/**
	 * The default zone before the test, put back afterwards so later tests don't run in Shanghai
	 * time.
	 */
	private TimeZone saved;

	@Before
	public void setZone() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	private static Calendar at(int y, int mon, int d, int h, int m) {
		Calendar cal = Calendar.getInstance();
		// Months are passed 1-based and turned into Calendar's 0-based form.
		cal.set(y, mon - 1, d, h, m, 0);
		return cal;
	}

	private static String name(int index) {
		// Stems repeat every 10 and branches every 12, so one index of the sixty-cycle yields
		// both: 39 gives stem 9 癸 and branch 3 卯, so 癸卯.
		return "" + STEMS.charAt(index % 10) + BRANCHES.charAt(index % 12);
	}

	/** Year and month pillars turn at 立春 2024 (4 Feb 16:27 Beijing time); the day pillar of 2000-01-01. */
	@Test
	public void pillarsTurnAtSpringBeginning() {
		// One hour either side of the 16:27 turn, so each pillar is seen once on each side.
		FourPillars before = new FourPillars(at(2024, 2, 4, 15, 27), 120, "Asia/Shanghai", true);
		FourPillars after = new FourPillars(at(2024, 2, 4, 17, 27), 120, "Asia/Shanghai", true);
		assertEquals("癸卯 乙丑", name(before.getYearPillarIndex()) + " " + name(before.getMonthPillarIndex()));
		assertEquals("甲辰 丙寅", name(after.getYearPillarIndex()) + " " + name(after.getMonthPillarIndex()));
		// no zone given: the device's
		FourPillars unzoned = new FourPillars(at(2024, 2, 4, 15, 27), 120, "", true);
		assertEquals("癸卯 乙丑", name(unzoned.getYearPillarIndex()) + " " + name(unzoned.getMonthPillarIndex()));
		assertEquals("戊午", new FourPillars(at(2000, 1, 1, 12, 0), 120, "Asia/Shanghai", true).getDayPillarName());
	}

	/** 0-based lunar month and day, with the leap flag, on days that begin or end months. */
	@Test
	public void lunarDates() {
		// Lunar month and day count from 0, so 10 February 2024 as 0 0 is the first day of the
		// first month.
		int[][] cases = {
			// year, month, day, lunar month, lunar day, leap
			{ 2024, 2, 9, 11, 29, 0 }, { 2024, 2, 10, 0, 0, 0 },
			{ 2023, 3, 21, 1, 29, 0 }, { 2023, 3, 22, 1, 0, 1 },
			{ 2025, 7, 24, 5, 29, 0 }, { 2025, 7, 25, 5, 0, 1 },
			// a new moon on the day after 冬至, one at 23:57 Beijing time, 1 Jan counted from the year before
			// a year with a leap month, the month after a leap eleventh month
			{ 1966, 1, 21, 0, 0, 0 }, { 2089, 9, 4, 7, 0, 0 }, { 1984, 1, 1, 10, 28, 0 }, { 2034, 1, 20, 11, 0, 0 },
		};
		for (int[] c : cases) {
			// Noon keeps each date well away from a midnight boundary.
			LunarCalendar lc = new LunarCalendar(at(c[0], c[1], c[2], 12, 0));
			assertEquals(c[0] + "-" + c[1] + "-" + c[2], c[3] + " " + c[4] + " " + (c[5] == 1),
					lc.getLunarMonth() + " " + lc.getLunarDay() + " " + lc.isLeapMonth());
		}
		// New York, summer time, half past midnight: the month began on 5 July there (new moon 18:57)
		Calendar night = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
		// Calendar months are 0-based, so this is 15 July; ten days after 5 July gives lunar day
		// 10, counted from 0.
		night.set(2024, 6, 15, 0, 30, 0);
		assertEquals(10, new LunarCalendar(night, "America/New_York").getLunarDay());
	}
}
