/*
 * Returns a chosen track to the screen that launched the library and closes it. The track is
 * looked up again by the timestamp of the item's track, placed into a new Intent, and set as the
 * result.
 */
package app.library;

import android.app.Activity;
import android.content.Intent;

import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.values.Unit2;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import locus.api.objects.geoData.Track;

import kotlin.jvm.functions.Function0;

public final class TrackResultAction implements Function0 {
    public final MyLibraryActivity activity;
    public final FolderItem.Track track;

    public TrackResultAction(MyLibraryActivity activity, FolderItem.Track track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final Object invoke() {
        Intent intent = new Intent();
        Track track2 = TrackUtils.getTrack(this.track.getTrack().timestamp);
        TrackUtils2.putTrackToIntent(intent, track2);
        Activity activity2 = this.activity;
        // -1 is Activity.RESULT_OK. The result is set before finish() so the caller receives it
        // when the activity closes.
        activity2.setResult(-1, intent);
        activity2.finish();
        return Unit2.INSTANCE;
    }
}
