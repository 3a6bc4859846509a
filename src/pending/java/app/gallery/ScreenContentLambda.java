package app.gallery;

import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ComposeContentLambda;
import app.ui6.DialogComponents;
import app.ui6.DialogMode;
import app.ui6.ResourceImage;

import app.layout.compose.e2_2;
import app.layout.compose.x_2;

import g3.a1_2;
import g3.i0_2;
import g3.k2_2;
import g3.l_2;

import weltatra.android.locus.R;

import lambda.function.a_2;
import lambda.function.o_2;

/**
 * Variant 0 is the full-screen dialog, variant 1 is the body chosen by the FileItem state, and
 * variant 2 is the title-bar row.
 */
public final class ScreenContentLambda implements o_2 {
    public final int variant;
    public final k2_2 state;
    public final TrackOverviewFragment owner;

    /**
     * This constructor always builds variant 0.
     */
    public ScreenContentLambda(TrackOverviewFragment trackOverviewFragment, a1_2 mutableState) {
        this.variant = 0;
        this.owner = trackOverviewFragment;
        this.state = mutableState;
    }

    /**
     * The variant comes from the caller, and any value other than 0 or 1 acts as variant 2.
     */
    public ScreenContentLambda(k2_2 composeState, TrackOverviewFragment trackOverviewFragment, int i) {
        this.variant = i;
        this.state = composeState;
        this.owner = trackOverviewFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                x_2 columnScope = (x_2) obj;
                l_2 composer = (l_2) obj2;
                int intValue = (Integer) obj3;
                columnScope.getClass();
                // The row is skipped only when bits 0 and 4 read exactly 16. For example, 16 gives
                // false, while 17 and 0 give true.
                boolean shouldRender = (intValue & 17) != 16;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(intValue & 1, shouldRender)) {
                    TrackOverviewFragment fragment = this.owner;
                    fragment.prepareContent(composerImpl);
                    DialogMode mode = DialogMode.FULLSCREEN;
                    AnnotatedText title = new AnnotatedText(R.string.track_preview_generator, new AnnotatedText[0], 0L, 252);
                    ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    // The dismiss reference is rebuilt only when i reports the fragment changed or
                    // O returns g3.k_2.a. Otherwise the stored one is reused.
                    boolean changed = composerImpl.i(fragment);
                    Object dismissAction = composerImpl.O();
                    if (changed || dismissAction == g3.k_2.a) {
                        // Remembered reference to the fragment's dismiss()
                        r2.j_2 reference = new r2.j_2(0, fragment, TrackOverviewFragment.class, "dismiss", "dismiss()V", 0, 15);
                        composerImpl.m0(reference);
                        dismissAction = reference;
                    }
                    // The title row is variant 2 with the same state, so its actions follow the
                    // loading result.
                    DialogComponents.showDialog(mode, title, closeIcon, (a_2) (bl0.g_2) dismissAction, q3.e_2.e(1109212901, new ScreenContentLambda(this.state, fragment, 2), composerImpl), 0L,
                            0L, null, composerImpl, 24640, 224);
                } else {
                    composerImpl.U();
                }
                return ek0.z_2.a;
            }
            case 1: {
                x_2 columnScope2 = (x_2) obj;
                l_2 composer2 = (l_2) obj2;
                int intValue2 = (Integer) obj3;
                columnScope2.getClass();
                boolean shouldRender2 = (intValue2 & 17) != 16;
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(intValue2 & 1, shouldRender2)) {
                    // The state is read on every pass, so a new FileItem switches the branch.
                    FileItem fileItem = (FileItem) this.state.getValue();
                    // The idle state renders nothing inside its group.
                    if (fileItem instanceof IdleState) {
                        composerImpl2.b0(-1591780697);
                        composerImpl2.q(false);
                    } else if (fileItem instanceof ResourceSuccess) {
                        composerImpl2.b0(-1591648730);
                        ComponentsKt.drawSegmentedRow(q3.e_2.e(-1171272351, new ComposeContentLambda(29, this.owner, (ResourceSuccess) fileItem), composerImpl2), q3.e_2.e(1364335074, new ContentLambda(this.owner, 2), composerImpl2), null, null, false, null, composerImpl2, 54, 60);
                        composerImpl2.q(false);
                    } else {
                        // Any FileItem subtype other than the four handled here throws.
                        if (!(fileItem instanceof ResourceLoading) && !(fileItem instanceof ResourceError)) {
                            throw j4.b0_2.c(composerImpl2, -605538447, false);
                        }
                        composerImpl2.b0(-1590876644);
                        // Loading and error share one row that holds only the close button.
                        ComponentsKt.drawSegmentedRow(null, q3.e_2.e(-819940863, new ContentLambda(this.owner, 3), composerImpl2), null, null, false, null, composerImpl2, 48, 61);
                        composerImpl2.q(false);
                    }
                } else {
                    composerImpl2.U();
                }
                return ek0.z_2.a;
            }
            default: {
                e2_2 rowScope = (e2_2) obj;
                l_2 composer3 = (l_2) obj2;
                int intValue3 = (Integer) obj3;
                rowScope.getClass();
                boolean shouldRender3 = (intValue3 & 17) != 16;
                i0_2 composerImpl3 = (i0_2) composer3;
                if (composerImpl3.R(intValue3 & 1, shouldRender3)) {
                    // Actions and side panel are shown only once the data is loaded
                    if (this.state.getValue() instanceof ResourceSuccess) {
                        composerImpl3.b0(-916773593);
                        // Actions are drawn before the side panel.
                        this.owner.renderActions(composerImpl3, 0);
                        this.owner.renderSidePanel(composerImpl3, 0);
                        composerImpl3.q(false);
                    } else {
                        composerImpl3.b0(-916660195);
                        composerImpl3.q(false);
                    }
                } else {
                    composerImpl3.U();
                }
                return ek0.z_2.a;
            }
        }
    }
}
