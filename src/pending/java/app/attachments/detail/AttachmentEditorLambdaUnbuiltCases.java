package app.attachments.detail;

/*
 * Stays out of the build (README): AttachmentEditorLambda's kind 1, lines unchanged. No site builds it
 * (its one construction, in app/holder/AppUtils.kt, is kind 0), and the PointMapContent.showSearchOverlay
 * it calls is declared in another form by no file.
 */
final class AttachmentEditorLambdaUnbuiltCases {
/*
import app.resource.ResourceLoading;
import app.ui.actions.PointDetailViewModel;
import app.ui.actions.PointMapContent;
import app.ui6.FullScreenMode;
import androidx.compose.runtime.State;
import app.dialog.BaseDrawerActivity;
import androidx.compose.runtime.MutableState;
import locus.api.objects.geoData.Point;
    public AttachmentEditorLambda(Point attachment,
                                  PointDetailViewModel items, BaseDrawerActivity host, boolean flag, kotlin.jvm.functions.Function0 callback, MutableState valueState) {
        this.kind = 1;
        this.attachment = attachment;
        this.items = items;
        this.host = host;
        this.flag = flag;
        this.callback = callback;
        this.valueState = valueState;
    }
            Point point = (Point) attachment;
            PointDetailViewModel viewModel = (PointDetailViewModel) items;
            BaseDrawerActivity drawerActivity = (BaseDrawerActivity) host;
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) callback;
            State state = (MutableState) valueState;
            FullScreenMode mode = (FullScreenMode) item;
            androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composer;
            int changed = (Integer) changedFlags;
            // Only the mode's ordinal is compared, so equal FullScreenMode values count as
            // unchanged.
            if ((changed & 6) == 0) {
                int ordinal = mode.ordinal();
                changed |= ((ComposerImpl) composerRef).changed(ordinal) ? 4 : fallback;
            }

            boolean shouldCompose = (changed & 0x13) != 18;
            int forceFlag = changed & 1;
            ComposerImpl impl = (ComposerImpl) composerRef;
            if (ComposerUtils.shouldExecute(impl, forceFlag, shouldCompose)) {
                // loading is true only while the state holds a ResourceLoading value.
                boolean loading = state.getValue() instanceof ResourceLoading;
                // Only the mode bits carry over, joined with fixed bits. For example, changed 0x16
                // becomes 0x6 | 0xc01000 = 0xc01006.
                PointMapContent.instance.showSearchOverlay(mode, point, loading, viewModel, drawerActivity, this.flag, onClick, impl, changed & 0xe | 0xc01000);
            } else {
                impl.skipToGroupEnd();
            }
*/
}
