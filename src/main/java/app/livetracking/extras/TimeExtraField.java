/*
 * Builds either the time extra, which formats the event location's time, or the free-text "var"
 * extra, which returns its text unchanged. Both edit format through the EditText created by
 * EditableExtraField mode 0. The popup menu offers format choices only for the time variant, and
 * isValid reports whether the current text is usable.
 */
package app.livetracking.extras;

import android.view.View;
import android.widget.EditText;

import app.popup.PopupMenuHelper;
import app.quickadd.DateFormatHint;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import weltatra.android.locus.R;

/**
 * Inserts a time value in a chosen format, or a fixed text value.
 */
public final class TimeExtraField extends EditableExtraField {

    public final int variant;

    public TimeExtraField(int type) {
        super(type == 1 ? 5 : 20, 0, type == 1 ? "time" : "var");
        this.variant = type;
        // Only type 1 gets the default "{ms}". The text variant starts with "", which isValid
        // rejects until something is typed.
        switch (type) {
            case 1:
                this.format = "{ms}";
                return;
            default:
        }
    }

    @Override
    public void bindOptions(PopupMenuHelper helper, View view) {
        switch (variant) {
            case 1: {
                EditText editText = (EditText) view;
                DateFormatHint dateListener = new DateFormatHint(editText, 1);
                Integer valueOf = R.string.in_milliseconds;
                Integer valueOf2 = R.drawable.ic_edit;
                helper.addItem(100L, valueOf, valueOf2, dateListener);
                helper.addItem(101L, R.string.in_seconds, valueOf2, dateListener);
                // Items 102 and 103 are labelled with the current time in each pattern, so the
                // menu shows a live sample rather than the pattern itself.
                helper.addItem(102L, new SimpleDateFormat("HH-mm-ss").format(new Date(System.currentTimeMillis())), valueOf2, dateListener);
                helper.addItem(103L, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis())), valueOf2, dateListener);
                helper.addItem(104L, R.string.documentation, valueOf2, dateListener);
                return;
            }
            default:
        }
    }

    @Override
    public final String formatValue(LtEvent event) {
        switch (variant) {
            case 0:
                return this.format;
            default: {
                String result = "";
                String str = this.format;
                if (str.equalsIgnoreCase("{ms}")) {
                    // Y is passed directly to new Date, so it is an integral millisecond value.
                    result = String.valueOf(event.location.Y);
                } else if (str.equalsIgnoreCase("{s}")) {
                    // Integer division truncates, e.g. 1500 ms gives "1".
                    result = String.valueOf(event.location.Y / 1000);
                } else {
                    // Any other text is used as a SimpleDateFormat pattern in the default locale,
                    // e.g. "HH-mm-ss".
                    result = new SimpleDateFormat(this.format).format(new Date(event.location.Y));
                }
                return result;
            }
        }
    }

    @Override
    public final boolean isValid() {
        switch (variant) {
            case 0:
                return !this.format.isEmpty();
            default: {
                boolean result = false;
                if (!this.format.isEmpty()) {
                    if (this.format.equalsIgnoreCase("{ms}") || this.format.equalsIgnoreCase("{s}")) {
                        return true;
                    }
                    // SimpleDateFormat rejects a malformed pattern with IllegalArgumentException.
                    // That exception is caught and logged here, so the method returns false.
                    try {
                        new SimpleDateFormat(this.format).format(new Date(System.currentTimeMillis()));
                        return true;
                    } catch (Exception e) {
                        Logger.logError("isExtraValid(), invalid data");
                    }
                }
                return result;
            }
        }
    }
}
