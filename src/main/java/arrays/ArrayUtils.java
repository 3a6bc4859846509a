package arrays;

import java.util.Objects;

/**
 * Array lookups that the icon style code (locus.api.objects.extra.GeoDataStyles) makes on the built-in icon
 * name lists.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Index of the first element of {@code array} equal to {@code value} ({@link Object#equals}),
     * or -1 when there is none or the array is null.
     */
    public static int indexOf(Object value, Object[] array) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(value, array[i])) {
                return i;
            }
        }
        return -1;
    }
}
