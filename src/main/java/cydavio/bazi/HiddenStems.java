/*
 * Holds the stem (index mod 10) and branch (index mod 12) of four sexagenary pillars (year, month,
 * day, hour) and builds a label string for a building numbered 0..11. getSpecialStars first
 * compares the building with the month and year branches by fixed cyclic offsets. It then checks
 * the day stem, day branch or month branch against lists kept for each building. Labels are joined
 * in the order tested, with no separator.
 */
package cydavio.bazi;

public class HiddenStems {
	private SixtyCycle[] pillars = new SixtyCycle[4];
	/**
	 * In both arrays, index 0 is the year, 1 the month, 2 the day and 3 the hour.
	 */
	private int[] stems = new int[4];
	private int[] branches = new int[4];
	
	/*
	 * each argument is a sexagenary cycle index, wrapped into 0..59
	 */
	public HiddenStems(int year,int month,int day,int hour) {
		// Wrapping first keeps the remainders below non-negative: -1 becomes 59, which gives stem
		// 9 and branch 11.
		year = wrap(year,60);
		month = wrap(month,60);
		day = wrap(day,60);
		hour = wrap(hour,60);
		pillars[0] = new SixtyCycle(year);
		pillars[1] = new SixtyCycle(month);
		pillars[2] = new SixtyCycle(day);
		pillars[3] = new SixtyCycle(hour);
		stems[0] = year%10;
		stems[1] = month%10;
		stems[2] = day%10;
		stems[3] = hour%10;
		branches[0] = year%12;
		branches[1] = month%12;
		branches[2] = day%12;
		branches[3] = hour%12;
	}
	
	/**
	 * Moves x by whole multiples of n until it lies in 0..n-1; for example, wrap(-3,12) is 9.
	 */
	private int wrap(int x,int n) {
		while (x>=n) x-=n;
		while (x<0) x+=n;
		return x;
	}
	
	public String getSpecialStars(int building ) {
		String result = "";
		building = wrap(building,12);
		// This test, the next one and the test for 月厭 assign rather than append, so each replaces
		// what came before. For example, month branch 3 with building 1 gives 3-1=2, so the result
		// is 生氣.
		if (wrap(branches[1]-building,12)==2) result="生氣";
		if (wrap(branches[1]-building,12)==8) result="死氣";
		if (wrap(branches[1]-building,12)==9) result+="死神";
		// A month branch plus building minus one that is congruent to 9 replaces everything so
		// far, including 死神. Month branch 4 with building 6 gives 4+6-1=9, which leaves only 月厭.
		if (wrap(branches[1]+building-1,12)==9) result="月厭";
		// From here on every match appends. The year-branch tests check for an equal branch, for a
		// building 6, 1, 7 or 2 below the year branch, or for one 2 above it. Year branch 0 with
		// building 6 gives wrap(-6)=6.
		if (branches[0]==building) result+="太歲";
		if (wrap(branches[0]-building,12)==6) result+="歲破";
		if (wrap(branches[0]-building,12)==1) result+="病符";
		if (wrap(branches[0]-building,12)==7) result+="小耗";
		if (wrap(branches[0]-building,12)==2) result+="吊客";
		if (wrap(building-branches[0],12)==2) result+="喪門";
		// Only one block runs for a given building, and buildings 4 and 7 add nothing here.
		if (building==0) {
			if (branches[1]==5||branches[1]==11)
				result+="天馬";
			if (branches[1]==3||branches[1]==7||branches[1]==11)
				result+="天鬼";
			if (branches[1]==11||branches[1]==1||branches[1]==0)
				result+="天赦";
			if (branches[2]==11||branches[2]==3||branches[2]==7)
				result+="桃花";
		}
		else if (building==1) {
			if (branches[2]==1||branches[2]==7||branches[2]==4||branches[2]==10)
				result+="破碎";
		}
		else if (building==2) {
			if (stems[2]==0||stems[2]==5) result+="日德";
			if (branches[2]==0||branches[2]==4||branches[2]==8) result+="驛馬";
			if (branches[2]==5||branches[2]==9||branches[2]==1) result+="劫煞";
			if (branches[1]==5||branches[1]==9||branches[1]==1) result+="成神";
			if (branches[1]==6||branches[1]==0) result+="天馬";
			if (branches[1]==2||branches[1]==3||branches[1]==4) result+="天赦";
		}
		else if (building==3) {
			if (branches[1]==4||branches[1]==8||branches[1]==0) result+="天鬼";
			if (branches[2]==2||branches[2]==6||branches[2]==10) result+="桃花";
		}
		else if (building==4) {}
		else if (building==5) {
			if (stems[2]==2||stems[2]==7||stems[2]==4||stems[2]==9)
				result+="日德";
			if (branches[2]==3||branches[2]==7||branches[2]==11)
				result+="驛馬";
			if (branches[2]==0||branches[2]==4||branches[2]==8)
				result+="劫煞";
			if (branches[1]==2||branches[1]==6||branches[1]==10)
				result+="成神";
			if (branches[2]==0||branches[2]==6||branches[2]==3||branches[2]==9)
				result+="破碎";
		}
		else if (building==6) {
			if (branches[1]==2||branches[1]==8) result+="天馬";
			if (branches[1]==5||branches[1]==9||branches[1]==1) result+="天鬼";
			if (branches[1]==5||branches[1]==6||branches[1]==7) result+="天赦";
			if (branches[2]==5||branches[2]==9||branches[2]==1) result+="桃花";
		}
		else if (building==7) {}
		else if (building==8) {
			if (stems[2]==1||stems[2]==6) result+="日德";
			if (branches[2]==2||branches[2]==6||branches[2]==10)
				result+="驛馬";
			if (branches[2]==11||branches[2]==3||branches[2]==7)
				result+="劫煞";
			if (branches[1]==3||branches[1]==7||branches[1]==11)
				result+="成神";
			if (branches[1]==3||branches[1]==9)
				result+="天馬";
			if (branches[1]==8||branches[1]==9||branches[1]==10)
				result+="天赦";
		}
		else if (building==9) {
			if (branches[2]==2||branches[2]==8||branches[2]==5||branches[2]==11)
				result+="破碎";
			if (branches[1]==2||branches[1]==6||branches[1]==10)
				result+="天鬼";
			if (branches[2]==8||branches[2]==0||branches[2]==4)
				result+="桃花";
		}
		else if (building==10) {
			if (branches[1]==4||branches[1]==10) result+="天馬";
		}
		else if (building==11) {
			if (stems[2]==3||stems[2]==8) result+="日德";
			if (branches[2]==1||branches[2]==5||branches[2]==9) result+="驛馬";
			if (branches[2]==2||branches[2]==6||branches[2]==10) result+="劫煞";
			if (branches[1]==4||branches[1]==8||branches[1]==0) result+="成神";
		}
		return result;
	}
}
