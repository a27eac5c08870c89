/*
 * Computes a chart from five cyclic codes, each reduced to 0..59, and keeps every result in fields
 * that the public getters only read. Both constructors run compute once. It builds a twelve-slot
 * rotation from the minute and year branch, then picks a solar-term branch from the day stem. It
 * derives four pillars by chained lookups in that rotation, flags element matches between each
 * pillar and its source, and walks a decision cascade that sets a pattern code and three auxiliary
 * branches. Offsets count from the solar-term position in the rotation, so the rotation and
 * solarTermIndex must be set before any relation is computed.
 */
package cydavio.bazi;

import java.util.Calendar;

public class BaziChart
{
	/**
	 * The five input codes after positiveMod(…, 60), so each lies in 0..59; compute uses yearCode
	 * % 12 and dayCode % 10 / % 12 as branch and stem.
	 */
	private byte yearCode, dayCode, monthCode, hourCode, minuteCode;
	/**
	 * Branch value chosen by setSolarTerm; it is a value in branchSequence, not a position, and -1
	 * until set.
	 */
	private byte solarTermIndex;
	/**
	 * Decade of the day code in the sixty cycle; it anchors the stem search for auxStems and
	 * branchStems.
	 */
	private int cycleIndex;
	/**
	 * Both are -1 unless a gender and birth year were supplied for the first or second person
	 * respectively.
	 */
	private byte startAge, startAgeMonths;
	/**
	 * Rotation of 0..11 starting at (minute - year branch) mod 12, so each branch value appears
	 * exactly once.
	 */
	private byte[] branchSequence;
	/**
	 * Stem for each rotation slot, or -1 where the day's decade gives that branch no stem.
	 */
	private byte[] branchStems;
	/**
	 * pillars[1] and pillars[3] are looked up from the indices of pillars[0] and pillars[2], so
	 * the order of creation matters.
	 */
	private Branch[] pillars;
	private byte[] pillarRelations;
	/**
	 * Per pillar, 1 when the source element plus 2 (mod 5) equals the pillar's element, else 0;
	 * left package-private.
	 */
	byte[] stemMatches;
	/**
	 * Per pillar, 1 when the pillar's element plus 2 (mod 5) equals the source element, the
	 * reverse of stemMatches.
	 */
	byte[] branchMatches;

	/**
	 * Code 0..8 set by the cascade in compute; -1 until then.
	 */
	private byte pattern;

	/**
	 * Three derived branches with their stems and offset codes; each array is filled in index
	 * order by compute.
	 */
	private Branch[] auxBranches;
	private HeavenlyStem[] auxStems;
	private byte[] auxElementCodes;

	/**
	 * Identity table 0..11, so sequenceTable[0] is 0 and the tests against it check whether a
	 * rotation slot holds branch 0.
	 */
	private static byte[] sequenceTable;

	/**
	 * Parallel twelve-entry tables of names and single characters in traditional and simplified
	 * forms, followed by nine-entry star name tables in both forms.
	 */
	private static String[] godNamesTraditional = { "貴人", "騰蛇", "朱雀", "六合", "勾陳", "青龍", "天空", "白虎", "太常", "玄武", "太陰", "天后" };
	private static String[] godNamesSimplified = { "贵人", "腾蛇", "朱雀", "六合", "勾陈", "青龙", "天空", "白虎", "太常", "玄武", "太阴", "天后" };
	private static String[] godCharsTraditional = { "貴", "蛇", "雀", "合", "勾", "龍", "空", "虎", "常", "玄", "陰", "后" };
	private static String[] godCharsSimplified = { "贵", "蛇", "雀", "合", "勾", "龙", "空", "虎", "常", "玄", "阴", "后" };
	private static String[] starNamesTraditional = { "賊克", "比用", "涉害", "遙克", "昴星", "別責", "八專", "伏吟", "反吟" };
	private static String[] starNamesSimplified = { "贼克", "比用", "涉害", "遥克", "昴星", "别责", "八专", "伏吟", "反吟" };

