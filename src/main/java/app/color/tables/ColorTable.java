/*
 * Maps a number to a color by linear interpolation between breakpoints held in the parallel lists
 * values and colors. Subclasses fill both lists through addEntry inside load. computeRange must
 * then run to set count, minValue and maxValue. Until it does, count stays 0 and getColor returns
 * 0.
 */
package app.color.tables;

import android.graphics.Color;

import app.collections.IntList;
import app.connectivity.StringUtils;

import collections.DoubleList;

import java.io.IOException;

public abstract class ColorTable {
    public int count;
    public double minValue;
    public double maxValue;
    public final DoubleList values = new DoubleList();
    public final IntList colors = new IntList(null);
    /**
     * Alpha that subclasses apply to entries read without their own alpha channel.
     */
    public int alpha = 255;

    public final void addEntry(double value, int color) {
        // Adding an entry invalidates the table, so getColor returns 0 until computeRange runs
        // again.
        this.count = 0;
        DoubleList doubleList = this.values;
        doubleList.ensureCapacity(doubleList.size + 1);
        doubleList.data[doubleList.size++] = value;
        this.colors.add(color);
    }

    /**
     * Min and max are taken as the first and last entries, so values must already be in ascending
     * order; addEntry does not sort them.
     */
    public final void computeRange() {
        DoubleList doubleList = this.values;
        int i = doubleList.size;
        this.count = i;
        if (i == 0) {
            this.minValue = Double.MIN_VALUE;
            this.maxValue = Double.MAX_VALUE;
        } else {
            double[] dArr = doubleList.data;
            this.minValue = dArr[0];
            this.maxValue = dArr[i - 1];
        }
    }

    public final int getColor(double value) {
        if (this.count == 0 || !StringUtils.isFiniteValue(value)) {
            return 0;
        }
        double d = this.minValue;
        IntList intList = this.colors;
        if (value <= d) {
            return intList.values[0];
        }
        if (value >= this.maxValue) {
            return intList.values[this.count - 1];
        }
        // binary search for the segment that holds the value
        int high = this.count - 1;
        int low = 0;
        // Invariant: values[low] < value <= values[high], and the loop stops when the two are
        // adjacent. With values 0, 10, 20 and value 15, middle is 1 and 15 > 10, so low becomes 1
        // and the loop ends.
        while (low < high - 1) {
            int middle = (low + high) / 2;
            double middleValue = this.values.data[middle];
            if (value > middleValue) {
                low = middle;
                continue;
            }
            if (value <= middleValue) {
                high = middle;
            }
        }
        int next = low + 1;
        double[] data = this.values.data;
        double startValue = data[low];
        double endValue = data[next];
        int startColor = intList.values[low];
        int endColor = intList.values[next];
        // ratio lies in (0, 1]; 15 between 10 and 20 gives 0.5. Each channel becomes start + (end
        // - start) * ratio, truncated by the int cast.
        double ratio = (value - startValue) / (endValue - startValue);
        int newAlpha = (int) ((Color.alpha(endColor) - Color.alpha(startColor)) * ratio + Color.alpha(startColor));
        int red = (int) ((Color.red(endColor) - Color.red(startColor)) * ratio + Color.red(startColor));
        int green = (int) ((Color.green(endColor) - Color.green(startColor)) * ratio + Color.green(startColor));
        return Color.argb(newAlpha, red, green, (int) (ratio * (Color.blue(endColor) - Color.blue(startColor)) + Color.blue(startColor)));
    }

    public abstract void load() throws IOException;
}
