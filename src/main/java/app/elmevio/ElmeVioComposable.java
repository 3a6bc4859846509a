/*
 * Supplies three-argument callbacks whose behaviour is picked by switchId, with the three captured
 * values cast to whatever the chosen branch needs. Branch 0 is composable row content: a save icon
 * button and an overflow menu, with each click handler built from an ElmeVioAction over the
 * captured activity and cached in the composer's remembered slots. Branch 1 hands an element that
 * was not delivered to a BufferedChannel's onUndeliveredElement handler, under the context of the
 * captured select instance. Any other switchId throws.
 */
package app.elmevio;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.ComposeUiNode;

import app.persistent3.ComposableLambdaFactory;

import app.dispatch3.ComposableContent;

import app.getstring.ComposeBlock;

import app.channel.DevToolsFragment;

import app.content.DebugToolsScreen;

import app.about2.InfoManagerFragment;
import app.about2.Page;
import app.about2.SwitchLambda;

import androidx.compose.foundation.lazy.LazyListState;

import app.values.Pair2;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;


import app.taskui.MessageComposablesKt;

import app.util15.MapUtils;

import kotlin.math.MathKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

import app.store.items.ItemRegistry;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;

import kotlinx.coroutines.internal.OnUndeliveredElementKt;

import kotlinx.coroutines.selects.SelectInstance;

import app.dialog.MiscUtilsKt;

import app.coroutines.core.CoroutineContext;

public final class ElmeVioComposable implements Function3 {
    /**
     * Chooses the branch that invoke runs; only 0 and 1 have bodies, and every other value reaches
     * the throwing default.
     */
    public final int switchId;
    /**
     * The three captured values are untyped here and cast per branch: for 0 they are the activity
     * and two boolean States, and for 1 they are the element, the channel and the select instance.
     */
    public final Object capturedA;
    public final Object capturedB;
    public final Object capturedC;

    public ElmeVioComposable(int switchId, Object capturedA, Object capturedB, Object capturedC) {
        this.switchId = switchId;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
    }

