package cydavio.bazi;

/**
 * A stem or branch classified by its Yin-Yang polarity.
 */
public class YinYangStem extends ElementGroup{
  // Ten God names and their short forms
  private static String[] tenGodNames = {"比肩", "劫財", "傷官", "食神", "正財", "偏財", "正官", "七殺", "正印", "偏印"};
  /**
   * Short names line up by position with tenGodNames.
   */
  private static String[] tenGodShortNames = {"比", "劫", "傷", "食", "財", "才", "官", "殺", "印", "梟"};

  /**
   * Stays -1 when the name matches neither list below.
   */
  private byte polarity = -1; // 0 = Yin, 1 = Yang

  /**
   * Creates the instance and determines its polarity.
   *
   * @param s The stem or branch name in Chinese 漢字.
   */
  public YinYangStem(String s){
    super(s);
    // Yang stems and branches; names must match these exact characters.
    if (s.equals("甲") || s.equals("丙") || s.equals("戊") || s.equals("庚") || s.equals("壬")
        || s.equals("寅") || s.equals("辰") || s.equals("午") || s.equals("申") || s.equals("戌") || s.equals("子")){
      polarity = 1;
    }
    else if (s.equals("乙") || s.equals("丁") || s.equals("己") || s.equals("辛") || s.equals("癸")
        || s.equals("卯") || s.equals("巳") || s.equals("未") || s.equals("酉") || s.equals("亥") || s.equals("丑")){
      polarity = 0;
    }
  }
}
