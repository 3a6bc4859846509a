package app.dispatch3;

import android.view.View;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import androidx.core.view.ViewCompat;
import viewsupport.ViewHelper;
import viewsupport.ViewListeners;


import androidx.compose.foundation.interaction.PressInteraction.Press;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction.Cancel;

import layout.AttachTracker;

import app.library.BrowseState;
import app.library.PageOptions;


import androidx.compose.foundation.lazy.LazyListState;

import startup.StartupTask;
import startup.VerticalOffsetProvider;

import app.ui.scroll.ViewModelOwner;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.DisposableEffectResult;

import java.util.UUID;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

import animation.BackupScheduler;
import animation.FlowEntry;
import animation.FlowHolder;
import animation.EntryKey;
import animation.Registry;
import animation.ElmeVioViewModel;

import pages.PageSettings;

/**
 * One class for many cleanup actions. The kind picks the action, and owner and item must have the
 * types that kind casts to, or dispose throws ClassCastException.
 */
public final class Disposer implements DisposableEffectResult {
    public final int kind;
    public final Object owner;
    public final Object item;

    public Disposer(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override
    public final void dispose() {
        int i = this.kind;
        Object obj = this.owner;
        Object obj2 = this.item;

        switch (i) {
            case 0:
                ((AbstractPreference) obj).observers.remove((CounterIncrement) obj2);
                return;
            case 1:
                ((AbstractPreference) obj).observers.remove((CounterIncrement) obj2);
                return;
            case 2:
                AttachTracker tracker = (AttachTracker) obj;
                View view = (View) obj2;
                // Reference count of attachments. The listeners are removed only when the last one
                // is disposed. Example: with two attaches, the first dispose leaves everything in
                // place.
                int i2 = tracker.attachCount - 1;
                tracker.attachCount = i2;
                if (i2 == 0) {
                    Class<?> tags = ViewCompat.class;
                    ViewListeners.setListener(view, null);
                    ViewHelper.clearListener(view, null);
                    view.removeOnAttachStateChangeListener(tracker.attachListener);
                }
                return;
            case 5:
                ((ViewModelOwner) obj).store.remove(obj2);
                return;
            case 6:
                LazyListState searchResultItemState = (LazyListState) obj2;
                State stateHolder = (MutableState) obj;

                UUID uuid = MyLibraryActivity.folderUuid;

                PageOptions state = (PageOptions) stateHolder.getValue();
                BrowseState selectionState = null;
                if (state instanceof BrowseState)
                {
                    selectionState = (BrowseState) state;
                }

                // Only a BrowseState records the folder and item counters into MyLibraryActivity.
                // Any other state leaves the previously stored values untouched.
                if (selectionState != null) {
                    MyLibraryActivity.folderUuid = selectionState.getFolder().getUuid();
                    MyLibraryActivity.itemCounterA = searchResultItemState.getFirstVisibleItemIndex();
                    MyLibraryActivity.itemCounterB = searchResultItemState.getFirstVisibleItemScrollOffset();
                }
                return;
            case 7:
                MutableState stateHolder2 = (MutableState) obj;
                Press session = (Press) stateHolder2.getValue();
                // Clearing the state afterwards makes a repeated dispose a no-op. A null provider
                // skips the dispatch, but the state is still cleared.
                if (session != null) {
                    Cancel closeSession = new Cancel(session);
                    MutableInteractionSource signalProvider = (MutableInteractionSource) obj2;

                    if (signalProvider != null) {
                        signalProvider.tryEmit(closeSession);
                    }

                    stateHolder2.setValue(null);
                }
                return;
            case 8:
                ((PageSettings) obj).listeners.remove((Function1) obj2);
                return;
            // Unlike the other kinds, this one registers the task with the scheduler instead of
            // removing it.
            case 9:
                ElmeVioViewModel instance = (ElmeVioViewModel) obj;
                BackupScheduler task = (BackupScheduler) obj2;
                instance.scheduler.register(task);
                return;
            case 10:
                Registry adapter = (Registry) obj;
                Registry item = (Registry) obj2;
                adapter.pending.remove(item);
                return;
            case 11:
                Registry activity = (Registry) obj;
                FlowHolder vm = (FlowHolder) obj2;

                MutableState state2 = (MutableState) vm.flow;

                FlowEntry value = (FlowEntry) state2.getValue();
                // Removes nothing when the flow currently holds no entry.
                if (value != null) {
                    EntryKey folderEntry = value.key;
                    activity.entries.remove(folderEntry);
                }
                return;
            case 12:
                Registry activity2 = (Registry) obj;
                EntryKey glideEntry = (EntryKey) obj2;
                activity2.entries.remove(glideEntry);
                return;
            default:
                VerticalOffsetProvider manager = (VerticalOffsetProvider) obj;
                StartupTask singleThreadExtension = (StartupTask) obj2;

                // Clears the task only when the owner still holds this exact task. Disposing an
                // older task therefore cannot wipe a newer one.
                if (manager.task == singleThreadExtension) {
                    manager.task = null;
                    ((MutableState) manager.state).setValue(null);
                }
        }
    }
}
