package app.poi;

import app.images.ListItemImages;
import app.list.ListItemParams;
import app.ui6.AnnotatedText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

/**
 * Builder of a list row, handed to ListItemParams(id, builder) and chosen by [kind]. The one built
 * kind is 12 (addons.AddonItems' first row): the "search for other add-ons" row. From its callers
 * and the older AddonsDialog's same first row: the unknown add-on icon, the title and its
 * description; it carries no package id, so a click on it (AddonClickAction) opens the store's
 * add-on search.
 */
public final class PoiCategory implements Function1<ListItemParams, Unit> {

    public final int kind;

    public PoiCategory(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(ListItemParams params) {
        if (kind != 12) {
            throw new IllegalArgumentException("PoiCategory, kind " + kind + " is built by no site");
        }
        params.indicator = ListItemImages.resourceImage(params, R.drawable.var_icon_addon_unknown, null);
        params.subtitle = new AnnotatedText(R.string.search_for_other_addons, new AnnotatedText[0], 0L, 252);
        params.description = new AnnotatedText(R.string.search_for_other_addons_desc, new AnnotatedText[0], 0L, 252);
        return Unit.INSTANCE;
    }
}
