/*
 * Grid button whose mode picks one global preference from Prefs to set the initial checked state.
 * It builds the button through createToggleButton with a ComposeScreenLambda whose id is the mode
 * plus three. The preference given to the constructor supplies only the label.
 */
package app.quicksettings;

import android.widget.LinearLayout;

import app.dispatch3.AbstractPreference;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.locus.settings.Prefs;

import app.compose.theme.ComposeScreenLambda;

/**
 * Settings grid button whose preference value and callback are chosen by its mode.
 */
public final class SettingsGridButtonPreset extends SettingsGridButton {

    public final int mode;

    public SettingsGridButtonPreset(int id, int span, AbstractPreference pref, int mode) {
        super(id, span, pref);
        this.mode = mode;
    }

    @Override
    public final GridButtonView createButton(LinearLayout target) {
        // Modes 0 to 5 each map to a fixed preference; any other value, such as 6 or -1, takes the
        // default branch and shows map shading with lambda id 9.
        switch (this.mode) {
            case 0:
                return createToggleButton(target, Prefs.alwaysScreenOn.alwaysScreenOn, new ComposeScreenLambda(3, (byte) 0));
            case 1:
                {
                    return createToggleButton(target, Prefs.getAutoZoom().isActive(), new ComposeScreenLambda(4, (byte) 0));
                }
            case 2:
                return createToggleButton(target, Prefs.gpsAutoOff.getEnabled(), new ComposeScreenLambda(5, (byte) 0));
            case 3:
                return createToggleButton(target, Prefs.mapColorMode.getColorModeOn(), new ComposeScreenLambda(6, (byte) 0));
            case 4:
                return createToggleButton(target, Prefs.mapResolution.getScaleEnabled(), new ComposeScreenLambda(7, (byte) 0));
            case 5:
                return createToggleButton(target, Prefs.screenOnOff.getScreenOnOffEnabled(), new ComposeScreenLambda(8, (byte) 0));
            default:
                // The shading state comes wrapped in an object whose value is cast to Boolean and
                // then unboxed.
                return createToggleButton(target, ((Boolean) Prefs.mapShading.getShadingEnabled().getValue()).booleanValue(), new ComposeScreenLambda(9, (byte) 0));
        }
    }

}
