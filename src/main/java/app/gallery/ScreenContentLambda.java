/*
 * Composable slot content for the track overview screen, with the variant picking one of three
 * pieces of UI. Variant 0 builds a full-screen sheet whose body is a variant-2 instance of this
 * class. Variant 1 picks a bottom row from the current FileItem resource state. Variant 2 and
 * above show the fragment's actions and side panel only after loading succeeds. Each branch opens
 * its own replace group so composition tracks the branches apart.
 */
package app.gallery;

import runtime.ComposerUtils;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ComposeContentLambda;
import app.ui6.RichTextComponents;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.ColumnScope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function3 {
    public final int variant;
    public final State state;
    public final TrackOverviewFragment owner;

    /**
     * This constructor always makes variant 0.
     */
    public ScreenContentLambda(TrackOverviewFragment trackOverviewFragment, MutableState mutableState) {
        this.variant = 0;
        this.owner = trackOverviewFragment;
        this.state = mutableState;
    }

    public ScreenContentLambda(State composeState, TrackOverviewFragment trackOverviewFragment, int i) {
        this.variant = i;
        this.state = composeState;
        this.owner = trackOverviewFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                columnScope.getClass();
                // The value is false only when bit 4 is set and bit 0 is clear. For example, 16 &
                // 17 = 16 gives false, while 17 gives true. The result and bit 0 decide through
                // shouldExecute whether to draw or skip.
                boolean shouldRender = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldRender)) {
                    TrackOverviewFragment fragment = this.owner;
                    // createDefaults runs on each drawn pass, before the sheet is built.
                    fragment.createDefaults(composerImpl);
                    FullScreenMode mode = FullScreenMode.FULLSCREEN;
                    AnnotatedText title = new AnnotatedText(R.string.track_preview_generator, new AnnotatedText[0], 0L, 252);
                    ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    // The dismiss reference is rebuilt only when changed reports the fragment
                    // changed or rememberedValue() returns the empty marker. Otherwise the stored
                    // one is reused.
                    boolean changed = composerImpl.changedInstance(fragment);
                    Object dismissAction = composerImpl.rememberedValue();
                    // Comparing with the Composer empty marker catches the first composition, when
                    // nothing has been remembered yet.
                    if (changed || dismissAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Remembered reference to the fragment's dismiss()
                        Function0 reference = () -> { fragment.dismiss(); return kotlin.Unit.INSTANCE; };
                        composerImpl.updateRememberedValue(reference);
                        dismissAction = reference;
                    }
                    // The close icon calls the remembered dismiss action. The sheet body is a
                    // variant-2 lambda over the same state, so the actions and side panel track
                    // the same resource state.
                    RichTextComponents.showRangeSlider(mode, title, closeIcon, (Function0) dismissAction, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1109212901, true, new ScreenContentLambda(this.state, fragment, 2), composerImpl, 54), 0L,
                            0L, null, composerImpl, 24640, 224);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                columnScope2.getClass();
                boolean shouldRender2 = (intValue2 & 17) != 16;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, shouldRender2)) {
                    // state must hold a FileItem. Its subtype decides the branch below.
                    FileItem fileItem = (FileItem) this.state.getValue();
                    // In the idle state an empty group is emitted and nothing is drawn.
                    if (fileItem instanceof IdleState) {
                        composerImpl2.startReplaceGroup(-1591780697);
                        composerImpl2.endReplaceGroup();
                    } else if (fileItem instanceof ResourceSuccess) {
                        composerImpl2.startReplaceGroup(-1591648730);
                        // On success the row gets content built from the loaded resource plus a
                        // close button from ContentLambda variant 2.
                        ComponentsKt.drawSegmentedRow(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1171272351, true, new ComposeContentLambda(29, this.owner, (ResourceSuccess) fileItem), composerImpl2, 54), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1364335074, true, new ContentLambda(this.owner, 2), composerImpl2, 54), null, null, false, null, composerImpl2, 54, 60);
                        composerImpl2.endReplaceGroup();
                    } else {
                        // Any FileItem that is not idle, success, loading or error throws
                        // NoWhenBranchMatchedException.
                        if (!(fileItem instanceof ResourceLoading) && !(fileItem instanceof ResourceError)) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        composerImpl2.startReplaceGroup(-1590876644);
                        // Loading and error show only the close button, from ContentLambda variant
                        // 3, with no content slot.
                        ComponentsKt.drawSegmentedRow(null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-819940863, true, new ContentLambda(this.owner, 3), composerImpl2, 54), null, null, false, null, composerImpl2, 48, 61);
                        composerImpl2.endReplaceGroup();
                    }
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Variant 2 and higher receive a RowScope instead of a ColumnScope.
                RowScope rowScope = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = (Integer) obj3;
                rowScope.getClass();
                boolean shouldRender3 = (intValue3 & 17) != 16;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue3 & 1, shouldRender3)) {
                    // Actions and side panel are shown only once the data is loaded
                    if (this.state.getValue() instanceof ResourceSuccess) {
                        composerImpl3.startReplaceGroup(-916773593);
                        this.owner.renderActions(composerImpl3, 0);
                        this.owner.renderSidePanel(composerImpl3, 0);
                        composerImpl3.endReplaceGroup();
                    } else {
                        composerImpl3.startReplaceGroup(-916660195);
                        composerImpl3.endReplaceGroup();
                    }
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
