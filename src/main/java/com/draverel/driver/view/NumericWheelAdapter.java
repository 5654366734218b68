/*
 * Maps a wheel index to min plus that index, as plain text or through the format string.
 */
package com.draverel.driver.view;

/**
 * The whole numbers from min to max as wheel items, each formatted with format when one is given
 * (such as "%02d").
 */
public class NumericWheelAdapter implements TimeWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12. A max below min gives zero or less, and then
        // getItem returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With "%02d", index 0 of 1 to 12 gives "01".
        return format == null ? Integer.toString(value) : String.format(format, value);
    }

    @Override
    public int getMaximumLength() {
        int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        // Digits of the larger magnitude, plus one for the minus sign: -5 to 10 gives 3.
        return minValue < 0 ? length + 1 : length;
    }
}
