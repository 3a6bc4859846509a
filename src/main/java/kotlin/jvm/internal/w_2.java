package kotlin.jvm.internal;

/**
 * A mutable boolean cell that a lambda shares with the code that builds it (what Kotlin's
 * {@code Ref.BooleanRef} is). The first commit names it w_2 and keeps the value in field {@code a}.
 */
public final class w_2 implements java.io.Serializable {
    public boolean a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
