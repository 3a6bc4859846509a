/*
 * Labels a banner size: the full banner has its own label; otherwise a width-to-height ratio above
 * 0.75 picks the wide label, so 1080 by 1920 (0.5625) gets 320x50.
 */
package ads;

import com.google.android.gms.ads.AdSize;
import app.context.DisplayUtils;

public final class AdSizeLabel {

    public static final String sizeLabel(AdSize size) {
        if (size.equals(AdSize.FULL_BANNER)) {
            return "468x60";
        } else if (DisplayUtils.screenWidth * 1.0 / DisplayUtils.screenHeight > 0.75) {
            return "480x32";
        } else {
            return "320x50";
        }
    }
}
