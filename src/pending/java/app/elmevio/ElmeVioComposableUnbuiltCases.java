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
import app.persistent3.PersistentHashMap;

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

import model.Message2;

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

/**
 * The cases of the first commit's {@link ElmeVioComposable} that no site builds, with their lines
 * as the first commit wrote them: 2 (the info manager's tabs under a close bar), 3 (the dev tools
 * page under its title bar), 4 (a message card with its label) and 5, the default (the track
 * playback sheet, which the three-value constructor selects). This class stays out of the build.
 */
final class ElmeVioComposableUnbuiltCases implements Function3 {
    public final int switchId;
    public final Object capturedA;
    public final Object capturedB;
    public final Object capturedC;

    ElmeVioComposableUnbuiltCases(int switchId, Object capturedA, Object capturedB, Object capturedC) {
        this.switchId = switchId;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.switchId;
        Object empty = Composer.Companion.getEmpty();
        Unit2 unit = Unit2.INSTANCE;
        Object valueA = this.capturedA;
        Object valueC = this.capturedC;
        Object valueB = this.capturedB;
        switch (variant) {
            case 2: {
                InfoManagerFragment infoManagerFragment = (InfoManagerFragment) valueA;
                Page[] tabs = (Page[]) valueB;
                LazyListState lazyState = (LazyListState) valueC;
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int flags = (Integer) obj3;
                boolean changed = (flags & 0x11) != 16;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed)) {
                    FullScreenMode mode = FullScreenMode.FULLSCREEN;
                    AnnotatedText title = new AnnotatedText(R.string.info, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage5 = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    // The close callback is remembered per fragment, the same way as the activity
                    // callbacks above.
                    boolean fragmentChanged = impl.changed(infoManagerFragment);
                    Object closeAction = impl.rememberedValue();
                    if (fragmentChanged || closeAction == empty) {
                        closeAction = new SwitchLambda(infoManagerFragment, 1);
                        impl.updateRememberedValue(closeAction);
                    }
                    RichTextComponents.showRangeSlider(mode, title, resourceImage5, (Function0) closeAction, null, 0L, 0L, null, impl, 70, 240);
                    infoManagerFragment.Tabs(tabs, lazyState, impl, 0);
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                DevToolsFragment devToolsFragment = (DevToolsFragment) valueA;
                DebugToolsScreen debugToolsScreen = (DebugToolsScreen) valueB;
                Function0 function0 = (Function0) valueC;
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int flags = (Integer) obj3;
                // Same skip rule as the other cases, with changed held as 0/1 instead of a
                // boolean.
                int changed = (flags & 0x11) != 16 ? 1 : 0;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed != 0)) {
                    devToolsFragment.Content(impl);
                    RichTextComponents.showRangeSlider(FullScreenMode.STANDARD, debugToolsScreen.getPublicToolsTitle(), new ResourceImage(R.drawable.ic_cross_2, 6, null), function0, null, 0L, 0L, null, impl, 64, 240);
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Function1 function1 = (Function1) valueA;
                Pair2 pair = (Pair2) valueB;
                State flowValue = (MutableState) valueC;
                RowScope it2 = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int flags = (Integer) obj3;
                boolean changed = (flags & 0x11) != 16;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed)) {
                    // The box node is emitted by hand: it is created when inserting and reused
                    // otherwise. Measure policy, locals and hash are applied before endNode, the
                    // modifier after it. endGroup(true) then closes the node.
                    MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                    int hashCode = Long.hashCode(impl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap persistentHashMap = impl.getCurrentCompositionLocalMap();
                    Modifier modifierMaterialize = ComposedModifierKt.materializeModifier(impl, Modifier.Companion);
                    impl.startNode();
                    if (impl.getInserting()) {
                        impl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        impl.useNode();
                    }
                    ComposerUtils.set(impl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(impl, persistentHashMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(impl, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(impl);
                    ComposerUtils.set(impl, modifierMaterialize, ComposeUiNode.Companion.getSetModifier());
                    MessageComposablesKt.MessageCard((Message2) flowValue.getValue(), function1, impl, 8);
                    // The label position is rounded from the pair's second value, and is 0 when
                    // there is no pair.
                    int position = pair != null ? MathKt.roundToInt(((Number) pair.getSecond()).doubleValue()) : 0;
                    MessageComposablesKt.ShowLabel(position, 6, MapUtils.getSurfaceColor(((Message2) flowValue.getValue()).colorSpec, impl), impl);
                    impl.endNode();
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                State fab = (State) valueB;
                State startPlaybackEnabled = (State) valueC;
                Track track = (Track) valueA;
                FullScreenMode mode = (FullScreenMode) obj;
                Composer composer = (Composer) obj2;
                int flags = (Integer) obj3;
                // When bits 1–2 of flags are 0, the caller did not report whether mode changed.
                // The composer then compares the ordinal and records 4 for changed or 2 for
                // unchanged.
                if ((flags & 6) == 0) {
                    int ordinal = mode.ordinal();
                    flags |= ((ComposerImpl) composer).changed(ordinal) ? 4 : 2;
                }
                // Skipping is possible only when the masked bits equal 18, i.e. bits 4 and 1 set
                // and bit 0 clear.
                int changed = (flags & 0x13) != 18 ? 1 : 0;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed != 0)) {
                    // Only the mode's change bits (flags & 0xe) are passed on, combined with the
                    // fixed bits 0x1b0.
                    RichTextComponents.showRangeSliderContent(mode,
                            ComposableLambdaFactory.rememberComposableLambda(-836795275, new ComposableContent(4, fab), impl),
                            ComposableLambdaFactory.rememberComposableLambda(972049822, new ComposeBlock(startPlaybackEnabled, track, 18), impl),
                            null, 0L, 0L, null, impl, flags & 0xe | 0x1b0, 120);
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
