package addmaps;

import java.util.ArrayList;

import app.countries2.CountryFlags;
import app.dispatch8.OnlineMapUtils;
import app.locus.util.AppHelpers;
import app.map.layers.OnlineMapLayer;
import app.nortarex.DualAdapterGroup;
import app.nortarex.DualAdapterSubItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The online maps list's default grouping (display mode 2001, OfflineMapsFragment.buildItems): one
 * group per provider, keyed by the layer's name (the name OnlineManager.getMapIcon gives the
 * provider's icon for). The group's rows are the provider's maps, each row titled by its variant
 * (createItem(layer, 2001)). The group's description names the countries its maps cover, in
 * [language], each name once (appendDesc joins them with ", "). buildItems then shows "various"
 * instead of a list of more than four names. [flag] is the one-element array buildItems hands in
 * with the call, and this grouping leaves it as it is.
 */
public final class ProviderGroupLambda implements Function1<OnlineMapLayer, Unit> {
    public final OfflineMapsFragment fragment;
    public final ArrayList list;
    public final boolean[] flag;
    public final String language;

    public ProviderGroupLambda(OfflineMapsFragment fragment, ArrayList list, boolean[] flag, String language) {
        this.fragment = fragment;
        this.list = list;
        this.flag = flag;
        this.language = language;
    }

    @Override
    public Unit invoke(OnlineMapLayer layer) {
        String key = layer.name;
        DualAdapterGroup group = null;
        for (Object item : this.list) {
            DualAdapterGroup candidate = (DualAdapterGroup) item;
            if (candidate.itemId.equals(key)) {
                group = candidate;
                break;
            }
        }
        if (group == null) {
            // the provider's icon, as the rows of the other modes draw it
            group = new DualAdapterGroup(key, 0, key, AppHelpers.drawToBitmap(layer.getIconDrawable(), null));
            this.list.add(group);
        }
        DualAdapterSubItem row = this.fragment.createItem(layer, 2001);
        if (row != null) {
            group.children.add(row);
        }
        for (String country : layer.hosts) {
            // maps without a country carry the "unspecified" name, which names no country
            if (!country.equals(OnlineMapUtils.unspecifiedName)) {
                group.appendDesc(CountryFlags.getCountryNameBlocking(country, this.language), true);
            }
        }
        return Unit.INSTANCE;
    }
}
