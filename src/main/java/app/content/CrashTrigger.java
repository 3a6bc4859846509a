/*
 * A Function0 whose invoke never returns normally: kind 0 throws a RuntimeException, and every
 * other kind throws an OutOfMemoryError.
 */
package app.content;

/** Fails on purpose, to test the crash reporter. */
public final class CrashTrigger implements kotlin.jvm.functions.Function0 {

    public static final CrashTrigger CRASH = new CrashTrigger(0);
    public static final CrashTrigger OOM   = new CrashTrigger(1);

    public final int kind;

    public CrashTrigger(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:  throw new RuntimeException("Manual crash");
            // Any kind other than 0 lands here, not only the OOM constant's 1.
            default: throw new OutOfMemoryError("Manual OOM");
        }
    }

}
