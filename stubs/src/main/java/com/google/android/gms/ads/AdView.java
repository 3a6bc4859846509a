// Stand-in for the mobile ads SDK (not served by any registry here); see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

/** The banner view of the ads stand-in. */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
