/*
 * Static helpers that share no state. Most build strings from ints, longs, booleans, objects and
 * given separators, either into a new StringBuilder or into the caller's own builder. Others look
 * up resource strings, convert a double to the numeric type picked by a code, copy a map into an
 * unmodifiable view, and name anchor codes. closeResource releases AutoCloseables, executors,
 * typed arrays, media retrievers and DRM objects, and relies on sneakyThrow to pass any failure
 * out unchanged.
 */
package app.camera4;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.fragment.app.Fragment;

import com.dradenia.kmp.logger.ILogger;

import app.context.ResourceUtils;
import app.di.ProviderSwitch;
import app.fs.PathPreconditionsKt;
import app.listing.ListItemParams;
import app.receivers.ServiceException;
import app.locus.util3.AppUtils;
import app.util10.ArrayFactory;
import di.provider.Provider;
import di.provider.SingleCheckProvider;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CameraUtils {

    /**
     * Converts the value to the numeric type selected by the given type code.
     */
    public static final Number toNumberOfType(double value, int type) {
        // ArrayFactory.ordinal maps the type code to a branch: 0 long, 1 double, 2 int, 3 float, 4
        // short, 5 byte, 6 BigDecimal. Casts to integral types truncate toward zero, so 3.9 with
        // branch 2 gives 3 and -3.9 gives -3. new BigDecimal keeps the exact binary value of the
        // double. Any other branch throws IncompatibleClassChangeError.
        switch (ArrayFactory.ordinal(type)) {
            case 0:
                return (long) value;
            case 1:
                return value;
            case 2:
                return (int) value;
            case 3:
                return (float) value;
            case 4:
                return (short) value;
            case 5:
                return (byte) value;
            case 6:
                return new BigDecimal(value);
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    public static ServiceException createServiceException(Object obj) {
        // throwIfError runs on obj before the exception is built. The new ServiceException is
        // returned, not thrown, so the caller decides whether to throw it.
        AppUtils.throwIfError(obj);
        return new ServiceException(14, (byte) 0);
    }

    public static String randomUuid() {
        // UUID.toString gives the 36-character hyphenated form of a random version 4 UUID.
        String uuid = UUID.randomUUID().toString();
        uuid.getClass();
        return uuid;
    }

    /**
     * Example: first 3, second 4, prefix "v" and separator "." give "v3.4".
     */
    public static String joinInts(int first, int second, String prefix, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String prependInt(int i, String str) {
        return i + str;
    }

    public static String substring(int base, String str, int length, int start) {
        // The end index is base + length, not start + length. With base 2, length 3 and start 1 on
        // "abcdefg", the range is 1 to 5, giving "bcde". An end before start or past the string
        // throws StringIndexOutOfBoundsException.
        return str.subSequence(start, base + length).toString();
    }

    public static String concatLongStrings(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String prefixObject(Object obj, String prefix) {
        // StringBuilder.append(Object) writes "null" for a null obj, so the result is never null.
        return new StringBuilder(prefix).append(obj).toString();
    }

    public static String resourceString(String str, int resId) {
        return ResourceUtils.getStringRes(resId);
    }

    /**
     * The same as resourceString: str is ignored; only resId selects the string.
     */
    public static String intToName(String str, int resId) {
        return resourceString(str, resId);
    }

    public static String concatWithFragment(String prefix, Fragment value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder, so the returned string includes any earlier content and sb
     * stays changed afterwards.
     */
    public static String intIntString(StringBuilder sb, String separator, int first, int second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder sizedBuilder(int capacity, String str) {
        // capacity only sizes the initial buffer, which grows as needed. A negative capacity
        // throws NegativeArraySizeException.
        return new StringBuilder(capacity).append(str);
    }

    public static StringBuilder builderOfThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder builderOfFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static Map unmodifiableCopy(HashMap hashMap) {
        // Copying first means later changes to hashMap do not show through the returned view. The
        // view rejects writes with UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap<>(hashMap));
    }

    public static ListItemParams addAndCreate(ArrayList arrayList, ListItemParams listItemParams, long value) {
        // The given params go into the list, while the caller gets a separate new ListItemParams
        // built from value.
        arrayList.add(listItemParams);
        return new ListItemParams(value);
    }

    public static void appendIntPair(int first, int second, String separator, String suffix, StringBuilder sb) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        sb.append(suffix);
    }

    /**
     * Closes or releases the given resource; executors are shut down and awaited until terminated.
     */
    public static void closeResource(Object obj) {
        try {
            // AutoCloseable is tested first, so an object that is also one of the later types is
            // released through close().
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
                return;
            }
            if (obj instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) obj;
                // The common pool is left running and is never shut down here.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day slices until the executor terminates. The first
                        // interrupt escalates to shutdownNow; later interrupts are absorbed and
                        // the loop keeps waiting.
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restores the interrupt status once the executor has terminated, so the
                        // caller still sees the interrupt.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            if (obj instanceof TypedArray) {
                ((TypedArray) obj).recycle();
                return;
            }
            if (obj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) obj).release();
                return;
            }
            if (obj instanceof MediaDrm) {
                ((MediaDrm) obj).release();
                return;
            }
            // Any other type, including null, reaches PathPreconditionsKt.fail.
            PathPreconditionsKt.fail();
        } catch (Throwable th) {
            // Whatever is thrown, including checked exceptions from close(), leaves unwrapped
            // through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    public static void logDebug(String prefix, String suffix, ILogger iLogger, String tag, Throwable th) {
        // The message is prefix followed by suffix; tag and th pass through unchanged.
        iLogger.debug(tag, new StringBuilder(prefix).append(suffix).toString(), th);
    }

    public static void printlnConcat(String first, String second, String third, PrintWriter printWriter) {
        printWriter.println(new StringBuilder(first).append(second).append(third).toString());
    }

    public static void appendBooleanPair(StringBuilder sb, boolean first, String separator, boolean second, String suffix) {
        // Example: true, ", ", false and ")" append "true, false)".
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        sb.append(suffix);
    }

    /**
     * Name of the anchor type with the given code.
     */
    public static String anchorTypeName(int i) {
        // Codes start at 1, so 4 gives "RIGHT". Code 0 and anything above 9 fall to default, where
        // throw null raises NullPointerException.
        switch (i) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
