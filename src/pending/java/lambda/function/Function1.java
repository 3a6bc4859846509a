package lambda.function;

import app.values.Lambda;

public interface Function1 extends Lambda {
    /**
     * Takes one argument; both argument and result are untyped Objects.
     */
    Object invoke(Object arg0);
}
