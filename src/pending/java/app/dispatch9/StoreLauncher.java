/*
 * Opens StoreActivity from an activity, copying request values into intent extras only when they
 * are set: item_id when non-negative, label_ids when the array is non-empty, and region_id when
 * non-negative.
 */
package app.dispatch9;

import android.app.Activity;
import android.content.Intent;

import com.dradenia.locus.features.store.gui.StoreActivity;
import com.google.android.gms.internal.ads.j7_2;

public final class StoreLauncher {
    public static void launch(Activity context, j7_2 request) {
        // Both arguments must be non-null, because getClass throws NullPointerException otherwise.
        context.getClass();
        request.getClass();
        Intent intent = new Intent(context, StoreActivity.class);
        long itemId = request.c;
        if (itemId >= 0) {
            intent.putExtra("item_id", itemId);
        }
        int[] labelIds = (int[]) request.d;
        if (labelIds.length != 0) {
            intent.putExtra("label_ids", labelIds);
        }
        int regionId = request.b;
        if (regionId >= 0) {
            intent.putExtra("region_id", regionId);
        }
        context.startActivity(intent);
    }
}
