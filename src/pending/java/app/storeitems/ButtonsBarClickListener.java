/*
 * Click listener for a ButtonsBar with two modes. Mode 0 maps the clicked view back to its button
 * id and forwards the click to the listener registered under that id. Any other mode opens the
 * bar's overflow menu. The bar's buttonBarPopupMenuAsSheet flag picks the form: a bottom sheet
 * shown on the current activity, or a popup.
 */
package app.storeitems;

import android.view.View;

import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.popup.BottomSheetFragment;
import app.popup.PopupMenuHelper;

import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;

public final class ButtonsBarClickListener implements View.OnClickListener {
   public final int mode;
   public final ButtonsBar bar;

   public ButtonsBarClickListener(ButtonsBar bar, int mode) {
      this.mode = mode;
      this.bar = bar;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      ButtonsBar bar = this.bar;
      switch (mode) {
         case 0:
            int defaultId = ButtonsBar.$stable;
            view.getClass();
            long id = bar.findButtonId(view);
            View.OnClickListener clickListener = (View.OnClickListener)bar.clickListeners.get(id);
            // A button with no registered listener ignores the click.
            if (clickListener != null) {
               clickListener.onClick(view);
            }
            break;
         default:
            boolean asSheet = bar.buttonBarPopupMenuAsSheet;
            PopupMenuHelper menu = bar.overflowMenu;
            if (asSheet) {
               // Without an overflow menu, nothing is shown in either form.
               if (menu != null) {
                  BottomSheetFragment sheet = new BottomSheetFragment();
                  sheet.popupMenu = menu;
                  BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                  // Throws if there is no current activity, before any fragment is shown.
                  activity.getClass();
                  GeocachingUtils.showFragment(activity, sheet, "DIALOG_TAG_POPUP_MENU");
               }
            } else if (menu != null) {
               menu.show(false);
            }
      }

   }
}
