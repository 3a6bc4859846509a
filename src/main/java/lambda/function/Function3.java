/*
 * Three-argument callback contract; its single method is named invoke2.
 */
package lambda.function;

import kotlin.Function;

public interface Function3 extends Function {
    Object invoke2(Object arg0, Object arg1, Object arg2);
}
