/*
 * Single-argument callback that the location editor screen uses to push input into its view model.
 * The kind chosen at construction decides which state the argument replaces, and every call
 * returns Unit2.INSTANCE.
 */
package app.location.editor;

import com.dradenia.locus.features.getLocation.GetLocationValue;

import app.values.Unit2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final /* synthetic */ class LocationValueCallback implements kotlin.jvm.functions.Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ LocationEditorScreen owner;

    public /* synthetic */ LocationValueCallback(LocationEditorScreen locationEditorScreen, int i) {
        this.kind = i;
        this.owner = locationEditorScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        LocationEditorScreen locationEditorScreen = this.owner;
        // Kind 0 takes a String for the name holder. Every other kind takes a GetLocationValue for
        // locationState, whose point is what gets saved. Any other argument type throws
        // ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                String userInput = (String) obj;
                LocationEditorViewModel viewModel = locationEditorScreen.getViewModel();
                viewModel.nameInput.setValue(userInput);
                return unit;
            default:
                GetLocationValue value = (GetLocationValue) obj;
                MutableStateFlow locationState = locationEditorScreen.getViewModel().locationState;
                locationState.setValue(value);
                return unit;
        }
    }
}
