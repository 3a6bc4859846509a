/*
 * Builds a checkable grid button for one preference, labelled with the preference's value turned
 * into spannable text and sized by the span. createButton takes the initial checked state from the
 * preference's own type. createToggleButton instead takes the state and the callback from its
 * caller, and SettingsGridButtonPreset overrides createButton to go through createToggleButton.
 */
package app.quicksettings;

import android.text.SpannableStringBuilder;
import android.widget.LinearLayout;

import app.dispatch3.AbstractPreference;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify;

import app.activity2.BaseDragPanel;

import app.ui6.RichTextComponents;

import app.livetrack2.LiveTrackActionLambda;

import app.camera7.ResultHandler;

import app.maps.internal.ComponentHolder;

import kotlin.jvm.functions.Function2;

import java.security.InvalidParameterException;

/**
 * Helper class that represents a settings grid button bound to a preference.
 */
public class SettingsGridButton {

    /** Button ID **/
    public final int id;

    /** Button span **/
    public final int span;

    /** Preference that is wrapped by button  **/
    public final AbstractPreference pref;

    public SettingsGridButton(int id, int span, AbstractPreference pref) {
        super();
        this.id = id;
        this.span = span;
        this.pref = pref;
    }

    public GridButtonView createButton(LinearLayout target) {
        // A boolean preference starts checked from its current value, which is cast to Boolean, so
        // a value of any other type fails with a ClassCastException.
        if (pref instanceof PrefBoolean) {
            PrefBoolean prefBool = (PrefBoolean) pref;
            return BaseDragPanel.createCheckableGridButton(target,
                    new SpannableStringBuilder(RichTextComponents.toSpannableString(prefBool.getPrefValue())),
                    span, (Boolean) prefBool.getCurrentValue(), new LiveTrackActionLambda(this, 18));
        } else if (pref instanceof APrefSoundVibrateNotify) {
            // A sound/vibrate/notify preference takes its initial checked state from its enabled
            // field rather than from a stored value.
            APrefSoundVibrateNotify svn = (APrefSoundVibrateNotify)pref;
            return BaseDragPanel.createCheckableGridButton(target,
                    new SpannableStringBuilder(RichTextComponents.toSpannableString(svn.getPrefValue())),
                    span, svn.enabled, new LiveTrackActionLambda(this, 11));
        }
        // Any other preference type ends here with the button id in the message, and so does a
        // null pref, because instanceof is false for null.
        throw new InvalidParameterException("ID '" + id + "' not supported");
    }

    public final GridButtonView createToggleButton(LinearLayout target, boolean enabled,
                                                   Function2 callback) {
        // The caller's callback is wrapped in a LiveTrackActionLambda instead of going straight to
        // the button, and the label is read from the preference as in createButton.
        return BaseDragPanel.createCheckableGridButton(
                target,
                new SpannableStringBuilder(RichTextComponents.toSpannableString(pref.getPrefValue())),
                span, enabled, new LiveTrackActionLambda(callback,
                        10));
    }
}
