/*
 * Fills a list item's parameters for the app info dashboard and returns Unit. For any kind other
 * than 0, it sets the launcher icon as indicator, the app info string as subtitle, and an
 * ActionFunction bound to the fragment as payload, all on the passed ListItemParams. Kind 0 always
 * throws UnsupportedOperationException.
 */
package app.about;

import app.wms.tiles.ActionFunction;

import app.images.ListItemImages;

import app.list.ListItemParams;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

public final class InfoItemBuilder implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final AppInfoDashboardFragment screen;

    public InfoItemBuilder(AppInfoDashboardFragment appInfoDashboardFragment, int i) {
        this.kind = i;
        this.screen = appInfoDashboardFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AppInfoDashboardFragment appInfoDashboardFragment = this.screen;
        switch (this.kind) {
            case 0:
                // No site builds kind 0 (AppInfoDashboardFragment builds kind 1); its lines stand in InfoItemBuilderUnbuiltCases.
                throw new UnsupportedOperationException("InfoItemBuilder kind 0 is not built");
            default:
                // The argument must be a ListItemParams; anything else fails this cast with
                // ClassCastException.
                ListItemParams listItemParams = (ListItemParams) obj;
                listItemParams.indicator = ListItemImages.resourceImage(listItemParams, R.drawable.ic_launcher_simple, null);
                listItemParams.subtitle = new AnnotatedText(R.string.app_info, new AnnotatedText[0], 0L, 252);
                listItemParams.payload = new ActionFunction(appInfoDashboardFragment, 25);
                break;
        }
        return unit;
    }
}
