/*
 * Models one Earthly Branch by its position among the twelve names. It passes the name to
 * YinYangStem and stores the index reduced through positiveMod, so getName and relationTo both
 * read the same slot.
 */
package cydavio.bazi;

/**
 * Represents one of the Twelve Earthly Branches (地支 / dizhi).
 *
 * @see {@link cydavio.bazi.YinYangStem}
 */
public class Branch extends YinYangStem{
  // Earthly Branches names in Chinese 地支
  private static String[] branchNames = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

  // Index of the Earthly Branch in the array of twelve branches.
  private int index = -1;

  /**
   * Creates the Earthly Branch at the given index, taken modulo 12.
   *
   * @param branchIndex An integer indicating the index of the branch in the array: {@link #branchNames}
   */
  public Branch(int branchIndex){
    super(branchNames[branchIndex % 12]);
    index = positiveMod(branchIndex, 12);
  }

  public int getIndex(){
    return index;
  }

  public String getName(){
    return branchNames[index];
  }

  /**
   * @param other the branch to compare with
   * @return the other branch's offset from this one, 0..11
   */
  public int relationTo(Branch other){
    // Subtracting this index from the other's and reducing through positiveMod counts forward with
    // wraparound: from 戌 (10) to 寅 (2) the difference -8 becomes 4.
    return positiveMod(other.getIndex() - index, 12);
  }
}
