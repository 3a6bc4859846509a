package app.storeupdate;

import app.search3.MapManagerViewModel;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import composer.ComposerCompanion;
import composer.ComposerEmpty;

import g3.i0_2;

import weltatra.android.locus.R;

/**
 * The id picks one of three identical close-button bodies. They differ only in the number given to
 * MapManagerViewModel: 26, 27, or 29 for any other id.
 */
public final class StoreCloseSheetContent implements uk0.o_2 {

  public final int id;

	public final AuthActivity2 viewModel;
	public final uk0.a_2 onClose;

  public StoreCloseSheetContent(AuthActivity2 viewModel, uk0.a_2 onClose, int id) {
		this.id = id;
		this.viewModel = viewModel;
		this.onClose = onClose;
	}

  @Override
  public final Object i(Object scope, Object composer, Object changed) {
    Unit2 result = Unit2.INSTANCE;
    ComposerEmpty empty = ComposerCompanion.EMPTY;
    uk0.a_2 onClose = this.onClose;

		switch (this.id) {
			case 0: {
				// changed must be an Integer, or the cast throws ClassCastException.
				int changedFlags = (Integer) changed;
				// Skips the content when nothing changed.
				boolean shouldRun = (changedFlags & 0x11) != 16;
				i0_2 composerImpl = (i0_2) composer;
				if (composerImpl.R(changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnClose = composerImpl.g(onClose);
					Object remembered = composerImpl.O();
					// The click handler is rebuilt only when changedOnClose is set or nothing is
					// stored yet (remembered is the EMPTY marker). Otherwise the stored instance
					// is reused.
					if (changedOnClose || remembered == empty) {
						remembered = new MapManagerViewModel(26, onClose);
						composerImpl.m0(remembered);
					}
					uk0.a_2 onClick = (uk0.a_2) remembered;
					// Only the close slot is filled. The secondary button text and handler are
					// passed as null.
					ComponentsKt.SheetButtons(viewModel, null, null, false, closeText, onClick, false, null, null, false, null, null, composerImpl, 262144, 8094);
				} else {
					composerImpl.U();
				}
				return result;
			}
			case 1: {
				int changedFlags = (Integer) changed;
				boolean shouldRun = (changedFlags & 0x11) != 16;
				i0_2 composerImpl = (i0_2) composer;
				if (composerImpl.R(changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnClose = composerImpl.g(onClose);
					Object remembered = composerImpl.O();
					if (changedOnClose || remembered == empty) {
						remembered = new MapManagerViewModel(27, onClose);
						composerImpl.m0(remembered);
					}
					uk0.a_2 onClick = (uk0.a_2) remembered;
					ComponentsKt.SheetButtons(viewModel, null, null, false, closeText, onClick, false, null, null, false, null, null, composerImpl, 262144, 8094);
				} else {
					composerImpl.U();
				}
				return result;
			}
			default: {
				int changedFlags = (Integer) changed;
				boolean shouldRun = (changedFlags & 0x11) != 16;
				i0_2 composerImpl = (i0_2) composer;
				if (composerImpl.R(changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnClose = composerImpl.g(onClose);
					Object remembered = composerImpl.O();
					if (changedOnClose || remembered == empty) {
						remembered = new MapManagerViewModel(29, onClose);
						composerImpl.m0(remembered);
					}
					uk0.a_2 onClick = (uk0.a_2) remembered;
					ComponentsKt.SheetButtons(viewModel, null, null, false, closeText, onClick, false, null, null, false, null, null, composerImpl, 262144, 8094);
				} else {
					composerImpl.U();
				}
				return result;
			}
		}
  }
}
