package app.share2;

import com.google.android.gms.internal.ads.ea0_2;
import app.values.g_2;
import app.message.t0_2;
import app.ui.bridge.g2_2;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.getstring.GetStringFragment;
import app.menu.ui.MenuScreen;
import app.livetracking.rooms.RoomsManagerFragment;
import app.optimize.OptimizeDbFragment;
import app.datepicker.DatePickerFragment;
import app.datepicker.DateRangePickerFragment;
import app.getlocation.GetLocationFragment;
import app.getlocation.SourceOption;
import app.location.editor.LocationEditorFragment;
import app.compose.theme.PremiumPromoFragment;
import app.geo.intent.UpdateConfirmationFragment;
import app.host.HostFragment;
import app.ar.ArFragment;
import app.premium.ExclusiveOfferFragment;
import app.gallery.TrackImageStatsFragment;
import app.about2.InfoManagerFragment;
import app.location.settings.LocationSettingsFragment;
import app.channel.DevToolsFragment;
import app.channel.DevToolsViewModel;
import app.content.DebugToolsScreen;
import app.dataimport.DataImportFragment;
import app.dashboard.items.TrackScreenSectionsFragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Unit;

/**
 * Kinds 0-16 and 18-24 and the default branch of DefaultFactoryProvider, moved here with their
 * lines unchanged: its one site in the program, app.gallery.TrackOverviewFragment, builds kind 17
 * only. Out of the build; DefaultFactoryProvider throws for these kinds.
 */
final class DefaultFactoryProviderUnbuiltCases {
    public final int kind = 0;
    public final Object owner = null;
    public final Object source = null;

    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        HasDefaultViewModelProviderFactory hasDefaultOwner = null;
        Object owner = this.owner;
        Object source = this.source;
        switch (kind) {
            case 0:
                {
                    // getValue runs on every invoke, so nothing is kept between calls. A null
                    // value fails instanceof and takes the fallback. A non-null value that is not
                    // a ViewModelStoreOwner throws ClassCastException.
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    // The store owner's factory wins only when it is non-null. A null factory
                    // still falls through, so every factory kind returns the screen's factory
                    // rather than null when the store owner has none.
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    // Fallback is the owning screen's factory, which keeps the order "store owner
                    // first, screen second".
                    defaultViewModelProviderFactory = ((ShareMapContentAsKmzFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup as kind 0, but the owner must be a ShareTextMessageFragment.
            case 1:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((ShareTextMessageFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a GetStringFragment.
            case 2:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((GetStringFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a MenuScreen.
            case 3:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((MenuScreen) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a RoomsManagerFragment.
            case 4:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((RoomsManagerFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be an OptimizeDbFragment.
            case 5:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((OptimizeDbFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a DatePickerFragment.
            case 6:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((DatePickerFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a DateRangePickerFragment.
            case 7:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((DateRangePickerFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Not a factory lookup. It stores the chosen SourceOption into the screen's
            // selectedSource and returns z_2.a.
            case 8:
                {
                    // createViewModel is called on each invoke. The option is written to whatever
                    // selectedSource it returns at that moment.
                    MutableStateFlow flow = ((GetLocationFragment) owner).createViewModel().selectedSource;
                    SourceOption option = (SourceOption) source;
                    // Throws NullPointerException when selectedSource is null, before anything is
                    // written.
                    flow.getClass();
                    // The option is passed as given, so a null source is forwarded as null, not
                    // rejected.
                    flow.setValue(option);
                    return unit;
                }
            // Same owner type as kind 8, but here the source is a g_2 and the normal factory
            // lookup applies.
            case 9:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((GetLocationFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a LocationEditorFragment.
            case 10:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((LocationEditorFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a PremiumPromoFragment.
            case 11:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((PremiumPromoFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be an UpdateConfirmationFragment.
            case 12:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((UpdateConfirmationFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a HostFragment.
            case 13:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((HostFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be an ArFragment.
            case 14:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((ArFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be an ExclusiveOfferFragment.
            case 15:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((ExclusiveOfferFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a TrackImageStatsFragment.
            case 16:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((TrackImageStatsFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be an InfoManagerFragment.
            case 18:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((InfoManagerFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Same lookup; the owner must be a LocationSettingsFragment.
            case 19:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((LocationSettingsFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Not a factory lookup. It wraps the chosen DebugToolsScreen in a Section and stores
            // it into the view model's mutableState.
            case 20:
                {
                    // The view model is read through the fragment's viewModel on each invoke, and
                    // its value must be a DevToolsViewModel.
                    DevToolsViewModel value = (DevToolsViewModel) ((DevToolsFragment) owner).viewModel.getValue();
                    DebugToolsScreen screen = (DebugToolsScreen) source;
                    // A null source throws NullPointerException here, so no Section is ever built
                    // around null.
                    screen.getClass();
                    MutableStateFlow mutableState = value.mutableState;
                    // A new Section is created on every invoke, even when the same screen is
                    // chosen twice.
                    app.channel.Section section = new app.channel.Section(screen);
                    // Throws NullPointerException when mutableState is null, before the write.
                    mutableState.getClass();
                    mutableState.setValue(section);
                    return unit;
                }
            // Same owner type as kind 20, but with a g_2 source and the normal factory lookup.
            case 21:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((DevToolsFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Each cast in this chain must hold: owner is ph0.m, its b is bm0.a_2, and that h is
            // nl0.z_2. Any mismatch throws ClassCastException.
            case 22:
                {
                    ph0.m holder = (ph0.m) owner;
                    zl0.b_2 request = (zl0.b_2) source;
                    // The request's a is passed through unchanged, and the result of E0 is
                    // returned as is.
                    return ((nl0.z_2) ((bm0.a_2) holder.b).h).d.j(request.a).E0();
                }
            // The owner's b must be the consent_sdk d_2, whose a is ea0_2 and whose b is km0.f_2.
            // A mismatch throws ClassCastException.
            case 23:
                {
                    g2_2 helper = (g2_2) owner;
                    t0_2 message = (t0_2) source;
                    com.google.android.gms.internal.consent_sdk.d_2 data = (com.google.android.gms.internal.consent_sdk.d_2) helper.b;
                    // Returns the result of c directly, so its type is whatever that call yields.
                    return ((zm0.a_2) ((ea0_2) data.a).e).c(message, (km0.f_2) data.b);
                }
            // Same lookup; the owner must be a DataImportFragment.
            case 24:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((DataImportFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
            // Catches every kind not listed above, including out-of-range values. The owner must
            // be a TrackScreenSectionsFragment.
            default:
                {
                    ViewModelStoreOwner value = (ViewModelStoreOwner) ((g_2) source).getValue();
                    if (value instanceof HasDefaultViewModelProviderFactory) {
                        hasDefaultOwner = (HasDefaultViewModelProviderFactory) value;
                    }
                    ViewModelProvider.Factory defaultViewModelProviderFactory;
                    if (hasDefaultOwner != null) {
                        defaultViewModelProviderFactory = hasDefaultOwner.getDefaultViewModelProviderFactory();
                        if (defaultViewModelProviderFactory != null) {
                            return defaultViewModelProviderFactory;
                        }
                    }
                    defaultViewModelProviderFactory = ((TrackScreenSectionsFragment) owner).getDefaultViewModelProviderFactory();
                    return defaultViewModelProviderFactory;
                }
        }
    }
}
