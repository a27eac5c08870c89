package cydavio.LukjamMiraculousEstimateDivination;

public final class Styleable
{

    public static final int WheelView[] = {
        2130771968, 2130771969
    };
    public static final int WheelView_additionalItemHeight = 1;
    public static final int WheelView_textSize = 0;

}
