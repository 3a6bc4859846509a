/*
 * Wraps an int array in km0.a_2; the shared instance f is built from a copy of {1, 0, 7}.
 */
package jm0;

import java.util.Arrays;

public final class a_2 extends km0.a_2 {
    public static final a_2 f = new a_2(Arrays.copyOf(new int[]{1, 0, 7}, 3));

    static {
        new a_2(Arrays.copyOf(new int[0], 0));
    }

    public a_2(int[] numbers) {
        super(numbers);
    }
}
