/*
 * Draws an error sheet from the ErrorInfo in sheetData. It shows a ChooserDialog with a Close
 * button wrapping onAction. When ErrorInfo supplies them, it adds a second button with its label
 * and a callback that receives the host activity. Both id branches follow the same steps,
 * differing in the MapManagerViewModel kind (28 or 25), the FragmentCallbackAction id (1 or 0) and
 * the replace-group keys. Remembered slots keep both handlers stable across recompositions.
 */
package app.storeupdate;

import runtime.ComposerUtils;
import app.resource.ResourceError;
import app.search3.MapManagerViewModel;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import message.ErrorInfo;

import app.connectivity.StringUtils;

public final class StoreSheetContent implements kotlin.jvm.functions.Function3 {

  public final int id;

	public final AuthActivity2 viewModel;
	public final kotlin.jvm.functions.Function0 onAction;
	public final ResourceError sheetData;

  public StoreSheetContent(AuthActivity2 viewModel, kotlin.jvm.functions.Function0 onAction, ResourceError sheetData, int id) {
		this.id = id;
		this.viewModel = viewModel;
		this.onAction = onAction;
		this.sheetData = sheetData;
	}

  @Override
  public final Object invoke(Object scope, Object composer, Object changed) {
		Unit2 result = Unit2.INSTANCE;
		// Stays null unless ErrorInfo has onButtonClick, in which case the dialog gets no second
		// handler.
		kotlin.jvm.functions.Function0 onButton = null;
		Object empty = Composer.Companion.getEmpty();
		ResourceError sheetData = this.sheetData;
		kotlin.jvm.functions.Function0 onAction = this.onAction;

		switch (this.id) {
			case 0: {
				// info is read before the skip check, so it is read on every invocation, even when
				// the content is skipped.
				ErrorInfo info = sheetData.info;
				int changedFlags = (Integer) changed;
				// Skips the content when nothing changed.
				boolean shouldRun = (changedFlags & 0x11) != 16;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnAction = composerImpl.changed(onAction);
					Object remembered = composerImpl.rememberedValue();
					if (changedOnAction || remembered == empty) {
						remembered = new MapManagerViewModel(28, onAction);
						composerImpl.updateRememberedValue(remembered);
					}
					kotlin.jvm.functions.Function0 onClose = (kotlin.jvm.functions.Function0) remembered;
					CharSequence label = info.buttonLabel;
					// A label that StringUtils.isBlank reports as blank counts as absent, so no
					// button text is built for it.
					if (StringUtils.isBlank(label)) {
						label = null;
					}
					// toString turns any CharSequence label into the String that AnnotatedText
					// takes.
					AnnotatedText buttonText = label != null ? new AnnotatedText(label.toString(), null, 0L, 0L, null, 254) : null;
					kotlin.jvm.functions.Function1 onButtonClick = info.onButtonClick;
					AuthActivity2 viewModel = this.viewModel;
					// The two branches open replace groups with different keys, so switching
					// between having and lacking a callback drops the other branch's remembered
					// slot instead of misreading it.
					if (onButtonClick == null) {
						composerImpl.startReplaceGroup(1247859282);
					} else {
						composerImpl.startReplaceGroup(1247859283);
						// Using | rather than || makes both changed calls run every time, which
						// keeps the slot layout fixed. The callback is rebuilt when either
						// onButtonClick or the viewModel instance differs.
						boolean changedCallback = composerImpl.changed(onButtonClick) | composerImpl.changedInstance(viewModel);
						Object rememberedCallback = composerImpl.rememberedValue();
						if (changedCallback || rememberedCallback == empty) {
							// Wraps onButtonClick so that a click passes the fragment's activity
							// to it.
							rememberedCallback = new FragmentCallbackAction(onButtonClick, viewModel, 1);
							composerImpl.updateRememberedValue(rememberedCallback);
						}
						onButton = (kotlin.jvm.functions.Function0) rememberedCallback;
					}
					// Closes whichever replace group was opened above; it pairs with both
					// startReplaceGroup calls.
					composerImpl.endReplaceGroup();
					ComponentsKt.ChooserDialog(viewModel, null, null, false, closeText, onClose, false, buttonText, onButton, false, null, null, composerImpl, 134479872, 7326);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return result;
			}
			default: {
				ErrorInfo info = sheetData.info;
				int changedFlags = (Integer) changed;
				boolean shouldRun = (changedFlags & 0x11) != 16;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, changedFlags & 1, shouldRun)) {
					AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
					boolean changedOnAction = composerImpl.changed(onAction);
					Object remembered = composerImpl.rememberedValue();
					if (changedOnAction || remembered == empty) {
						remembered = new MapManagerViewModel(25, onAction);
						composerImpl.updateRememberedValue(remembered);
					}
					kotlin.jvm.functions.Function0 onClose = (kotlin.jvm.functions.Function0) remembered;
					CharSequence label = info.buttonLabel;
					if (StringUtils.isBlank(label)) {
						label = null;
					}
					AnnotatedText buttonText = label != null ? new AnnotatedText(label.toString(), null, 0L, 0L, null, 254) : null;
					kotlin.jvm.functions.Function1 onButtonClick = info.onButtonClick;
					AuthActivity2 viewModel = this.viewModel;
					if (onButtonClick == null) {
						composerImpl.startReplaceGroup(-945836809);
					} else {
						composerImpl.startReplaceGroup(-945836808);
						boolean changedCallback = composerImpl.changed(onButtonClick) | composerImpl.changedInstance(viewModel);
						Object rememberedCallback = composerImpl.rememberedValue();
						if (changedCallback || rememberedCallback == empty) {
							rememberedCallback = new FragmentCallbackAction(onButtonClick, viewModel, 0);
							composerImpl.updateRememberedValue(rememberedCallback);
						}
						onButton = (kotlin.jvm.functions.Function0) rememberedCallback;
					}
					composerImpl.endReplaceGroup();
					ComponentsKt.ChooserDialog(viewModel, null, null, false, closeText, onClose, false, buttonText, onButton, false, null, null, composerImpl, 134479872, 7326);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return result;
			}
		}
  }
}
