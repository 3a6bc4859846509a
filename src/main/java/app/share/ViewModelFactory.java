/*
 * Creates the view model for one of nine owner types, chosen by kind, from the owner's fragment
 * arguments, its activity intent, or, for kind 2, a store detail looked up by id. The result
 * depends only on kind and owner, not on the requested class. Kind must therefore match the
 * owner's real type, and a mismatch fails with ClassCastException.
 */
package app.share;

import android.os.BaseBundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth4.EmailAuthViewModel;
import app.context.AppContextHolder;
import app.geocache4.FieldNotePublisher;
import app.geocache4.GcServiceTasksFragment;
import app.geocache4.GeocacheLogModel;
import app.geocaching.actions.GeocachingViewModel;
import app.mapcontrols.TripGeneratorFragment;
import app.mapcontrols.TripGeneratorViewModel;
import app.mapmanager.MapManagerViewModel;
import app.services.ServiceViewModel;
import app.services.ShareDialogFragment;
import app.store.StoreLabelsHolder;
import app.store.StoreMapFragment;
import app.store.ui.StoreDetailState;
import kotlin.text.StringsKt;

import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity;
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity;
import com.dradenia.locus.features.mapManager.MapManagerActivity;

import java.util.Objects;

public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final Object owner;
    public final int kind;

    public ViewModelFactory(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final ViewModel create(Class cls) {
        int k = this.kind;
        Object o = this.owner;
        switch (k) {
            case 0:
                // requireArguments throws when the fragment has no arguments. Cases 1, 3, 5, 6 and
                // the default fail with NullPointerException from Objects.requireNonNull instead,
                // while 4 and 7 pass the arguments on even when they are null.
                return new TrackShareViewModel(((TrackShareUrlLinkFragment) o).requireArguments());
            case 1:
                return new TripGeneratorViewModel(Objects.requireNonNull(((TripGeneratorFragment) o).getArguments()));
            case 2: {
                StoreMapFragment frag = (StoreMapFragment) o;
                BaseBundle bundle = frag.getArguments();
                // Stays null when there are no arguments, no viewId, or a blank one.
                StoreDetailState detail = null;
                if (bundle != null) {
                    // Example: a viewId of two spaces is blank and becomes null, so no lookup runs
                    // and StoreLabelsHolder gets null; "abc" is looked up through the store
                    // activity's view model.
                    String id = bundle.getString("viewId");
                    if (id != null) {
                        if (StringsKt.isBlank(id)) id = null;
                        if (id != null) {
                            detail = frag.getStoreActivity().getViewModel().getContent(id);
                        }
                    }
                }
                return new StoreLabelsHolder(detail);
            }
            case 3:
                // Only this case also passes the application from AppContextHolder.
                return new EmailAuthViewModel(AppContextHolder.getApp(), Objects.requireNonNull(((FirebaseAuthActivity) o).getIntent()));
            case 4:
                return new FieldNotePublisher(((GcServiceTasksFragment) o).getArguments());
            case 5:
                return new GeocacheLogModel(Objects.requireNonNull(((LogGeocacheActivity) o).getIntent()));
            case 6:
                return new GeocachingViewModel(Objects.requireNonNull(((GcToolsActivity) o).getIntent()));
            case 7:
                return new ServiceViewModel(((ShareDialogFragment) o).getArguments());
            default:
                return new MapManagerViewModel(Objects.requireNonNull(((MapManagerActivity) o).getIntent()));
        }
    }
}
