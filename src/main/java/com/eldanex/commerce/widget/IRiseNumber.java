/*
 * Declares how a rising-number display is driven: set a number or a start and end pair, a duration
 * and an end callback, then call start.
 */
package com.eldanex.commerce.widget;

public interface IRiseNumber {

    public void start();

    public void withNumber(int number);

    public void withNumber(float number);

    public void setDuration(long duration);

    public void setOnEndListener(NumberScrollTextView.EndListener callback);

    public void setFromAndEndNumber(int start, int end);

    public void setFromAndEndNumber(float start, float end);
}
