/*
 * Renders two parts of a header for one ComputeType: index 0 draws its title as a StyledLabel, and
 * any other index draws its avatar. Both branches take the Composer and changed flags from the two
 * arguments and draw only when ComposerUtils.shouldExecute agrees. Otherwise they skip to the
 * group end.
 */
package app.routeplanner.ui;

import runtime.ComposerUtils;
import com.dradenia.locus.data.directions.sources.ComputeType;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

public final class ComputeTypeHeaderLambda implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final ComputeType computeType;

    public ComputeTypeHeaderLambda(int i, ComputeType computeType2) {
        this.index = i;
        this.computeType = computeType2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        ComputeType computeType = this.computeType;
        switch (index) {
            case 0: {
                Composer r14 = (Composer) obj;
                int intValue = (Integer) obj2;
                // Two-bit test on the flags: it is false only when the low two bits equal 2. For
                // example, 2 or 6 give false, while 3 or 0 give true.
                boolean z = (intValue & 3) != 2;
                ComposerImpl composer = (ComposerImpl) r14;
                if (ComposerUtils.shouldExecute(composer, intValue & 1, z)) {
                    // The type's title is wrapped in an AnnotatedText and drawn through
                    // ComponentsKt.StyledLabel with the current composer.
                    ComponentsKt.StyledLabel(new AnnotatedText(computeType.getTitle(), null, 0L, 0L, null, 254), 0L, null,
                            0L, null, null, null, 0L, null, 0L, 2, false, 2, 0, null, null, false, null, composer, 8, 3120,
                            514046);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer r16 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean z = (intValue2 & 3) != 2;
                ComposerImpl composer = (ComposerImpl) r16;
                if (ComposerUtils.shouldExecute(composer, intValue2 & 1, z)) {
                    // Each branch is bracketed by startReplaceGroup with its own key and a matching endReplaceGroup.
                    // Keep those calls paired when editing either branch.
                    if (computeType.isInternal()) {
                        // isInternal picks the avatar: internal types show only their image, while
                        // others also get the ic_account_manage icon at the bottom. The distinct
                        // group keys let the composer treat a switch between the two as a replaced
                        // group instead of reusing the other branch's slots.
                        composer.startReplaceGroup(409583383);
                        AvatarKt.AvatarImage(new ResourceImage(computeType.getImageRes(), 6, null), null, null, null, null,
                                composer, 0, 30);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(409729517);
                        AvatarKt.AvatarWithIcon(new ResourceImage(computeType.getImageRes(), 6, null),
                                new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_account_manage, 6, null)),
                                null, null, null, composer, 0, 28);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
