/*
 * Adapts map manager list items to RecyclerView rows of three kinds: sub-headers, card rows, and
 * overview rows for online map layers, map source infos and providers. getItemViewType picks the
 * kind from the item, onCreateItemHolder builds the matching holder, and onBindItem fills it by
 * holder class, so the three must agree. Overview rows carry their item as view tag, and onClick
 * reads that tag and passes the item to the listener. bindSourceIcons and loadSourceImage add the
 * map-type icons, country flags and preview image.
 */
package app.mapmanager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.locus.features.mapManager.MapManagerActivity;
import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.countries2.CountryFlags;

import app.dispatch8.OnlineMapUtils;

import app.errors.CodedException;

import app.geocache4.ActionLambda;

import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;

import holders.ListItemHolders;

import app.imagecache.ImageLoader;
import app.imagecache.ImageLoaderHolder;
import app.imagecache.ScaleType;

import listitems.ListItemHolder;
import app.itemholders.SpeechPhrase;

import app.listing.BaseListAdapter;
import app.listing.HeaderHolder;
import app.listing.ListItemParams;
import app.listing.ListStyle;

import app.locus.intents.IntentApiHelper;
import app.locus.util.AppHelpers;

import app.map.layers.OnlineMapLayer;
import app.map.layers.OnlineManager;

import app.maps.internal.BaseViewHolder;

import strings.StringConcat;

import app.ui4.ViewUtils;

import app.connectivity.StringUtils;

import weltatra.android.locus.R;

import app.remoteconfig.RemoteConfigKeys;

import app.locus.background.AppLanguage;

import java.util.ArrayList;
import java.util.Objects;

