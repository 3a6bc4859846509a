package kotlin.jvm.internal;

/**
 * A mutable int cell that a lambda shares with the code that builds it (what Kotlin's
 * {@code Ref.IntRef} is). The first commit names it z_2 and keeps the value in field {@code a}.
 */
public final class z_2 implements java.io.Serializable {
    public int a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
