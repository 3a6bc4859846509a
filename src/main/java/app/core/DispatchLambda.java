/*
 * Turns one integer, fixed at construction, into a one-argument function: invoke switches on that
 * index, casts its argument to the type the chosen case expects, and either computes a value or
 * fills in a builder it is handed. Case 0 loads a track only when two sync preferences allow it.
 * Case 4 decides whether a feed item is visible from its categories and rank badges, and case 7
 * renders a value as text. Cases 11 to 26 each configure a license entry with its kind, text file,
 * placeholder values and links. Side-effect cases return the shared Unit2 instance.
 */
package app.core;

import app.util3.AppUtilsKt;
import app.values.Unit2;
import kotlin.collections.ArraysKt;
import app.grid2.GridItemSpan;
import app.storeitems.ContainerBuilder;
import app.storeitems.ContentScope;
import app.storeitems.InnerViewType;
import app.storeitems.TopBarMode;
import app.listing.ListBuilder;
import app.track4.TrackUtils;
import app.ranking.RankBadges;
import feed.FeedItem;
import licenses.License;
import licenses.LicenseBuilder;
import dbsync.SyncSettings;
import kotlin.jvm.functions.Function1;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DispatchLambda implements Function1 {
    /**
     * Selects the branch that every invoke call takes; it is final, so one instance always runs
     * the same case.
     */
    public final int caseIndex;

    public DispatchLambda(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // These locals are set up for every case: z starts true so that a match in the case 4
        // category scan leaves it true, and the two license kinds and the unit result are shared
        // by the builder cases.
        int i = this.caseIndex;
        License license = License.MIT;
        boolean z = true;
        License license2 = License.APACHE_2;
        Unit2 unit2 = Unit2.INSTANCE;
        // Cases 1-3, 28 and the full-span default, which no start file builds, stand in
        // DispatchLambdaLibraryCopies; an index not listed here throws.
        // Case 27 (a ZoomChangeTracker set to 250 ms), which no file builds, stands in
        // DispatchLambdaUnbuiltCases.
        switch (i) {
            case 0:
                // The argument must be a Long; a null or another type fails at the cast or the
                // unboxing before any preference is read.
                long longValue = ((Long) obj).longValue();
                // Both the general sync switch and the automatic-sync preference must be on; if
                // either is off nothing loads, and the unit value is still returned.
                if (((Boolean) ((PrefBoolean) SyncSettings.enabled.getValue()).get()).booleanValue() && ((Boolean) SyncSettings.autoSync().get()).booleanValue()) {
                    TrackUtils.loadTrackToMap(6, longValue);
                }
                return unit2;
            case 4:
                FeedItem feedItem = (FeedItem) obj;
                // The getClass call ignores its result but throws NullPointerException on a null
                // argument, so the null check happens before any field is read; the cases below
                // repeat this pattern.
                feedItem.getClass();
                ArrayList arrayList = feedItem.categories;
                // The tier checks run in this order, so an item tagged both free and gold follows
                // only the free rule.
                if (arrayList.contains("android-lma-free")) {
                    // XOR with true negates, so a free-tier item is shown only while the combined
                    // silver-and-gold badge is not active.
                    z = RankBadges.silverAndGold.isActive() ^ true;
                } else if (arrayList.contains("android-lma-silver")) {
                    z = RankBadges.silver.isActive();
                } else if (arrayList.contains("android-lma-gold")) {
                    z = RankBadges.gold.isActive();
                } else {
                    // visible only when one of the general categories is present
                    Iterator it = arrayList.iterator();
                    search:
                    while (true) {
                        // If the scan reaches the end without a matching category, the item is
                        // hidden.
                        if (!it.hasNext()) {
                            z = false;
                            break;
                        }
                        String str = (String) it.next();
                        // The hash code only narrows the candidates and the equals test decides,
                        // so a different string with a colliding hash falls through and the scan
                        // goes on. Leaving through the labeled break keeps z true.
                        switch (str.hashCode()) {
                            case -929382425:
                                if (str.equals("web_planner")) {
                                    break search;
                                }
                                break;
                            case -861391249:
                                if (str.equals("android")) {
                                    break search;
                                }
                                break;
                            case 936345250:
                                if (str.equals("android-lma")) {
                                    break search;
                                }
                                break;
                        }
                    }
                }
                return Boolean.valueOf(z);
            case 5:
                ListBuilder listBuilder = (ListBuilder) obj;
                listBuilder.getClass();
                // Gives the list builder an adapter over a new empty list, so the list starts with
                // no rows.
                ListBuilder.createAdapter$default(listBuilder, new ArrayList(), 0, null, 6);
                return unit2;
            case 6:
                ContainerBuilder containerBuilder = (ContainerBuilder) obj;
                int stabilityFlags = FileBrowserActivity.$stable;
                containerBuilder.getClass();
                // The container builder is changed in place: a normal screen with the base top
                // bar, a frame layout inside and loading turned on.
                containerBuilder.screenType = ContentScope.SCREEN_NORMAL;
                containerBuilder.topBarMode = TopBarMode.BASE;
                containerBuilder.innerType = InnerViewType.FRAME_LAYOUT;
                containerBuilder.loadingEnabled = true;
                return unit2;
            case 7:
                // Object arrays are joined with commas inside brackets, with no element limit, and
                // each element is rendered by a new instance of this same case, so nested arrays
                // come out recursively: an array holding 1 and an array of 2 and 3 gives "[1, [2,
                // 3]]". Anything else, including primitive arrays and null, goes through
                // String.valueOf, so null gives "null".
                return obj instanceof Object[] ? ArraysKt.joinToString((Object[]) obj, ", ", "[", "]", -1, "...", new DispatchLambda(7)) : String.valueOf(obj);
            case 8:
                ((List) obj).getClass();
                return unit2;
            case 11:
                LicenseBuilder licenseBuilder = (LicenseBuilder) obj;
                licenseBuilder.getClass();
                // Cases 11 to 26 share one shape: set the license kind, point at a bundled text
                // file, optionally fill placeholders, then add links. The static addSourceLink
                // adds a single source address, while addLink pairs an address with a label.
                licenseBuilder.license = license2;
                licenseBuilder.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder, "https://github.com/square/moshi");
                return unit2;
            case 12:
                LicenseBuilder licenseBuilder2 = (LicenseBuilder) obj;
                licenseBuilder2.getClass();
                licenseBuilder2.license = license2;
                licenseBuilder2.licenseFile = "license/lic_apache_2.0.txt";
                licenseBuilder2.addLink("https://developer.android.com/jetpack/androidx", "AndroidX");
                licenseBuilder2.addLink("https://developer.android.com/jetpack/compose", "Compose");
                return unit2;
            case 13:
                LicenseBuilder licenseBuilder3 = (LicenseBuilder) obj;
                licenseBuilder3.getClass();
                licenseBuilder3.license = License.BSD;
                licenseBuilder3.licenseFile = "license/lic_bsd.txt";
                // The values go straight into the builder's own substitutions map, so any earlier
                // values under the same keys are replaced.
                HashMap hashMap = licenseBuilder3.substitutions;
                hashMap.put("<<name>>", "Alex Sample");
                hashMap.put("<<year>>", "2018-2019");
                LicenseBuilder.addSourceLink(licenseBuilder3, "https://zonedetect.example/");
                return unit2;
            case 14:
                LicenseBuilder licenseBuilder4 = (LicenseBuilder) obj;
                licenseBuilder4.getClass();
                licenseBuilder4.license = license2;
                licenseBuilder4.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder4, "https://github.com/greenrobot/EventBus");
                return unit2;
            case 15:
                LicenseBuilder licenseBuilder5 = (LicenseBuilder) obj;
                licenseBuilder5.getClass();
                licenseBuilder5.license = license2;
                licenseBuilder5.licenseFile = "license/lic_apache_2.0.txt";
                licenseBuilder5.addLink("https://kotlinlang.org/", "Kotlin");
                licenseBuilder5.addLink("https://github.com/Kotlin/kotlinx.coroutines", "Coroutines");
                return unit2;
            case 16:
                LicenseBuilder licenseBuilder6 = (LicenseBuilder) obj;
                licenseBuilder6.getClass();
                licenseBuilder6.license = license2;
                licenseBuilder6.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder6, "https://reorderable.example/");
                return unit2;
            case 17:
                LicenseBuilder licenseBuilder7 = (LicenseBuilder) obj;
                licenseBuilder7.getClass();
                // The MIT kind is paired with the common MIT text, and the holder and year are
                // supplied below as placeholder values.
                licenseBuilder7.license = license;
                licenseBuilder7.licenseFile = "license/lic_mit_common.txt";
                HashMap hashMap2 = licenseBuilder7.substitutions;
                hashMap2.put("<<name>>", "Sam Example and others");
                hashMap2.put("<<year>>", "2015-2018");
                LicenseBuilder.addSourceLink(licenseBuilder7, "https://autolink-java.example/");
                return unit2;
            case 18:
                LicenseBuilder licenseBuilder8 = (LicenseBuilder) obj;
                licenseBuilder8.getClass();
                licenseBuilder8.license = license2;
                // Unlike most Apache cases, this one points at a library-specific text file
                // instead of the shared Apache file; cases 19 and 26 do the same.
                licenseBuilder8.licenseFile = "license/lic_lib_retrofit.txt";
                LicenseBuilder.addSourceLink(licenseBuilder8, "https://square.github.io/retrofit/");
                return unit2;
            case 19:
                LicenseBuilder licenseBuilder9 = (LicenseBuilder) obj;
                licenseBuilder9.getClass();
                licenseBuilder9.license = license2;
                licenseBuilder9.licenseFile = "license/lic_lib_okhttp.txt";
                LicenseBuilder.addSourceLink(licenseBuilder9, "https://square.github.io/okhttp/");
                return unit2;
            case 20:
                LicenseBuilder licenseBuilder10 = (LicenseBuilder) obj;
                licenseBuilder10.getClass();
                licenseBuilder10.license = license2;
                licenseBuilder10.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder10, "https://flowlayout.example/");
                return unit2;
            case 21:
                LicenseBuilder licenseBuilder11 = (LicenseBuilder) obj;
                licenseBuilder11.getClass();
                licenseBuilder11.license = license2;
                licenseBuilder11.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder11, "https://zoomable.example/");
                return unit2;
            case 22:
                LicenseBuilder licenseBuilder12 = (LicenseBuilder) obj;
                licenseBuilder12.getClass();
                licenseBuilder12.license = license2;
                licenseBuilder12.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder12, "https://androidsvg.example/");
                return unit2;
            case 23:
                LicenseBuilder licenseBuilder13 = (LicenseBuilder) obj;
                licenseBuilder13.getClass();
                licenseBuilder13.license = license2;
                licenseBuilder13.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder13, "https://square.github.io/okio/");
                return unit2;
            case 24:
                LicenseBuilder licenseBuilder14 = (LicenseBuilder) obj;
                licenseBuilder14.getClass();
                licenseBuilder14.license = license2;
                licenseBuilder14.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addSourceLink(licenseBuilder14, "https://google.github.io/accompanist/");
                return unit2;
            case 25:
                LicenseBuilder licenseBuilder15 = (LicenseBuilder) obj;
                licenseBuilder15.getClass();
                licenseBuilder15.license = license;
                licenseBuilder15.licenseFile = "license/lic_mit_common.txt";
                HashMap hashMap3 = licenseBuilder15.substitutions;
                hashMap3.put("<<name>>", "sampledev");
                hashMap3.put("<<year>>", "2013");
                LicenseBuilder.addSourceLink(licenseBuilder15, "https://lz-string.example/");
                return unit2;
            case 26:
                LicenseBuilder licenseBuilder16 = (LicenseBuilder) obj;
                licenseBuilder16.getClass();
                licenseBuilder16.license = license2;
                licenseBuilder16.licenseFile = "license/lic_lib_coil.txt";
                LicenseBuilder.addSourceLink(licenseBuilder16, "https://coil-kt.github.io/coil/");
                return unit2;
            default:
                // Any index with no case, including 9 and 10 inside the covered range, ends here
                // with the index in the message.
                throw new IllegalArgumentException("DispatchLambda kind " + i);
        }
    }
}
