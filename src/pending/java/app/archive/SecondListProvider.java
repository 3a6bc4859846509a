package app.archive;

import java.util.ArrayList;
import java.util.List;

import reflect.proxy.ExtractResult;

/**
 * getList returns the same list given to the constructor, so changes to it show through.
 */
public final class SecondListProvider extends ExtractResult {
    public final ArrayList items;

    public SecondListProvider(ArrayList items) {
        this.items = items;
    }

    @Override // reflect.proxy.ExtractResult
    public final List getList() {
        return this.items;
    }
}
