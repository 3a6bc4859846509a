package app.storeupdate;

import app.resource.ResourceError;
import app.search3.MapManagerViewModel;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import composer.ComposerCompanion;
import composer.ComposerEmpty;

import g3.i0_2;

import weltatra.android.locus.R;

import message.ErrorInfo;

import text.TextChecks;

/**
 * The id picks one of two bodies. They differ in the MapManagerViewModel number (28 or 25), the
 * constants passed to b0 and the FragmentCallbackAction id (1 or 0).
 */
public final class StoreSheetContent implements uk0.o_2 {

  public final int id;

	public final AuthActivity2 viewModel;
	public final uk0.a_2 onAction;
	public final ResourceError sheetData;

  public StoreSheetContent(AuthActivity2 viewModel, uk0.a_2 onAction, ResourceError sheetData, int id) {
		this.id = id;
		this.viewModel = viewModel;
		this.onAction = onAction;
		this.sheetData = sheetData;
	}

  @Override
  public final Object i(Object scope, Object composer, Object changed) {
		Unit2 result = Unit2.INSTANCE;
		// onButton is shared by both cases and stays null unless info carries a click handler.
		uk0.a_2 onButton = null;
		ComposerEmpty empty = ComposerCompanion.EMPTY;
		ResourceError sheetData = this.sheetData;
		uk0.a_2 onAction = this.onAction;

		switch (this.id) {
			case 0: {
				// info is read before the skip check, so sheetData must be non-null even when the
				// content is skipped.
				ErrorInfo info = sheetData.info;
				int changedFlags = (Integer) changed;
				// Skips the content when nothing changed.
				boolean shouldRun = (changedFlags & 0x11) != 16;
				i0_2 composerImpl = (i0_2) composer;
				if (composerImpl.R(changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnAction = composerImpl.g(onAction);
					Object remembered = composerImpl.O();
					if (changedOnAction || remembered == empty) {
						remembered = new MapManagerViewModel(28, onAction);
						composerImpl.m0(remembered);
					}
					uk0.a_2 onClose = (uk0.a_2) remembered;
					CharSequence label = info.buttonLabel;
					// A blank label counts as missing, so buttonText becomes null and no secondary
					// text is passed.
					if (TextChecks.isBlank(label)) {
						label = null;
					}
					AnnotatedText buttonText = label != null ? new AnnotatedText(label.toString(), null, 0L, 0L, null, 254) : null;
					uk0.k_2 onButtonClick = info.onButtonClick;
					AuthActivity2 viewModel = this.viewModel;
					// Each branch passes its own constant to b0, and both are followed by
					// q(false), so that pairing must stay intact.
					if (onButtonClick == null) {
						composerImpl.b0(1247859282);
					} else {
						composerImpl.b0(1247859283);
						// The non-short-circuit | makes both g and i run on every pass, in this
						// order.
						boolean changedCallback = composerImpl.g(onButtonClick) | composerImpl.i(viewModel);
						Object rememberedCallback = composerImpl.O();
						if (changedCallback || rememberedCallback == empty) {
							rememberedCallback = new FragmentCallbackAction(onButtonClick, viewModel, 1);
							composerImpl.m0(rememberedCallback);
						}
						onButton = (uk0.a_2) rememberedCallback;
					}
					composerImpl.q(false);
					ComponentsKt.SheetButtons(viewModel, null, null, false, closeText, onClose, false, buttonText, onButton, false, null, null, composerImpl, 134479872, 7326);
				} else {
					composerImpl.U();
				}
				return result;
			}
			default: {
				ErrorInfo info = sheetData.info;
				int changedFlags = (Integer) changed;
				boolean shouldRun = (changedFlags & 0x11) != 16;
				i0_2 composerImpl = (i0_2) composer;
				if (composerImpl.R(changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnAction = composerImpl.g(onAction);
					Object remembered = composerImpl.O();
					if (changedOnAction || remembered == empty) {
						remembered = new MapManagerViewModel(25, onAction);
						composerImpl.m0(remembered);
					}
					uk0.a_2 onClose = (uk0.a_2) remembered;
					CharSequence label = info.buttonLabel;
					if (TextChecks.isBlank(label)) {
						label = null;
					}
					AnnotatedText buttonText = label != null ? new AnnotatedText(label.toString(), null, 0L, 0L, null, 254) : null;
					uk0.k_2 onButtonClick = info.onButtonClick;
					AuthActivity2 viewModel = this.viewModel;
					if (onButtonClick == null) {
						composerImpl.b0(-945836809);
					} else {
						composerImpl.b0(-945836808);
						boolean changedCallback = composerImpl.g(onButtonClick) | composerImpl.i(viewModel);
						Object rememberedCallback = composerImpl.O();
						if (changedCallback || rememberedCallback == empty) {
							rememberedCallback = new FragmentCallbackAction(onButtonClick, viewModel, 0);
							composerImpl.m0(rememberedCallback);
						}
						onButton = (uk0.a_2) rememberedCallback;
					}
					composerImpl.q(false);
					ComponentsKt.SheetButtons(viewModel, null, null, false, closeText, onClose, false, buttonText, onButton, false, null, null, composerImpl, 134479872, 7326);
				} else {
					composerImpl.U();
				}
				return result;
			}
		}
  }
}
