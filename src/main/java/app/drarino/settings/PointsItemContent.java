/*
 * Composable slot content for a category row, where kind picks what is drawn. Kinds 0 and 2 render
 * the category name as a StyledLabel. Kind 1 and any other value render the category icon through
 * AvatarImage, wrapped in a RemoteUriImage. Every branch first asks ComposerUtils.shouldExecute
 * whether to draw. When that returns false, the branch calls skipToGroupEnd so the composer moves
 * past this group and keeps its earlier output.
 */
package app.drarino.settings;

import runtime.ComposerUtils;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import app.drarino.request.Category2;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.RemoteUriImage;

public final class PointsItemContent implements kotlin.jvm.functions.Function2 {

    public final Category2 item;
    /**
     * 0 and 2 produce the same label, and 1 and every other value produce the same avatar.
     */
    public final int kind;

    public PointsItemContent(Category2 category2, int i) {
        this.kind = i;
        this.item = category2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Category2 category2 = this.item;
        switch (this.kind) {
            case 0:
                // The second argument holds the Compose changed flags. Bit 0 is passed on,
                // together with whether the low two bits differ from 2. For example, flags 2 give
                // 0 and false, which is the case that falls to the skip branch.
                int iIntValue = ((Number) obj2).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj)), iIntValue & 1, (iIntValue & 3) != 2)) {
                    // The category name is wrapped in an AnnotatedText. Apart from the composer,
                    // every other argument is a null or zero default.
                    ComponentsKt.StyledLabel(new AnnotatedText(category2.getName(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (Composer) obj, 8, 0, 524286);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj)).skipToGroupEnd();
                    return unit2;
                }
            case 1:
                int iIntValue2 = ((Number) obj2).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj)), iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // The icon string is wrapped in a RemoteUriImage, so the avatar is loaded from
                    // that URI.
                    AvatarKt.AvatarImage(new RemoteUriImage(category2.getIcon(), null, 6), null, null, null, null, (Composer) obj, 0, 30);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj)).skipToGroupEnd();
                    return unit2;
                }
            case 2:
                int iIntValue3 = ((Number) obj2).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj)), iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(category2.getName(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (Composer) obj, 8, 0, 524286);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj)).skipToGroupEnd();
                    return unit2;
                }
            default:
                int iIntValue4 = ((Number) obj2).intValue();
                if (ComposerUtils.shouldExecute(((ComposerImpl) ((Composer) obj)), iIntValue4 & 1, (iIntValue4 & 3) != 2)) {
                    AvatarKt.AvatarImage(new RemoteUriImage(category2.getIcon(), null, 6), null, null, null, null, (Composer) obj, 0, 30);
                    return unit2;
                } else {
                    ((ComposerImpl) ((Composer) obj)).skipToGroupEnd();
                    return unit2;
                }
        }
    }
}
