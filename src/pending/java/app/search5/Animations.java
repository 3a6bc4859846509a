package app.search5;

import app.compose.dispatch.ContentLambda;
import app.persistent3.ComposableLambda;

public abstract class Animations {
    public static final ComposableLambda ENTER;
    public static final ComposableLambda EXIT;

    static {
        ContentLambda enterContent = new ContentLambda(11);
        ENTER = new ComposableLambda(enterContent, false, 1524880689);
        ContentLambda exitContent = new ContentLambda(12);
        EXIT = new ComposableLambda(exitContent, false, -2083093246);
    }
}
