/*
 * Checks that HiddenStems, built from four sexagenary indices, gives for every branch position the
 * joined names of the stars landing there, including a negative position and a second month that
 * changes 辰.
 */
package cydavio.bazi;

import static org.junit.Assert.*;

import org.junit.Test;

public class HiddenStemsTest
{
	@Test
	public void deityNames()
	{
		// 乙巳 year (巳 5), 戊寅 month (寅 2), 甲辰 day (甲, 辰 4), 甲子 hour. Month rules: 生氣 at 2 - 2 = 子,
		// 死氣 at 2 - 8 = 午, 死神 at 2 - 9 = 巳, 月厭 where 2 + b - 1 = 9, 申. Year rules: 太歲 巳, 歲破
		// 亥, 病符 辰, 小耗 戌, 吊客 卯, 喪門 未. Building rules: 破碎 丑 (辰 day), 寅 日德 (甲) 驛馬
		// (辰 day) 天赦 (寅 month), 巳 劫煞 (辰 day) 成神 (寅 month), 午 天馬, 酉 天鬼 桃花.
		HiddenStems h = new HiddenStems(41, 14, 40, 0);
		String[] expected = { "生氣", "破碎", "日德驛馬天赦", "吊客", "病符", "死神太歲劫煞成神", "死氣天馬", "喪門", "月厭", "天鬼桃花", "小耗", "歲破" };
		// Each string must match exactly, so the order the names are joined in counts as much as
		// which names appear.
		for (int b = 0; b < 12; b++)
			assertEquals(expected[b], h.getSpecialStars(b));
		// Buildings wrap mod 12.
		assertEquals("歲破", h.getSpecialStars(-1));
		// 甲午 month (午 6): 辰 is 生氣 (6 - 4 = 2), but 月厭 (6 + 4 - 1 = 9) replaces it; 病符 adds.
		assertEquals("月厭病符", new HiddenStems(41, 30, 40, 0).getSpecialStars(4));
	}
}
