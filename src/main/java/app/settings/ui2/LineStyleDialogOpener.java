/*
 * Two no-argument actions for a line-style preference, chosen by the constructor that built the
 * instance. Kind 0 asks the preference's state to request a dialog under the preference key,
 * handing it a kind-1 instance with the same host, request code, pref and state. Kind 1 packs the
 * current LineStyle into a GeoDataStyle, fills a Bundle of extras and shows a LineStyleEditDialog
 * on the host under a fixed tag.
 */
package app.settings.ui2;

import android.os.Bundle;

import com.dradenia.locus.settings.values.PrefLineStyle;

import app.dialog.BaseDrawerActivity;
import app.draw.LineStyleEditDialog;
import app.geocaching2.GeocachingUtils;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

public final class LineStyleDialogOpener implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final PrefLineStyle pref;
    public final BaseDrawerActivity host;
    public final int requestCode;
    /**
     * Holds the LineStyle read when kind 1 runs; the kind-0 constructor's MutableState is passed
     * on as a plain State.
     */
    public final State state;

    private kotlin.Unit _$4() {
        GeoDataStyle geoDataStyle = new GeoDataStyle();
        // Read at run time, so the dialog opens with the style current at that moment.
        geoDataStyle.e = (LineStyle) state.getValue();

        // The row-enabled flag decides whether the fill option is offered.
        boolean prefActionID = pref.getRowEnabled();
        Bundle trackStyle2 = new Bundle();
        trackStyle2.putBoolean("EXTRA_USE_FOLDER", false);
        trackStyle2.putByteArray("EXTRA_STYLE", geoDataStyle.getAsBytes());
        trackStyle2.putInt("EXTRA_REQUEST_CODE", requestCode);
        // Folder id -1 goes together with EXTRA_USE_FOLDER false.
        trackStyle2.putLong("EXTRA_FOLDER_ID", -1L);
        trackStyle2.putBoolean("EXTRA_ALLOW_USE_UNITS", true);
        trackStyle2.putBoolean("EXTRA_ALLOW_USE_FILL", prefActionID);

        androidx.fragment.app.DialogFragment fragment2 = new LineStyleEditDialog();
        fragment2.setArguments(trackStyle2);

        String trackNewTag = "DIALOG_TAG_TRACK_STYLE_EDIT";
        GeocachingUtils.showFragment(host, fragment2, trackNewTag);

        return kotlin.Unit.INSTANCE;
    }

    private kotlin.Unit _$3() {
        // Putting host first picks the kind-1 constructor.
        pref.getPrefState().requestDialog(
                pref.getKey(),
                host,
                new LineStyleDialogOpener(host, requestCode, pref, state)
        );
        return kotlin.Unit.INSTANCE;
    }

    public LineStyleDialogOpener(PrefLineStyle pref, BaseDrawerActivity host, int requestCode, MutableState state) {
        this.kind = 0;
        this.pref = pref;
        this.host = host;
        this.requestCode = requestCode;
        this.state = state;
    }

    /**
     * Its parameter order differs from the kind-0 constructor, which keeps the two overloads
     * distinct.
     */
    public LineStyleDialogOpener(BaseDrawerActivity host, int requestCode, PrefLineStyle pref, State state) {
        this.kind = 1;
        this.host = host;
        this.requestCode = requestCode;
        this.pref = pref;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit suspend00;

        switch (this.kind) {
            case 0:
                suspend00 = this._$3();
                return suspend00;
            default:
                suspend00 = this._$4();
                return suspend00;
        }
    }
}
