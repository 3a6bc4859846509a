/*
 * Holds a track id and a kind and, when invoked with an activity and a user, opens the share-link
 * dialog for that track. For kind 0 it puts the id into a fresh TrackShareUrlLinkFragment's
 * arguments and shows that fragment from the given BaseDrawerActivity.
 */
package app.share;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.auth4.LocusWorldUser;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.values.Unit2;


import kotlin.jvm.functions.Function2;




public final class ShareDialogLambda implements Function2 {
    public final long trackId;
    public final int kind;

    public ShareDialogLambda(long trackId, int kind) {
        this.kind = kind;
        this.trackId = trackId;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        long id = this.trackId;
        switch (i) {
            case 0: {
                BaseDrawerActivity act = (BaseDrawerActivity) a;
                LocusWorldUser user = (LocusWorldUser) b;
                // Both arguments must be non-null, or getClass throws NullPointerException; the
                // user is not used beyond this check.
                act.getClass();
                user.getClass();
                DialogFragment frag = new TrackShareUrlLinkFragment();
                Bundle bundle = new Bundle();
                // ViewModelFactory kind 0 later hands these arguments to TrackShareViewModel
                // through requireArguments.
                bundle.putLong("trackId", id);
                frag.setArguments(bundle);
                GeocachingUtils.showFragment(act, frag, "DIALOG_TAG_MANAGE_TRACK_SHARED_URL");
                return unit;
            }
            default:
                // Kind 1 and the default kind (the size label and its themed surface) are built by
                // no site; they stand in ShareDialogLambdaUnbuiltCases.
                throw new IllegalStateException("ShareDialogLambda kind " + i + " not written");
        }
    }
}
