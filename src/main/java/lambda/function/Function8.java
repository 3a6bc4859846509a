package lambda.function;

import kotlin.Function;
import androidx.compose.runtime.ComposerImpl;

/**
 * The first six parameters are Objects; the last two are typed i0_2 and Integer.
 */
public interface Function8 extends Function {
    /**
     * Invoke the composable function with the given state.
     */
    Object invoke(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5,
            ComposerImpl arg6, Integer arg7);
}
