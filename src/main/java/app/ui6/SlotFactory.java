/*
 * Abstract base that keeps one ComposableLambda from construction and requires subclasses to build
 * three slot functions: a header and a footer taking three arguments, and content taking two.
 */
package app.ui6;

public abstract class SlotFactory {
    public final androidx.compose.runtime.internal.ComposableLambda context;

    public SlotFactory(androidx.compose.runtime.internal.ComposableLambda composableLambda) {
        this.context = composableLambda;
    }

    public abstract kotlin.jvm.functions.Function3 createHeader();

    public abstract kotlin.jvm.functions.Function2 createContent();

    public abstract kotlin.jvm.functions.Function3 createFooter();
}
