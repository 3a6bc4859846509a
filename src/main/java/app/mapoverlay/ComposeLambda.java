/*
 * Implements a five-argument Compose content callback whose behaviour is set by an integer kind
 * fixed at construction, with the captured object cast to the fragment that kind expects. Each
 * invoke receives a list state, two padding values, the composer and a changed-flags integer. It
 * folds in change bits for the list state and the inner padding, then either runs the body or
 * skips to the group end. Kind 9 hands off to the captured fragment's places section. Kind 13
 * builds a sectioned add-content list and shows it in a lazy column, caching two objects in the
 * composer between runs.
 */
package app.mapoverlay;

import android.os.BaseBundle;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.browse.ViewSettings;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.data.FolderActions;
import app.dialog.MiscUtilsKt;
import app.dispatch5.DeviceUtils;
import app.folder.AddContentFragment;
import app.folder.FolderListLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import androidx.compose.foundation.layout.PaddingValues;
import app.list.ListItemParams;
import kotlin.collections.CollectionsKt;
import androidx.compose.foundation.lazy.LazyListState;
import app.ui.common.CommonUtils;
import app.ui6.AnnotatedText;
import app.util7.AppUtils;
import app.values.Unit2;
import weltatra.android.locus.R;
import bridemex.BrideMexFragment;

import java.util.ArrayList;

public final class ComposeLambda implements Function5 {

	/**
	 * Selects the branch of invoke. Only 9 and 13 have bodies, and the constructor accepts any
	 * value, so a wrong kind fails only when invoked.
	 */
	public final int kind;
	/**
	 * Cast on each invoke to the fragment type of the chosen branch, so it must match kind or
	 * invoke throws ClassCastException.
	 */
	public final Object captured;

	public ComposeLambda(Object captured, int kind) {
		this.kind = kind;
		this.captured = captured;
	}


