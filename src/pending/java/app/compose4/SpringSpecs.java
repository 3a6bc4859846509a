package app.compose4;

import app.persistent3.ComposableLambda;
import app.pointdraw.ComposeContentFunction;

public abstract class SpringSpecs {
    /**
     * Each constant wraps a different ComposeContentFunction variant (1, 2 or 3) and has its own
     * fixed integer.
     */
    public static final ComposableLambda SPRING_STIFF = new ComposableLambda(new ComposeContentFunction(1, (byte)0), false, 750402234);
    public static final ComposableLambda SPRING_MEDIUM = new ComposableLambda(new ComposeContentFunction(2, (byte)0), false, 1179004499);
    public static final ComposableLambda SPRING_SOFT = new ComposableLambda(new ComposeContentFunction(3, (byte)0), false, 268478794);
}
