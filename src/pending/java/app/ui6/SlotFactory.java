package app.ui6;

/**
 * Base for factories that build header, content and footer slot callbacks sharing one q3.d_2
 * context.
 */
public abstract class SlotFactory {
    public final q3.d_2 context;

    public SlotFactory(q3.d_2 composableLambda) {
        this.context = composableLambda;
    }

    public abstract uk0.o_2 createHeader();

    public abstract uk0.n_2 createContent();

    public abstract uk0.o_2 createFooter();
}
