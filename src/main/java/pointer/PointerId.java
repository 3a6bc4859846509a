package pointer;

/**
 * Text of a pointer id for debug output, in the form of a value class' toString:
 * "PointerId(value=<id>)".
 */
public final class PointerId {
    private PointerId() {
    }

    public static String format(long id) {
        return "PointerId(value=" + id + ")";
    }
}
