/*
 * Maps one of five elements to an index 0..4, set either from an integer or from a name, and
 * measures how far another element lies from it on a cycle of five. Both constructors fill the
 * single element field, and getRelation reads that field on both objects, so both must hold a
 * valid index first.
 */
package cydavio.bazi;

public class ElementGroup {
	/*
	 * an element & direction & color & number grouping
	 */

	private static int WOOD = 0;
	private static int FIRE = 1;
	private static int EARTH = 2;
	private static int METAL = 3;
	private static int WATER = 4;
	/**
	 * The name arrays below follow the same element order 0..4 that the constructors set.
	 */
	private static String[] englishNames = {
		"wood","fire","terra","metal","water"
	};
	private static String[] chineseNames = {
		"木","火","土","金","水"
	};
	private static String[] relationNames = {
		"同我","我生","我克","克我","生我"
	};
	private static String[] kinNames = {
		"兄弟","子孫","妻財","官鬼","父母"
	};
	private static String[] kinShortNames = {
		"兄","孫","妻","鬼","父"
	};
	private static String[] kinNamesVariant = {
		"兄弟","子孙","妻财","官鬼","父母"
	};
	private static String[] kinShortNamesVariant = {
		"兄","孙","妻","鬼","父"
	};
	private static String[] directionNames = {"east","south","center","west","north"};
	private static String[] colorNames = {"green","red","yellow","white","black"};
	private static String[] numberPairs = {"1,2","3,4","5,6","7,8","9,0"};
	private static String[] directionNamesTraditional = {"東","南","中","西","北"};
	private static String[] colorNamesTraditional = {"綠","紅","黃","白","黑"};
	private static String[] directionNamesSimplified = {"东","南","中","西","北"};
	private static String[] colorNamesSimplified = {"绿","红","黄","白","黑"};
	private static String[] directionNamesJapanese = {"東","南","中","西","北"};
	private static String[] colorNamesKatakana = {"グリーン","レッド","黄色","白","ブラック"}; // 茶色=brown
	private static String[] colorNamesTraditionalWide = {"青綠","紅橙紫","米黃啡","白金銀","黑灰藍"};
	private static String[] colorNamesSimplifiedWide = {"青绿","红橙紫","米黄啡","白金银","黑灰蓝"};
	
	/**
	 * Stays -1 when setFromName matches nothing, so a group built from an unknown name reports -1.
	 */
	private int element = -1;
	
	public ElementGroup ( int n ) {
		// Java's % keeps the sign of n, so the index falls in 0..4 only when n >= 0; 7 gives 2.
		element = n%5;
	}
	
	public ElementGroup( String x ) {
		setFromName(x);
	}
	
	/**
	 * Adds n until a is non-negative, then reduces it; a modulus of zero or less yields -1.
	 */
	protected int positiveMod(int a, int n) {
		if (n>0) {
			while (a<0) a+=n;
			return a%n;
		}
		else
			return -1;
	}
	
	/**
	 * @param against the element to compare with
	 * @return the other element's offset from this one, 0..4
	 */
	public int getRelation(ElementGroup against) {
		// Differences wrap on a cycle of five: fire(1) against water(4) gives 3, and water(4)
		// against wood(0) gives -4, which becomes 1.
		return positiveMod((int)(against.getElement()-this.element),5);
	}

	public void setFromName(String x) {
		// Accepts the English name ("terra", not "earth"), the element character or certain other
		// single characters. A string that matches none leaves element unchanged, and null throws
		// NullPointerException.
		if (x.equals("wood")||x.equals("木")||x.equals("甲")||x.equals("乙")||x.equals("寅")||x.equals("卯")||x.equals("震")||x.equals("巽")) element = 0;
		else if (x.equals("fire")||x.equals("火")||x.equals("丙")||x.equals("丁")||x.equals("巳")||x.equals("午")||x.equals("離")) element = 1;
		else if (x.equals("terra")||x.equals("土")||x.equals("戊")||x.equals("己")||x.equals("辰")||x.equals("戌")||x.equals("丑")||x.equals("未")||x.equals("艮")||x.equals("坤")) element = 2;
		else if (x.equals("metal")||x.equals("金")||x.equals("庚")||x.equals("辛")||x.equals("申")||x.equals("酉")||x.equals("兌")||x.equals("乾")) element = 3;
		else if (x.equals("water")||x.equals("水")||x.equals("壬")||x.equals("癸")||x.equals("亥")||x.equals("子")||x.equals("坎")) element = 4;
	}
	
	public int getElement() { return element; }
	
}
