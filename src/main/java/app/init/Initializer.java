package app.init;

import java.util.Timer;

import kotlin.jvm.functions.Function0;

/**
 * Creates the value of a lazily initialized holder. The kind selects what is created:
 * 1 is the timer the Bluetooth sensors share for their delayed tasks (a daemon thread, so a
 * pending task does not keep the process alive).
 */
public final class Initializer implements Function0<Object> {
    public final int kind;

    public Initializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 1:
                return new Timer("bluetooth-sensors", true);
            default:
                throw new IllegalStateException("no initializer of kind " + this.kind);
        }
    }
}
