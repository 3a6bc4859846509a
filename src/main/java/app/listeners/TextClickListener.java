/*
 * Handles a click on a piece of text shown in a PersonalTrackDialog. The text is either copied to
 * the clipboard or handed to a share intent, depending on the kind value set in the constructor.
 */
package app.listeners;

import android.view.View;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.locus.util2.ClipboardHelper;
import app.toast.Toaster;

import weltatra.android.locus.R;

public final class TextClickListener implements View.OnClickListener {
   public final int kind;
   public final PersonalTrackDialog owner;
   public final String text;

   public TextClickListener(PersonalTrackDialog owner, String text, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.text = text;
   }

   @Override
   public final void onClick(View it) {
      // Kind 0 copies the text and shows a short confirmation toast. Every other kind shares the
      // text through the dialog's activity.
      switch (this.kind) {
         case 0:
            kotlinx.coroutines.flow.Flow clipLogger = ClipboardHelper.clipLogger;
            ClipboardHelper.copyWithToast(this.owner.requireActivity(), this.text);
            Toaster.showShort(Toaster.INSTANCE, R.string.text_copied_to_clipboard);
            break;
         default:
            IntentHelper.shareText(this.owner.requireActivity(), "", this.text);
      }

   }
}
