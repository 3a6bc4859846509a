/*
 * Builds a lookup indexed by SharePrivacy ordinal that gives 1 for PRIVATE, 2 for SHARED_URL and 0
 * otherwise.
 */
package app.share;

import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy;

public abstract class SharePrivacySwitchMap {
    public static final int[] $SwitchMap$com$dradenia$android$library$dbData$sync$domain$model$SharePrivacy;

    static {
        SharePrivacy[] vs = SharePrivacy.values();
        int[] arr = new int[vs.length];
        // Each lookup sits in its own try, so a missing constant only leaves its own entry 0 and
        // the other entry still gets set.
        try {
            arr[SharePrivacy.PRIVATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            arr[SharePrivacy.SHARED_URL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$dbData$sync$domain$model$SharePrivacy = arr;
    }
}
