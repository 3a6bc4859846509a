package app.ui6;

/**
 * Holds start and end slot callbacks around a ComponentsKt.
 */
public abstract class ContentHolder {
    public final uk0.n_2 start;
    public final ComponentsKt parent;
    public final uk0.n_2 end;

    public ContentHolder(uk0.n_2 function2, ComponentsKt metadata, uk0.n_2 function22) {
        this.start = function2;
        this.parent = metadata;
        this.end = function22;
    }

    /**
     * Subclasses supply this themselves, and the result may differ from the stored parent field.
     */
    public abstract ComponentsKt getParent();

    public uk0.n_2 getEnd() {
        return this.end;
    }
}
