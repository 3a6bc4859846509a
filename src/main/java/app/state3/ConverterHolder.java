/*
 * Declares a static CompositionLocal whose default value comes from InitializerDispatch(13);
 * providing a new value recomposes everything beneath the provider.
 */
package app.state3;

import app.dispatch15.InitializerDispatch;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class ConverterHolder {

    public static final ProvidableCompositionLocal converter;

    static {
        InitializerDispatch s = new InitializerDispatch(13);
        converter = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(s);
    }
}
