/*
 * A Kotlin Function1 that handles a picked list item for a text field. Kind 0 appends the item's
 * title. Any other kind treats the item id as a date-format choice, which either replaces the
 * field's text with a preset pattern or opens the format documentation in a browser. Every path
 * returns true.
 */
package app.quickadd;

import android.widget.EditText;
import android.widget.TextView;

import app.ui4.ViewUtils;

import app.context.BrowserRegistry;
import app.context.AppContextHolder;
import app.context.IntentHelper;

import app.dialog.BaseDrawerActivity;

import kotlin.jvm.functions.Function1;

import app.listing.ListItemParams;

public final class DateFormatHint implements Function1 {
  public final int kind;

  public final EditText editText;

  public DateFormatHint(EditText editText, int n) {
    super();
    this.kind = n;
    this.editText = editText;
  }

  public final Object invoke(final Object item) {
    int kind = this.kind;
    TextView textView = (TextView)this.editText;
    ListItemParams listItemParams = (ListItemParams)item;
    CharSequence text;

    switch (kind) {

      case 0:
        Object text2 = listItemParams.title;
        textView.append((CharSequence)ViewUtils.toDisplayTextDefault(text2));

        return true;

      default:

        // itemId is cast to int before matching; ids other than 100 to 104 leave the field
        // unchanged.
        switch ((int) listItemParams.itemId) {
          case 100:
            text = "{ms}";
            break;
          case 101:
            text = "{s}";
            break;
          case 102:
            text = "HH-mm-ss";
            break;
          case 103:
            // The quoted T is a SimpleDateFormat literal placed between the date and time parts.
            text = "yyyy-MM-dd'T'HH:mm:ss";
            break;
          case 104:

            IntentHelper intentHelper = BrowserRegistry.helper;
            BaseDrawerActivity currentScreen = AppContextHolder.getCurrentScreen();
            // Returns without touching the field; the current screen from AppContextHolder is the
            // context used to open the page.
            IntentHelper.viewUri(currentScreen, "http://docs.oracle.com/javase/7/docs/api/java/text/SimpleDateFormat.html");
            return true;
          default:
            return true;
        }

        // Replaces the whole text, unlike kind 0; item 102, for instance, leaves exactly HH-mm-ss
        // in the field.
        textView.setText(text);
        return true;
    }
  }
}
