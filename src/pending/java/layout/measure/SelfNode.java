/*
 * Parent-data modifier node that ignores the density and the incoming parent data and returns
 * itself as the parent data.
 */
package layout.measure;

import app.dispatch17.ParentDataNode;
import app.modifier.ModifierPartNode;
import app.units2.ScreenDensity;

public final class SelfNode extends ModifierPartNode implements ParentDataNode {
    public Object owner;

    @Override
    public final Object modifyParentData(ScreenDensity density, Object parentData) {
        return this;
    }
}
