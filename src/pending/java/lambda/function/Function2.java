package lambda.function;

import app.values.Lambda;

public interface Function2 extends Lambda {
    /**
     * MapActionLambda and its siblings cast arg0 to l_2 and unbox arg1 as Integer.
     */
    Object invoke(Object arg0, Object arg1);
}
