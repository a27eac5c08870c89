/*
 * Checks BaziChart's plate, four lessons, three passes and derived values against hand-worked
 * cases through both constructors. The five-argument form takes the general, year, month, day and
 * hour cycle indices. The long form adds birth years, sexes, a direction flag, the current year,
 * and the term and pattern modes. With the hour held at 甲子, s equals the general, so chart(s, day)
 * picks the plate shift directly. The passes and lessons helpers flatten getters into arrays so
 * that a whole result compares in one assertion.
 */
package cydavio.bazi;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Expected values worked out by hand from BaziChart's rules. Branch elements: 子亥 water 4, 寅卯
 * wood 0, 巳午 fire 1, 申酉 metal 3, the rest earth 2; stems lodge (getWeight) 甲寅 乙辰 丙戊巳 丁己未
 * 庚申 辛戌 壬亥 癸丑. With general g and hour branch h, slot i of the plate holds i + g - h = i + s.
 */
public class BaziChartTest
{
	private static int[] passes(BaziChart c)
	{
		return new int[] { c.getAuxBranchIndex((byte) 0), c.getAuxBranchIndex((byte) 1), c.getAuxBranchIndex((byte) 2) };
	}

	private static int[] lessons(BaziChart c)
	{
		int[] r = new int[8];
		for (byte i = 0; i < 4; i++)
		{
			// Entries 0..3 take getPillarIndex with false and 4..7 with true, so entry i + 4 pairs
			// with entry i.
			r[i] = c.getPillarIndex(i, false);
			r[i + 4] = c.getPillarIndex(i, true);
		}
		return r;
	}

	// actResult's index path: general, year, month, day, hour pillars (hour 甲子, so s = g).
	private static BaziChart chart(int s, int day)
	{
		// Year 40 is 甲辰 and month 2 is 丙寅; hour 0 is 甲子, so the hour branch is 子 and s = g.
		return new BaziChart((byte) s, (byte) 40, (byte) 2, (byte) day, (byte) 0);
	}

	@Test
	public void indexPathChart()
	{
		// 甲子 day, general 丑 over hour 子: s = 1.
		BaziChart c = chart(1, 0);
		// s = 1 shifts every slot by one: slot i holds i + 1, and slot 11 wraps to 0.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0 }, c.getBranchSequence());
		// Uppers: over 寅 卯, over 卯 辰, over 子 丑, over 丑 寅; lowers: 甲, 卯, 子, 丑.
		assertArrayEquals(new int[] { 3, 4, 1, 2, 0, 3, 0, 1 }, lessons(c));
		// Only lesson 1 (卯 wood under 辰 earth) is a lower-controls-upper match; 丑 over 子 and 寅 over
		// 丑 are branch matches, ignored: pattern 0 takes 辰, then 辰's upper 巳, 巳's upper 午.
		assertArrayEquals(new int[] { 4, 5, 6 }, passes(c));
		// Hour 子 is not 3..8: table 2, 甲 -> 未(7), in slot 6, which counts backward: offset 6 - v.
		assertEquals(6, c.getSolarTermIndex());
		assertEquals(-1, c.getPolarity());
		for (byte i = 0; i < 4; i++)
			assertEquals(new int[] { 4, 3, 6, 5 }[i], c.getPillarRelation(i));
		// 辰 巳 午 sit in slots 3 4 5; decade 0 gives stem = branch for 子..酉: 戊 己 庚.
		for (byte i = 0; i < 3; i++)
		{
			assertEquals(3 - i, c.getAuxElement(i));
			assertEquals(4 + i, c.getAuxStem(i).getIndex());
		}
		// 甲 wood against 辰 earth 2, 巳 fire 1.
		assertEquals(2, c.getAuxRelation((byte) 0));
		assertEquals(1, c.getAuxRelation((byte) 1));
		// Day index 0 falls in decade 0.
		assertEquals(0, c.getCycleIndex());
		// Slot 9 holds 戌, void in 甲子's decade.
		assertEquals(-1, c.getBranchStem((byte) 9));
		assertEquals(0, c.getBranchStem((byte) 11));
		assertEquals(-1, c.getStartAge());
		// The general 丑 is (1 - 3) mod 12 = 10 from 卯.
		assertEquals(1, c.getGeneralBranch().getIndex());
		assertEquals(10, new Branch(3).relationTo(c.getGeneralBranch()));
	}

