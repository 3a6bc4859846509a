/*
 * Builds one editable contact row for a ContactFieldType. The constructor turns the optional
 * label/text pair into a starting string, inflates the row with the helper's LayoutInflater,
 * passes both to setupContent, and only then sets the type's label, hint and input type on the
 * inherited views.
 */
package app.contact;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ads.StartScreenHelper;
import app.dispatch20.PathUtils;
import app.fields.BaseFieldHolder;
import weltatra.android.locus.R;

/**
 * Representation of one general contact holder box for
 * multiple types of contact data.
 */
public final class ContactFieldHolder extends BaseFieldHolder {

    public ContactFieldHolder(StartScreenHelper helper, ContactFieldType type, locus.api.objects.extra.LabelTextContainer link) {
        super(14, (byte) 0);

        field = helper;
        fieldType = type;

        String value;
        // A null link gives an empty string. Otherwise a non-empty label is joined before the text
        // with "|", and a null text under an empty label also ends as "".
        if (link != null) {
            value = link.text;
            String label = link.label;
            if (label.length() > 0) {
                value = PathUtils.joinWithSeparator(label, "|", value);
            }
            value = value != null ? value : "";
        } else {
            value = "";
        }

        LayoutInflater layoutInflater = (LayoutInflater) (field.backgroundValue);
        ViewGroup parentView = (ViewGroup) layoutInflater.inflate(R.layout.view_item_detail_handler_type_04, null);
        String string = value;
        setupContent(parentView, string, true);

        ((TextView) labelView).setText(type.typeStrId);
        valueInput.setHint(type.hintId);
        valueInput.setInputType(type.inputType);
    }

    public final StartScreenHelper field;
    public final ContactFieldType fieldType;
}
