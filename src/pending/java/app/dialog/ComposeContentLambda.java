/*
 * Supplies the Compose content for several screens through one four-argument function. The kind,
 * fixed in the constructor, picks a branch; the three captured objects are cast to what that
 * branch needs, and the receiver and argument passed to invoke serve as its scope and padding or
 * dialog. Each branch writes through the given composer and returns Unit. Every branch except case
 * 0 first folds the changed argument into flag bits and skips its group with skipToGroupEnd when
 * those bits allow. Cases 4, 5 and the default emit a column node directly, with startReusableNode
 * and endNode around their children.
 */
package app.dialog;

import runtime.ComposerUtils;
import app.draw.DismissAction;

import androidx.recyclerview.widget.RecyclerView;

import app.util15.MapUtils;

import androidx.activity.compose.ManagedActivityResultLauncher;

import app.ui2.ComposableBlock;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import components.MessageType;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import app.filter.ui.PageData;

import app.ads.GeneralUtilsKt;

import java.util.ArrayList;
import java.util.List;

import app.dispatch7.OnlineMapsVisibilityFragment;

import weltatra.android.locus.R;

import pager.FilterPagesContent;

import app.quickmenu.FloatingMenuFragment;

import app.resource.FileItem;
import app.resource.ResourceSuccess;

import reflect.proxy.ExtractResult;

import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;

import routeplanner.DispatchLambda;

import app.compose3.BaseTaskScreen;

import app.search.OfflinePlacesItem;
import app.search.SearchFragment;

import app.settings.ComposeLambda;
import app.settings.ValueSetter;

import theme.ThemeSelector;

public final class ComposeContentLambda implements kotlin.jvm.functions.Function4 {
    /**
     * Selects the branch in invoke: 0 to 6 each have their own case, and any other value takes the
     * default branch that shows the filter pages.
     */
    public final int kind;

    /**
     * The captured objects carry no fixed type. Each branch casts them, so their classes must
     * match what kind expects, or invoke throws ClassCastException.
     */
    public final Object firstArg;

    public final Object secondArg;

    public final Object thirdArg;

