/*
 * Map downloader that also holds one purchase tile item id, where 0 means none is set.
 */
package app.dispatch8;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.camera4.CameraUtils;
import app.map.layers.OnlineMapLayer;

public final class PurchaseMapDownloader extends MapDownloader {
    public long purchaseTileItemId;

    public PurchaseMapDownloader(OnlineMapLayer onlineMapLayer) {
        super(onlineMapLayer);
    }

    public final boolean hasPurchaseTileItem() {
        return this.purchaseTileItemId != 0;
    }

    public final void setPurchaseTileItemId(long j) {
        // Any non-zero id, negative ones included, is stored, and maxItems goes back to
        // Integer.MAX_VALUE through the base class; 0 keeps the previous id and is only reported.
        if (j != 0) {
            this.purchaseTileItemId = j;
            resetMaxItems(0);
            return;
        }
        LogCategory category = LogCategory.f;
        // Warns only when the category's level value is at most 5, and falls back to
        // LoggerDefault.a when Logger.a is null.
        if (category.b.a <= 5) {
            ILogger logger = Logger.a;
            (logger == null ? LoggerDefault.a : logger)
                    .warn(Logger.buildTag(category, null), CameraUtils.concatLongStrings(j, "purchaseTileItemId: ", ", invalid parameter"), null);
        }
    }
}
