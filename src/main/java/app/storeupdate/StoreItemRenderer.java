/*
 * Restarts a store row's composition by calling StoreItemHelper.renderItem again with the captured
 * item, expand flag, content and maximum width. The changed flags passed in by Compose are not
 * used; a fixed value is run through ComposerUtils.updateChangedFlags instead.
 */
package app.storeupdate;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreItemRenderer implements Function2 {
    public final StoreDataItem item;
    public final boolean expanded;
    public final Function2 content;
    public final float maxWidth;

    /**
     * The changed argument is accepted but not stored.
     */
    public StoreItemRenderer(StoreDataItem item, boolean expanded, Function2 content, float maxWidth, int changed) {
        this.item = item;
        this.expanded = expanded;
        this.content = content;
        this.maxWidth = maxWidth;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        ((Number) changed).intValue();
        int updatedFlags = ComposerUtils.updateChangedFlags(433);
        StoreItemHelper.renderItem(this.item, this.expanded, this.content, this.maxWidth, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
