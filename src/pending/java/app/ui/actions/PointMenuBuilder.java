/*
 * Builds the bottom buttons of a point screen and the popup menu of its add-ons button, chosen by
 * id. Button ids give a ButtonsBarButton a localized title and a PointMenuAction click handler.
 * The default id makes the add-ons button, whose click handler is a new instance with id 3. Id 3
 * logs an analytics event, fills a PopupMenuHelper from the point's extra data and from chooser
 * items for the point-tools action, then shows it. Both constructors set the same fields and
 * differ only in parameter order.
 */
package app.ui.actions;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import addons.AddonItem;
import app.actions7.AddonLaunchAction;
import app.context.IntentHelper;
import app.context.IntentHelpers;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.geo.intent.PointUtils;
import app.geocaching2.GeocachingUtils;
import app.popup.PopupMenuHelper;
import app.storeitems.ButtonsBarButton;
import kotlin.text.StringsKt;
import app.values.Unit2;
import app.wrapper.MultiTypeHolder;
import geometry.LocationUtils;
import kotlin.jvm.functions.Function1;
import pointer.PointerUtils;
import strings.TextCompare;

public final class PointMenuBuilder implements Function1 {
    public final int id;
    public final MultiTypeHolder addonHandler;
    public final PointMenuHelper state;

    public PointMenuBuilder(MultiTypeHolder multiTypeHolder, PointMenuHelper pointMenuHelper, int i) {
        this.id = i;
        this.addonHandler = multiTypeHolder;
        this.state = pointMenuHelper;
    }

    public PointMenuBuilder(PointMenuHelper pointMenuHelper, MultiTypeHolder multiTypeHolder, int i) {
        this.id = i;
        this.state = pointMenuHelper;
        this.addonHandler = multiTypeHolder;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        MultiTypeHolder multiTypeHolder = this.addonHandler;
        PointMenuHelper pointMenuHelper = this.state;
        switch (this.id) {
            case 0:
                ButtonsBarButton it = (ButtonsBarButton) obj;
                it.title = PointerUtils.toText(it, R.string.tools);
                it.onClick = new PointMenuAction(pointMenuHelper, multiTypeHolder, 6);
                return unit;
            case 1:
                ButtonsBarButton it2 = (ButtonsBarButton) obj;
                it2.title = PointerUtils.toText(it2, R.string.navigate);
                // enabled follows LocationUtils.isValid on the point's G0, so a point that fails
                // that check gets a disabled navigate button.
                it2.enabled = LocationUtils.isValid(((Point) multiTypeHolder.primary).G0);
                it2.onClick = new PointMenuAction(multiTypeHolder, pointMenuHelper, 11);
                return unit;
            case 2:
                ButtonsBarButton it3 = (ButtonsBarButton) obj;
                it3.title = PointerUtils.toText(it3, R.string.copy_to);
                it3.onClick = new PointMenuAction(pointMenuHelper, multiTypeHolder, 14);
                return unit;
            case 3: {
                View v = (View) obj;
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "addons");
                GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle);
                Integer icon = R.drawable.ic_tools;
                // The popup is anchored to the clicked view and built on the activity held in the
                // holder's secondary slot.
                PopupMenuHelper menu = new PopupMenuHelper((BaseDrawerActivity) multiTypeHolder.secondary, v, 0, 0);
                Point point = (Point) multiTypeHolder.primary;
                // The string read with b(20) decides any extra first item; a null or empty value
                // adds none.
                String extra = point.b(20);
                ArrayList items = menu.items;
                // actions stored in the point's extra data as ';'-separated values
                if (extra != null && extra.length() != 0) {
                    // split returns at least one element, so parts.get(0) exists. Both action
                    // forms also need exactly six parts; for example, "intent;Title;a;b;c;d" gives
                    // six parts, and parts.get(1), "Title", becomes the menu label.
                    ArrayList parts = (ArrayList) StringsKt.split(extra, new char[]{';'}, false, 0);
                    if (TextCompare.equals((String) parts.get(0), "intent", true) && parts.size() == 6) {
                        // Item ids are the current item count plus 1500: on an empty menu this
                        // item gets 1500, and an item added after three others gets 1503.
                        menu.addItem(items.size() + 1500, parts.get(1), icon, new AddonIntentAction(parts, multiTypeHolder, extra, 0));
                    } else if (TextCompare.equals((String) parts.get(0), "TAG_EXTRA_CALLBACK", true) && parts.size() == 6) {
                        menu.addItem(items.size() + 1500, parts.get(1), icon, new AddonIntentAction(parts, multiTypeHolder, extra, 1));
                    } else if (TextCompare.equals((String) parts.get(0), "clear", true)) {
                        point.o(20);
                    }
                }
                Uri uri = new Uri.Builder().scheme("locus").authority("weltatra.android.locus")
                        .appendPath("point_geocache").build();
                ArrayList addons = new ArrayList<>();
                // For a geocache, chooser items are collected first with the point_geocache uri
                // and then again with no uri, both into the same list, so geocaches get both sets.
                if (PointUtils.isGeocache(point)) {
                    IntentHelper helper = IntentHelpers.INSTANCE;
                    IntentHelper.prepareChooserItems("locus.api.android.INTENT_ITEM_POINT_TOOLS", uri, addons);
                }
                IntentHelper helper = IntentHelpers.INSTANCE;
                IntentHelper.prepareChooserItems("locus.api.android.INTENT_ITEM_POINT_TOOLS", null, addons);
                for (AddonItem addon : (ArrayList<AddonItem>) addons) {
                    // Each add-on gets its own AddonLaunchAction bound to the menu helper, the
                    // add-on and the holder.
                    menu.addAddonItem(addon, new AddonLaunchAction(pointMenuHelper, addon, multiTypeHolder));
                }
                PopupMenuHelper.addHeader(menu, R.string.more_functions);
                // This id is computed only after the extra, add-on and header entries are added,
                // so it continues the count past all of them.
                long itemId = items.size() + 1500;
                String title = ResourceUtils.getString(R.string.search_for_other_addons);
                menu.addItem(itemId, title, R.drawable.ic_logo_google, new PointMenuAction(multiTypeHolder, 25));
                menu.show(false);
                return unit;
            }
            case 4:
                ButtonsBarButton it4 = (ButtonsBarButton) obj;
                it4.title = PointerUtils.toText(it4, R.string.move_to);
                it4.onClick = new PointMenuAction(pointMenuHelper, multiTypeHolder, 7);
                return unit;
            case 5:
                ButtonsBarButton it5 = (ButtonsBarButton) obj;
                it5.title = PointerUtils.toText(it5, R.string.share);
                it5.onClick = new PointMenuAction(multiTypeHolder, pointMenuHelper, 3);
                return unit;
            default:
                ButtonsBarButton it6 = (ButtonsBarButton) obj;
                it6.title = PointerUtils.toText(it6, R.string.addons);
                // The click handler is this same class with id 3, which builds and shows the popup
                // above.
                it6.onClick = new PointMenuBuilder(pointMenuHelper, multiTypeHolder, 3);
                return unit;
        }
    }
}
