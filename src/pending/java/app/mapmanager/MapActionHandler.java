/*
 * Dispatches a single Function1 call by kind and always returns Unit2.INSTANCE. Kind 0 takes a
 * PathItem and repopulates the owner's list with it. Every other kind takes a Boolean, ignores its
 * value and repopulates the list with the model's current item.
 */
package app.mapmanager;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

import ui.path.PathItem;

public final class MapActionHandler implements Function1 {
    public final int kind;
    public final MapManagerViewStructureFragment owner;

    public MapActionHandler(MapManagerViewStructureFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // lambda.function.Function1
    public Object invoke(Object arg) {
        int k = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        MapManagerViewStructureFragment owner = this.owner;
        switch (k) {
            case 0:
                PathItem pathItem = (PathItem) arg;
                owner.populateList(pathItem);
                return unit;

            case 1:
                // Unboxing still runs, so a null or non-Boolean argument throws even though the
                // value is unused; the same holds in the branches below.
                boolean offline = ((Boolean) arg).booleanValue();
                owner.populateList(owner.getModel().getCurrentItem());
                return unit;

            case 2:
                boolean first = ((Boolean) arg).booleanValue();
                owner.populateList(owner.getModel().getCurrentItem());
                return unit;

            default:
                boolean loading = ((Boolean) arg).booleanValue();
                owner.populateList(owner.getModel().getCurrentItem());
                return unit;
        }
    }
}
