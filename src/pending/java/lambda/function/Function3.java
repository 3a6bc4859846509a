package lambda.function;

import app.values.Lambda;

public interface Function3 extends Lambda {
    /**
     * Takes three arguments; the method is named invoke2, not invoke.
     */
    Object invoke2(Object arg0, Object arg1, Object arg2);
}