	private static BaziChart dated(int gen, int day, int hour, boolean dir, int termMode, int patternMode)
	{
		// Fixed inputs: year 40 and month 2 as in chart, birth years 1990 and 1980 with sexes 女
		// and 男, and current year 2020.
		return new BaziChart((byte) gen, (byte) 40, (byte) 2, (byte) day, (byte) hour, 1990, "女", 1980, "男", dir, 2020, (byte) termMode, (byte) patternMode);
	}

	@Test
	public void datePathChart()
	{
		// 丁卯 day, general 辰 over hour 午 (丙午, 42): s = -2.
		BaziChart c = dated(4, 3, 42, true, 1, 1);
		assertArrayEquals(new byte[] { 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, c.getBranchSequence());
		// Uppers 巳 卯 丑 亥 over 未 巳 卯 丑; matches: 卯 wood under 丑 earth, 丑 earth under 亥 water,
		// both odd like 丁, so both are scored.
		assertArrayEquals(new int[] { 5, 3, 1, 11, 3, 5, 3, 1 }, lessons(c));
		// patternMode 1: 丑 sits in slot 3 (rank 2), 亥 in slot 1 (rank 1): 丑, 亥, 酉.
		assertArrayEquals(new int[] { 1, 11, 9 }, passes(c));
		// Scores: 丑 from slot 3 round to 0 counts 卯 1 + 辰(乙) 1 = 2; 亥 over slots 1..10 counts 丑 1
		// 辰 1 巳 1 未 2 戌 1 = 6, so score mode takes 亥, 酉, 未.
		assertArrayEquals(new int[] { 11, 9, 7 }, passes(dated(4, 3, 42, true, 1, 0)));
		// direction true, termMode 1: 丁 -> 亥(11), slot 1, counting forward: offset v - 1.
		assertEquals(1, c.getSolarTermIndex());
		for (byte i = 0; i < 4; i++)
			assertEquals(new int[] { 6, 4, 2, 0 }[i], c.getPillarRelation(i));
		assertEquals(2, c.getAuxElement((byte) 0));
		assertEquals(10, c.getAuxElement((byte) 2));
		// Decade 0: 亥 has no stem.
		assertEquals(1, c.getAuxStem((byte) 0).getIndex());
		assertNull(c.getAuxStem((byte) 1));
		// 8 - 30 mod 60 for the woman, 40 + 2 for the man.
		assertEquals(38, c.getStartAge());
		assertEquals(42, c.getStartAgeMonths());
	}

	@Test
	public void singleMatchAndPolarity()
	{
		// 甲子 s=4: only 辰 over 子 (upper controls lower): pattern 0 takes 辰, then 申, 子.
		assertArrayEquals(new int[] { 4, 8, 0 }, passes(chart(4, 0)));
		// 甲子 s=2: matches at lessons 0 and 3 with upper 辰 both (pillar 0 = pillar 3): 辰; the
		// same pillar pair then chains 午, 申.
		assertArrayEquals(new int[] { 4, 6, 8 }, passes(chart(2, 0)));
		// 乙丑 s=7: matches 午 over 亥 and 卯 over 申; only 卯 is odd like 乙: 卯, 戌, 巳.
		assertArrayEquals(new int[] { 3, 10, 5 }, passes(chart(7, 1)));
	}

	@Test
	public void tiedScores()
	{
		// 戊辰 s=7: 子 (even) scores 未2 巳1 戌1 = 4, 午 (even) scores 亥2 子1 丑1 = 4; tie goes to the
		// first in slots 2/5/8/11 (子 in slot 5): 子, 未, 寅.
		assertArrayEquals(new int[] { 0, 7, 2 }, passes(chart(7, 4)));
		// 丁卯 s=1: 申 scores 未(丁) 1, 辰 scores 卯 1; neither in 2/5/8/11, 辰 is in slot 3: 辰 巳 午.
		assertArrayEquals(new int[] { 4, 5, 6 }, passes(chart(1, 3)));
		// 己卯 s=4: 亥 twice scores 未2 戌1 = 3, 未 scores 2; 亥 sits in slot 7, in no group, so odd day
		// code takes pillar 2, 未; pillar 0 = pillar 3 then chains 亥, 卯.
		BaziChart c = chart(4, 15);
		// Day 15 is 己卯 (15 mod 10 = 5, 15 mod 12 = 3).
		assertArrayEquals(new int[] { 7, 11, 3 }, passes(c));
		// Decade 1 (甲戌): stem m sits on branch (10 + m) mod 12: 癸未 乙亥 己卯.
		assertEquals(1, c.getCycleIndex());
		for (byte i = 0; i < 3; i++)
			assertEquals(new int[] { 9, 1, 5 }[i], c.getAuxStem(i).getIndex());
	}

	@Test
	public void specialPatterns()
	{
		// 伏吟 (s=0): 甲 寅巳申; 丁卯 takes 卯, 子, then 子's 卯 again turns to 午; 乙亥 辰, 亥, 巳.
		assertArrayEquals(new int[] { 2, 5, 8 }, passes(chart(0, 0)));
		assertArrayEquals(new int[] { 3, 0, 6 }, passes(chart(0, 3)));
		assertArrayEquals(new int[] { 4, 11, 5 }, passes(chart(0, 11)));
		// 反吟 (s=6): 乙丑 has 戌 over 乙: 戌 辰 戌; 辛未 has no match: day branch's table 巳, 丑, 辰.
		assertArrayEquals(new int[] { 10, 4, 10 }, passes(chart(6, 1)));
		assertArrayEquals(new int[] { 5, 1, 4 }, passes(chart(6, 7)));
		// 八專: 甲寅 s=4, 午 over both, 甲 far-controls 戌: 午 + 2, 午, 午; 丁未 s=3, odd: 丑 - 2.
		assertArrayEquals(new int[] { 8, 6, 6 }, passes(chart(4, 50)));
		assertArrayEquals(new int[] { 11, 10, 10 }, passes(chart(3, 43)));
		// 別責: 戊辰 s=1, 午 twice: upper of 癸's 丑 = 寅; 辛未 s=3, odd: 未 + 4 = 亥.
		assertArrayEquals(new int[] { 2, 6, 6 }, passes(chart(1, 4)));
		assertArrayEquals(new int[] { 11, 1, 1 }, passes(chart(3, 7)));
		// 昴星: 庚午 s=1, even: over 酉 戌, then 未, 酉; 辛未 s=1, odd: under 酉 申, then 亥, 申.
		assertArrayEquals(new int[] { 10, 7, 9 }, passes(chart(1, 6)));
		assertArrayEquals(new int[] { 8, 11, 8 }, passes(chart(1, 7)));
		// 遙克 丙寅 s=9: 亥 (lessons 1 and 2) controls 丙, neither even: 亥, 申, 巳.
		assertArrayEquals(new int[] { 11, 8, 5 }, passes(chart(9, 2)));
	}

	private static int termSlot(int day, int hour, boolean dir, int termMode)
	{
		// The general h mod 12 + 1 sits one above the hour branch, so s = 1 in every call. Day 7
		// is 辛未 (7 mod 10 = 7, 7 mod 12 = 7), and hours 3 and 8 are 卯 and 申, the two ends of the
		// range the default mode sends to table 1.
		return dated(hour % 12 + 1, day, hour, dir, termMode, 0).getSolarTermIndex();
	}

	@Test
	public void termModeTables()
	{
		// s = 1, so the slot is the table's branch - 1. 甲: true 未/丑, false 丑/未.
		assertEquals(6, termSlot(0, 0, true, 1));
		assertEquals(0, termSlot(0, 0, true, 2));
		assertEquals(0, termSlot(0, 0, false, 1));
		assertEquals(6, termSlot(0, 0, false, 2));
		// 辛: true 寅/午, false 午/寅.
		assertEquals(1, termSlot(7, 0, true, 1));
		assertEquals(5, termSlot(7, 0, true, 2));
		assertEquals(5, termSlot(7, 0, false, 1));
		assertEquals(1, termSlot(7, 0, false, 2));
		// Any other termMode: hour 卯..申 takes table 1, else table 2.
		assertEquals(0, termSlot(0, 3, false, 0));
		assertEquals(0, termSlot(0, 8, false, 0));
		assertEquals(6, termSlot(0, 2, false, 0));
		assertEquals(6, termSlot(0, 9, false, 0));
	}
}
