package app.dispatch17;

import kotlin.jvm.functions.Function1;

/**
 * Carries the options of a size measurement, among them the optional callback that receives the
 * finished SizeHolder.SizeState.
 */
public final class CallbackWrapper {

    /** Options of the measurement. */
    public static final class Options {
        private final Function1 callback;

        public Options(Function1 callback) {
            this.callback = callback;
        }

        /** The callback, or null when nobody waits for the result. */
        public Function1 getCallback() {
            return callback;
        }
    }

    public final Options options;

    public CallbackWrapper(Options options) {
        this.options = options;
    }
}