	@Override
	public final Object invoke(Object first, Object second, Object third, Object fourth, Object fifth) {
		switch (this.kind) {
			case 9: {
				BrideMexFragment brideMexFragment = (BrideMexFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				// Bits 1 to 3 describe the list state. When the caller left them zero, the
				// composer is asked, which adds 4 for changed or 2 for unchanged.
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				// Bits 7 and 8 do the same for the inner padding, adding 256 or 128. The middle
				// padding gets no bits here.
				if ((changedFlags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(innerPadding) ? 256 : 128;
				}
				// The masked value equals 1154 (0x482) only when bit 0 is clear and bits 1, 7 and
				// 10 are set. For example, an unchanged list state (2), an unchanged inner padding
				// (128) and 0x400 already present give 1154, so shouldRun is false.
				boolean shouldRun = (flags & 0x483) != 1154;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// Repacks the flags for the callee. List state bits stay in 0xe and inner
					// padding bits move down three places, so 0x84 becomes 0x4 | 0x10 = 0x14.
					brideMexFragment.renderPlacesSection(listState, innerPadding, composerImpl,
							flags & 0xe | flags >> 3 & 0x70);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 13: {
				AddContentFragment fragment = (AddContentFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = (Integer) fifth;
				// Each getClass call throws NullPointerException for a null argument before any
				// composer work.
				listState.getClass();
				contentPadding.getClass();
				innerPadding.getClass();
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(innerPadding) ? 256 : 128;
				}
				boolean shouldRun = (flags & 0x483) != 1154;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					BaseBundle arguments = fragment.getArguments();
					long folderId;
					// Without arguments, the folder comes from the view model's current folder
					// preference. With arguments but no folderId key, getLong yields 0.
					if (arguments != null) {
						folderId = arguments.getLong("folderId");
					} else {
						folderId = fragment.createViewModel().getCurrentFolderPref().currentValue();
					}
					BaseBundle depthArguments = fragment.getArguments();
					boolean canAddFolder = true;
					// Missing arguments count as Integer.MAX_VALUE depth, so adding a folder is
					// allowed only when the depth is below the column count minus one. With three
					// columns, depth 1 allows it and depth 2 does not.
					if ((depthArguments != null ? depthArguments.getInt("currentDepth") : Integer.MAX_VALUE)
							>= ViewSettings.getColumnCount() - 1) {
						canAddFolder = false;
					}
					ListItemParams foldersHeader = AppUtils.createLazyList(R.string.folders);
					boolean folderActionsInvalid = composerImpl.changed(canAddFolder)
							| composerImpl.changedInstance(fragment) | composerImpl.changed(folderId);
					// The folder actions are rebuilt only when canAddFolder, the fragment instance
					// or folderId changed, or when nothing is stored yet. Otherwise the stored
					// object is reused.
					Object folderActions = composerImpl.rememberedValue();
					if (folderActionsInvalid || folderActions == Composer.Companion.getEmpty()) {
						folderActions = new FolderActions(canAddFolder, fragment, folderId);
						composerImpl.updateRememberedValue(folderActions);
					}
					Function1 onFolderAction = (Function1) folderActions;
					ListItemParams folderItem = new ListItemParams(onFolderAction);
					ListItemParams pointsHeader = AppUtils.createLazyList(R.string.points);
					ActionItem action = ActionRegistry2.getAction(10013L);
					// Each action item stays null when its id has no registered action, and such
					// nulls are placed in the list unchanged.
					ListItemParams importItem = null;
					ListItemParams buildActionItem = action != null ? DeviceUtils.buildActionItem(action, false) : null;
					ActionItem action2 = ActionRegistry2.getAction(10019L);
					ListItemParams buildActionItem2 = action2 != null ? DeviceUtils.buildActionItem(action2, false)
							: null;
					ListItemParams tracksHeader = AppUtils.createLazyList(R.string.tracks);
					ActionItem action3 = ActionRegistry2.getAction(10008L);
					ListItemParams buildActionItem3 = action3 != null ? DeviceUtils.buildActionItem(action3, false)
							: null;
					ActionItem action4 = ActionRegistry2.getAction(10003L);
					ListItemParams buildActionItem4 = action4 != null ? DeviceUtils.buildActionItem(action4, false)
							: null;
					ListItemParams toolsHeader = AppUtils.createLazyList(R.string.tools);
					ActionItem action5 = ActionRegistry2.getAction(10043L);
					// Only the tools entry gets a description set here, written onto the item that
					// buildActionItem returned.
					if (action5 != null) {
						importItem = DeviceUtils.buildActionItem(action5, false);
						importItem.description = new AnnotatedText(R.string.dda_import_data_desc,
								new AnnotatedText[0], 0L, 252);
					}
					// The order fixes the on-screen sequence: the folders, points, tracks and
					// tools headers, each followed by its items.
					ArrayList arrayList = CollectionsKt.arrayListOf(new ListItemParams[]{foldersHeader, folderItem,
							pointsHeader, buildActionItem, buildActionItem2, tracksHeader, buildActionItem3,
							buildActionItem4, toolsHeader, importItem});
					// Same cache pattern as above, keyed on the list instance, folderId and
					// fragment, for the lazy column's content callback.
					boolean listInvalid = composerImpl.changedInstance(arrayList) | composerImpl.changed(folderId)
							| composerImpl.changedInstance(fragment);
					Object content = composerImpl.rememberedValue();
					if (listInvalid || content == Composer.Companion.getEmpty()) {
						content = new FolderListLambda(arrayList, fragment, folderId);
						composerImpl.updateRememberedValue(content);
					}
					Function1 contentLambda = (Function1) content;
					// Flags are repacked for the lazy column. List state bits shift up three
					// places into 0x70, inner padding bits stay in 0x380, and 6 fills the lowest
					// slot. For example, 0x84 gives 0x20 | 0x6 | 0x80 = 0xA6.
					CommonUtils.LazyColumn(androidx.compose.ui.Modifier.Companion, listState, innerPadding, null, null, null,
							false, null, contentLambda, composerImpl, flags << 3 & 0x70 | 6 | flags & 0x380, 504);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			default: {
				// The other kinds stand in ComposeLambdaUnbuiltCases: no site of the program builds them.
				throw new IllegalStateException("kind " + this.kind + " not written");
			}
		}
	}
}
