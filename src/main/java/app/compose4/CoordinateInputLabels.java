package app.compose4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambda;

import app.persistent3.ComposableLambdaFactory;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.ComposerUtils;
import weltatra.android.locus.R;

/**
 * The labels of the coordinate inputs (CoordinateInputKt), drawn in the same way as the grid
 * projections' labels (GridProjection's X / Y letters and latitude / longitude symbols): the
 * altitude row of the edit-coordinates screen (CoordinateCard) shows the elevation symbol, the
 * UTM editor's fields the letters E (easting) and N (northing).
 */
public final class CoordinateInputLabels implements Function2 {

    public static final ComposableLambda cardLabel = ComposableLambdaFactory.instance(new CoordinateInputLabels(0), false, 1463510801);
    public static final ComposableLambda eastingLabel = ComposableLambdaFactory.instance(new CoordinateInputLabels(1), false, -2008331146);
    public static final ComposableLambda northingLabel = ComposableLambdaFactory.instance(new CoordinateInputLabels(2), false, 772514327);

    public final int kind;

    public CoordinateInputLabels(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) (Composer) composer;
        int flags = (Integer) changed;
        if (!ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
            composerImpl.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        switch (this.kind) {
            case 0:
                AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_symbol_elevation, 6, null), null, null, null, null, composerImpl, 0, 30);
                break;
            case 1:
                ComponentsKt.StyledLabel(new AnnotatedText("E", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                break;
            case 2:
                ComponentsKt.StyledLabel(new AnnotatedText("N", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                break;
            default:
                throw new IllegalArgumentException("CoordinateInputLabels kind " + this.kind);
        }
        return Unit.INSTANCE;
    }
}
