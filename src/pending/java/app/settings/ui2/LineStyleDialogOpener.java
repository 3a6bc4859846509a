package app.settings.ui2;

import android.os.Bundle;

import com.dradenia.locus.settings.values.PrefLineStyle;

import app.dispatch6.ActivityContext;
import app.draw.LineStyleEditDialog;
import app.geocaching2.GeocachingUtils;
import g3.a1_2;
import g3.k2_2;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

/**
 * Kind 0 (first constructor) asks the preference state to open a dialog and hands it a kind 1
 * copy. Kind 1 builds the line style editor arguments and shows the editor.
 */
public final class LineStyleDialogOpener implements uk0.a_2 {

    public final int kind;
    public final PrefLineStyle pref;
    public final ActivityContext host;
    public final int requestCode;
    public final k2_2 state;

    private ek0.z_2 _$4() {
        GeoDataStyle geoDataStyle = new GeoDataStyle();
        // Only the line part comes from state. Every other part stays as a new GeoDataStyle sets
        // it.
        geoDataStyle.e = (LineStyle) state.getValue();

        boolean prefActionID = pref.getEnabled();
        Bundle trackStyle2 = new Bundle();
        trackStyle2.putBoolean("EXTRA_USE_FOLDER", false);
        trackStyle2.putByteArray("EXTRA_STYLE", geoDataStyle.getAsBytes());
        trackStyle2.putInt("EXTRA_REQUEST_CODE", requestCode);
        trackStyle2.putLong("EXTRA_FOLDER_ID", -1L);
        trackStyle2.putBoolean("EXTRA_ALLOW_USE_UNITS", true);
        // Fill editing is offered only while the preference reports itself enabled.
        trackStyle2.putBoolean("EXTRA_ALLOW_USE_FILL", prefActionID);

        androidx.fragment.app.b_2 fragment2 = new LineStyleEditDialog();
        fragment2.N0(trackStyle2);

        String trackNewTag = "DIALOG_TAG_TRACK_STYLE_EDIT";
        GeocachingUtils.showFragment(host, fragment2, trackNewTag);

        return ek0.z_2.a;
    }

    private ek0.z_2 _$3() {
        pref.getPrefState().requestDialog(
                pref.key,
                host,
                new LineStyleDialogOpener(host, requestCode, pref, state)
        );
        return ek0.z_2.a;
    }

    /**
     * The a1_2 argument is stored in the k2_2 field.
     */
    public LineStyleDialogOpener(PrefLineStyle pref, ActivityContext host, int requestCode, a1_2 state) {
        this.kind = 0;
        this.pref = pref;
        this.host = host;
        this.requestCode = requestCode;
        this.state = state;
    }

    public LineStyleDialogOpener(ActivityContext host, int requestCode, PrefLineStyle pref, k2_2 state) {
        this.kind = 1;
        this.host = host;
        this.requestCode = requestCode;
        this.pref = pref;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        ek0.z_2 suspend00;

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
