package app.location.editor;

import com.dradenia.locus.features.getLocation.GetLocationCustom;
import com.dradenia.locus.features.getLocation.GetLocationValue;

import app.values.Unit2;

import kotlin.collections.CollectionsKt;

import app.icons.SourceIcon;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

import kotlin.text.StringsKt;

import app.camera7.ResultHandler;

import app.events.CloseEvent;

import app.getlocation.LocationPreferences;

import kotlinx.coroutines.flow.MutableStateFlow;

import bradanix.CoordinateGridItem;

import app.form.ValidatedStateHolder;

/**
 * Kind 0 validates the name and saves. Any other kind opens the point icon picker, with its result
 * handled by ResultHandler kind 17.
 */
public final /* synthetic */ class SaveLocationAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ LocationEditorScreen owner;

    public /* synthetic */ SaveLocationAction(LocationEditorScreen locationEditorScreen, int i) {
        this.kind = i;
        this.owner = locationEditorScreen;
    }

    @Override
    public final Object invoke() {
        Unit2 unit = Unit2.INSTANCE;
        LocationEditorScreen locationEditorScreen = this.owner;
        switch (this.kind) {
            case 0:
                LocationEditorViewModel viewModel = locationEditorScreen.getViewModel();
                ValidatedStateHolder validatedStateHolder = viewModel.nameInput;
                AnnotatedText text = new AnnotatedText(R.string.field_cannot_be_empty, new AnnotatedText[0], 0L, 252);
                MutableStateFlow stateFlowImpl = validatedStateHolder.state;
                MutableStateFlow stateFlowImpl2 = validatedStateHolder.validity;
                Object current;
                AnnotatedText error;
                // validate the name and publish the result atomically
                do {
                    current = stateFlowImpl2.getValue();
                    String name = (String) stateFlowImpl.getValue();
                    // A blank name sets the field-cannot-be-empty error. Otherwise the error is
                    // cleared to null.
                    error = StringsKt.isBlank(name) ? text : null;
                } while (!stateFlowImpl2.compareAndSet(current, error));
                // Only a valid name is saved. With an error, the screen stays open and nothing is
                // stored.
                if (error == null) {
                    String input = (String) stateFlowImpl.getValue();
                    String iconName = ((SourceIcon) viewModel.formatState.getValue()).iconName;
                    GetLocationValue locationValue = (GetLocationValue) viewModel.locationState.getValue();
                    // from its callers: the decompiled default-mask call (mask 1: a new random id, the
                    // data class's default) written out, as Java cannot use Kotlin defaults
                    GetLocationCustom getLocationCustom = new GetLocationCustom(app.camera4.CameraUtils.randomUuid(), input, iconName, locationValue.point.G0);
                    // The stored list is read, extended with the new entry and written back as a
                    // whole.
                    LocationPreferences.saveCustomLocations(CollectionsKt.plus(LocationPreferences.getCustomLocations(), getLocationCustom));
                    // Closing happens only after the save, so a closed screen always means the
                    // location was stored.
                    viewModel.dispatchEvent(CloseEvent.INSTANCE);
                }
                return unit;
            default:
                // from its callers: the picker hands the chosen icon to an app.icons.ResultListener
                // (showPoiIconDialog's listener); the screen shows and saves the icon held in the view
                // model's formatState (read as a SourceIcon by case 0), so the pick replaces it there
                CoordinateGridItem.showPoiIconDialog(locationEditorScreen.requireContext(), null, (app.icons.ResultListener) icon -> locationEditorScreen.getViewModel().formatState.setValue(icon));
                return unit;
        }
    }
}