    public ComposeContentLambda(int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    // composable content of several screens, selected by kind
    @Override
    public final Object invoke(Object receiver, Object argument, Object composerObject, Object changed) {
        int kind = this.kind;
        androidx.compose.runtime.internal.ComposableLambda actions = null;
        Object result = null;
        // ORed into flags when changed(padding) reports true; 16 is used when it reports false.
        int changedBit = 32;
        boolean alwaysTrue = true;
        boolean alwaysFalse = false;
        switch (kind) {
            case 0: {
                // The captured values are the builder, the size, and the dialog handed to
                // DismissAction. The dialog passed as argument and the column scope are only
                // checked for null.
                DialogBuilder dialogBuilder = (DialogBuilder) this.firstArg;
                DialogSize dialogSize = (DialogSize) this.secondArg;
                AppDialog appDialog = (AppDialog) this.thirdArg;
                d2.x_2 columnScope = (d2.x_2) receiver;
                AppDialog appDialog2 = (AppDialog) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                ((Integer) changed).getClass();
                columnScope.getClass();
                appDialog2.getClass();
                // The icon is the builder's primaryColor image, unless the size is FULLSCREEN;
                // then it is replaced by the ic_cross_2 drawable and gets a click handler.
                ResourceImage resourceImage = dialogBuilder.primaryColor;
                DialogSize fullscreen = DialogSize.FULLSCREEN;
                kotlin.jvm.functions.Function0 onIconClick;
                if (dialogSize == fullscreen) {
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    resourceImage = MiscUtilsKt.startGroupAndCreateImage(composerImpl, 369930562, R.drawable.ic_cross_2, null, 6);
                    boolean changedDialog = composerImpl.changedInstance(appDialog);
                    Object rememberedValue = composerImpl.rememberedValue();
                    // A new DismissAction is stored only when i(appDialog) reports true or the
                    // slot holds androidx.compose.runtime.Composer.Companion.getEmpty(); otherwise the stored one is reused.
                    if (changedDialog || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue = new DismissAction(appDialog, 2);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    onIconClick = (kotlin.jvm.functions.Function0) rememberedValue;
                    composerImpl.endReplaceGroup();
                } else {
                    // Outside fullscreen there is no click handler. The empty group with its own
                    // key means each branch still produces one group.
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    composerImpl.startReplaceGroup(370085283);
                    composerImpl.endReplaceGroup();
                    onIconClick = null;
                }
                // Example: FULLSCREEN gives FullScreenMode.FULLSCREEN with the cross icon; any
                // other size, including null, gives WINDOWED.
                FullScreenMode mode = dialogSize == fullscreen ? FullScreenMode.FULLSCREEN : FullScreenMode.WINDOWED;
                AnnotatedText title = dialogBuilder.palette;
                title.getClass();
                // Actions exist only when secondaryColor is non-null, as a remembered composable
                // lambda wrapping ComposeLambda(12, dialogBuilder, appDialog); otherwise actions
                // stays null.
                if (dialogBuilder.secondaryColor != null) {
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    composerImpl.startReplaceGroup(370641299);
                    actions = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(156880109, true, new ComposeLambda(12, dialogBuilder, appDialog), composerImpl, 54);
                    result = actions;
                    composerImpl.endReplaceGroup();
                } else {
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    composerImpl.startReplaceGroup(370908766);
                    composerImpl.endReplaceGroup();
                }
                // The icon, click handler and actions computed above are passed together, so a
                // null click handler or null actions reach showRangeSlider as they are.
                RichTextComponents.showRangeSlider(mode, title, resourceImage, onIconClick, actions, 0L, 0L, null, composer, 64, 224);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                OfflinePlacesItem offlinePlacesItem = (OfflinePlacesItem) this.firstArg;
                ManagedActivityResultLauncher pointHolder = (ManagedActivityResultLauncher) this.secondArg;
                SearchFragment searchFragment = (SearchFragment) this.thirdArg;
                d2.v1_2 scope = (d2.v1_2) receiver;
                d2.v1_2 padding = (d2.v1_2) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                // flags starts from x7.d_2.j over changed, scope and padding. If neither bit 0x10
                // nor bit 0x20 is set yet, the composer's changed(padding) decides between 32 and
                // 16.
                int flags = x7.d_2.j((Integer) changed, scope, padding);
                if ((flags & 0x30) == 0) {
                    flags |= !((androidx.compose.runtime.ComposerImpl) composer).changed(padding) ? 16 : changedBit;
                }
                // Skipping needs flags & 0x91 to equal 144, meaning bits 0x80 and 0x10 set and bit
                // 0x01 clear. Example: 0x90 (padding unchanged) skips, while 0xA0 (padding
                // changed) masks to 0x80 and runs.
                boolean shouldRun = (flags & 0x91) != 144 ? true : alwaysFalse;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // shouldExecute gets bit 0x01 and the skip test; when it returns false,
                // skipToGroupEnd keeps what was composed before.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    // The scaffold gets the item's image, its state from the repository looked up
                    // by id, and its description. Its modifier is d2.d_2.A(Modifier.Companion,
                    // padding), and its inner content is a remembered ComposableBlock(6, launcher,
                    // item, fragment).
                    ComponentsKt.ContentScaffold(offlinePlacesItem.image,
                            offlinePlacesItem.repository.getItemState(offlinePlacesItem.getId()),
                            offlinePlacesItem.description, null, null, d2.d_2.A(androidx.compose.ui.Modifier.Companion, padding),
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(758279067, true, new ComposableBlock(6, pointHolder, offlinePlacesItem, searchFragment), composerImpl, 54),
                            composerImpl, 1573440, 24);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ArrayList arrayList = (ArrayList) this.firstArg;
                OnlineMapsVisibilityFragment onlineMapsVisibilityFragment = (OnlineMapsVisibilityFragment) this.secondArg;
                RecyclerView recyclerView = (RecyclerView) this.thirdArg;
                d2.x_2 columnScope = (d2.x_2) receiver;
                AppDialog appDialog = (AppDialog) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int intValue = (Integer) changed;
                columnScope.getClass();
                appDialog.getClass();
                // There is no padding check here. The caller's changed value is tested as it is,
                // skipping only when intValue & 0x81 is 128, that is, bit 0x80 set and bit 0x01
                // clear.
                boolean shouldRun = (intValue & 0x81) != 128;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldRun)) {
                    // The view is windowed, titled with the available_maps string, and has no icon
                    // or click handler. The list, fragment and RecyclerView are handed on through
                    // ComposableBlock(10, ...).
                    RichTextComponents.showRangeSlider(FullScreenMode.WINDOWED,
                            new AnnotatedText(R.string.available_maps, new AnnotatedText[0], 0L, 252), null, null,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1134591575, true, new ComposableBlock(10, arrayList, onlineMapsVisibilityFragment, recyclerView), composerImpl, 54),
                            0L, 0L, null, composerImpl, 24646, 236);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                androidx.compose.runtime.State state = (androidx.compose.runtime.State) this.firstArg;
                FloatingMenuFragment floatingMenuFragment = (FloatingMenuFragment) this.secondArg;
                androidx.compose.ui.focus.FocusRequester handle = (androidx.compose.ui.focus.FocusRequester) this.thirdArg;
                d2.v1_2 scope = (d2.v1_2) receiver;
                d2.v1_2 padding = (d2.v1_2) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int flags = x7.d_2.j((Integer) changed, scope, padding);
                // Padding is not folded in, because nothing in this branch reads it; skipping
                // needs flags & 0x81 to equal 128.
                boolean shouldRun = (flags & 0x81) != 128 ? true : alwaysFalse;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    g2.b_2 cells = new g2.b_2();
                    d2.x1_2 contentPadding = new d2.x1_2(8.0F, 8.0F, 8.0F, 8.0F);
                    // The | operator, unlike ||, runs both changed checks every time. A new
                    // DispatchLambda(16, state, fragment, handle) is remembered on first use or
                    // when either check reports a change. A different FocusRequester alone reuses
                    // the stored lambda, which still holds the earlier one.
                    boolean changedArgs = composerImpl.changed(state) | composerImpl.changedInstance(floatingMenuFragment);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (changedArgs || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        rememberedValue = new DispatchLambda(16, state, floatingMenuFragment, handle);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    // The remembered lambda goes in as the Function1 argument, alongside the cells
                    // object and the 8.0 padding on all four sides.
                    GeneralUtilsKt.renderContent(cells, null, null, contentPadding, null, null, null, false, null,
                            (kotlin.jvm.functions.Function1) rememberedValue, composerImpl, 0, 1014);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                List list = (List) this.firstArg;
                StartScreen startScreen = (StartScreen) this.secondArg;
                // The selected root directory is held as mutable state. It is read below for the
                // current selection and handed to a remembered ValueSetter.
                androidx.compose.runtime.MutableState selectedDir = (androidx.compose.runtime.MutableState) this.thirdArg;
                d2.v1_2 scope = (d2.v1_2) receiver;
                d2.v1_2 padding = (d2.v1_2) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int flags = x7.d_2.j((Integer) changed, scope, padding);
                if ((flags & 0x30) == 0) {
                    flags |= !((androidx.compose.runtime.ComposerImpl) composer).changed(padding) ? 16 : changedBit;
                }
                boolean shouldRun = (flags & 0x91) != 144;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    w3.g_2 alignment = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();
                    // Children are stacked from the top and centered horizontally, inside a
                    // modifier with vertical scrolling built from a scroll state obtained in this
                    // composition.
                    androidx.compose.ui.Modifier modifier = foundation.ModifierExtensions.verticalScroll(d2.h2_2.c, foundation.ModifierExtensions.rememberScroll(composerImpl), true)
                            .f(d2.d_2.A(modifierCompanion, padding));
                    d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), alignment, composerImpl, 48);
                    // The key hash, the current composition locals and the materialized modifier
                    // are read first. startReusableNode then creates a node when inserting, or
                    // reuses the existing one, and the four ComposerUtils.set calls store the
                    // measure policy, locals, key hash and modifier on it. Everything composed
                    // before endNode belongs to this node.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    un.a_2 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // The warning message and the label below both format the app name into their
                    // string resources.
                    ComponentsKt.messageBox(MessageType.WARNING, false, null,
                            new AnnotatedText(R.string.filesystem_root_dirs_changed_01_X,
                                    new AnnotatedText[]{new AnnotatedText(app.coroutine.AppUtils.getAppName(), null, 0L, 0L, null, 254)}, 0L, 252),
                            null, false, null, 0.0F, d2.d_2.B(modifierCompanion, 16.0F), composerImpl, 805339142, 494);
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.filesystem_root_dirs_changed_02_X,
                                    new AnnotatedText[]{new AnnotatedText(app.coroutine.AppUtils.getAppName(), null, 0L, 0L, null, 254)}, 0L, 252),
                            0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            ((z2.ka_2) composerImpl.consume(ThemeSelector.tertiaryStyle)).j, false,
                            d2.d_2.F(modifierCompanion, 16.0F, 16.0F, 16.0F, 0.0F, 8), composerImpl, 8, 100663296, 196606);
                    // An outer group wraps the loop, and each directory gets its own group. The
                    // skip path ends its group before continue, so starts and ends stay paired
                    // whichever path an item takes.
                    composerImpl.startReplaceGroup(499648899);
                    for (RootDir rootDir : (List<RootDir>) list) {
                        composerImpl.startReplaceGroup(-1690728327);
                        // A directory is skipped only when all three hold: it is inactive, it is
                        // on the SD card, and it is not a writable directory. Example: an inactive
                        // SD card directory that is writable is still listed.
                        if (!rootDir.getActive() && rootDir.isInSdCard() && !app.files2.FileUtils.isWritableDirectory(rootDir.dir)) {
                            LogCategory category = LogCategory.CORE;
                            // The debug line is written only when the CORE category's minimum
                            // priority is 3 or lower. It goes through Logger.instance, or
                            // LoggerDefault when that is null.
                            if (category.minPriority.getValue() <= 3) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = LoggerDefault.INSTANCE;
                                }
                                logger.debug(Logger.buildTag(category, null), "PageRootDirSet(), skipping: " + rootDir, null);
                            }
                            composerImpl.endReplaceGroup();
                            continue;
                        }
                        ComponentsKt.Spacer(composerImpl, d2.h2_2.d(modifierCompanion, 16.0F));
                        RootDirHelper rootDirHelper = RootDirHelper.INSTANCE;
                        RootDir currentDir = (RootDir) selectedDir.getValue();
                        // The ValueSetter is remembered without keys, so it is built once per item
                        // slot and then reused.
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            rememberedValue = new ValueSetter(29, selectedDir);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) rememberedValue;
                        int initialFlag = StartScreen.$stable;
                        // Each listed directory is shown with startScreen, the current selection
                        // read from selectedDir, and the remembered setter.
                        rootDirHelper.DirSelectionView(startScreen, rootDir, currentDir, onSelect, composerImpl, 28232);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                // title and content may be null. subtitle is only tested for null: when it is
                // absent, an 8.0 HeightSpacer goes above the title.
                AnnotatedText title = (AnnotatedText) this.firstArg;
                kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) this.secondArg;
                AnnotatedText subtitle = (AnnotatedText) this.thirdArg;
                x1.a2_2 scrollState = (x1.a2_2) receiver;
                d2.v1_2 padding = (d2.v1_2) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int intValue = (Integer) changed;
                scrollState.getClass();
                padding.getClass();
                int flags;
                // When the caller left them clear, bits 0x06 and 0x30 are filled from the
                // composer: 4 or 2 for scrollState changed or not, and 32 or 16 for padding.
                // Skipping needs flags & 0x93 to be 146. Example: 0x92, from bit 0x80 plus 16 and
                // 2, means neither value changed and bit 0x01 is clear.
                if ((intValue & 6) == 0) {
                    flags = intValue | (((androidx.compose.runtime.ComposerImpl) composer).changed(scrollState) ? 4 : 2);
                } else {
                    flags = intValue;
                }
                if ((intValue & 0x30) == 0) {
                    flags |= !((androidx.compose.runtime.ComposerImpl) composer).changed(padding) ? 16 : changedBit;
                }
                boolean shouldRun = (flags & 0x93) != 146;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // Scrolling uses the scrollState received as receiver, so the position belongs
                    // to the caller.
                    androidx.compose.ui.Modifier modifier = d2.d_2.A(foundation.ModifierExtensions.verticalScroll(modifierCompanion, scrollState, true), padding);
                    d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                    // This follows the same node sequence as case 4: create or reuse one column
                    // node, set its four properties, and close it with endNode after the children.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    un.a_2 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    d2.x_2 columnScope = d2.x_2.a;
                    // Distinct group keys for a null and a non-null title keep the two layouts
                    // apart in the composition.
                    if (title == null) {
                        composerImpl.startReplaceGroup(-245064408);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-245064407);
                        if (subtitle == null) {
                            composerImpl.startReplaceGroup(-42884574);
                            ComponentsKt.HeightSpacer(8.0F, composerImpl);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(-42815382);
                            composerImpl.endReplaceGroup();
                        }
                        ComponentsKt.StyledLabel(title, 0L, null, 0L, null, null, null, 0L, new r5.k_2(5), 0L, 0, false, 0, 0,
                                null, null, false, d2.d_2.E(modifierCompanion, 16.0F, 8.0F, 16.0F, 4.0F), composerImpl,
                                8, 100663296, 261630);
                        composerImpl.endReplaceGroup();
                    }
                    // The single endReplaceGroup below closes whichever group is started here;
                    // with no content, the group stays empty.
                    if (content == null) {
                        composerImpl.startReplaceGroup(-244699941);
                    } else {
                        composerImpl.startReplaceGroup(546295782);
                        // content is called with the column scope and a changed value of 6.
                        content.invoke(columnScope, composerImpl, 6);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                FileItem fileItem = (FileItem) this.firstArg;
                kotlin.jvm.functions.Function5 successContent = (kotlin.jvm.functions.Function5) this.secondArg;
                BaseTaskScreen baseTaskScreen = (BaseTaskScreen) this.thirdArg;
                d2.v1_2 scope = (d2.v1_2) receiver;
                d2.v1_2 padding = (d2.v1_2) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                // This uses the same flag filling as case 5, applied to the value from x7.d_2.j,
                // with scope in bits 0x06 and padding in bits 0x30.
                int changedFlags = x7.d_2.j((Integer) changed, scope, padding);
                int flags;
                if ((changedFlags & 6) == 0) {
                    flags = changedFlags | (((androidx.compose.runtime.ComposerImpl) composer).changed(scope) ? 4 : 2);
                } else {
                    flags = changedFlags;
                }
                if ((changedFlags & 0x30) == 0) {
                    flags |= !((androidx.compose.runtime.ComposerImpl) composer).changed(padding) ? 16 : changedBit;
                }
                boolean shouldRun = (flags & 0x93) == 146 ? false : alwaysTrue;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    // successContent is used only for a ResourceSuccess, and only when
                    // successContent is non-null. Any other item, and a ResourceSuccess without
                    // successContent, falls back to ScaffoldInnerContent2.
                    if (fileItem instanceof ResourceSuccess && successContent != null) {
                        composerImpl.startReplaceGroup(-1675946182);
                        // The flags are shifted left by three and masked with 0x3f0 before being
                        // passed on. Example: flags 0x12 become 0x90.
                        successContent.invoke(fileItem, scope, padding, composerImpl, flags << 3 & 0x3f0);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1675835419);
                        // Only bits 0x10 to 0x40 of flags go on; for example, 0x12 gives 0x10.
                        baseTaskScreen.ScaffoldInnerContent2(fileItem, padding, composerImpl, flags & 0x70);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.State state = (androidx.compose.runtime.State) this.firstArg;
                i2.z_2 listState = (i2.z_2) this.secondArg;
                // The pages array is shown only once the state value is a ResourceSuccess.
                PageData[] pages = (PageData[]) this.thirdArg;
                d2.v1_2 scope = (d2.v1_2) receiver;
                d2.v1_2 padding = (d2.v1_2) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int flags = x7.d_2.j((Integer) changed, scope, padding);
                if ((flags & 0x30) == 0) {
                    flags |= !((androidx.compose.runtime.ComposerImpl) composer).changed(padding) ? 16 : changedBit;
                }
                boolean shouldRun = (flags & 0x91) != 144;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
                    // result, declared at the top of invoke, is set only here. It becomes the
                    // DataFilter inside a ResourceSuccess value, and stays null for any other
                    // value, including null.
                    Object value = state.getValue();
                    ResourceSuccess resourceSuccess;
                    if (value instanceof ResourceSuccess) {
                        resourceSuccess = (ResourceSuccess) value;
                    } else {
                        resourceSuccess = null;
                    }
                    if (resourceSuccess != null) {
                        result = (DataFilter) resourceSuccess.item;
                    }
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier modifier = d2.d_2.A(modifierCompanion, padding);
                    d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    un.a_2 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // With a filter, the pages are rendered from listState and
                    // FilterPagesContent(12, pages, result). Without one, a LoadingPanel takes the
                    // same width modifier in its place.
                    if (result != null) {
                        composerImpl.startReplaceGroup(-2083132121);
                        androidx.compose.ui.Modifier weightedModifier = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F).f(new d2.k1_2(1.0F, true));
                        ExtractResult.render(0, 16380, null, null, null, composerImpl, null, listState, null,
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-2110480147, true, new FilterPagesContent(12, pages, result), composerImpl, 54), null,
                                weightedModifier, null, false);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-2082700260);
                        ComponentsKt.LoadingPanel(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F).f(new d2.k1_2(1.0F, true)), null, 0, false,
                                composerImpl, 0, 14);
                        composerImpl.endReplaceGroup();
                    }
                    // endNode closes the column node opened by startReusableNode, whichever branch
                    // ran.
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
