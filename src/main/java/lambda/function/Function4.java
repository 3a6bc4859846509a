/*
 * Four-argument callback contract whose single method is named invoke3.
 */
package lambda.function;

import kotlin.Function;

public interface Function4 extends Function {
    Object invoke3(Object arg0, Object arg1, Object arg2, Object arg3);
}
