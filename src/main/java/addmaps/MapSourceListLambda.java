/*
 * Kotlin Function1 that files one OnlineMapLayer into a caller-owned list of DualAdapterGroup
 * headers, creating a group the first time its key appears. Mode 0 groups by each map type in the
 * layer's sources and any other mode by each code in its hosts array, so a layer with several keys
 * appears in several groups. Children come from the fragment's createItem, with 2004 for type
 * groups and 2003 for country groups. The list is held by reference, so calling this once per
 * layer builds up the whole grouping.
 */
package addmaps;

import app.countries2.CountryFlags;
import app.nortarex.DualAdapterGroup;
import kotlin.Unit;
import app.graphics.IconBuilder;
import app.dispatch8.OnlineMapUtils;
import app.map.layers.OnlineMapLayer;
import app.locus.background.AppLanguage;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.R;

public final class MapSourceListLambda implements kotlin.jvm.functions.Function1 {
    public final ArrayList list;
    public final int switchingField;
    public final OfflineMapsFragment fragment;

    public MapSourceListLambda(OfflineMapsFragment offlineMapsFragment, ArrayList arrayList, int i) {
        this.switchingField = i;
        this.fragment = offlineMapsFragment;
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ArrayList arrayList = this.list;
        OfflineMapsFragment offlineMapsFragment = this.fragment;
        OnlineMapLayer onlineMapLayer = (OnlineMapLayer) obj;
        switch (this.switchingField) {
            case 0:
                // group the layer under each of its map types
                for (int type : onlineMapLayer.sources) {
                    String string = String.valueOf(type);
                    // Linear search over the groups found so far; the first match wins.
                    Iterator it = arrayList.iterator();
                    DualAdapterGroup dualAdapterGroup = null;
                    while (it.hasNext()) {
                        DualAdapterGroup candidate = (DualAdapterGroup) it.next();
                        if (candidate.itemId.equals(string)) {
                            dualAdapterGroup = candidate;
                            break;
                        }
                    }
                    if (dualAdapterGroup == null) {
                        String name = OnlineMapUtils.getMapTypeName(type);
                        int resId = 0;
                        // Types 1, 4 and 12 all end with the city icon, 1 and 4 by keeping this
                        // initial value; an unlisted type sets 0.
                        int i = R.drawable.ic_type_city;
                        switch (type) {
                            case 1:
                                break;
                            case 2:
                                i = R.drawable.ic_type_tourist;
                                break;
                            case 3:
                                i = R.drawable.ic_type_cycle;
                                break;
                            case 4:
                                break;
                            case 5:
                                i = R.drawable.ic_type_car;
                                break;
                            case 6:
                                i = R.drawable.ic_type_bus;
                                break;
                            case 7:
                                i = R.drawable.ic_type_aero;
                                break;
                            case 8:
                                i = R.drawable.ic_photo;
                                break;
                            case 9:
                                i = R.drawable.ic_type_downhill_skiing;
                                break;
                            case 10:
                                i = R.drawable.ic_type_rowing;
                                break;
                            case 11:
                                i = R.drawable.ic_map_overlay;
                                break;
                            case 12:
                                i = R.drawable.ic_type_city;
                                break;
                            default:
                                i = 0;
                                break;
                        }
                        IconBuilder iconBuilder = new IconBuilder();
                        iconBuilder.iconRes = -1;
                        if (i != 0) {
                            resId = Integer.valueOf(i).intValue();
                        }
                        // A zero resource from an unlisted type falls back to var_empty, so type
                        // 13 gets the empty icon while type 5 gets the car icon; the -1 set above
                        // is always overwritten.
                        iconBuilder.iconRes = resId != 0 ? resId : R.drawable.var_empty;
                        dualAdapterGroup = new DualAdapterGroup(string, type, name, iconBuilder.build());
                        arrayList.add(dualAdapterGroup);
                    }
                    // The layer's item goes into the found or new group, so a type repeated in
                    // sources adds the layer to that group twice.
                    dualAdapterGroup.children.add(offlineMapsFragment.createItem(onlineMapLayer, 2004));
                }
                return unit;
            default:
                // group the layer under each of its country codes
                Iterator it2 = java.util.Arrays.asList(onlineMapLayer.hosts).iterator();
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    int size = arrayList.size();
                    int i2 = 0;
                    DualAdapterGroup dualAdapterGroup3 = null;
                    while (true) {
                        if (i2 >= size) {
                            break;
                        }
                        // Country codes match ignoring case, so "eur" and "EUR" share one group,
                        // keyed by whichever spelling came first.
                        if (((DualAdapterGroup) arrayList.get(i2)).itemId.equalsIgnoreCase(str)) {
                            dualAdapterGroup3 = (DualAdapterGroup) arrayList.get(i2);
                            break;
                        }
                        i2++;
                    }
                    if (dualAdapterGroup3 == null) {
                        // Special codes get set values, unspecified -102, WLD -101 and EUR -100;
                        // every other code gets 0.
                        int i3 = str.equals(OnlineMapUtils.unspecifiedName) ? -102 : 0;
                        if (str.equals("WLD")) {
                            i3 = -101;
                        }
                        if (str.equals("EUR")) {
                            i3 = -100;
                        }
                        // The group title is the country name in the current app language, fetched
                        // by a blocking lookup, and the icon is that code's flag bitmap.
                        DualAdapterGroup dualAdapterGroup4 = new DualAdapterGroup(str, i3, CountryFlags.getCountryNameBlocking(str, AppLanguage.currentLanguageCode()), CountryFlags.loadFlagBitmap(str));
                        arrayList.add(dualAdapterGroup4);
                        dualAdapterGroup3 = dualAdapterGroup4;
                    }
                    dualAdapterGroup3.children.add(offlineMapsFragment.createItem(onlineMapLayer, 2003));
                }
                return unit;
        }
    }
}
