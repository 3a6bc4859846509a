package app.about;

import lambdas.ItemLambdas;

import app.maputil.MapUtils;

/**
 * Kind 0 of InfoItemBuilder (adds the screen's items to a list scope), moved here, lines unchanged,
 * in wave s57: the one site that builds InfoItemBuilder (AppInfoDashboardFragment) passes kind 1,
 * and lambdas.ItemLambdas is declared by no file. Stays out of the build; the built class throws
 * for kind 0.
 */
final class InfoItemBuilderUnbuiltCases {

    static void kind0(Object obj, AppInfoDashboardFragment appInfoDashboardFragment) {
                androidx.compose.foundation.lazy.LazyListScope listScope = (androidx.compose.foundation.lazy.LazyListScope) obj;
                listScope.getClass();
                MapUtils.addItems(listScope, appInfoDashboardFragment.items, new ItemLambdas(14), 14);
    }
}
