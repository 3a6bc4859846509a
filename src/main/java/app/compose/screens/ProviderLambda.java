/*
 * Supplies an object on demand, chosen by the index given at construction. Indices 0, 2, 4, 7, 9,
 * 11, 13, 15, 17, 21, 23, 25 and 28 return target itself, cast to one screen or fragment class.
 * Every other index, including unlisted ones such as 6 or 19, treats target as another
 * ProviderLambda, invokes it, and casts the result to ViewModelStoreOwner. Wrapping a returning
 * instance in a chaining one yields the owner lazily, only at invoke time.
 */
package app.compose.screens;

import androidx.lifecycle.ViewModelStoreOwner;

import app.cache.dialog.ClearDataFragment;
import app.crashreport2.CrashReportScreen;
import app.datepicker.DatePickerFragment;
import app.getstring.GetStringFragment;
import app.listeners.PersonalTrackDialog;
import app.livetracking.rooms.RoomsManagerFragment;
import app.optimize.OptimizeDbFragment;
import app.share2.ShareDataFragment;
import app.share2.ShareMapContentAsKmzFragment;
import app.share2.ShareTextMessageFragment;
import app.storeupdate.CheckForUpdatesFragment;
import app.ui.actions.PointScreenFragment;


import kotlin.jvm.functions.Function0;

public final class ProviderLambda implements Function0 {
    /**
     * Set once. Any value without a matching case falls to the default chaining branch.
     */
    public final int index;
    public final Object target;

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (this.index) {
            case 0:
                // Returning branches only cast; a target of another type throws
                // ClassCastException.
                return (WikipediaLanguageSelectionFragment) target;
            case 1:
                // Example: new ProviderLambda(new ProviderLambda(fragment, 0), 1).invoke() returns
                // fragment, cast to ViewModelStoreOwner.
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 2:
                return (CheckForUpdatesFragment) target;
            case 3:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 4:
                return (CrashReportScreen) target;
            case 5:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 7:
                return (ClearDataFragment) target;
            case 8:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 9:
                return (PersonalTrackDialog) target;
            case 10:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 11:
                return (ShareDataFragment) target;
            case 12:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 13:
                return (ShareMapContentAsKmzFragment) target;
            case 14:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 15:
                return (ShareTextMessageFragment) target;
            case 16:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 17:
                return (GetStringFragment) target;
            case 18:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 20:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 21:
                return (RoomsManagerFragment) target;
            case 22:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 23:
                return (OptimizeDbFragment) target;
            case 24:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 25:
                return (PointScreenFragment) target;
            case 26:
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
            case 28:
                return (DatePickerFragment) target;
            default:
                // Covers every index with no case, such as 6, 19, 27 or anything above 28; target
                // must then be a ProviderLambda.
                return (ViewModelStoreOwner) ((ProviderLambda) target).invoke();
        }
    }

    /**
     * Takes target first and index second, the reverse of the field order.
     */
    public ProviderLambda(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }
}
