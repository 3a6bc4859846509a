/*
 * Draws the close-only sheet as a Compose content lambda. For each id it shows a ChooserDialog
 * with a Close label whose click handler wraps onClose, and skips the work when the composer
 * reports no changes. The three ids differ only in the kind passed to MapManagerViewModel (26, 27
 * or 29). The handler is held in a remembered slot, so it is rebuilt only when onClose changes.
 */
package app.storeupdate;

import runtime.ComposerUtils;
import app.search3.MapManagerViewModel;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

public final class StoreCloseSheetContent implements kotlin.jvm.functions.Function3 {

  /**
   * Picks the handler kind; any id other than 0 or 1 takes the default branch.
   */
  public final int id;

	public final AuthActivity2 viewModel;
	public final kotlin.jvm.functions.Function0 onClose;

  public StoreCloseSheetContent(AuthActivity2 viewModel, kotlin.jvm.functions.Function0 onClose, int id) {
		this.id = id;
		this.viewModel = viewModel;
		this.onClose = onClose;
	}

  @Override
  public final Object invoke(Object scope, Object composer, Object changed) {
    Unit2 result = Unit2.INSTANCE;
    // getEmpty() is the marker that rememberedValue returns for an unused slot; it is used below
    // to detect the first composition.
    Object empty = Composer.Companion.getEmpty();
    kotlin.jvm.functions.Function0 onClose = this.onClose;

		switch (this.id) {
			case 0: {
				int changedFlags = (Integer) changed;
				// Skips the content when nothing changed.
				boolean shouldRun = (changedFlags & 0x11) != 16;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					// changed is called before rememberedValue on every executing run, so the slot
					// order stays the same between compositions.
					boolean changedOnClose = composerImpl.changed(onClose);
					Object remembered = composerImpl.rememberedValue();
					// Rebuilds the handler when onClose is a new instance or the slot is empty;
					// otherwise the same handler object is reused, so ChooserDialog gets a stable
					// onClick.
					if (changedOnClose || remembered == empty) {
						remembered = new MapManagerViewModel(26, onClose);
						composerImpl.updateRememberedValue(remembered);
					}
					kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
					ComponentsKt.ChooserDialog(viewModel, null, null, false, closeText, onClick, false, null, null, false, null, null, composerImpl, 262144, 8094);
				} else {
					// Keeps what the previous composition produced for this group.
					composerImpl.skipToGroupEnd();
				}
				return result;
			}
			case 1: {
				int changedFlags = (Integer) changed;
				boolean shouldRun = (changedFlags & 0x11) != 16;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnClose = composerImpl.changed(onClose);
					Object remembered = composerImpl.rememberedValue();
					if (changedOnClose || remembered == empty) {
						remembered = new MapManagerViewModel(27, onClose);
						composerImpl.updateRememberedValue(remembered);
					}
					kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
					ComponentsKt.ChooserDialog(viewModel, null, null, false, closeText, onClick, false, null, null, false, null, null, composerImpl, 262144, 8094);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return result;
			}
			default: {
				int changedFlags = (Integer) changed;
				boolean shouldRun = (changedFlags & 0x11) != 16;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnClose = composerImpl.changed(onClose);
					Object remembered = composerImpl.rememberedValue();
					if (changedOnClose || remembered == empty) {
						remembered = new MapManagerViewModel(29, onClose);
						composerImpl.updateRememberedValue(remembered);
					}
					kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered;
					ComponentsKt.ChooserDialog(viewModel, null, null, false, closeText, onClick, false, null, null, false, null, null, composerImpl, 262144, 8094);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return result;
			}
		}
  }
}
