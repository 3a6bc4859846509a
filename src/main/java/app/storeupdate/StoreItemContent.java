/*
 * Draws one part of a store item's row as Compose content, picked by the type code given at
 * construction. Code 0 shows the provider name as a styled label. Code 1 shows the item name with
 * underscores turned into spaces. Any other code shows a big avatar loaded from the item's icon
 * URL. Each branch does its drawing only when ComposerUtils.shouldExecute allows it, and otherwise
 * skips to the end of the group.
 */
package app.storeupdate;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.ComponentsKt;
import app.ui6.RemoteUriImage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreItemContent implements Function2 {
    public final int type;
    public final StoreDataItem item;

    public StoreItemContent(StoreDataItem item, int t) {
        this.type = t;
        this.item = item;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        int type = this.type;
        Composer composer = (Composer) p0;
        int flags = (Integer) p1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        switch (type) {
            case 1:
                // The second test is true unless the low two bits of the changed flags equal 2;
                // when drawing is not needed, the else branch skips the group.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    // Every underscore is replaced, so a name such as "topo_map_pack" is shown as
                    // "topo map pack".
                    AnnotatedText text = new AnnotatedText(this.item.getName().replaceAll("_", " "), null, 0L, 0L, null, 254);
                    ComponentsKt.StyledLabel(text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            case 0:
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    AnnotatedText text = new AnnotatedText(this.item.getProviderName(), null, 0L, 0L, null, 254);
                    ComponentsKt.StyledLabel(text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            // Type 2, as used by StoreItemHelper for the avatar slot, and any other unknown code
            // fall through to this branch.
            default:
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    String iconBig = this.item.getIconUrl();
                    RemoteUriImage image = new RemoteUriImage(iconBig, null, 6);
                    AvatarKt.Avatar(image, AvatarSize.BIG, null, null, null, composerImpl, 48, 28);
                } else {
                    composerImpl.skipToGroupEnd();
                }
        }
        return unit;
    }
}
