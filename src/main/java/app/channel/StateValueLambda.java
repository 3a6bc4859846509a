/*
 * A no-argument callback that steps the dev-tools screen back from a section to the overview. When
 * the view model's state holds a Section, it is replaced by Overview; any other state is left
 * alone. Both type values run the same code, and every call returns Unit.
 */
package app.channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateValueLambda implements Function0 {

    public final int type;
    public final DevToolsFragment owner;

    public StateValueLambda(DevToolsFragment devToolsFragment, int i) {
        this.type = i;
        this.owner = devToolsFragment;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Overview sectionAvailable = Overview.INSTANCE;
        DevToolsFragment owner = this.owner;
        switch (type) {
            case 0: {
                // The owner's view model is assumed to be a DevToolsViewModel; any other type
                // throws ClassCastException.
                Object viewModelSection = owner.getViewModel();
                DevToolsViewModel viewModel = (DevToolsViewModel) viewModelSection;
                MutableStateFlow stateFlow = viewModel.mutableState;
                Object value = stateFlow.getValue();
                // Checking the type first makes the call do nothing when the state is already
                // Overview or any other value that is not a Section.
                if (value instanceof Section) {
                    stateFlow.setValue(sectionAvailable);
                }
                break;
            }
            default: {
                // Same lambda behavior
                Object viewModelSection = owner.getViewModel();
                DevToolsViewModel viewModel = (DevToolsViewModel) viewModelSection;
                MutableStateFlow stateFlow = viewModel.mutableState;
                Object value = stateFlow.getValue();
                if (value instanceof Section) {
                    stateFlow.setValue(sectionAvailable);
                }
                break;
            }
        }
        return unit;
    }
}
