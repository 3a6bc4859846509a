/*
 * Runs one click action for a coordinate format shown by the chooser fragment, chosen by kind.
 * Kind 0 removes the format's id from the custom EPSG code preference. If that id was selected, it
 * also resets the selection to 0. It then reloads the item list from the CoordinateFormats
 * observer and, only after a reset, publishes 0 as a fragment result. Any other kind ends the
 * fragment with the format's id as its result code.
 */
package app.crs3;

import android.os.Bundle;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.List;

import app.jobs.SourceActionFunction;

import app.dispatch3.AbstractPreference;

import com.dradenia.android.library.mapCore.settings.PrefsMco;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RequestResultAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final CoordinateSystemChooserFragment fragment;
    public final CoordinateFormat format;

    public RequestResultAction(CoordinateSystemChooserFragment coordinateSystemChooserFragment, CoordinateFormat coordinateFormat, int i) {
        this.kind = i;
        this.fragment = coordinateSystemChooserFragment;
        this.format = coordinateFormat;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoordinateFormat coordinateFormat = this.format;
        CoordinateSystemChooserFragment coordinateSystemChooserFragment = this.fragment;
        switch (this.kind) {
            case 0:
                ChooserViewModel chooserViewModel = coordinateSystemChooserFragment.createViewModel();
                int removedId = coordinateFormat.id;
                // minus returns a new list without the first occurrence of the id, and that list
                // is written back. An id that is not present leaves the stored codes as they were.
                AbstractPreference.setValueWithDefaults(PrefsMco.getPREF_CUSTOM_EPSG_CODES(), CollectionsKt.minus((Iterable) PrefsMco.getPREF_CUSTOM_EPSG_CODES().getValue(), removedId), false, false, 14);
                MutableStateFlow currentIdFlow = chooserViewModel.currentId;
                int currentId = ((Number) currentIdFlow.getValue()).intValue();
                // removing the selected system resets the selection
                Integer resultCode = removedId != currentId ? null : 0;
                if (resultCode != null) {
                    currentIdFlow.setValue(resultCode.intValue());
                }
                MutableStateFlow itemsFlow = chooserViewModel.items;
                SourceActionFunction sourceActionFunction = CoordinateFormats.observer;
                // The list is reloaded from the observer. A missing observer or a null result
                // falls back to EmptyList.INSTANCE.
                List list = sourceActionFunction != null ? (List) sourceActionFunction.invoke(Boolean.TRUE) : null;
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
                itemsFlow.getClass();
                // The items flow is replaced even when the selection was not reset, so the removed
                // entry leaves the list in both cases.
                itemsFlow.setValue(list);
                if (resultCode != null) {
                    int code = resultCode.intValue();
                    String str;
                    Bundle bundle = coordinateSystemChooserFragment.getArguments();
                    // Missing arguments or a missing "requestKey" fall back to an empty key.
                    if (bundle == null || (str = bundle.getString("requestKey")) == null) {
                        str = "";
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("result", code);
                    // The listener for that key receives a Bundle whose "result" entry is 0.
                    androidx.fragment.app.FragmentKt.setFragmentResult(coordinateSystemChooserFragment, str, bundle2);
                }
                return unit;
            default:
                // Every kind other than 0 takes this path and closes the chooser, reporting the
                // tapped format's id.
                coordinateSystemChooserFragment.finishWithResultCode(coordinateFormat.id);
                return unit;
        }
    }
}