    /**
     * Fixes switchId at 5 and fills the same three fields, so here the captured values are typed
     * but the caller does not choose the branch.
     */
    public ElmeVioComposable(MutableState capturedB, MutableState capturedC, Track capturedA) {
        this.switchId = 5;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
        this.capturedA = capturedA;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.switchId;
        Object empty = Composer.Companion.getEmpty();
        Unit2 unit = Unit2.INSTANCE;
        Object valueA = this.capturedA;
        Object valueC = this.capturedC;
        Object valueB = this.capturedB;
        switch (variant) {
            case 0: {
                ElmeVioActivity elmeVioActivity = (ElmeVioActivity) valueA;
                State uploadButtonEnabled = (State) valueB;
                State isEditMode = (State) valueC;
                RowScope settings = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int flags = (Integer) obj3;
                int defaultIndex = ElmeVioActivity.$stable;
                // changed is false only when the masked bits equal exactly 16: for flags 17 the
                // mask gives 17, so changed is true, and for flags 16 it is false. This value and
                // bit 0 go to ComposerUtils.shouldExecute, and when it returns false the group is
                // skipped whole.
                boolean changed = (flags & 0x11) != 16;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_save_edit, 6, null);
                    // The save button is enabled only while upload is allowed and edit mode is
                    // off; both States are read during composition, so a change in either
                    // recomposes this row.
                    boolean booleanValue = (Boolean) uploadButtonEnabled.getValue() && !(Boolean) isEditMode.getValue();
                    // Remembered-slot pattern: the cached handler is reused unless the activity
                    // changed or the slot is still empty, so a new ElmeVioAction is allocated only
                    // when it would capture a different activity.
                    boolean activityChanged = impl.changed(elmeVioActivity);
                    Object saveAction = impl.rememberedValue();
                    if (activityChanged || saveAction == empty) {
                        saveAction = new ElmeVioAction(elmeVioActivity, 4);
                        impl.updateRememberedValue(saveAction);
                    }
                    ComponentsKt.iconButton(resourceImage, null, null, booleanValue, null, null, (Function0) saveAction, impl, 0, 54);
                    // Remembered slots are matched by position, so the reads below must run in the
                    // same order on every pass; the menu is built inside its own replaceable group
                    // to keep that order fixed.
                    impl.startReplaceableGroup(-1380625163);
                    List optionalItemItemList = CollectionsKt.createListBuilder();
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_manual, 6, null);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.user_guide, new AnnotatedText[0], 0L, 252);
                    boolean activityChanged2 = impl.changed(elmeVioActivity);
                    Object userGuideAction = impl.rememberedValue();
                    if (activityChanged2 || userGuideAction == empty) {
                        userGuideAction = new ElmeVioAction(elmeVioActivity, 5);
                        impl.updateRememberedValue(userGuideAction);
                    }
                    optionalItemItemList.add(new OptionalItem(resourceImage2, null, annotatedText, false, false, (Function0) userGuideAction, 26));
                    ResourceImage resourceImage3 = new ResourceImage(R.drawable.ic_manual, 6, null);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.ideas_questions, new AnnotatedText[0], 0L, 252);
                    boolean activityChanged3 = impl.changed(elmeVioActivity);
                    Object ideasAction = impl.rememberedValue();
                    if (activityChanged3 || ideasAction == empty) {
                        ideasAction = new ElmeVioAction(elmeVioActivity, 6);
                        impl.updateRememberedValue(ideasAction);
                    }
                    optionalItemItemList.add(new OptionalItem(resourceImage3, null, annotatedText2, false, false, (Function0) ideasAction, 26));
                    // The tutorial item is added only when the basic item is not enabled. Each
                    // branch opens and closes a group under its own key, so toggling the flag
                    // swaps whole groups instead of shifting the remembered slots that follow.
                    if (!ItemRegistry.getBasicItem().isEnabled()) {
                        ResourceImage resourceImage4 = MiscUtilsKt.startGroupAndCreateImage(impl, 826339948, R.drawable.ic_info, null, 6);
                        AnnotatedText annotatedText3 = new AnnotatedText("Debug: Tutorial", null, 0L, 0L, null, 254);
                        boolean activityChanged4 = impl.changed(elmeVioActivity);
                        Object tutorialAction = impl.rememberedValue();
                        if (activityChanged4 || tutorialAction == empty) {
                            tutorialAction = new ElmeVioAction(elmeVioActivity, 7);
                            impl.updateRememberedValue(tutorialAction);
                        }
                        optionalItemItemList.add(new OptionalItem(resourceImage4, null, annotatedText3, false, false, (Function0) tutorialAction, 26));
                        impl.endReplaceGroup();
                    } else {
                        impl.startReplaceableGroup(826804111);
                        impl.endReplaceGroup();
                    }
                    // The list is finished before the enclosing group closes, so the menu receives
                    // two items, or three when the tutorial item was added.
                    List it = CollectionsKt.build(optionalItemItemList);
                    impl.endReplaceGroup();
                    ComponentsKt.MoreMenu(null, null, null, it, false, null, null, impl, 0, 247);
                } else {
                    // Leaves the previous output of this group in place when the skip check says
                    // nothing relevant changed.
                    impl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                BufferedChannel coroutineWaiter = (BufferedChannel) valueB;
                SelectInstance context = (SelectInstance) valueC;
                Throwable throwable = (Throwable) obj;
                CoroutineContext processor = (CoroutineContext) obj3;
                Object msg = valueA;
                // The closed marker is the channel's own sentinel and not a real element, so it is
                // never passed to the undelivered-element handler.
                if (msg != BufferedChannelKt.getCHANNEL_CLOSED()) {
                    OnUndeliveredElementKt.callUndeliveredElement(coroutineWaiter.onUndeliveredElement, msg, context.getContext());
                }
                return unit;
            }
            default:
                // No site builds cases 2 to 5: their first-commit bodies stand in
                // ElmeVioComposableUnbuiltCases, out of the build.
                throw new IllegalArgumentException("ElmeVioComposable: case " + variant + " is not built");
        }
    }
}
