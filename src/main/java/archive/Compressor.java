/*
 * Converts between raw bytes or UTF-8 strings and DEFLATE (zlib-wrapped) or GZIP byte arrays,
 * entirely in memory. compress encodes the string and passes it to compressBytes, and
 * decompressToString passes its input to decompress and decodes the result. Each call builds its
 * own streams, so no state is shared between calls.
 */
package archive;

import androidx.annotation.NonNull;

import app.util15.MapUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import kotlin.NoWhenBranchMatchedException;

import lombok.SneakyThrows;
import lombok.val;

import app.streams.StreamUtils;

/**
 * Utility class for archive packing/unpacking
 */
public final class Compressor {
    /**  * Pack string into byte array.
     * It will convert input string as UTF-8 bytes
     * @param decompressed string to be compressed as byte array
     * @param algorithm required output archive algorithm
     * @return packed byte array  */
    @NonNull
    public static byte[] compress (@NonNull final String decompressed,  @NonNull final CompressionType algorithm) {
        // UTF-8 here matches the decoding in decompressToString, so a string survives a round trip
        // through both methods.
        return compressBytes(decompressed.getBytes(StandardCharsets.UTF_8), algorithm);
    }

    //! Pack raw data into compressed byte array.
    @NonNull
    @SneakyThrows
    public static byte[] compressBytes (@NonNull final byte[] decompressed, @NonNull final CompressionType algorithm) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final OutputStream os;
        switch (algorithm) {
            case DEFLATE -> {
                os = new DeflaterOutputStream(baos);
            }
            case GZIP -> {
                os = new GZIPOutputStream (baos);
            }
            // The compiler needs this branch to treat os as definitely assigned; the two current
            // constants never reach it.
            default -> {
                throw new NoWhenBranchMatchedException();
            }
        }
        try (os) {
            os.write(decompressed);
            // Closing finishes the compressor and writes its trailer (the CRC and size for GZIP)
            // before the bytes are read; without it the output would be truncated. The second
            // close by try-with-resources has no further effect.
            os.close();
            return baos.toByteArray();
        }
    }

    //! Unpack compressed data
    @NonNull
    @SneakyThrows
    public static byte[] decompress (@NonNull final byte[] compressed, @NonNull final CompressionType algorithm) {
        final InputStream is;
        switch (algorithm) {
            case DEFLATE -> {
                is = new InflaterInputStream(new ByteArrayInputStream(compressed));
            }
            case GZIP -> {
                is = new GZIPInputStream(new ByteArrayInputStream(compressed));
            }
            default -> {
                throw new NoWhenBranchMatchedException();
            }
        }
        val baos = new ByteArrayOutputStream ();
        try {
            // Corrupt or mismatched input fails here, and SneakyThrows lets the checked exception
            // leave the method undeclared.
            StreamUtils.copy (is, baos, null);
            return baos.toByteArray ();
        } finally {
            // Runs whether the copy succeeded or threw, so the inflating stream is always closed.
            MapUtils.closeQuietly2(is);
        }
    }

    //! The same as decompress(), but the output is converted to string with UTF-8 encoding
    @NonNull
    public static String decompressToString (@NonNull final byte[] packed, @NonNull final CompressionType algorithm) {
        final byte[] uncompressed = decompress(packed, algorithm);

        // Compressing an empty string gives a non-empty archive that unpacks to zero bytes, so
        // that round trip also takes this warning path and yields "".
        if (uncompressed.length == 0) {
            // warning level (5)
            if (LogCategory.CORE.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.w(Logger.createTag(LogCategory.CORE, null),
                        "unpackToString(" + packed.length + ", " + algorithm + "), invalid unpacked data", null);
            }
            return "";
        }

        return new String(uncompressed, StandardCharsets.UTF_8);
    }
}
