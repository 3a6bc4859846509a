package app.crs3;

import android.os.Bundle;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;

import app.values.z_2;

import app.locus.core.q_2;
import app.locus.core.x_2;

import java.util.List;

import app.jobs.SourceActionFunction;

import app.dispatch3.AbstractPreference;

import prefs.CrsPrefs;

import xn0.v1_2;

/**
 * Action bound to one fragment and one format. Kind 0 updates the user CRS list and the chooser
 * state; any other kind finishes the fragment with the format's id.
 */
public final class RequestResultAction implements uk0.a_2 {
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
        z_2 unit = z_2.a;
        int i = this.kind;
        CoordinateFormat coordinateFormat = this.format;
        CoordinateSystemChooserFragment coordinateSystemChooserFragment = this.fragment;
        switch (i) {
            case 0:
                ChooserViewModel chooserViewModel = coordinateSystemChooserFragment.createViewModel();
                int removedId = coordinateFormat.id;
                // Writes the result of q_2.Y0 over the saved user ids and this format's id back
                // into the same preference.
                AbstractPreference.setValueWithDefaults(CrsPrefs.userCrsIds(), q_2.Y0((Iterable) CrsPrefs.userCrsIds().getValue(), removedId), false, false, 14);
                v1_2 currentIdFlow = chooserViewModel.currentId;
                int currentId = ((Number) currentIdFlow.getValue()).intValue();
                // removing the selected system resets the selection
                Integer resultCode = removedId != currentId ? null : 0;
                // resultCode is 0 only when the format's id equals the current id. Otherwise it is
                // null, and the current id and fragment result are left untouched.
                if (resultCode != null) {
                    currentIdFlow.n(null, resultCode.intValue());
                }
                v1_2 itemsFlow = chooserViewModel.items;
                SourceActionFunction sourceActionFunction = CoordinateFormats.observer;
                // The list is reloaded from the observer. A missing observer or a null result
                // falls back to x_2.a.
                List list = sourceActionFunction != null ? (List) sourceActionFunction.invoke(Boolean.TRUE) : null;
                if (list == null) {
                    list = x_2.a;
                }
                itemsFlow.getClass();
                itemsFlow.n(null, list);
                // Sent only after the list update, with the code under "result" and the key read
                // from the fragment's bundle, or an empty key when none is stored.
                if (resultCode != null) {
                    int code = resultCode.intValue();
                    String str;
                    Bundle bundle = coordinateSystemChooserFragment.X;
                    if (bundle == null || (str = bundle.getString("requestKey")) == null) {
                        str = "";
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("result", code);
                    w0.f_2.F(coordinateSystemChooserFragment, str, bundle2);
                }
                return unit;
            default:
                coordinateSystemChooserFragment.finishWithResultCode(coordinateFormat.id);
                return unit;
        }
    }
}
