/*
 * Abstract holder for two Function2 callbacks and a ComponentsKt value, all fixed at construction;
 * subclasses supply getParent, while getEnd returns the stored end callback.
 */
package app.ui6;

public abstract class ContentHolder {
    public final kotlin.jvm.functions.Function2 start;
    public final ComponentsKt parent;
    public final kotlin.jvm.functions.Function2 end;

    public ContentHolder(kotlin.jvm.functions.Function2 function2, ComponentsKt metadata, kotlin.jvm.functions.Function2 function22) {
        this.start = function2;
        this.parent = metadata;
        this.end = function22;
    }

    public abstract ComponentsKt getParent();

    public kotlin.jvm.functions.Function2 getEnd() {
        return this.end;
    }
}
