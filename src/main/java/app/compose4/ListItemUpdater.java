/*
 * Serves two roles over a shared SnapshotStateList and MutableState. Kinds 0 and 1 are edit
 * callbacks that store a string at an index and set the state to true. Kind 2, made by the
 * two-argument constructor, is composable content that shows the ExposedDropdownMenuDefaults
 * trailing icon. The icon is shown as expanded when the state or any list element is true, and the
 * group is skipped when shouldExecute says there is nothing to redo.
 */
package app.compose4;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import java.util.ListIterator;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class ListItemUpdater implements Function2 {
    public final int kind;
    public final SnapshotStateList items;
    public final MutableState checked;

    public ListItemUpdater(SnapshotStateList items, MutableState checked, int kind) {
        this.kind = kind;
        this.items = items;
        this.checked = checked;
    }

    public ListItemUpdater(MutableState checked, SnapshotStateList items) {
        this.kind = 2;
        this.checked = checked;
        this.items = items;
    }

    @Override
    public Object invoke(Object object1, Object object2) {
        int kind = this.kind;
        Unit2 result = Unit2.INSTANCE;
        SnapshotStateList items = this.items;
        MutableState checked = this.checked;
        switch(kind) {
            case 0:
                int index = (Integer)object1;
                String text = (String)object2;
                // A null string throws NullPointerException here, before the list is touched.
                text.getClass();
                // set replaces an existing slot and never grows the list, so the index must
                // already be in range or IndexOutOfBoundsException is thrown.
                items.set(index, text);
                // Set on every edit, so it stays true after the first one.
                checked.setValue(true);
                return result;
            case 1:
                index = (Integer)object1;
                text = (String)object2;
                text.getClass();
                items.set(index, text);
                checked.setValue(true);
                return result;
            default: {
                Composer composable = (Composer)object1;
                int changed = (Integer)object2;
                // Traced values: changed 2 gives false, and 0, 1 or 3 give true. Only bit 0 is
                // kept for the second argument to shouldExecute.
                boolean changed2 = (changed & 3) != 2;
                changed &= 1;
                ComposerImpl composerImpl = (ComposerImpl)composable;
                boolean shouldExecute = ComposerUtils.shouldExecute(composerImpl, changed, changed2);
                if(shouldExecute) {
                    ExposedDropdownMenuDefaults indicator = ExposedDropdownMenuDefaults.INSTANCE;
                    // Checked when the state flag is set or any item in the list is true.
                    boolean contains = false;
                    // In this role every element is cast to Boolean, so the list must hold only
                    // non-null Booleans. The scan stops at the first true, and an empty list with
                    // a false state yields false.
                    if(!(Boolean)checked.getValue()) {
                        if(!items.isEmpty()) {
                            ListIterator iterator = items.listIterator();
                            while(iterator.hasNext()) {
                                Boolean check = (Boolean)iterator.next();
                                if(check.booleanValue()) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        contains = true;
                    }
                    indicator.TrailingIcon(contains, null, composerImpl, 384, 2);
                } else {
                    // Leaves the group as the previous composition emitted it instead of
                    // recomputing the icon.
                    composerImpl.skipToGroupEnd();
                }
                return result;
            }
        }
    }
}
