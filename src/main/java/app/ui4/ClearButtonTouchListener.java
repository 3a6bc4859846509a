/*
 * Handles a tap on the right-hand clear icon of an EditText when the finger lifts over the icon
 * area. If the field is an AutoCompleteTextView whose tag holds an AutoCompleteHistory with a
 * valid preference key, a popup offers to clear the text or to remove the stored history.
 * Otherwise the text is cleared at once. settings.f decides whether the icon stays visible, and
 * settings.b decides whether the emptied field gets selected. The method returns true only for a
 * handled icon tap, so other touches keep their normal handling.
 */
package app.ui4;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.connectivity.StringUtils;
import app.popup.PopupMenuHelper;
import app.quickadd.PopupItemAction;
import app.storeitems.AutoCompleteHistory;



import java.util.Objects;

import weltatra.android.locus.R;

/**
 * Listener to handle clearing text from a {@code EditText}.
 */
public final class ClearButtonTouchListener implements View.OnTouchListener {
  public final EditText editText;
  public final EditTextSetup settings;
  public final Drawable clearIcon;

  /**
   * Create a new instance.
   *
   * @param drawable Clear icon.
   * @param text     EditText where the "x" (clear) Drawable was added.
   * @param settings Settings which control the behaviour.
   */
  public ClearButtonTouchListener(Drawable drawable, EditText text, EditTextSetup settings) {
    this.editText = text;
    this.settings = settings;
    this.clearIcon = drawable;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // onIcon starts at 1 and is set to 0 when the lift point lies left of the icon. Only a right
    // compound drawable (index 2) and action 1 (ACTION_UP) are considered.
    int onIcon = 1;
    if (editText.getCompoundDrawables()[2] != null && event.getAction() == 1) {
      // The icon area starts at the width minus the right padding minus the icon width. For
      // example, width 400, padding 16 and icon 48 give 336, so a lift at x=340 is on the icon and
      // x=300 is not.
      if (event.getX() <= ((float) (editText.getWidth() - editText.getPaddingRight()))
        - clearIcon.getIntrinsicWidth()) {
        onIcon = 0;
      }
      if (onIcon != 0) {
        // The icon stays shown only for UNLESS_EDITING and ALWAYS. NEVER and EDITING remove it.
        int showIcon = settings.f == ClearButtonMode.UNLESS_EDITING ||
          settings.f == ClearButtonMode.ALWAYS ? 1 : 0;
        EditText editText2 = editText;
        editText2.setCompoundDrawables(null, null, showIcon != 0 ? clearIcon : null, null);
        // The history comes only from the tag of an AutoCompleteTextView. Any other view type or
        // tag leads to plain clearing.
        AutoCompleteHistory autoCompleteHistory = editText2 instanceof AutoCompleteTextView
          && (editText2.getTag() instanceof AutoCompleteHistory) ? (AutoCompleteHistory) editText.getTag() : null;
        if (autoCompleteHistory == null || !StringUtils.isValid(autoCompleteHistory.getPrefKey())) {
          editText.setText("");
          if (settings.b) {
            ViewUtils.selectText(editText, SelectionMode.PRESELECT);
          }
        } else {
          // offer to clear the text or to remove the stored history
          int offsetX = onIcon != 0 ? v.getMeasuredWidth() : 0;
          // Item ids 1 (clear) and 2 (remove history) are handled by the PopupItemAction set as
          // host, which gets the field, the settings and the history.
          PopupMenuHelper popupMenuHelper = new PopupMenuHelper(Objects.requireNonNull(v.getContext()), v, offsetX, 0);
          PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1L, R.string.clear, R.drawable.ic_cross, null, 8);
          PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 2L, R.string.remove_history, R.drawable.ic_delete, null, 8);
          popupMenuHelper.host = new PopupItemAction(28, editText, settings, autoCompleteHistory);
          popupMenuHelper.show(false);
        }
        // Consuming the event keeps this tap from also reaching the text field.
        return true;
      }
    }
    return false;
  }
}
