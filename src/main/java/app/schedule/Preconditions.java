/*
 * Gathers static helpers that each throw one kind of unchecked exception, with a message joined
 * from their arguments in a fixed order. The instance side implements three interfaces: failure
 * listening and cancelling do nothing, and tile style creation hands off to PathStyles. The hours
 * value is either given or set to 24.
 */
package app.schedule;

import camera.CaseInvoker;
import com.google.android.gms.tasks.OnFailureListener;
import geo.TileRendererFactory;
import mapshape.MapShapeData;
import app.receivers.ServiceException;
import app.style.PathStyles;
import app.style.Style;
import task.Cancellable;

import java.util.NoSuchElementException;

public final class Preconditions implements TileRendererFactory, Cancellable, OnFailureListener {
    /**
     * Either given, or 24 when built from a CaseInvoker, whose argument is otherwise ignored.
     */
    public final int hours;

    public Preconditions(int hours) {
        this.hours = hours;
    }

    public Preconditions(CaseInvoker caseInvoker) {
        this.hours = 24;
    }

    public static void failAlreadyAttached(androidx.fragment.app.Fragment fragment, String str) {
        // The message is the prefix, then the fragment's toString, then the fixed suffix.
        throw new IllegalStateException(str + fragment.toString() + " is already attached to a FragmentManager.");
    }

    public static void failAssertion(Object obj, Object obj2, String str) {
        // The string parameter comes last but is printed first, so ("a", "b", "x: ") gives "x:
        // ab".
        throw new AssertionError(str + obj + obj2);
    }

    /**
     * The appends change the caller's builder before the throw.
     */
    public static void failIllegalArgumentBuilder(StringBuilder sb, Object obj, Object obj2) {
        sb.append(obj);
        sb.append(obj2);
        String sb2 = sb.toString();
        throw new IllegalArgumentException(sb2);
    }

    public static void failIllegalArgumentQuad(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3 + obj4);
    }

    public static void failIllegalArgumentSextet(String str, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3 + obj4 + obj5);
    }

    public static void failIllegalArgumentTriple(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3);
    }

    public static void failIllegalState(Object obj, String str) {
        // The message puts the string before the object, as in CalendarConstants.checkNonNegative,
        // which gives "Invalid value(s) specified: [1, -2]".
        throw new IllegalStateException(str + obj);
    }

    public static void failIllegalStateAppend(Object obj, Object obj2, String str) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void failIllegalStatePair(Object obj, Object obj2, String str) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void failIllegalStateConcat(Object obj, Object obj2, String str) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void failIllegalStateBuilder(StringBuilder sb, Object obj, Object obj2) {
        sb.append(obj);
        sb.append(obj2);
        String sb2 = sb.toString();
        throw new IllegalStateException(sb2);
    }

    public static void failIllegalStateTriple(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalStateException(str + obj + obj2 + obj3);
    }

    public static void failIllegalStateWithChar(int character, Object obj, Object obj2, Object obj3, String str) {
        // The int is cast to a char and appended last, so 41 adds ')'.
        throw new IllegalStateException(str + obj + obj2 + obj3 + (char) character);
    }

    public static void failNoSuchElement() {
        // Thrown by PolygonExtremum when the points list is empty.
        throw new NoSuchElementException();
    }

    public static void failUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void failWrappedRange(Object obj, Object obj2, String str) {
        // Uses the same message order as the other helpers and passes the integer 19 to the
        // ServiceException constructor.
        throw new ServiceException(str + obj + obj2, 19);
    }

    @Override
    public void onFailure(Exception exception) {
    }

    @Override
    public Style create(MapShapeData mapShapeData) {
        // Returns whatever PathStyles.styleFor gives for the shape data.
        return PathStyles.styleFor(mapShapeData);
    }

    @Override
    public void cancel() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable passes through
        // unchanged.
        throw (T) thrown;
    }
}
