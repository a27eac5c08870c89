package cydavio.bazi;

/**
 * Represents one of the Ten Heavenly Stems (天干 / tiangan).
 *
 * @see {@link cydavio.bazi.YinYangStem}
 */
public class HeavenlyStem extends YinYangStem{
  // Heavenly Stems names in Chinese 天干
  private static String[] stemNames = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
  // Score for each stem, by index.
  private static int[] stemScores = {9, 8, 7, 6, 5,
                                     9, 8, 7, 6, 5};
  // The Six Spirits 六神, traditional characters.
  private static String[] godNames = {"青龍", "朱雀", "勾陳", "騰蛇", "白虎", "玄武"};
  // The Six Spirits, simplified characters.
  private static String[] godNamesVariant = {"青龙", "朱雀", "勾陈", "腾蛇", "白虎", "玄武"};
  // Names of the Twelve Stages of Life, traditional characters.
  private static String[] lifeStages = {"生", "沐", "冠", "臨", "旺", "衰", "病", "死", "墓", "絕", "胎", "養"};
  // Names of the Twelve Stages of Life, simplified characters.
  private static String[] lifeStagesVariant = {"生", "沐", "冠", "临", "旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
  // Short verses describing each stem, traditional characters.
  private static String[] verses = {
      "甲木參天，脫胎要火，春不容金，秋不容土，火熾乘龍，水蕩騎虎，地潤天和，植立千古。",
      "乙木雖柔，刲羊解牛，懷丁抱丙，跨鳳乘猴，虛濕之地，騎馬亦憂，藤蘿繫甲，可春可秋。",
      "丙火猛烈，欺霜侮雪，能鍛庚金，逢辛反怯，土眾成慈，水猖顯節，虎馬犬鄉，甲來成滅。",
      "丁火柔中，內性昭融，抱乙而孝，合壬而忠，旺而不烈，衰而不窮，如有嫡母，可秋可冬。",
      "戊土固重，既中且正，靜翕動闢，萬物司令，水潤物生，土燥物病，若在艮坤，怕沖宜靜。",
      "己土卑濕，中正蓄藏，不愁木盛，不畏水狂，火少火晦，金多金光，若要物旺，宜助宜幫。",
      "庚金帶煞，剛健為最，得水而清，得火而銳，土潤則生，土乾則脆，能羸甲兄，輸於乙妹。",
      "辛金軟弱，溫潤而清，畏土之疊，樂水之盈，能扶社稷，能救生靈，熱則喜母，寒則喜丁。",
      "壬水通河，能洩金氣，剛中之德，周流不濟，通根透癸，沖天奔地，化則有情，從則相濟。",
      "癸水至弱，達於天津，得龍而運，功化斯神，不愁土火，不論庚辛，合戊見火，化象斯真。"
  };
  // Short verses describing each stem, simplified characters.
  private static String[] versesVariant = {
      "甲木参天，脱胎要火，春不容金，秋不容土，火炽乘龙，水荡骑虎，地润天和，植立千古。",
      "乙木虽柔，刲羊解牛，怀丁抱丙，跨凤乘猴，虚湿之地，骑马亦忧，藤萝系甲，可春可秋。",
      "丙火猛烈，欺霜侮雪，能锻庚金，逢辛反怯，土众成慈，水猖显节，虎马犬乡，甲来成灭。",
      "丁火柔中，内性昭融，抱乙而孝，合壬而忠，旺而不烈，衰而不穷，如有嫡母，可秋可冬。",
      "戊土固重，既中且正，静翕动辟，万物司令，水润物生，土燥物病，若在艮坤，怕冲宜静。",
      "己土卑湿，中正蓄藏，不愁木盛，不畏水狂，火少火晦，金多金光，若要物旺，宜助宜帮。",
      "庚金带煞，刚健为最，得水而清，得火而锐，土润则生，土干则脆，能羸甲兄，输于乙妹。",
      "辛金软弱，温润而清，畏土之迭，乐水之盈，能扶社稷，能救生灵，热则喜母，寒则喜丁。",
      "壬水通河，能泄金气，刚中之德，周流不济，通根透癸，冲天奔地，化则有情，从则相济。",
      "癸水至弱，达于天津，得龙而运，功化斯神，不愁土火，不论庚辛，合戊见火，化象斯真。"
  };

  // Index of the Heavenly Stem in the array of ten Heavenly Stems.
  private int index = -1;

  /**
   * Creates the Heavenly Stem at the given index, taken modulo 10.
   *
   * @param stemIndex An integer indicating the index of the Heavenly Stem in the array: {@link #stemNames}
   */
  public HeavenlyStem(int stemIndex){
    // Java's % keeps the sign, so a negative stemIndex makes this lookup throw; 12 selects
    // stemNames[2], 甲 counted from 0.
    super(stemNames[stemIndex % 10]);
    // getPartner and getWeight read this stored index, not stemIndex.
    index = positiveMod(stemIndex, 10);
  }

  /**
   * Returns the index of the Heavenly Stem.
   *
   * @return An integer indicating the index.
   */
  public int getIndex(){
    return index;
  }

  /**
   * Returns the paired Heavenly Stem, five positions away.
   *
   * @return Paired HeavenlyStem or null if the index is out of range.
   */
  public HeavenlyStem getPartner(){
    // The first five stems pair with the stem five places later, e.g. 甲 (0) with 己 (5).
    if (index < 5 && index >= 0){
      return new HeavenlyStem(index + 5);
    }
    else if (index > 4 && index <= 9){
      // The last five pair back five places, e.g. 庚 (6) with 乙 (1).
      return new HeavenlyStem(index - 5);
    }
    else {
      // Reached only when index lies outside 0-9.
      return null;
    }
  }

  /**
   * Returns a byte representing the weight of this stem.
   *
   * @return 1 - 11
   */
  public byte getWeight(){
    // Weights are listed by stem index, so index 8 gives 11 and index 9 gives 1.
    byte[] weights = {2, 4, 5, 7, 5, 7, 8, 10, 11, 1};
    // index must be 0-9 here or the lookup throws.
    return weights[index];
  }
}
