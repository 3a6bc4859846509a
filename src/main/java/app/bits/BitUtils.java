package app.bits;

import java.util.Arrays;

import app.binary.ByteArrayReader;

/**
 * Bit access for binary frames (RTCM 3): bytes are split into bits most significant bit first, so
 * bit 0 is the top bit of the first byte.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /**
     * Reads count bytes from the reader and returns their 8 * count bits.
     */
    public static boolean[] readBits(ByteArrayReader reader, int count) {
        byte[] bytes = reader.readBytes(count);
        boolean[] bits = new boolean[bytes.length * 8];
        for (int i = 0; i < bytes.length; i++) {
            for (int b = 0; b < 8; b++) {
                bits[i * 8 + b] = (bytes[i] & (0x80 >>> b)) != 0;
            }
        }
        return bits;
    }

    /**
     * The length bits starting at bit start.
     */
    public static boolean[] slice(int start, boolean[] bits, int length) {
        return Arrays.copyOfRange(bits, start, start + length);
    }

    /**
     * Unsigned value of the bits, the first bit being the most significant.
     */
    public static int toInt(boolean[] bits) {
        int value = 0;
        for (boolean bit : bits) {
            value = (value << 1) | (bit ? 1 : 0);
        }
        return value;
    }

    /**
     * True when bit number {@code bit} of {@code value} is set, bit 0 being the least significant
     * (as the flag fields of Bluetooth GATT characteristics count their bits).
     */
    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 1) != 0;
    }
}