	static
	{
		sequenceTable = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, };
	}

	/**
	 * Sums the branch scores of one element row over a wrapping range of branch indices. The row
	 * is the start branch's element moved back 2 (direction true) or forward 2, mod 5. Indices run
	 * from end up to just before start, wrapping past 11. Example: start 2, end 10 visits 10, 11,
	 * 0, 1; on row 4 that is 0 + 2 + 1 + 1 = 4. When start equals end neither test holds, so the
	 * result is 0.
	 */
	private byte scoreRange(byte start, byte end, boolean direction)
	{
		byte result = 0;
		Branch branchObj = null;
		byte directionValue = 0;

		// one row of branch scores per element
		byte[][] scoreTable = new byte[5][];
		scoreTable[0] = new byte[] { 0, 0, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
		scoreTable[1] = new byte[] { 0, 0, 0, 0, 0, 2, 1, 1, 0, 0, 0, 0 };
		scoreTable[2] = new byte[] { 0, 1, 0, 0, 1, 1, 0, 2, 0, 0, 1, 0 };
		scoreTable[3] = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 2, 1, 1, 0 };
		scoreTable[4] = new byte[] { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2 };

		branchObj = new Branch(start);

		if (direction == true)
		{
			directionValue = (byte) (positiveMod((byte) (branchObj.getElement() -2), 5));
		}
		else
		{
			directionValue = (byte) (positiveMod((byte) (branchObj.getElement() +2), 5));
		}

		// sum the scores of the branches from end (inclusive) up to start, wrapping around
		for (byte i = 0; i < 12; i++)
		{
			// First clause handles end < start without wrap; second handles start < end by taking
			// the tail from end and the head below start.
			if (((i >= end) && (i < start)) || ((start < end) && ((i >= end) || (i < start))))
			{
				result = (byte) (result + scoreTable[directionValue][i]);
			}
		}

		return result;
	}

	/**
	 * Adds len until x is non-negative and then takes the remainder, so the result is in 0..len-1
	 * even for negative input; -5 with len 12 gives 7. Callers always pass a positive len.
	 */
	private int positiveMod(int x, int len)
	{
		for (; x < 0; x += len)
		{
		}

		return x %len;
	}

	/**
	 * Fills every field of the chart; every other method assumes it has run. Each field is first
	 * set to -1 or to a fresh array, so values from no earlier call survive. The steps then go in
	 * a fixed order: codes, ages, rotation, solar term, pillars and relations, match flags,
	 * pattern cascade, auxiliary branches, stems. The sentinel -9999 for currentYear means the
	 * system year. Beyond that, -9999 for a birth year, or an empty gender, skips that person's
	 * age.
	 */
	private void compute(byte minute, byte hour, byte month, byte day, byte year, int birthYear, String firstGender, int birthYear2, String secondGender, boolean solarTermDirection, int currentYear, byte termMode, byte patternMode)
	{
		HeavenlyStem stemObj = null;
		Branch branchObj = null;
		byte maxVal = 0;
		int maxIdx = -1;
		// patternA and patternB mark candidates whose pillar index has the same parity as the day
		// stem, for stem matches and branch matches; C and D do the same test on the pillar
		// relation minus 1.
		byte[] patternA = new byte[4];
		byte[] patternB = new byte[4];
		byte[] patternC = new byte[4];
		byte[] patternD = new byte[4];
		// -1 until scored, so a pillar that is no candidate never ties with a score of 0
		byte[] scoresA = { -1, -1, -1, -1 };
		byte[] scoresB = { -1, -1, -1, -1 };
		int bestIndex = -1;
		Calendar calendar = null;

		this.pillars = new Branch[4];
		this.stemMatches = new byte[4];
		this.branchMatches = new byte[4];
		this.pillarRelations = new byte[] { -1, -1, -1, -1 };
		this.branchSequence = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		this.branchStems = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		this.startAge = -1;
		this.startAgeMonths = -1;
		this.solarTermIndex = -1;
		this.cycleIndex = -1;
		this.pattern = -1;
		this.auxBranches = new Branch[3];
		this.auxStems = new HeavenlyStem[3];
		this.auxElementCodes = new byte[] { -1, -1, -1 };
		this.yearCode = (byte) positiveMod(year, 60);
		this.dayCode = (byte) positiveMod(day, 60);
		this.monthCode = (byte) positiveMod(month, 60);
		this.hourCode = (byte) positiveMod(hour, 60);
		this.minuteCode = (byte) positiveMod(minute, 60);

		// Calendar is read only when no current year was passed; the value feeds just the two age
		// computations below.
		if (currentYear == -9999)
		{
			calendar = Calendar.getInstance();
			currentYear = calendar.get(Calendar.YEAR);
		}

		if (!firstGender.equals("") && (birthYear != -9999))
		{
			// Female spellings count down from 8, others count up from 2, both mod 60. For an age
			// difference of 30: female gives 8 - 30 = -22, wrapped to 38; otherwise 32.
			if ((firstGender.equals("女")) || (firstGender.equals("女性")) || (firstGender.equalsIgnoreCase("f")) || (firstGender.equalsIgnoreCase("female")) || (firstGender.equalsIgnoreCase("women")) || (firstGender.equalsIgnoreCase("woman")))
			{
				this.startAge = (byte) positiveMod(8 - (currentYear -birthYear), 60);
			}
			else
			{
				this.startAge = (byte) positiveMod(currentYear -birthYear + 2, 60);
			}
		}

		// Same rule as above, applied to the second birth year and gender and stored in
		// startAgeMonths.
		if (!secondGender.equals("") && (birthYear2 != -9999))
		{
			if ((secondGender.equals("女")) || (secondGender.equals("女性")) || (secondGender.equalsIgnoreCase("f")) || (secondGender.equalsIgnoreCase("female")) || (secondGender.equalsIgnoreCase("women")) || (secondGender.equalsIgnoreCase("woman")))
			{
				this.startAgeMonths = (byte) positiveMod(8 - (currentYear -birthYear2), 60);
			}
			else
			{
				this.startAgeMonths = (byte) positiveMod(currentYear -birthYear2 + 2, 60);
			}
		}

		// Uses the raw minute argument, not minuteCode. Example: minute 5 and year branch 3 give
		// slots 2, 3, …, 11, 0, 1, so branchSequence[10] is 0.
		for (byte i = 0; i < 12; i++)
		{
			this.branchSequence[i] = (byte) positiveMod(minute - (this.yearCode %12) + i, 12);
		}

		// Modes 1 and 2 force the term type; any other value lets the year branch choose it
		// through setSolarTermBySeason.
		if ((termMode == 1) || (termMode == 2))
		{
			setSolarTerm(solarTermDirection, termMode);
		}
		else
		{
			setSolarTermBySeason(solarTermDirection, (yearCode %12));
		}

		// The day stem's weight selects the first slot. Each next pillar reads the slot named by
		// the previous pillar's index, so pillar 1 follows pillar 0 and pillar 3 follows pillar 2.
		stemObj = new HeavenlyStem(dayCode %10);
		this.pillars[0] = new Branch(this.branchSequence[stemObj.getWeight()]);
		this.pillars[1] = new Branch(this.branchSequence[this.pillars[0].getIndex()]);
		this.pillars[2] = new Branch(this.branchSequence[dayCode %12]);
		this.pillars[3] = new Branch(this.branchSequence[this.pillars[2].getIndex()]);
		// These call getOffsetFrom, which reads branchSequence and solarTermIndex, so both must be
		// filled before this point.
		this.pillarRelations[0] = getOffsetFrom(stemObj.getWeight());
		this.pillarRelations[1] = getOffsetFrom((byte) (this.pillars[0].getIndex()));
		this.pillarRelations[2] = getOffsetFrom((byte) (dayCode %12));
		this.pillarRelations[3] = getOffsetFrom((byte) (this.pillars[2].getIndex()));
		branchObj = new Branch(dayCode %12);

		// Each of the four blocks compares a pillar with its source, in order: day stem, pillar 0,
		// day branch, pillar 2. A hit sets stemMatches and may also set the parity flags for that
		// pillar.
		if (((stemObj.getElement() + 2) %5) == this.pillars[0].getElement())
		{
			this.stemMatches[0] = 1;

			if ((this.pillars[0].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternA[0] = 1;
			}

			if (((this.pillarRelations[0] -1) %2) == (stemObj.getIndex() %2))
			{
				patternC[0] = 1;
			}
		}

		if (((this.pillars[0].getElement() + 2) %5) == this.pillars[1].getElement())
		{
			this.stemMatches[1] = 1;

			if ((this.pillars[1].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternA[1] = 1;
			}

			if (((this.pillarRelations[1] -1) %2) == (stemObj.getIndex() %2))
			{
				patternC[1] = 1;
			}
		}

		if (((branchObj.getElement() + 2) %5) == this.pillars[2].getElement())
		{
			this.stemMatches[2] = 1;

			if ((this.pillars[2].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternA[2] = 1;
			}

			if (((this.pillarRelations[2] -1) %2) == (stemObj.getIndex() %2))
			{
				patternC[2] = 1;
			}
		}

		if (((this.pillars[2].getElement() + 2) %5) == this.pillars[3].getElement())
		{
			this.stemMatches[3] = 1;

			if ((this.pillars[3].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternA[3] = 1;
			}

			if (((this.pillarRelations[3] -1) %2) == (stemObj.getIndex() %2))
			{
				patternC[3] = 1;
			}
		}

		// Mirror of the blocks above with the element relation reversed: the pillar's element plus
		// 2 must equal the source's element.
		if (((this.pillars[0].getElement() + 2) %5) == stemObj.getElement())
		{
			this.branchMatches[0] = 1;

			if ((this.pillars[0].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternB[0] = 1;
			}

			if (((this.pillarRelations[0] -1) %2) == (stemObj.getIndex() %2))
			{
				patternD[0] = 1;
			}
		}

		if (((this.pillars[1].getElement() + 2) %5) == this.pillars[0].getElement())
		{
			this.branchMatches[1] = 1;

			if ((this.pillars[1].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternB[1] = 1;
			}

			if (((this.pillarRelations[1] -1) %2) == (stemObj.getIndex() %2))
			{
				patternD[1] = 1;
			}
		}

		if (((this.pillars[2].getElement() + 2) %5) == branchObj.getElement())
		{
			this.branchMatches[2] = 1;

			if ((this.pillars[2].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternB[2] = 1;
			}

			if (((this.pillarRelations[2] -1) %2) == (stemObj.getIndex() %2))
			{
				patternD[2] = 1;
			}
		}

		if (((this.pillars[3].getElement() + 2) %5) == this.pillars[2].getElement())
		{
			this.branchMatches[3] = 1;

			if ((this.pillars[3].getIndex() %2) == (stemObj.getIndex() %2))
			{
				patternB[3] = 1;
			}

			if (((this.pillarRelations[3] -1) %2) == (stemObj.getIndex() %2))
			{
				patternD[3] = 1;
			}
		}

		// Each flag is 0 or 1, so every count and sum is in 0..4.
		byte stemMatchCount = (byte) (this.stemMatches[0] + this.stemMatches[1] + this.stemMatches[2] + this.stemMatches[3]);
		byte branchMatchCount = (byte) (this.branchMatches[0] + this.branchMatches[1] + this.branchMatches[2] + this.branchMatches[3]);
		byte polaritySumA = (byte) (patternA[0] + patternA[1] + patternA[2] + patternA[3]);
		byte polaritySumB = (byte) (patternB[0] + patternB[1] + patternB[2] + patternB[3]);
		byte polaritySumC = (byte) (patternC[0] + patternC[1] + patternC[2] + patternC[3]);
		byte polaritySumD = (byte) (patternD[0] + patternD[1] + patternD[2] + patternD[3]);

		// Exactly one stem match decides directly. Two matches also count as one when the matching
		// pillars repeat: pillar 0 equals pillar 3 or pillar 1 equals pillar 2 with the first of
		// the pair matching, or pillar 0 equals pillar 2. The same holds for four matches when
		// pillars 0, 1 and 2 are equal. The first matching pillar becomes auxBranches[0].
		if ((stemMatchCount == 1) || ((stemMatchCount == 2) && (((this.pillars[0].getIndex() == this.pillars[3].getIndex()) && (this.stemMatches[0] == 1)) || ((this.pillars[1].getIndex() == this.pillars[2].getIndex()) && (this.stemMatches[1] == 1)))) || ((stemMatchCount == 2) && (this.pillars[0].getIndex() == this.pillars[2].getIndex())) || ((stemMatchCount == 4) && (this.pillars[0].getIndex() == this.pillars[1].getIndex()) && (this.pillars[0].getIndex() == this.pillars[2].getIndex())))
		{
			for (byte k = 0; k < 4; k++)
			{
				if (this.stemMatches[k] == 1)
				{
					this.auxBranches[0] = new Branch(this.pillars[k].getIndex());

					break;
				}
			}

			pattern = 0;
		}
		else
		{
			// Only reached with no stem match; branch matches then decide under the same
			// single-or-repeated rule.
			if ((stemMatchCount == 0) && ((branchMatchCount == 1) || ((branchMatchCount == 2) && (((this.pillars[0].getIndex() == this.pillars[3].getIndex()) && (this.branchMatches[0] == 1)) || ((this.pillars[1].getIndex() == this.pillars[2].getIndex()) && (this.branchMatches[1] == 1)))) || ((branchMatchCount == 2) && (this.pillars[0].getIndex() == this.pillars[2].getIndex())) || ((branchMatchCount == 4) && (this.pillars[0].getIndex() == this.pillars[1].getIndex()) && (this.pillars[0].getIndex() == this.pillars[2].getIndex()))))
			{
				for (byte k = 0; k < 4; k++)
				{
					if (this.branchMatches[k] == 1)
					{
						this.auxBranches[0] = new Branch(this.pillars[k].getIndex());

						break;
					}
				}

				pattern = 0;
			}
			else
			{
				// Several candidates remain, either from stem matches or, when there are none,
				// from branch matches.
				if ((stemMatchCount > 1) || ((branchMatchCount > 1) && (stemMatchCount == 0)))
				{
					// several candidates: a single one of matching polarity decides
					if ((polaritySumA == 1) || ((polaritySumB == 1) && (polaritySumA == 0)) || ((this.pillars[0].getIndex() == this.pillars[2].getIndex()) && ((polaritySumA == 2) || ((polaritySumB == 2) && (polaritySumA == 0)))))
					{
						pattern = 1;

						// patternA is preferred over patternB; a sum of 2 counts as one only when
						// pillars 0 and 2 are the same branch.
						if ((polaritySumA == 1) || ((polaritySumA == 2) && (this.pillars[0].getIndex() == this.pillars[2].getIndex())))
						{
							for (byte k = 0; k < 4; k++)
							{
								if (patternA[k] == 1)
								{
									bestIndex = k;

									break;
								}
							}
						}
						else
						{
							for (byte k = 0; k < 4; k++)
							{
								if (patternB[k] == 1)
								{
									bestIndex = k;

									break;
								}
							}
						}

						// bestIndex is always set here, because the enclosing test ensures
						// patternA or patternB holds at least one flag.
						this.auxBranches[0] = new Branch(this.pillars[bestIndex].getIndex());
					}
					else
					{
						// Pattern 2 scores each candidate with scoreRange and keeps a unique
						// maximum. maxIdx returns to -1 whenever a score ties the current maximum,
						// including a first score of 0. Scores 3, 3 leave no winner; scores 3, 3,
						// 5 pick the pillar scoring 5.
						pattern = 2;
						maxVal = 0;
						maxIdx = -1;

						// The stem path runs when stem matches exist but none has the right
						// parity, or when several do; otherwise the branch path below scores
						// branch matches.
						if (((stemMatchCount != 0) && (polaritySumA == 0)) || (polaritySumA > 1))
						{
							for (byte k = 0; k < 4; k++)
							{
								if (((polaritySumA == 0) && (this.stemMatches[k] == 1)) || ((polaritySumA > 1) && (patternA[k] == 1)))
								{
									// The end of the range is the pillar index shifted by (year
									// branch - minute), the inverse of the rotation's starting
									// offset.
									scoresA[k] = (byte) scoreRange((byte) (this.pillars[k].getIndex()), (byte) positiveMod(this.pillars[k].getIndex() + (this.yearCode %12 - minute), 12), true);

									if (scoresA[k] == maxVal)
									{
										maxIdx = -1;
									}
									else if (scoresA[k] > maxVal)
									{
										maxVal = scoresA[k];
										maxIdx = k;
									}
								}
							}

							// Mode 1 ignores the scores and ranks candidates by the rotation slot
							// holding the pillar: slots 2, 5, 8, 11 rank 3, slots 0, 3, 6, 9 rank
							// 2, others 1. It ranks stemMatches even when patternA chose the
							// candidates. The strict > keeps the earliest pillar on ties, and
							// pillar 0 is the default.
							if (patternMode == 1)
							{
								byte[] relativePositions = new byte[4];

								for (byte k = 0; k < 4; k++)
								{
									if (this.stemMatches[k] == 1)
									{
										if ((this.pillars[k].getIndex() == this.branchSequence[2]) || (this.pillars[k].getIndex() == this.branchSequence[5]) || (this.pillars[k].getIndex() == this.branchSequence[8]) || (this.pillars[k].getIndex() == this.branchSequence[11]))
										{
											relativePositions[k] = 3;
										}
										else if ((this.pillars[k].getIndex() == this.branchSequence[0]) || (this.pillars[k].getIndex() == this.branchSequence[3]) || (this.pillars[k].getIndex() == this.branchSequence[6]) || (this.pillars[k].getIndex() == this.branchSequence[9]))
										{
											relativePositions[k] = 2;
										}
										else
										{
											relativePositions[k] = 1;
										}
									}
								}

								byte bestPosition = 0;
								byte bestScore = (byte) (relativePositions[0] * this.stemMatches[0]);

								for (byte k = 1; k < 4; k++)
								{
									if ((relativePositions[k] * this.stemMatches[k]) > bestScore)
									{
										bestScore = (byte) (relativePositions[k] * this.stemMatches[k]);
										bestPosition = k;
									}
								}

								this.auxBranches[0] = new Branch(this.pillars[bestPosition].getIndex());
							}
							else if (maxIdx > -1)
							{
								this.auxBranches[0] = new Branch(this.pillars[maxIdx].getIndex());
							}
							else
							{
								// With a tie, the first tied pillar in slots 2, 5, 8, 11 wins.
								// Failing that, the first in slots 0, 3, 6, 9 wins; if still none,
								// an even day code takes pillar 0 and an odd one pillar 2.
								// Non-candidates keep a score of -1 and never match maxVal.
								for (byte k = 0; k < 4; k++)
								{
									if ((scoresA[k] == maxVal) && ((this.pillars[k].getIndex() == this.branchSequence[2]) || (this.pillars[k].getIndex() == this.branchSequence[5]) || (this.pillars[k].getIndex() == this.branchSequence[8]) || (this.pillars[k].getIndex() == this.branchSequence[11])))
									{
										this.auxBranches[0] = new Branch(this.pillars[k].getIndex());
										maxIdx = k;

										break;
									}
								}

								if (maxIdx == -1)
								{
									for (byte k = 0; k < 4; k++)
									{
										if ((scoresA[k] == maxVal) && ((this.pillars[k].getIndex() == this.branchSequence[0]) || (this.pillars[k].getIndex() == this.branchSequence[3]) || (this.pillars[k].getIndex() == this.branchSequence[6]) || (this.pillars[k].getIndex() == this.branchSequence[9])))
										{
											this.auxBranches[0] = new Branch(this.pillars[k].getIndex());
											maxIdx = k;

											break;
										}
									}
								}

								if (maxIdx == -1)
								{
									if ((this.dayCode %2) == 0)
									{
										this.auxBranches[0] = new Branch(this.pillars[0].getIndex());
									}
									else
									{
										this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
									}
								}
							}
						}
						else
						{
							// Same procedure as the stem path, but it uses branch matches,
							// patternB, scoresB and the opposite score row direction.
							for (byte k = 0; k < 4; k++)
							{
								if (((polaritySumB == 0) && (this.branchMatches[k] == 1)) || ((polaritySumB > 1) && (patternB[k] == 1)))
								{
									scoresB[k] = (byte) scoreRange((byte) (this.pillars[k].getIndex()), (byte) positiveMod(this.pillars[k].getIndex() + (this.yearCode %12 - minute), 12), false);

									if (scoresB[k] == maxVal)
									{
										maxIdx = -1;
									}
									else if (scoresB[k] > maxVal)
									{
										maxVal = scoresB[k];
										maxIdx = k;
									}
								}
							}

							if (patternMode == 1)
							{
								byte[] relativePositions = new byte[4];

								for (byte k = 0; k < 4; k++)
								{
									if (this.branchMatches[k] == 1)
									{
										if ((this.pillars[k].getIndex() == this.branchSequence[2]) || (this.pillars[k].getIndex() == this.branchSequence[5]) || (this.pillars[k].getIndex() == this.branchSequence[8]) || (this.pillars[k].getIndex() == this.branchSequence[11]))
										{
											relativePositions[k] = 3;
										}
										else if ((this.pillars[k].getIndex() == this.branchSequence[0]) || (this.pillars[k].getIndex() == this.branchSequence[3]) || (this.pillars[k].getIndex() == this.branchSequence[6]) || (this.pillars[k].getIndex() == this.branchSequence[9]))
										{
											relativePositions[k] = 2;
										}
										else
										{
											relativePositions[k] = 1;
										}
									}
								}

								byte bestPosition = 0;
								byte bestScore = (byte) (relativePositions[0] * this.branchMatches[0]);

								for (byte k = 1; k < 4; k++)
								{
									if ((relativePositions[k] * this.branchMatches[k]) > bestScore)
									{
										bestScore = (byte) (relativePositions[k] * this.branchMatches[k]);
										bestPosition = k;
									}
								}

								this.auxBranches[0] = new Branch(this.pillars[bestPosition].getIndex());
							}
							else if (maxIdx > -1)
							{
								this.auxBranches[0] = new Branch(this.pillars[maxIdx].getIndex());
							}
							else
							{
								for (byte k = 0; k < 4; k++)
								{
									if ((scoresB[k] == maxVal) && ((this.pillars[k].getIndex() == this.branchSequence[2]) || (this.pillars[k].getIndex() == this.branchSequence[5]) || (this.pillars[k].getIndex() == this.branchSequence[8]) || (this.pillars[k].getIndex() == this.branchSequence[11])))
									{
										this.auxBranches[0] = new Branch(this.pillars[k].getIndex());
										maxIdx = k;

										break;
									}
								}

								if (maxIdx == -1)
								{
									for (byte k = 0; k < 4; k++)
									{
										if ((scoresB[k] == maxVal) && ((this.pillars[k].getIndex() == this.branchSequence[0]) || (this.pillars[k].getIndex() == this.branchSequence[3]) || (this.pillars[k].getIndex() == this.branchSequence[6]) || (this.pillars[k].getIndex() == this.branchSequence[9])))
										{
											this.auxBranches[0] = new Branch(this.pillars[k].getIndex());
											maxIdx = k;

											break;
										}
									}
								}

								if (maxIdx == -1)
								{
									if ((this.dayCode %2) == 0)
									{
										this.auxBranches[0] = new Branch(this.pillars[0].getIndex());
									}
									else
									{
										this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
									}
								}
							}
						}
					}
				}
				else if ((this.pillars[1].getElement() + 2) %5 == stemObj.getElement() || (this.pillars[2].getElement() + 2) %5 == stemObj.getElement() || (this.pillars[3].getElement() + 2) %5 == stemObj.getElement() || (stemObj.getElement() + 2) %5 == this.pillars[1].getElement() || (stemObj.getElement() + 2) %5 == this.pillars[2].getElement() || (stemObj.getElement() + 2) %5 == this.pillars[3].getElement())
				{
					// For two or three qualifying pillars, the first whose index parity equals the
					// day code's parity wins, checked in pillar order; otherwise the
					// lowest-numbered one does.
					if ((this.pillars[1].getElement() + 2) %5 == stemObj.getElement() && (this.pillars[2].getElement() + 2) %5 == stemObj.getElement() && (this.pillars[3].getElement() + 2) %5 == stemObj.getElement())
					{
						if (this.pillars[1].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
						else if (this.pillars[2].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
						else if (this.pillars[3].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
					}
					else if ((this.pillars[1].getElement() + 2) %5 == stemObj.getElement() && (this.pillars[2].getElement() + 2) %5 == stemObj.getElement())
					{
						if (this.pillars[1].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
						else if (this.pillars[2].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
					}
					else if ((this.pillars[1].getElement() + 2) %5 == stemObj.getElement() && (this.pillars[3].getElement() + 2) %5 == stemObj.getElement())
					{
						if (this.pillars[1].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
						else if (this.pillars[3].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
					}
					else if ((this.pillars[3].getElement() + 2) %5 == stemObj.getElement() && (this.pillars[2].getElement() + 2) %5 == stemObj.getElement())
					{
						if (this.pillars[2].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
						else if (this.pillars[3].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
					}
					else if (((this.pillars[1].getElement() + 2) %5 == stemObj.getElement()))
					{
						this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
					}
					else if (((this.pillars[2].getElement() + 2) %5 == stemObj.getElement()))
					{
						this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
					}
					else if (((this.pillars[3].getElement() + 2) %5 == stemObj.getElement()))
					{
						this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
					}
					else if ((stemObj.getElement() + 2) %5 == this.pillars[1].getElement() && (stemObj.getElement() + 2) %5 == this.pillars[2].getElement() && (stemObj.getElement() + 2) %5 == this.pillars[3].getElement())
					{
						if (this.pillars[1].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
						else if (this.pillars[2].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
						else if (this.pillars[3].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
					}
					else if ((stemObj.getElement() + 2) %5 == this.pillars[1].getElement() && (stemObj.getElement() + 2) %5 == this.pillars[2].getElement())
					{
						if (this.pillars[1].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
						else if (this.pillars[2].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
					}
					else if ((stemObj.getElement() + 2) %5 == this.pillars[1].getElement() && (stemObj.getElement() + 2) %5 == this.pillars[3].getElement())
					{
						if (this.pillars[1].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
						else if (this.pillars[3].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
						}
					}
					else if ((stemObj.getElement() + 2) %5 == this.pillars[3].getElement() && (stemObj.getElement() + 2) %5 == this.pillars[2].getElement())
					{
						if (this.pillars[2].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
						else if (this.pillars[3].getIndex() %2 == dayCode %2)
						{
							this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
						}
						else
						{
							this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
						}
					}
					else if (((stemObj.getElement() + 2) %5 == this.pillars[1].getElement()))
					{
						this.auxBranches[0] = new Branch(this.pillars[1].getIndex());
					}
					else if (((stemObj.getElement() + 2) %5 == this.pillars[2].getElement()))
					{
						this.auxBranches[0] = new Branch(this.pillars[2].getIndex());
					}
					else if (((stemObj.getElement() + 2) %5 == this.pillars[3].getElement()))
					{
						this.auxBranches[0] = new Branch(this.pillars[3].getIndex());
					}

					// Set even when none of the inner branches assigned auxBranches[0].
					pattern = 3;
				}
				else
				{
					pattern = 4;
				}
			}
		}

		// Post-processing fills auxBranches[1] and [2], and may replace [0] and the pattern code.
		// A repeated pillar pair forces pattern 5 or 6. A rotation whose slot 6 holds branch 0
		// forces pattern 8; that happens when minute - year branch ≡ 6 (mod 12), e.g. minute 9
		// with year branch 3.
		if ((pattern >= 0) && (pattern <= 2))
		{
			if ((this.pillars[0].getIndex() == this.pillars[3].getIndex()) || (this.pillars[1].getIndex() == this.pillars[2].getIndex()))
			{
				pattern = 5;
				// Chaining: each auxiliary branch reads the rotation slot named by the previous
				// one, just as the pillars did.
				this.auxBranches[1] = new Branch(branchAt((byte) (this.auxBranches[0].getIndex())).getIndex());
				this.auxBranches[2] = new Branch(branchAt((byte) (this.auxBranches[1].getIndex())).getIndex());
			}
			else if ((this.pillars[0].getIndex() == this.pillars[2].getIndex()))
			{
				pattern = 6;
				this.auxBranches[1] = new Branch(branchAt((byte) (this.auxBranches[0].getIndex())).getIndex());
				this.auxBranches[2] = new Branch(branchAt((byte) (this.auxBranches[1].getIndex())).getIndex());
			}
			else if ((sequenceTable[0] == this.branchSequence[6]))
			{
				pattern = 8;
				// Pattern 8 pairs the first branch with its opposite (+6 mod 12), then repeats the
				// first branch.
				this.auxBranches[1] = new Branch((this.auxBranches[0].getIndex() + 6) % 12);
				this.auxBranches[2] = new Branch(this.auxBranches[0].getIndex());
			}
			else
			{
				this.auxBranches[1] = new Branch(branchAt((byte) (this.auxBranches[0].getIndex())).getIndex());
				this.auxBranches[2] = new Branch(branchAt((byte) (this.auxBranches[1].getIndex())).getIndex());
			}
		}
		else if (pattern == 3)
		{
			if ((sequenceTable[0] == this.branchSequence[6]))
			{
				pattern = 8;
				// The first branch comes from the inline twelve-entry table indexed by day branch;
				// the other two are pillars 2 and 0.
				this.auxBranches[0] = new Branch((byte) ((new byte[] { 2, 11, 8, 5, 2, 11, 8, 5, 2, 11, 8, 5, })[dayCode %12]));
				this.auxBranches[1] = new Branch(this.pillars[2].getIndex());
				this.auxBranches[2] = new Branch(this.pillars[0].getIndex());
			}
			else if ((this.pillars[0].getIndex() == this.pillars[2].getIndex()))
			{
				pattern = 6;

				// Even day codes step two forward from pillar 0; odd ones step two back from
				// pillar 3, wrapped into 0..11.
				if ((this.dayCode %2) == 0)
				{
					this.auxBranches[0] = new Branch((this.pillars[0].getIndex() + 2) % 12);
				}
				else
				{
					this.auxBranches[0] = new Branch(positiveMod((byte) (this.pillars[3].getIndex() -2), 12));
				}

				this.auxBranches[1] = new Branch(this.pillars[0].getIndex());
				this.auxBranches[2] = new Branch(this.pillars[0].getIndex());
			}
			else
			{
				this.auxBranches[1] = new Branch(branchAt((byte) (this.auxBranches[0].getIndex())).getIndex());
				this.auxBranches[2] = new Branch(branchAt((byte) (this.auxBranches[1].getIndex())).getIndex());
			}
		}
		else if (pattern == 4)
		{
			if ((sequenceTable[0] == this.branchSequence[6]))
			{
				pattern = 8;
				this.auxBranches[0] = new Branch((byte) ((new byte[] { 2, 11, 8, 5, 2, 11, 8, 5, 2, 11, 8, 5, })[dayCode %12]));
				this.auxBranches[1] = new Branch(this.pillars[2].getIndex());
				this.auxBranches[2] = new Branch(this.pillars[0].getIndex());
			}
			else if ((this.pillars[0].getIndex() == this.pillars[3].getIndex()) || (this.pillars[1].getIndex() == this.pillars[2].getIndex()))
			{
				pattern = 5;

				// Even day codes read the rotation slot at the day stem partner's weight; odd ones
				// take the day branch plus 4, mod 12.
				if ((this.dayCode %2) == 0)
				{
					this.auxBranches[0] = new Branch((byte) (this.branchSequence[stemObj.getPartner().getWeight()]));
				}
				else
				{
					this.auxBranches[0] = new Branch((branchObj.getIndex() + 4) % 12);
				}

				this.auxBranches[1] = new Branch(this.pillars[0].getIndex());
				this.auxBranches[2] = new Branch(this.pillars[0].getIndex());
			}
			else if ((this.pillars[0].getIndex() == this.pillars[2].getIndex()))
			{
				pattern = 6;

				if ((this.dayCode %2) == 0)
				{
					this.auxBranches[0] = new Branch((this.pillars[0].getIndex() + 2) % 12);
				}
				else
				{
					this.auxBranches[0] = new Branch(positiveMod((byte) (this.pillars[3].getIndex() -2), 12));
				}

				this.auxBranches[1] = new Branch(this.pillars[0].getIndex());
				this.auxBranches[2] = new Branch(this.pillars[0].getIndex());
			}
			else if (pattern == 4)
			{
				if ((this.dayCode %2) == 0)
				{
					this.auxBranches[0] = new Branch((byte) (this.branchSequence[9]));
					this.auxBranches[1] = new Branch(this.pillars[2].getIndex());
					this.auxBranches[2] = new Branch(this.pillars[0].getIndex());
				}
				else
				{
					this.auxBranches[0] = new Branch(positiveMod((byte) ((yearCode %12) -minuteCode + 9), 12));
					this.auxBranches[1] = new Branch(this.pillars[0].getIndex());
					this.auxBranches[2] = new Branch(this.pillars[2].getIndex());
				}
			}
		}

		// When minute ≡ year branch (mod 12), slot 0 holds branch 0, and this overrides every
		// earlier result with pattern 7. Slot 6 then holds 6, so this case and pattern 8 never
		// coincide. The line below writes a fixed text to standard output each time.
		if ((sequenceTable[0] == this.branchSequence[0]))
		{
			pattern = 7;
			System.out.println("890");

			// Day stems 0, 2, 4, 6 and 9 get fixed triples. Stems 8 and 1 take pillars 0 and 2 and
			// then look up the third branch from the second. Stems 3, 5 and 7 start from pillar 2.
			if ((dayCode %10) == 0)
			{
				this.auxBranches[0] = new Branch(2);
				this.auxBranches[1] = new Branch(5);
				this.auxBranches[2] = new Branch(8);
			}
			else if ((dayCode %10) == 2 || (dayCode %10) == 4)
			{
				this.auxBranches[0] = new Branch(5);
				this.auxBranches[1] = new Branch(8);
				this.auxBranches[2] = new Branch(2);
			}
			else if ((dayCode %10) == 6)
			{
				this.auxBranches[0] = new Branch(8);
				this.auxBranches[1] = new Branch(2);
				this.auxBranches[2] = new Branch(5);
			}
			else if ((dayCode %10) == 9)
			{
				this.auxBranches[0] = new Branch(1);
				this.auxBranches[1] = new Branch(10);
				this.auxBranches[2] = new Branch(7);
			}
			else if ((dayCode %10) == 8 || (dayCode %10 == 1))
			{
				this.auxBranches[0] = new Branch(this.pillars[0].getIndex());
				this.auxBranches[1] = new Branch(this.pillars[2].getIndex());

				switch (this.auxBranches[1].getIndex())
				{
					case 0:
						this.auxBranches[2] = new Branch(3);
						break;

					case 1:
						this.auxBranches[2] = new Branch(10);
						break;

					case 2:
						this.auxBranches[2] = new Branch(5);
						break;

					case 3:
						this.auxBranches[2] = new Branch(0);
						break;

					case 4:
						this.auxBranches[2] = new Branch(10);
						break;

					case 5:
						this.auxBranches[2] = new Branch(8);
						break;

					case 6:
						this.auxBranches[2] = new Branch(0);
						break;

					case 7:
						this.auxBranches[2] = new Branch(1);
						break;

					case 8:
						this.auxBranches[2] = new Branch(2);
						break;

					case 9:
						this.auxBranches[2] = new Branch(3);
						break;

					case 10:
						this.auxBranches[2] = new Branch(7);
						break;

					case 11:
						this.auxBranches[2] = new Branch(5);
						break;

					default:
						// Only reached for an index outside 0..11; it shifts whatever
						// auxBranches[2] held by 6.
						this.auxBranches[2] = new Branch((this.auxBranches[2].getIndex() + 6) % 12);

						break;
				}
			}
			else if ((dayCode %10) == 5 || (dayCode %10) == 3 || (dayCode %10) == 7)
			{
				this.auxBranches[0] = new Branch(this.pillars[2].getIndex());

				switch (this.auxBranches[0].getIndex())
				{
					case 5:
						this.auxBranches[1] = new Branch(8);
						this.auxBranches[2] = new Branch(2);
						break;

					case 9:
						this.auxBranches[1] = new Branch(this.pillars[0].getIndex());

						if ((dayCode %10) == 5 || (dayCode %10) == 3)
						{
							this.auxBranches[2] = new Branch(1);
						}
						else if ((dayCode %10) == 7)
						{
							this.auxBranches[2] = new Branch(7);
						}

						break;

					case 11:
						this.auxBranches[1] = new Branch(this.pillars[0].getIndex());

						if ((dayCode %10) == 5 || (dayCode %10) == 3)
						{
							this.auxBranches[2] = new Branch(1);
						}
						else if ((dayCode %10) == 7)
						{
							this.auxBranches[2] = new Branch(7);
						}

						break;

					case 1:
						this.auxBranches[1] = new Branch(10);
						this.auxBranches[2] = new Branch(7);
						break;

					case 3:
						this.auxBranches[1] = new Branch(0);
						this.auxBranches[2] = new Branch(6);
						break;

					case 7:
						this.auxBranches[1] = new Branch(1);
						this.auxBranches[2] = new Branch(10);
						break;

					// Even day branches land here. The second branch is pillar 0, and the third is
					// the earlier auxBranches[2] shifted by 6, so it depends on the result of the
					// cascade above.
					default:
						this.auxBranches[1] = new Branch(this.pillars[0].getIndex());

						this.auxBranches[2] = new Branch((this.auxBranches[2].getIndex() + 6) % 12);

						break;
				}
			}
		}

		// findBranchIndex finds each branch's slot in the rotation and converts it to an offset
		// from the solar-term slot. Every value 0..11 occurs in the rotation, so the slot is
		// always found.
		for (byte k = 0; k < 3; k++)
		{
			this.auxElementCodes[k] = findBranchIndex((byte) (this.auxBranches[k].getIndex()));
		}

		cycleIndex = new SixtyCycle(dayCode).getDecade();

		// The decade covers ten consecutive values, cycleIndex*10 to cycleIndex*10+9. The stem
		// found is m, because cycleIndex*10 is a multiple of 10. Those ten values mod 12 reach
		// only ten branches, so two branches get no stem. For decade 1 the values 10..19 miss
		// branches 8 and 9, and such an auxStems entry stays null.
		for (byte k = 0; k < 3; k++)
		{
			for (byte m = 0; m < 10; m++)
			{
				if ((byte) ((cycleIndex *10 + m) % 12) == this.auxBranches[k].getIndex())
				{
					this.auxStems[k] = new HeavenlyStem(((m + (cycleIndex *10)) % 10));

					break;
				}
			}
		}

		// Same search for every rotation slot; slots whose branch the decade misses keep -1.
		for (byte k = 0; k < 12; k++)
		{
			for (byte m = 0; m < 10; m++)
			{
				if ((byte) ((cycleIndex *10 + m) % 12) == this.branchSequence[k])
				{
					this.branchStems[k] = (byte) ((m + (cycleIndex *10)) % 10);

					break;
				}
			}
		}
	}

	/**
	 * Sets solarTermIndex from the day stem (dayCode % 10), with a separate mapping for each
	 * direction and term type. With direction true, each term type has its own ten-entry mapping.
	 * With direction false, stems share values in groups, and the term type picks one of two
	 * values per group. dayCode is already 0..59, so the trailing -1 branches are not reached.
	 */
	private void setSolarTerm(boolean direction, byte termType)
	{
		if (direction)
		{
			if (termType == 1)
			{
				if ((dayCode %10) == 0)
				{
					solarTermIndex = 7;
				}
				else if ((dayCode %10) == 1)
				{
					solarTermIndex = 8;
				}
				else if ((dayCode %10) == 2)
				{
					solarTermIndex = 9;
				}
				else if ((dayCode %10) == 3)
				{
					solarTermIndex = 11;
				}
				else if ((dayCode %10) == 4)
				{
					solarTermIndex = 1;
				}
				else if ((dayCode %10) == 5)
				{
					solarTermIndex = 0;
				}
				else if ((dayCode %10) == 6)
				{
					solarTermIndex = 1;
				}
				else if ((dayCode %10) == 7)
				{
					solarTermIndex = 2;
				}
				else if ((dayCode %10) == 8)
				{
					solarTermIndex = 3;
				}
				else if ((dayCode %10) == 9)
				{
					solarTermIndex = 5;
				}
				else
				{
					solarTermIndex = -1;
				}
			}
			else
			{
				if ((dayCode %10) == 0)
				{
					solarTermIndex = 1;
				}
				else if ((dayCode %10) == 1)
				{
					solarTermIndex = 0;
				}
				else if ((dayCode %10) == 2)
				{
					solarTermIndex = 11;
				}
				else if ((dayCode %10) == 3)
				{
					solarTermIndex = 9;
				}
				else if ((dayCode %10) == 4)
				{
					solarTermIndex = 7;
				}
				else if ((dayCode %10) == 5)
				{
					solarTermIndex = 8;
				}
				else if ((dayCode %10) == 6)
				{
					solarTermIndex = 7;
				}
				else if ((dayCode %10) == 7)
				{
					solarTermIndex = 6;
				}
				else if ((dayCode %10) == 8)
				{
					solarTermIndex = 5;
				}
				else if ((dayCode %10) == 9)
				{
					solarTermIndex = 3;
				}
				else
				{
					solarTermIndex = -1;
				}
			}
		}
		else
		{
			if ((dayCode %10 == 0) || (dayCode %10 == 4) || (dayCode %10 == 6))
			{
				if (termType == 1)
				{
					solarTermIndex = 1;
				}
				else
				{
					solarTermIndex = 7;
				}
			}
			else if ((dayCode %10 == 1) || (dayCode %10 == 5))
			{
				if (termType == 1)
				{
					solarTermIndex = 0;
				}
				else
				{
					solarTermIndex = 8;
				}
			}
			else if ((dayCode %10 == 2) || (dayCode %10 == 3))
			{
				if (termType == 1)
				{
					solarTermIndex = 11;
				}
				else
				{
					solarTermIndex = 9;
				}
			}
			else if ((dayCode %10 == 8) || (dayCode %10 == 9))
			{
				if (termType == 1)
				{
					solarTermIndex = 5;
				}
				else
				{
					solarTermIndex = 3;
				}
			}
			else if (dayCode %10 == 7)
			{
				if (termType == 1)
				{
					solarTermIndex = 6;
				}
				else
				{
					solarTermIndex = 2;
				}
			}
			else
			{
				solarTermIndex = -1;
			}
		}
	}

	/**
	 * The caller passes the year branch here; values 3..8 select term type 1, and all others,
	 * including 0..2 and 9..11, select type 2.
	 */
	private void setSolarTermBySeason(boolean direction, int month)
	{
		if ((month >= 3) && (month <= 8))
		{
			setSolarTerm(direction, (byte) 1);
		}
		else
		{
			setSolarTerm(direction, (byte) 2);
		}
	}

	/**
	 * With isStem true it returns the index each pillar was looked up from: day stem, pillar 0,
	 * day branch, pillar 2. Otherwise it returns the pillar's own index. Positions outside 0..3
	 * give -1.
	 */
	public byte getPillarIndex(byte pillarIndex, boolean isStem)
	{
		byte result = -1;

		if (isStem)
		{
			if (pillarIndex == 0)
			{
				result = (byte) (dayCode %10);
			}
			else if (pillarIndex == 1)
			{
				result = (byte) (pillars[0].getIndex());
			}
			else if (pillarIndex == 2)
			{
				result = (byte) (dayCode %12);
			}
			else if (pillarIndex == 3)
			{
				result = (byte) (pillars[2].getIndex());
			}
		}
		else
		{
			if ((pillarIndex >= 0) && (pillarIndex <= 3))
			{
				result = (byte) (pillars[pillarIndex].getIndex());
			}
		}

		return result;
	}

	/**
	 * Returns a new Branch for the value in slot index of the rotation. It returns null for an
	 * index outside 0..11 or a slot still holding -1 before compute.
	 */
	public Branch branchAt(byte index)
	{
		Branch result = null;

		if ((index >= 0) && (index <= 11) && (branchSequence[index] >= 0) && (branchSequence[index] <= 11))
		{
			result = new Branch(branchSequence[index]);
		}

		return result;
	}

	/**
	 * Returns a copy, so changes by the caller do not reach the chart's rotation.
	 */
	public byte[] getBranchSequence()
	{
		byte[] result = new byte[12];

		for (byte i = 0; i < 12; i++)
		{
			result[i] = branchSequence[i];
		}

		return result;
	}

	/**
	 * Converts the solar-term branch value into its slot in the rotation. The values are distinct,
	 * so at most one slot matches; -1 means no term was set. Example: with the rotation starting
	 * at 2, value 7 sits in slot 5.
	 */
	public byte getSolarTermIndex()
	{
		int k = -1;

		for (byte i = 0; i < 12; i++)
		{
			if (branchSequence[i] == solarTermIndex)
			{
				k = i;
			}
		}

		return (byte) k;
	}

	public byte getBranchStem(byte b)
	{
		// No range check: b must be 0..11 or the array access throws; -1 means that slot has no
		// stem.
		return branchStems[b];
	}

	/**
	 * Slots 5..10 give -1, every other slot (and -1 for an unset term) gives 1; the result picks
	 * the counting direction in getOffsetFrom.
	 */
	public byte getPolarity()
	{
		byte result = 1;

		if ((getSolarTermIndex() >= 5) && (getSolarTermIndex() <= 10))
		{
			result = -1;
		}

		return result;
	}

	/**
	 * Distance in 0..11 between the wrapped value and the solar-term slot, forward when the
	 * polarity is 1 and backward when it is -1. Example: term slot 3 with polarity 1 and value 7
	 * gives 4. Term slot 6 with polarity -1 and value 2 also gives 4. Each call scans the rotation
	 * again for the term slot.
	 */
	public byte getOffsetFrom(byte value)
	{
		byte result = 0;
		byte wrapped = 0;

		wrapped = (byte) (positiveMod(value, 12));

		if (getPolarity() == 1)
		{
			result = (byte) (positiveMod((wrapped - getSolarTermIndex()), 12));
		}
		else
		{
			result = (byte) (positiveMod((getSolarTermIndex() - wrapped), 12));
		}

		return result;
	}

	public byte getStartAge()
	{
		return startAge;
	}

	/**
	 * Finds the slot holding value and returns that slot's offset from the solar term. An absent
	 * value would make the slot -1, which getOffsetFrom wraps to 11.
	 */
	public byte findBranchIndex(byte value)
	{
		byte result = 0;

		result = -1;

		for (byte i = 0; i < 12; i++)
		{
			if (branchSequence[i] == value)
			{
				result = i;

				break;
			}
		}

		return getOffsetFrom(result);
	}

	public byte getStartAgeMonths()
	{
		return startAgeMonths;
	}

	public byte getPillarRelation(byte index)
	{
		byte result = -1;

		if ((index >= 0) && (index <= 3))
		{
			result = pillarRelations[index];
		}

		return result;
	}

	public byte getCycleIndex()
	{
		return (byte) cycleIndex;
	}

	/**
	 * Built from the reduced minuteCode (0..59), unlike the rotation, which uses the raw minute
	 * argument.
	 */
	public Branch getGeneralBranch()
	{
		return new Branch(minuteCode);
	}

	/**
	 * Returns a new Branch copied from the stored one; a negative or too large index gives null.
	 */
	public Branch getAuxBranch(byte index)
	{
		Branch result = null;

		if ((index >= 0) && (index <= 3))
		{
			result = new Branch(auxBranches[index].getIndex());
		}

		return result;
	}

	public byte getAuxBranchIndex(byte index)
	{
		byte result = -1;

		if ((index >= 0) && (index <= 3))
		{
			result = (byte) (auxBranches[index].getIndex());
		}

		return result;
	}

	/**
	 * Null both for an index out of range and for a branch that the day's decade gave no stem.
	 */
	public HeavenlyStem getAuxStem(byte index)
	{
		HeavenlyStem result = null;

		if ((index >= 0) && (index <= 3))
		{
			if (auxStems[index] != null)
			{
				result = new HeavenlyStem(auxStems[index].getIndex());
			}
		}

		return result;
	}

	public byte getAuxElement(byte index)
	{
		byte result = -1;

		if ((index >= 0) && (index <= 3))
		{
			result = auxElementCodes[index];
		}

		return result;
	}

	/**
	 * The day stem halved (0..4) selects the ElementGroup, and the stored auxiliary branch is
	 * passed to its getRelation.
	 */
	public byte getAuxRelation(byte index)
	{
		byte result = -1;

		if ((index >= 0) && (index <= 3))
		{
			result = (byte) (new ElementGroup(((dayCode %10) / 2)).getRelation(auxBranches[index]));
		}

		return result;
	}

	/**
	 * Short form. It passes the -9999 and empty-string sentinels so no ages are computed. termMode
	 * -1 makes the year branch choose the term type, and patternMode 0 makes pattern 2 resolve by
	 * score instead of rotation slot.
	 */
	public BaziChart(byte minute, byte hour, byte month, byte day, byte year)
	{
		this.compute(minute, hour, month, day, year, -9999, "", -9999, "", false, -9999, (byte) -1, (byte) 0);
	}

	public BaziChart(byte minute, byte hour, byte month, byte day, byte year, int birthYear, String firstGender, int birthYear2, String secondGender, boolean solarTermDirection, int currentYear, byte termMode, byte patternMode)
	{
		this.compute(minute, hour, month, day, year, birthYear, firstGender, birthYear2, secondGender, solarTermDirection, currentYear, termMode, patternMode);
	}
}
