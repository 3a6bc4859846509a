package lambda.function;

import app.values.Lambda;

public interface Function4 extends Lambda {
    /**
     * Takes four arguments; the method is named invoke3, not invoke.
     */
    Object invoke3(Object arg0, Object arg1, Object arg2, Object arg3);
}
