/*
 * Handles a boolean toggle for one log category. It stores the new value in the shared
 * MutableState, passes it to setCategoryUserDebug for that category, and returns Unit.
 */
package app.settings;

import com.dradenia.kmp.logger.LogCategory;

import app.values.Unit2;
import app.camera8.LocusUtilKt;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

public final class LogCategoryToggle implements Function1 {
    public final int classId;
    public final LogCategory category;
    public final MutableState state;

    /**
     * LogListItemComposable builds this with classId 0 or 1 and the state it remembered for the
     * row.
     */
    public LogCategoryToggle(LogCategory logCategory, MutableState mutableState, int i) {
        this.classId = i;
        this.category = logCategory;
        this.state = mutableState;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        MutableState mutableState = this.state;
        LogCategory logCategory = this.category;
        // Both branches do the same work, so classId changes nothing here; the argument must be a
        // Boolean.
        switch (this.classId) {
            case 0:
                Boolean it = (Boolean) obj;
                boolean enabled = it.booleanValue();
                mutableState.setValue(it);
                LocusUtilKt.setCategoryUserDebug(logCategory, enabled);
                return unit;
            default:
                Boolean it2 = (Boolean) obj;
                boolean enabled2 = it2.booleanValue();
                mutableState.setValue(it2);
                LocusUtilKt.setCategoryUserDebug(logCategory, enabled2);
                return unit;
        }
    }
}
