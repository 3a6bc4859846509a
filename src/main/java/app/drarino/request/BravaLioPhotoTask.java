/*
 * Packs an index and three untyped objects into a no-argument callback that performs one of seven
 * actions. These are: forwarding a photo attachment's delete click, opening a delete dialog for a
 * work-info photo, handing an ActionDispatcher to a function, calling the track helper and then a
 * follow-up Runnable, launching a backup coroutine, opening a search dialog, or starting a
 * notification's primary action. The constructor stores the values unchecked, so the caller must
 * pair each index with objects of the types its case casts to. Case 0 returns its handler's
 * result, and every other case returns kotlin.Unit.
 */
package app.drarino.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import app.actions4.NavigationItems;
import app.dialog.BaseDrawerActivity;
import androidx.activity.result.ActivityResultLauncher;
import app.backup4.BackupManagerViewModel;

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment;
import com.dradenia.locus.features.backup.BackupFile;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.locus.util2.LocusUtils;
import app.form.UiStateHolder;
import app.fragment.DeleteBravaLioPhotoFragment;
import app.gallery.ActionDispatcher;
import app.gallery.TrackOverviewFragment;
import app.gallery.model.GalleryViewModel;
import app.geocaching2.GeocachingUtils;
import app.util.AppHelpers;

import java.util.List;

import locus.api.objects.geoData.Track;

import notifications.AppNotification;
import app.poi.ActionItem;
import routeplanner.RoutePoller;
import app.search.SearchParams;
import app.track4.TrackUtils;

// Runs one of several small actions, selected by index, on the three captured objects.
public final class BravaLioPhotoTask implements kotlin.jvm.functions.Function0 {

    /**
     * Values 0 to 5 each have their own case in invoke(), and every other value runs the
     * notification case.
     */
    public final int index;
    /**
     * First captured object: an activity, a function, a checkbox, a backup screen or a
     * notification, depending on index.
     */
    public final Object target;
    /**
     * Second captured object: an attachment, a result launcher, a track, a backup file, a uuid
     * string or a Context.
     */
    public final Object item;
    /**
     * Third captured object: a gallery view model, a fragment, a Runnable, a list, search
     * parameters or a listener.
     */
    public final Object callback;

    /**
     * Stores the arguments as given, so a type mismatch only surfaces when invoke() casts them.
     */
    public BravaLioPhotoTask(int i, Object obj, Object obj2, Object obj3) {
        this.index = i;
        this.target = obj;
        this.item = obj2;
        this.callback = obj3;
    }

    /**
     * What target, item and callback hold depends on index. Each case casts them to its own types,
     * so a wrong combination throws ClassCastException.
     * Cases 6 and 7 (library internals that no site builds) stand in BravaLioPhotoTaskLibraryCopies.
     */
    @Override
    public final Object invoke() {
        boolean isChecked;
        // This is the shared return value for every case except 0.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        switch (this.index) {
            // --- 0 -----------------------------------------------------------
            case 0: {
                BaseDrawerActivity activityContext = (BaseDrawerActivity) this.target;
                BravaLioPhotoAttachment bravaLioPhotoAttachment = (BravaLioPhotoAttachment) this.item;
                GalleryViewModel galleryViewModel = (GalleryViewModel) this.callback;
                // Returns the delete handler's own result instead of Unit.
                return BravaLioPhotoAttachment.onDeleteClick(bravaLioPhotoAttachment, activityContext, galleryViewModel);
            }

            // --- 1 -----------------------------------------------------------
            case 1: {
                BaseDrawerActivity activityContext = (BaseDrawerActivity) this.target;
                BravaLioPhotoWorkInfoAttachment bravaLioPhotoWorkInfoAttachment = (BravaLioPhotoWorkInfoAttachment) this.item;
                GalleryViewModel galleryViewModel = (GalleryViewModel) this.callback;

                String url = bravaLioPhotoWorkInfoAttachment.getUrl();
                String uuid = galleryViewModel.uuid;
                // The getClass() calls throw NullPointerException if the url or the view model's
                // uuid is null, before any dialog is built.
                url.getClass();
                uuid.getClass();

                DeleteBravaLioPhotoFragment deleteBravaLioPhotoFragment = new DeleteBravaLioPhotoFragment();
                // Passing url and parent_uuid through setArguments keeps them when Android
                // recreates the fragment, because its arguments bundle is restored.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("parent_uuid", uuid);
                deleteBravaLioPhotoFragment.setArguments(bundle);
                GeocachingUtils.showDialogForClass(deleteBravaLioPhotoFragment, activityContext);
                return unit;
            }

            // --- 2 -----------------------------------------------------------
            case 2: {
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) this.target;
                ActivityResultLauncher pointHolder = (ActivityResultLauncher) this.item;
                TrackOverviewFragment trackOverviewFragment = (TrackOverviewFragment) this.callback;
                // Wraps the launcher and fragment in one ActionDispatcher and passes it to the
                // captured function, whose return value is discarded.
                action.invoke(new ActionDispatcher(pointHolder, trackOverviewFragment));
                return unit;
            }

