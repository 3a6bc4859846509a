/*
 * Zero-argument click callback that passes its stored url to action and returns the unit value.
 * Both variants behave the same, and LinkButtonContent builds this callback with variant 1.
 */
package changelog;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UrlCallback implements Function0 {
    public final int variant;
    public final Function1 action;
    public final String url;

    public UrlCallback(int i, String url, Function1 function1) {
        this.variant = i;
        this.action = function1;
        this.url = url;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int variant = this.variant;
        Unit2 unit2 = Unit2.INSTANCE;
        Function1 action = this.action;
        String url = this.url;
        switch (variant) {
            case 0:
                action.invoke(url);
                return unit2;
            default:
                action.invoke(url);
                return unit2;
        }
    }
}
