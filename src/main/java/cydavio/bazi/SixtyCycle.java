/*
 * Represents one position 0..59 of the sixty cycle with its stem (position mod 10) and branch
 * (position mod 12). It derives the decade and the pair of void branches from that position.
 */
package cydavio.bazi;

public class SixtyCycle {

	private static String[] stemNames = {"甲","乙","丙","丁","戊","己","庚","辛","壬","癸"};
	private static String[] branchNames = {"子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"};
	private static double tropicalYear = 365.24218865740744;
	private static int elementCount = 5;
	private static int dayOffset = 1;
	private static int epochJulianDay = 2451545;
	private static String[] nayinNames = {"海中金","爐中火","大林木","路旁土","劍鋒金","山頭火","澗下水","城頭土","白臘金","楊柳木","泉中水","屋上土","霹靂火","松柏木","長流水","砂中金","山下火","平地木","壁上土","金箔金","覆燈火","天河水","大驛土","釵釧金","桑柘木","大溪水","砂中土","天上火","石榴木","大海水"};
	private static byte[][] pairs = {
		{8,4},{3,4},{5,3},{7,2},{1,2},{4,1},{4,5},{1,6},{8,6},{5,7},
		{6,7},{3,8},{7,4},{2,4},{4,3},{6,2},{8,1},{3,1},{5,5},{2,6},
		{3,6},{1,7},{7,7},{4,8},{6,4},{1,4},{2,3},{5,2},{7,1},{2,1},
		{1,5},{6,5},{4,6},{2,7},{8,7},{5,8},{5,4},{8,3},{1,3},{4,2},
		{3,2},{6,1},{2,5},{7,5},{5,6},{3,7},{1,8},{6,8},{4,4},{7,3},
		{6,3},{8,2},{2,2},{5,1},{3,5},{8,5},{7,6},{4,7},{2,8},{7,8}};
	private int index = -1;
	private HeavenlyStem stem;
	private Branch branch;
	
	public SixtyCycle ( int n )
	{
		// Normalizing first keeps both remainders non-negative: -1 becomes 59, with stem 9 and
		// branch 11.
		n = positiveMod(n,60);
		stem = new HeavenlyStem(n%10);
		branch = new Branch(n%12);
		index = n;
	}
	
	public int getDecade() {
		// The result is 0..5.
		return index/10;
	}
	
	protected int positiveMod(int a, int n) {
		if (n>0) {
			while (a<0) a+=n;
			return a%n;
		}
		else
			return -1;
	}
	
	/**
	 * @return Array of void branches
	 */
	public Branch[] getVoidBranches() {
		// These are the two branches that follow the decade's ten positions. Index 0 is in decade
		// 0, which gives 10 and 11. Index 59 is in decade 5, which gives 60 mod 12 = 0 and 61 mod
		// 12 = 1.
		Branch[] result = { 
			new Branch(positiveMod((getDecade()+1)*10,12)),
			new Branch(positiveMod((getDecade()+1)*10+1,12))
		};
		return result;
	}
}
