/*
 * Composable slot lambdas for the track-record screen that share one fragment and one close
 * callback. Kind 0 is the column content: it lets the fragment prepare its content, then shows a
 * drawer-mode range slider titled track record. That slider has a close icon wired to onClose and
 * a kind-1 instance of this class as its slot. Kind 1 draws an overflow menu with a tools icon and
 * keeps its click handler across recompositions.
 */
package app.dispatch4;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import components.RangeSliderKt;
import app.ui6.ResourceImage;

import app.persistent3.ComposableLambdaFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ComposeWrapperLambda implements Function3 {
    public final int kind;
    public final TrackRecordFragment fragment;
    public final Function0 onClose;

    public ComposeWrapperLambda(TrackRecordFragment trackRecordFragment, Function0 function0, int i) {
        this.kind = i;
        this.fragment = trackRecordFragment;
        this.onClose = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        TrackRecordFragment trackRecordFragment = this.fragment;
        switch (kind) {
            case 0:
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int changed = (Integer) obj3;
                columnScope.getClass();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Tests the change flags with mask 0x11 against 16, so changed = 16 gives false.
                // When shouldExecute declines, skipToGroupEnd keeps the earlier output.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x11) != 16)) {
                    trackRecordFragment.prepareContent(composerImpl);
                    Function0 function0 = this.onClose;
                    // Passes the kind-1 slot through
                    // ComposableLambdaFactory.rememberComposableLambda under a fixed key, with the
                    // same fragment and onClose as this instance.
                    RangeSliderKt.showRangeSlider(FullScreenMode.DRAWER, new AnnotatedText(R.string.track_record, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_cross_2, 6, null), function0, ComposableLambdaFactory.rememberComposableLambda(-418633661, new ComposeWrapperLambda(trackRecordFragment, function0, 1), composerImpl), 0L, 0L, null, composerImpl, 24640, 224);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            default:
                RowScope settingsState = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                int changed2 = (Integer) obj3;
                settingsState.getClass();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, changed2 & 1, (changed2 & 0x11) != 16)) {
                    ResourceImage icon = new ResourceImage(R.drawable.ic_tools, 6, null);
                    // Bitwise | rather than || makes changed(function02) run even when the
                    // fragment changed: each changed call reads the next slot in order, and
                    // skipping one would misalign later comparisons.
                    boolean fragmentChanged = composerImpl2.changedInstance(trackRecordFragment);
                    Function0 function02 = this.onClose;
                    boolean invalid = fragmentChanged | composerImpl2.changed(function02);
                    // reuse the remembered click handler unless its inputs changed
                    Object remembered = composerImpl2.rememberedValue();
                    // Builds a new ContentHolder from 0, the fragment and onClose, and stores it
                    // in place of the old handler on first composition, when the Empty sentinel
                    // comes back, or when either input changed.
                    if (invalid || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ContentHolder(0, trackRecordFragment, function02);
                        composerImpl2.updateRememberedValue(remembered);
                    }
                    ComponentsKt.OverflowMenuWithTitle(icon, null, null, (Function0) remembered, false, null, composerImpl2, 0, 118);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
        }
    }
}
