package kotlin.jvm.internal;

/**
 * A mutable object cell that a lambda shares with the code that builds it (what Kotlin's
 * {@code Ref.ObjectRef} is). The first commit names it b0_2 and keeps the value in field {@code a}.
 */
public final class b0_2 implements java.io.Serializable {
    public Object a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
