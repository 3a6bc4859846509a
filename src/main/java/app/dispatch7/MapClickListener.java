/*
 * Click handler for the map screen whose action is fixed by kind at construction: kind 0 sets the
 * camera's rotation mode to DISABLED, and any other kind shows an icon-and-text popup at the
 * clicked view, with the localized map label in bold above the current map content's subtitle.
 */
package app.dispatch7;

import android.view.View;

import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.maps.gui.MapComponents;

import app.ui4.ViewUtils;

import app.context.ResourceUtils;

import app.map.camera.RotationMode;

import java.util.Arrays;

import weltatra.android.locus.R;

public final class MapClickListener implements View.OnClickListener {
    public final int kind;
    public final MapComponents screen;

    public MapClickListener(MapComponents screen, int i) {
        this.kind = i;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((MapScreenView) this.screen.mapView).getMapContent().cameraState.setRotateMode(RotationMode.DISABLED);
                return;
            default:
                // Arrays.copyOf builds the two-element varargs array; %1$s takes the label and
                // %2$s the subtitle, split by a line break in the HTML text.
                ViewUtils.showIconTextPopup(view, null, String.format("<b>%1$s</b><br />%2$s", Arrays.copyOf(new Object[]{ResourceUtils.getStringRes(R.string.map), ((MapScreenView) this.screen.mapView).getMapContent().getSubtitle()}, 2)));
                return;
        }
    }
}
