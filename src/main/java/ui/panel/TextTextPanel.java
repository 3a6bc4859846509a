/*
 * Builds an item panel that shows a title and a value text from an inflated layout, with an
 * optional image button on the right. The constructor fills the value, hides the button, runs
 * initialize on the inflated view, and only then sets the title. updateVisibility shows or hides
 * the whole panel based on whether the value has text. setRightButton can be called later to give
 * the button an icon and a listener and make it visible.
 */
package ui.panel;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.connectivity.StringUtils;
import app.graphics.IconBuilder;
import app.util10.ArrayFactory;

import com.dradenia.android.library.logger.Logger;

import java.security.InvalidParameterException;

import weltatra.android.locus.R;

public final class TextTextPanel extends ItemPanel {
    public final TextView valueView;
    public final ImageButton rightButton;

    public TextTextPanel(LayoutInflater layoutInflater, CharSequence title, CharSequence value) {
        super();
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.view_item_panel_type_text_text, null);
        this.valueView = (TextView) view.findViewById(R.id.text_view_value);
        // LinkMovementMethod lets links inside the value text respond to taps.
        this.valueView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = this.valueView;
        // A null value is shown as an empty string, so updateVisibility's text check sees no text
        // rather than null.
        if (value == null) {
            value = "";
        }
        textView.setText(value);
        this.rightButton = (ImageButton) view.findViewById(R.id.image_button_right);
        ImageButton imageButton = this.rightButton;
        // The layout may have no button with this id; rightButton then stays null, and
        // setRightButton checks for that.
        if (imageButton != null) {
            imageButton.setImageResource(R.drawable.ic_question_circle);
            // The button stays hidden until setRightButton is called.
            this.rightButton.setVisibility(View.GONE);
        }
        // Any failure in initialize is logged and rethrown as InvalidParameterException with the
        // same message, so the title is never set on a failed panel.
        try {
            initialize(view);
        } catch (Exception e) {
            Logger.logError(e, "initialize()");
            throw new InvalidParameterException(e.getMessage());
        }
        ((TextView) titleView).setText(title);
    }

    @Override
    public final void updateVisibility() {
        // The branch comes from ArrayFactory.ordinal(1): in case 0 the panel gets 0 only when the
        // value has text and 8 otherwise, case 1 always gets 8, and any other result leaves
        // visibility unchanged.
        switch (ArrayFactory.ordinal(1)) {
            case 0:
                if (StringUtils.hasText(this.valueView.getText())) {
                    setPanelVisibility(0);
                    return;
                } else {
                    setPanelVisibility(8);
                    return;
                }
            case 1:
                setPanelVisibility(8);
                return;
            default:
                return;
        }
    }

    /**
     * i is a drawable resource id, with 0 meaning no icon. If the constructor found no button, the
     * call is only logged and the listener is dropped.
     */
    public final void setRightButton(int i, View.OnClickListener onClickListener) {
        if (this.rightButton == null) {
            Logger.logError("setRightButton(" + i + ", " + onClickListener + "), button is not correctly initialized");
            return;
        }
        IconBuilder builder = new IconBuilder();
        builder.iconResId = -1;
        Integer num = i;
        // Example: i = 0 makes num null, so the icon falls back to R.drawable.var_empty; any
        // nonzero i is used as given.
        if (i == 0) {
            num = null;
        }
        int id = R.drawable.var_empty;
        if (num != null) {
            id = num.intValue();
        }
        builder.iconResId = id;
        builder.applyTo(this.rightButton);
        this.rightButton.setOnClickListener(onClickListener);
        // This undoes the GONE set in the constructor.
        this.rightButton.setVisibility(View.VISIBLE);
    }
}
