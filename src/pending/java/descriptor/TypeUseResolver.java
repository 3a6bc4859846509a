/*
 * Deferred lookup with two unrelated modes chosen by the constructor. Mode 0 resolves the default
 * qualifiers for the TypeContext at a given list position. Mode 1 reports whether a given index is
 * the one selected in a ComposeState, and does so only while the results state's bottom sheet
 * state is 6.
 */
package descriptor;

import app.maps.ReceiverRegistry;
import app.search5.ResultsState;
import app.typing.JavaDefaultQualifiers;
import app.typing.QualifierDefaults;
import app.typing.QualifierTarget;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import uistate.ComposeState;

public final class TypeUseResolver implements Function0 {
    public final int mode;
    public final Object target;
    public final int index;
    public final Object owner;

    public TypeUseResolver(ReceiverRegistry owner, ArrayList annotationsContext, int index) {
        this.mode = 0;
        this.owner = owner;
        this.target = annotationsContext;
        this.index = index;
    }

    public TypeUseResolver(ResultsState owner, int index, ComposeState target) {
        this.mode = 1;
        this.owner = owner;
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ReceiverRegistry receiverRegistry = (ReceiverRegistry) this.owner;
                ArrayList arrayList = (ArrayList) this.target;
                int i = this.index;
                // The list is read when invoked, not when built, so whatever entry sits at index
                // then is used; an out-of-range index throws.
                TypeContext typeContext = (TypeContext) arrayList.get(i);
                boolean hasTypeParameter = typeContext.typeParameter != null;
                QualifierTarget qualifierTarget = (QualifierTarget) receiverRegistry.defaultTarget;
                boolean isBounds = qualifierTarget == QualifierTarget.TYPE_PARAMETER_BOUNDS;
                // A context with a type parameter looks up TYPE_USE defaults, unless the registry
                // targets TYPE_PARAMETER_BOUNDS, which is kept.
                if (hasTypeParameter && !isBounds) {
                    qualifierTarget = QualifierTarget.TYPE_USE;
                }
                QualifierDefaults defaults = typeContext.annotations;
                if (defaults != null) {
                    return (JavaDefaultQualifiers) defaults.defaultsByTarget.get(qualifierTarget);
                }
                // A context without defaults gives null rather than an empty result.
                return null;
            default:
                int index = this.index;
                ResultsState owner = (ResultsState) this.owner;
                // Any other sheet state answers false without reading the compose state.
                if (owner.bottomSheetState != 6) {
                    return false;
                }
                ComposeState state = (ComposeState) this.target;
                int i2 = LoSearchAboveMapView.$stable;
                int selectedIndex = ((Number) state.getValue()).intValue();
                // Example: index 2 with a state value of 2 yields true; both branches return a
                // boxed Boolean.
                return index == selectedIndex;
        }
    }
}
