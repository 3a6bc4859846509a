package lambda.function;

import app.values.Lambda;

public interface Function0 extends Lambda {
    /**
     * Takes no arguments; the result is returned as a plain Object.
     */
    Object invoke();
}
