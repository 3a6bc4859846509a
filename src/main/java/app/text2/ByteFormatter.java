package app.text2;

/**
 * Text form of raw bytes for logs (values read from or sent to devices).
 */
public final class ByteFormatter {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteFormatter() {
    }

    /**
     * The bytes as upper-case hex pairs separated by spaces, e.g. {0x0A, 0xFF} gives "0A FF"; a null
     * array gives "null" and an empty one "".
     */
    public static String format(byte[] value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length * 3);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            int b = value[i] & 0xFF;
            sb.append(HEX[b >>> 4]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
