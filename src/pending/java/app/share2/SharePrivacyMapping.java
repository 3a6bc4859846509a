/*
 * Builds switch tables indexed by enum ordinal. SharePrivacy PRIVATE maps to case 1 and SHARED_URL
 * to case 2, and every other privacy stays at 0. Each store is guarded against NoSuchFieldError,
 * so a missing constant leaves its slot at 0.
 */
package app.share2;

import app.sharing.ShareMode;
import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy;

public abstract class SharePrivacyMapping {
    public static final int[] $SwitchMap$com$dradenia$android$library$dbData$sync$domain$model$SharePrivacy;

    static {
        int[] privacies = new int[SharePrivacy.values().length];
        try {
            privacies[SharePrivacy.PRIVATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            privacies[SharePrivacy.SHARED_URL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$dbData$sync$domain$model$SharePrivacy = privacies;
        // ShareMode ordinals 0 to 2 map to cases 1 to 3, in declared order.
        int[] modes = new int[ShareMode.values().length];
        try {
            modes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modes[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
