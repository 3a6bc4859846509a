package app.gallery;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import jobs.ShowGpxFileEvent;
import app.resource.ResourceError;
import app.form.UiStateHolder;
import app.track4.TrackUtils2;
import app.dialog.EventViewModel;

import java.io.File;

import locus.api.objects.geoData.Track;

public final class TrackOverviewViewModel extends EventViewModel {
    /** Path of the photo being taken (take-photo action); UriCallback 0 makes it exportFile. */
    public String name;
    /** The user's photo shown instead of the map; null (the map action) for the map. */
    public File exportFile;
    /** The rendered preview page that the loader's ResourceSuccess carries. */
    public File targetFile;
    public final Track track;
    public final UiStateHolder loader;

    /**
     * The track is read from saved state and loading starts at once, so loader has a state when
     * construction finishes.
     */
    public TrackOverviewViewModel(SavedStateHandle savedState) {
        super();
        savedState.getClass();
        track = TrackUtils2.getTrackFromSavedState(savedState);
        loader = new UiStateHolder();
        loadTrack();
    }

    public final void loadTrack() {
        Track track = this.track;
        // A missing track, or one with fewer than two elements in G0, becomes an error state and
        // nothing is launched.
        if (track == null || track.G0.size() < 2) {
            this.loader.setState(new ResourceError(-1, 4, "T:Problem with loading of track"));
            return;
        }
        // The loading state is set before the launch, so it is in place before ShowGpxFileEvent
        // runs.
        UiStateHolder.showLoading(this.loader, 0, null, null, null, 15);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new ShowGpxFileEvent(this, null, 7));
    }
}