            // --- 3 -----------------------------------------------------------
            case 3: {
                CheckBox checkBox = (CheckBox) this.target;
                Track track = (Track) this.item;
                Runnable runnable = (Runnable) this.callback;
                // A null checkbox counts as unchecked, so a caller may pass null to always send
                // false.
                if (checkBox == null || !checkBox.isChecked()) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                // Passes 4, the track's field a and the checkbox state. If this call throws, the
                // runnable below never runs.
                TrackUtils.deleteTrackSync2(4, track.a, isChecked);
                runnable.run();
                return unit;
            }

            // --- 4 -----------------------------------------------------------
            case 4: {
                BackupManagerActivity backupManagerActivity = (BackupManagerActivity) this.target;
                BackupFile backupFile = (BackupFile) this.item;
                List list = (List) this.callback;
                int i = BackupManagerActivity.$stable;
                BackupManagerViewModel backupManagerViewModel = backupManagerActivity.getViewModel();
                // These are null checks: a null backup file or list throws here, before the
                // loading state is shown.
                backupFile.getClass();
                list.getClass();
                // Puts the view model's errorDialog holder into its loading state before the
                // coroutine starts.
                UiStateHolder.showLoading(backupManagerViewModel.errorDialog, 0, null, null, null, 15);
                kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(backupManagerViewModel);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // The coroutine runs on the IO dispatcher in the view model's scope, so it is
                // cancelled when the view model is cleared. invoke() returns Unit at once without
                // waiting for it.
                kotlinx.coroutines.BuildersKt.launch(
                        scope,
                        kotlinx.coroutines.Dispatchers.getIO(),
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new ActionItem(backupManagerViewModel, backupFile, list, null, 18));
                return unit;
            }

            // --- 5 -----------------------------------------------------------
            case 5: {
                BaseDrawerActivity activityContext = (BaseDrawerActivity) this.target;
                String uuid = (String) this.item;
                SearchParams searchParams = (SearchParams) this.callback;
                // Throws NullPointerException if the data store returns no category, which stops
                // the dialog from opening.
                LocusUtils.getDataStore().getCategory().getClass();
                NavigationItems.showSearchDialog(activityContext, uuid, searchParams);
                return unit;
            }

            // --- default ----------------------------------------------------
            default: {
                // Any index outside 0 to 5, negatives included, runs this case.
                AppNotification message2 = (AppNotification) this.target;
                Context context = (Context) this.item;
                kotlin.jvm.functions.Function1 listener = (kotlin.jvm.functions.Function1) this.callback;
                message2.getClass();
                context.getClass();
                // Builds an intent from the notification's primary action and its data. A null
                // intent means no activity is started, but the listener is still called.
                Intent action = AppHelpers.createActionIntent(context, message2.getPrimaryAction(), message2.getPrimaryActionData());
                if (action != null) {
                    context.startActivity(action);
                }
                // Runs whether or not an activity was started, and receives the notification
                // itself.
                listener.invoke(message2);
                return unit;
            }
        }
    }
}