public final class MapSourceAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * View type of rows whose payload is none of the three map source types; these rows are built
     * in CARDS style.
     */
    public final int viewTypeCard;
    public final MapSourceListener listener;
    public final int viewTypeDefault;
    public final int viewTypeHeader;

    public MapSourceAdapter(MapManagerActivity activity, MapSourceListener listener, ArrayList list) {
        super(activity, list);
        this.listener = listener;
        // The three numbers must differ from each other and from any type other than 1 that the
        // base adapter returns, since those pass through getItemViewType unchanged.
        this.viewTypeDefault = 10;
        this.viewTypeHeader = 11;
        this.viewTypeCard = 12;
    }

    /**
     * Adapter of a list outside the manager's pages (the map search dialog): rows act as on the
     * pages, and onItemSelected runs after a picked row is handed to the activity.
     */
    public MapSourceAdapter(MapManagerActivity activity, kotlin.jvm.functions.Function0<kotlin.Unit> onItemSelected, ArrayList list) {
        this(activity, new MapSourceActionListener(activity, onItemSelected), list);
    }

    /**
     * Adds one hint button to typesLayout for each map type that has an icon, and one to
     * countriesLayout for each country whose flag bitmap loads. It then shows both layouts or
     * hides both. It only appends, so callers clear the layouts first. Example: sources [3, 99]
     * add the cycle icon and skip 99, and with no flags the types layout is non-empty, so both are
     * shown.
     */
    public static void bindSourceIcons(OnlineMapLayer layer, LinearLayout typesLayout, LinearLayout countriesLayout) {
        for(int mapType: layer.sources) {
            int iconRes;
            switch(mapType) {
                // Types 1, 4 and 12 share the city icon; any type not listed maps to 0.
                case 1:
                case 4:
                case 12:
                    iconRes = R.drawable.ic_type_city;
                    break;
                case 2:
                    iconRes = R.drawable.ic_type_tourist;
                    break;
                case 3:
                    iconRes = R.drawable.ic_type_cycle;
                    break;
                case 5:
                    iconRes = R.drawable.ic_type_car;
                    break;
                case 6:
                    iconRes = R.drawable.ic_type_bus;
                    break;
                case 7:
                    iconRes = R.drawable.ic_type_aero;
                    break;
                case 8:
                    iconRes = R.drawable.ic_photo;
                    break;
                case 9:
                    iconRes = R.drawable.ic_type_downhill_skiing;
                    break;
                case 10:
                    iconRes = R.drawable.ic_type_rowing;
                    break;
                case 11:
                    iconRes = R.drawable.ic_map_overlay;
                    break;
                default:
                    iconRes = 0;
                    break;
            }
            // map types without an icon are skipped
            if(iconRes != 0) {
                IconBuilder iconBuilder = new IconBuilder();
                iconBuilder.iconRes = -1;
                iconBuilder.iconRes = iconRes != 0 ? iconRes : R.drawable.var_empty;
                iconBuilder.color = ThemeColors.iconColor;
                Drawable drawable = iconBuilder.buildDrawable();
                String typeName = OnlineMapUtils.getMapTypeName(mapType);
                int hintColor = ThemeColors.hintColor;
                ViewUtils.addButtonHint2(typesLayout, DefaultOptions.DEFAULT, typeName, drawable, hintColor);
            }
        }
        // Read once, then used for every country name below.
        String languageCode = AppLanguage.currentLanguageCode();
        for(String countryCode: layer.hosts) {
            String countryName = CountryFlags.getCountryNameBlocking(countryCode, languageCode);
            Bitmap flag = CountryFlags.loadFlagBitmap(countryCode);
            // A country without a flag bitmap gets no button, though its name was already looked
            // up.
            if(flag != null) {
                Drawable drawable = AppHelpers.createBitmapDrawable(flag, null);
                ViewUtils.addButtonHint2(countriesLayout, DefaultOptions.DEFAULT, countryName, drawable, 0);
            }
        }
        // Only when neither layout got a child are both hidden; if one has children, both are
        // shown, including an empty one.
        if(typesLayout.getChildCount() == 0 && countriesLayout.getChildCount() == 0) {
            IntentApiHelper.hideViewWithCallback(typesLayout, null);
            IntentApiHelper.hideViewWithCallback(countriesLayout, null);
            return;
        }
        IntentApiHelper.showViewWithCallback(typesLayout, null);
        IntentApiHelper.showViewWithCallback(countriesLayout, null);
    }

    public static void loadSourceImage(OnlineMapLayer layer, ImageView imageView) {
        if(StringUtils.hasText("")) {
            ImageLoader.displayImage(ImageLoaderHolder.getLoader(), "", imageView, null, 0, 0, ScaleType.FIT_CROP, 0x5C);
            return;
        }
        // Without a layer, as for provider rows, the image comes from the remote-config URI for
        // unknown maps; otherwise it comes from the layer's folder URL.
        String imageUrl = layer != null ? layer.getFolderUrl() : RemoteConfigKeys.mapsOverviewUnknownUri.getString();
        ImageLoader.displayImage(ImageLoaderHolder.getLoader(), imageUrl, imageView, null, 0, 0, ScaleType.FIT_CROP, 0x5C);
    }

    @Override  // app.listing.BaseListAdapter
    public int getItemViewType(int position) {
        // The base adapter reports 1 for ordinary data rows; any other type is returned unchanged,
        // so only data rows are split into header, default and card types.
        int viewType = super.getItemViewType(position);
        if(viewType != 1) {
            return viewType;
        }
        ListItemParams item = (ListItemParams)this.itemAt(position, true);
        if(item == null) {
            return this.viewTypeDefault;
        }
        if(item.isSubHeader()) {
            return this.viewTypeHeader;
        }
        Object payload = item.payload;
        // The sub-header check comes first. After it, an OnlineMapLayer, MapSourceInfo or
        // ProviderSimple payload gives the overview type 10, and any other payload, including
        // null, gives the card type 12.
        return payload instanceof OnlineMapLayer || payload instanceof MapSourceInfo || payload instanceof ProviderSimple ? this.viewTypeDefault : this.viewTypeCard;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Overview rows set their item as tag in onBindItem; a view whose tag is not a
        // ListItemParams is ignored.
        ListItemParams item = tag instanceof ListItemParams ? ((ListItemParams)tag) : null;
        if(item != null) {
            this.listener.onItemClick(item);
        }
    }

    /**
     * Binds the row of item again, after a menu action changed what it shows. An item that is no
     * longer in the list changes nothing.
     */
    public final void setItemParams(ListItemParams item) {
        int position = positionOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override  // app.listing.BaseListAdapter
    public void onBindItem(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, Object data, int position) {
        // Dispatches on the holder class built in onCreateItemHolder: HeaderHolder for
        // sub-headers, ListItemHolder for cards, SpeechPhrase for overview rows.
        ListItemParams item = (ListItemParams)data;
        if(holder instanceof HeaderHolder) {
            SubHeader header = ((HeaderHolder)holder).header;
            header.setDrawLine(false);
            header.setText(ViewUtils.toDisplayTextDefault(item.title));
            return;
        }
        if(holder instanceof ListItemHolder) {
            ((ListItemHolder)holder).view.setupFromItem(item);
            return;
        }
        if(holder instanceof SpeechPhrase) {
            View itemView = ((SpeechPhrase)holder).itemView;
            ImageView iconView = ((SpeechPhrase)holder).iconView;
            LinearLayout countriesLayout = ((SpeechPhrase)holder).countriesLayout;
            LinearLayout typesLayout = ((SpeechPhrase)holder).typesLayout;
            ListItemView listItemView = ((SpeechPhrase)holder).listItem;
            // bindSourceIcons only appends children, so a recycled row's type and flag layouts are
            // handed to unbindViews before this item's content is added.
            ViewUtils.unbindViews(typesLayout, false);
            ViewUtils.unbindViews(countriesLayout, false);
            listItemView.setupFromItem(item);
            // The tag is what onClick reads to find the item of a tapped row.
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            // The three payload checks below run independently. Each match sets the image and adds
            // a menu button whose ActionLambda gets this adapter, the payload and the item. Layers
            // and source infos also get type icons and flags.
            Object layerPayload = item.payload;
            OnlineMapLayer layer = layerPayload instanceof OnlineMapLayer ? ((OnlineMapLayer)layerPayload) : null;
            if(layer != null) {
                loadSourceImage(layer, iconView);
                bindSourceIcons(layer, typesLayout, countriesLayout);
                listItemView.setMenuItem(R.drawable.ic_more_ver, (View.OnClickListener) new ActionLambda(23, this, layer, item)::invoke);
            }
            Object infoPayload = item.payload;
            MapSourceInfo mapSourceInfo = infoPayload instanceof MapSourceInfo ? ((MapSourceInfo)infoPayload) : null;
            if(mapSourceInfo != null) {
                // The layer is looked up by the info's flagsA; requireNonNull throws
                // NullPointerException when none is found, so each source info row needs a
                // registered layer.
                OnlineMapLayer sourceLayer = OnlineManager.INSTANCE.getMap(mapSourceInfo.flagsA);
                Objects.requireNonNull(sourceLayer);
                loadSourceImage(sourceLayer, iconView);
                bindSourceIcons(sourceLayer, typesLayout, countriesLayout);
                listItemView.setMenuItem(R.drawable.ic_more_ver, (View.OnClickListener) new ActionLambda(24, this, mapSourceInfo, item)::invoke);
            }
            Object providerPayload = item.payload;
            ProviderSimple provider = providerPayload instanceof ProviderSimple ? ((ProviderSimple)providerPayload) : null;
            if(provider != null) {
                // Providers have no layer, so the fallback image is shown and no type icons or
                // flags are added.
                loadSourceImage(null, iconView);
                listItemView.setMenuItem(R.drawable.ic_more_ver, (View.OnClickListener) new ActionLambda(25, this, provider, item)::invoke);
            }
        }
    }

    @Override  // app.listing.BaseListAdapter
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if(viewType == this.viewTypeHeader) {
            View view = inflater.inflate(R.layout.styled_subheader_primary, parent, false);
            SubHeader header = (SubHeader)view;
            HeaderHolder headerHolder = new HeaderHolder(header);
            headerHolder.header = header;
            return headerHolder;
        }
        if(viewType == this.viewTypeCard) {
            ListItemHolder cardHolder = ListItemHolders.createListItemHolder(inflater, parent, ListStyle.CARDS);
            // Card rows register this adapter as click listener on the card view, so their taps
            // also go through onClick.
            cardHolder.view.setOnClickListener(this);
            return cardHolder;
        }
        // Any type other than the three here raises CodedException with code 13, e.g. "Unsupported
        // type: 7".
        if(viewType != this.viewTypeDefault) {
            throw sneakyThrow(new CodedException(StringConcat.concat("Unsupported type: ", viewType), 13));
        }
        return new SpeechPhrase(Objects.requireNonNull(inflater.inflate(R.layout.view_liv_with_overview_01, parent, false)));
    }

    // Rethrows the exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast leaves the throwable as it is; the RuntimeException return type only
        // lets a caller write throw sneakyThrow(...), so that branch visibly ends in a throw.
        throw (T) thrown;
    }
}
