package weltatra.android.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Texts in the binary files of the old code: a length (int, big-endian) followed by the UTF-8
 * bytes; null is written as an empty text.
 */
public final class UtilsIO {

    private UtilsIO() {
    }

    public static void writeString(DataOutputStream dos, String value) throws IOException {
        if (value == null || value.isEmpty()) {
            dos.writeInt(0);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        dos.writeInt(bytes.length);
        dos.write(bytes);
    }

    public static String readString(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        if (length <= 0) {
            return "";
        }
        byte[] bytes = new byte[length];
        dis.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
