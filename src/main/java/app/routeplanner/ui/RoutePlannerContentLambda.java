/*
 * Composable slot bodies for SetupDirectionsProfileFragment, selected by index, each reading the
 * shared state at draw time. Index 0 draws a title bar for a DirectionsSource whose action slot is
 * this class again at index 1, which shows the overflow menu. Index 2 draws a header for a
 * ComputeType, index 3 calls showProfileActions for it, and any other index shows the custom
 * profiles. Each branch takes the Composer and changed flags from the second and third arguments,
 * and skips to the group end when ComposerUtils.shouldExecute declines.
 */
package app.routeplanner.ui;

import runtime.ComposerUtils;
import com.dradenia.locus.data.directions.sources.ComputeType;

import app.callback3.DirectionsSource;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

public final class RoutePlannerContentLambda implements kotlin.jvm.functions.Function3 {
    public final int index;
    public final SetupDirectionsProfileFragment owner;
    /**
     * Its value must match the index, since each branch casts it without a check: a
     * DirectionsSource for 0, 1 and the default branch, and a ComputeType for 2 and 3.
     */
    public final State state;

    public RoutePlannerContentLambda(SetupDirectionsProfileFragment settingsFragment, State composeState, int i) {
        this.index = i;
        this.owner = settingsFragment;
        this.state = composeState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        State profileState = this.state;
        SetupDirectionsProfileFragment fragment = this.owner;
        switch (i) {
            case 0: {
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                // False only when bit 0 is clear and bit 4 is set. For example, flags 16 skip the
                // body, while 0 or 17 run it.
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    fragment.createDefaults(composerImpl);
                    // The nested lambda is remembered under key -1910123871 with the same fragment
                    // and state, so the overflow menu follows the same profile as the title.
                    RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT,
                            ProfileScreenPartsKt.getTitle((DirectionsSource) profileState.getValue()), null, null,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1910123871, true, new RoutePlannerContentLambda(fragment, profileState, 1), composerImpl, 54),
                            0L, 0L, null, composerImpl, 24640, 236);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    fragment.showOverflowMenu((DirectionsSource) profileState.getValue(), composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    // createDefaults runs first in branches 0 and 2, before the header is drawn,
                    // as it does in AddNewItemLambda.
                    fragment.createDefaults(composerImpl);
                    FullScreenMode mode = FullScreenMode.DEFAULT;
                    // Image and title both come from the current ComputeType value, each read
                    // separately during the same pass.
                    ResourceImage image = new ResourceImage(((ComputeType) profileState.getValue()).getImageRes(), 6, null);
                    RichTextComponents.showRangeSlider(mode,
                            new AnnotatedText(((ComputeType) profileState.getValue()).getTitle(), null, 0L, 0L, null, 254),
                            image, null, null, 0L, 0L, null, composerImpl, 64, 248);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    fragment.showProfileActions((ComputeType) profileState.getValue(), composerImpl, ComputeType.$stable);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                boolean changed = (intValue & 17) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    // Every index above 3, and any negative one, lands here and shows the custom
                    // profiles for the current source.
                    fragment.showCustomProfiles((DirectionsSource) profileState.getValue(), composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
