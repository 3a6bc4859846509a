package app.dispatch3;

import app.backhandler.CoroutineBackHandler;
import app.backhandler.InvokingBackCallback;
import app.navigation.BackEventRouter;
import android.view.View;
import androidx.core.view.ViewCompat;
import viewsupport.ViewHelper;
import viewsupport.ViewListeners;
import androidx.compose.foundation.interaction.PressInteraction.Press;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction.Cancel;
import layout.AttachTracker;
import startup.StartupTask;
import startup.VerticalOffsetProvider;
import app.ui.scroll.ViewModelOwner;
import kotlin.jvm.functions.Function1;
import animation.BackupScheduler;
import animation.FlowEntry;
import animation.FlowHolder;
import animation.EntryKey;
import animation.Registry;
import animation.ElmeVioViewModel;
import pages.PageSettings;

/**
 * Cases of the first commit's Disposer that no built site constructs, lines unchanged.
 * Cases 3 and 4: the unregistering of a back callback from the navigation-event router
 * (app.navigation.BackEventRouter, a copy of androidx navigationevent's dispatcher, with
 * app.navigation.BackCallbackAdapter). Their one site is app/calendar/DispatchFunction.kt
 * (DispatchFunctionUnbuiltCases, out of the build), so they stay out with the router and its adapter.
 * Wave s56: every other kind but 6 (0-2, 5, 7-12 and the start-up task default). Kinds 0 and 1 are
 * built only by ItemSelector, which no built file reaches; the built site (SwitchLambdaBuiltCases)
 * builds kind 6 alone.
 */
final class DisposerUnbuiltCases {
    static void dispose(int i, Object obj, Object obj2) {
        switch (i) {
            case 3:
                ((BackEventRouter) obj).unregisterCallback((InvokingBackCallback) obj2);
                return;
            case 4:
                ((BackEventRouter) obj).unregisterCallback((CoroutineBackHandler) obj2);
                return;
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
