package app.filter;

import androidx.lifecycle.ViewModelStoreOwner;
import app.colorpicker.ColorPickerFragment;
import app.profile.UserProfileFragment;
import ntrip.ui.NtripEditParamsFragment;
import ntrip.ui.NtripManagerFragment;
import ntrip.ui.MountPointFragment;
import ntrip.ui.MountPointSelectionFragment;
import app.drarino.settings.DrariNoSettingsFragment;
import app.sensors.settings.SensorSettingsFragment;
import app.quickmenu.FloatingMenuFragment;
import app.geocaching.map.GcLiveMapSettingsFragment;
import app.bravalio.UploadBravaLioPhotoFragment;
import app.geocache3.GeocachingLogsFragment;
import app.tracklist.TrackListFragment;

/**
 * Kinds 0-5 and 8-28 and the default of DelegateProvider.invoke, moved here with their lines unchanged: the
 * provider's one site in the program, bridemex.BrideMexFragment, builds kinds 6 and 7 only (kind 22's one site,
 * app.dispatch5.SwitchLambda, is reached by no built code). Out of the build; DelegateProvider throws for these kinds.
 */
final class DelegateProviderUnbuiltCases {
  public final int kind = 0;
  public final Object value = null;

  public final Object invoke() {
    final int kind = this.kind;
    final Object value = this.value;
    switch (kind) {
      case 28:
        // Owner kinds hold a second DelegateProvider. Its result must be a ViewModelStoreOwner or
        // the cast throws ClassCastException.
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 27:
        return ((NtripEditParamsFragment)value);
      case 26:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 25:
        return ((MountPointSelectionFragment)value);
      case 24:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 23:
        return ((MountPointFragment)value);
      case 22:
        // hands out the pending settings once and clears them
        final jl0.i_2 builtIns = (jl0.i_2)value;
        final hl0.l_2 computation = builtIns.f;
        jl0.h_2 settings = null;
        if (computation != null) {
          settings = (jl0.h_2)computation.invoke();
          // Clearing f makes every later call take the error path. settings stays null there if j
          // returns.
          builtIns.f = null;
        } else {
          util.ThrowHelpers.assertionFailed("JvmBuiltins instance has not been initialized properly");
        }
        return settings;
      case 21:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 20:
        return ((GeocachingLogsFragment)value);
      case 19:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 18:
        return ((UserProfileFragment)value);
      case 17:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 16:
        return ((UploadBravaLioPhotoFragment)value);
      case 15:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 14:
        return ((GcLiveMapSettingsFragment)value);
      case 13:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 12:
        return ((FloatingMenuFragment)value);
      case 11:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 10:
        return ((TrackListFragment)value);
      case 9:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 8:
        return ((ColorPickerFragment)value);
      case 5:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 4:
        return ((SensorSettingsFragment)value);
      case 3:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 2:
        return ((DrariNoSettingsFragment)value);
      case 1:
        return ((ViewModelStoreOwner)((DelegateProvider)value).invoke());
      case 0:
        return ((SetFilterFragment)value);
      default:
        // Any kind not listed, including negatives, is cast to NtripManagerFragment. The cast
        // throws if value is anything else.
        return ((NtripManagerFragment)value);
    }
  }
}
