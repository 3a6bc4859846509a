/*
 * One Consumer class that performs one of four actions chosen by kind. Kind 0 hands the item to a
 * FileSizeCollector, and kind 1 checks that a value list matches the target column list in size.
 * Kind 2 unpacks a Map.Entry into a BiConsumer, and any other kind appends a String to an
 * ArgumentVisitor's arguments.
 */
package app.io;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import metadata2.ArgumentVisitor;

import util.ThrowHelpers;

public final class DispatchConsumer implements Consumer {
    // selects which action accept() performs on the target
    public final int kind;
    public final Object target;

    public DispatchConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                ((FileSizeCollector) target).invoke(obj);
                return;
            case 1:
                List list = (List) obj;
                // Equal sizes do nothing; 3 values against 4 columns reach
                // ThrowHelpers.illegalArgument.
                if (list.size() != ((List) target).size()) {
                    String message = "values and columns must have the same size";
                    ThrowHelpers.illegalArgument(message);
                    return;
                }
                return;
            case 2:
                ((BiConsumer) target).accept(((Map.Entry) obj).getKey(), ((Map.Entry) obj).getValue());
                return;
            default:
                ((ArgumentVisitor) target).arguments.add((String) obj);
                return;
        }
    }
}
