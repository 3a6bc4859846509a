/*
 * Supplies a value on demand from one stored source, reading that source according to caseIndex.
 * Even indexes up to 12, along with 17, 19, 21, 26 and 28, return the source itself cast to a
 * fragment. Indexes 1, 3, 5, 7, 9, 11, 13, 18, 20, 22, 27 and the default expect the source to be
 * another LazyValueProvider and return its result cast to ViewModelStoreOwner, so instances chain
 * in pairs. Cases 14, 15, 16 and 24 build name sets or arrays from their source, 23 starts a user
 * request, and 25 returns null after a null check.
 */
package app.dispatch;

import androidx.lifecycle.ViewModelStoreOwner;

import app.account2.UserManager2;
import app.actions2.MapContentFragment;
import app.chart.track.TrackChartFragment;
import app.fragment.DeleteBravaLioPhotoFragment;
import app.geocaching2.GeocachingUtils;
import app.loading.ActionCallback;
import app.loading.LoadViewModel;
import app.mapoverlay.MapOffsetFragment;
import app.notification.NotificationsFragment;
import app.rateus.RateUsFragment;
import app.settings.SettingsFragment;
import app.ui2.GeotaggedMediaOverlayFoldersFragment;
import app.ui2.GeotaggedMediaOverlayFragment;
import app.ui3.ComposableFragment;
import app.weather.ui.WeatherFragment;

import app.members.t_2;

import com.google.android.gms.internal.ads.ea0_2;

import kotlin.Unit;

import app.locus.core.l0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.descriptors2.i0_2;

import nl0.j0_2;

import kotlin.jvm.functions.Function0;

// Each case returns a captured value or computes one on demand.
public final class LazyValueProvider implements Function0 {

    /**
     * Any index outside 0 to 28, negatives included, takes the default branch and so needs a
     * LazyValueProvider source.
     */
    public final int caseIndex;
    /**
     * Holds a fragment, another LazyValueProvider or a case-specific object; nothing checks that
     * it matches caseIndex until invoke casts it.
     */
    public final Object source;

    public LazyValueProvider(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    /**
     * Fixes caseIndex at 25 and keeps only the t_2 as source.
     */
    public LazyValueProvider(ph0.m unused, t_2 source) {
        this.caseIndex = 25;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return (AddEditReviewFragment) this.source;
            case 1:
                // Example: an outer instance with index 1 wrapping an inner one built as
                // (fragment, 0) returns that AddEditReviewFragment, and the cast succeeds only if
                // the inner result is a ViewModelStoreOwner.
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 2:
                return (SettingsFragment) this.source;
            case 3:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 4:
                return (MapOffsetFragment) this.source;
            case 5:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 6:
                return (GeotaggedMediaOverlayFoldersFragment) this.source;
            case 7:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 8:
                return (GeotaggedMediaOverlayFragment) this.source;
            case 9:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 10:
                return (DeleteBravaLioPhotoFragment) this.source;
            case 11:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 12:
                return (NotificationsFragment) this.source;
            case 13:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 14:
                // Gathers names into a HashSet, so a name found both in a supertype and in the
                // class's own function or property lists is kept once, with duplicates collapsing
                // by equals.
                ph0.m owner = (ph0.m) this.source;
                HashSet result = new HashSet();
                bn0.j_2 classDescriptor = (bn0.j_2) owner.e;
                dn0.f_2 supertypes = classDescriptor.I0;
                com.google.android.gms.internal.consent_sdk.d_2 context = classDescriptor.G0;
                im0.k_2 classProto = classDescriptor.e;
                Iterator iterator = supertypes.m().iterator();
                while (iterator.hasNext()) {
                    for (kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor descriptor : (Collection<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor>) GeocachingUtils.queryCollection(((dn0.z_2) iterator.next()).d0(), null, 3)) {
                        // Only members that are j0_2 or i0_2 instances contribute their names;
                        // every other descriptor returned for a supertype is passed over.
                        if (descriptor instanceof j0_2 || descriptor instanceof i0_2) {
                            result.add(((kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor) descriptor).getName());
                        }
                    }
                }
                // Next, each entry of the L0 and M0 lists on the class proto adds the name
                // ze0.b_2.v resolves from its f field against context.b.
                Iterable functions = classProto.L0;
                functions.getClass();
                for (im0.b0_2 function : (Iterable<im0.b0_2>) functions) {
                    result.add(ze0.b_2.v((km0.f_2) context.b, function.f));
                }
                Iterable properties = classProto.M0;
                properties.getClass();
                for (im0.i0_2 property : (Iterable<im0.i0_2>) properties) {
                    result.add(ze0.b_2.v((km0.f_2) context.b, property.f));
                }
                return l0_2.c0(result, result);
            case 15:
                bn0.s_2 memberScope = (bn0.s_2) this.source;
                Set excluded = memberScope.n();
                // When n returns null this case yields null at once, without touching m or the map
                // keys.
                if (excluded != null) {
                    return l0_2.c0(l0_2.c0(memberScope.m(), (Iterable) memberScope.c.c.keySet()), (Iterable) excluded);
                }
                return null;
            case 16:
                bn0.x_2 scopeOwner = (bn0.x_2) this.source;
                com.google.android.gms.internal.consent_sdk.d_2 components = scopeOwner.F0;
                return fk0.q_2.v1(((zm0.a_2) ((ea0_2) components.a).e).k(scopeOwner.G0, (km0.f_2) components.b));
            case 17:
                return (WeatherFragment) this.source;
            case 18:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 19:
                return (MapContentFragment) this.source;
            case 20:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 21:
                return (TrackChartFragment) this.source;
            case 22:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 23:
                // Starts the user request with an ActionCallback built on the LoadViewModel source
                // with index 0, then returns Unit after the call.
                UserManager2 userManager = UserManager2.INSTANCE;
                UserManager2.getUser2(34000, new ActionCallback((LoadViewModel) this.source, 0), null, 12);
                return Unit.INSTANCE;
            case 24:
                cm0.d_2 packageScope = (cm0.d_2) this.source;
                cm0.o_2 scopeConfig = packageScope.c;
                Map categoryMap = (Map) w40.b_2.y(scopeConfig.Z, cm0.o_2.H0[0]);
                Collection categories = categoryMap.values();
                ArrayList resolvedEntries = new ArrayList();
                Iterator entryIterator = categories.iterator();
                // Entries whose resolution returns null are skipped, so the list can be shorter
                // than the map, and an empty map gives an empty list.
                while (entryIterator.hasNext()) {
                    pl0.c_2 category = (pl0.c_2) entryIterator.next();
                    bn0.t_2 resolvedEntry = ((gm0.f_2) ((bm0.a_2) packageScope.b.b).d).a(scopeConfig, category);
                    if (resolvedEntry != null) {
                        resolvedEntries.add(resolvedEntry);
                    }
                }
                return (xm0.o_2[]) ad.v0_2.B(resolvedEntries).toArray(new xm0.o_2[0]);
            case 25:
                t_2 memberHolder = (t_2) this.source;
                // Throws NullPointerException if o or o.e is null; otherwise this case returns
                // null.
                memberHolder.o.e.getClass();
                return null;
            case 26:
                return (ComposableFragment) this.source;
            case 27:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
            case 28:
                return (RateUsFragment) this.source;
            // Covers 29 and any unlisted index by chaining to the inner provider, as the odd cases
            // do.
            default:
                return (ViewModelStoreOwner) ((LazyValueProvider) this.source).invoke();
        }
    }
}
