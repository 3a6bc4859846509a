package app.menu.ui;

import androidx.compose.runtime.Composer;
import app.map.search.SearchUi;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;

import app.action.PlaceableLambda;
import app.backup4.BackupActionLambda2;
import app.layout.compose.SizeModifiers;
import app.layout.compose.n_2;
import d4.ColorFormat;
import kotlin.Unit;
import kotlin.collections.EmptyMap;
import runtime.ComposerUtils;

/**
 * Kinds 13 and 22 of {@link MenuContent}: no site in this program builds them (MenuContent is
 * built with kinds 0-12 and 23-25 only). 13 draws a context menu's divider (Material3's
 * contextMenuColors, y1/x1 internals declared nowhere); 22 is a layout modifier's measure block
 * (t4.y0_2 measure scope, s5.a_2 constraints) whose rulers lambda, BackupActionLambda2 kind 21,
 * also stands out of the build. Moved here unchanged; this file stays out of the build.
 * Kind 5 draws SearchUi's POI list (another version's search screen, which waits); its one site is
 * ComposableCache.lambdaA, which nothing reads.
 */
final class MenuContentUnbuiltCases {
    public final int id;

    MenuContentUnbuiltCases(int id) {
        this.id = id;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.id) {
            case 5:
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer6 = (Composer) obj2;
                int intValue6 = (Integer) obj3;
                columnScope2.getClass();
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer6), intValue6 & 1, (intValue6 & 17) != 16)) {
                    SearchUi.INSTANCE.PoiListScreen(app.layout.compose.SizeModifiers.padding(androidx.compose.ui.Modifier.Companion, 0.0f, 4.0f, 1), (ComposerImpl) composer6, 54);
                } else {
                    ((ComposerImpl) composer6).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                y1.b_2 contextMenuColors = (y1.b_2) obj;
                Composer composer10 = (Composer) obj2;
                int intValue10 = (Integer) obj3;
                if ((intValue10 & 6) == 0) {
                    intValue10 |= ((ComposerImpl) composer10).changed(contextMenuColors) ? 4 : 2;
                }
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer10), intValue10 & 1, (intValue10 & 19) != 18)) {
                    n_2.a(foundation.ModifierExtensions.background(SizeModifiers.height(SizeModifiers.fillMaxWidth(d2.d_2.D(androidx.compose.ui.Modifier.Companion, 0.0f, y1.d_2.g, 1), 1.0f), y1.d_2.f), contextMenuColors.c, ColorFormat.RECTANGLE), (ComposerImpl) composer10, 0);
                } else {
                    ((ComposerImpl) composer10).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                t4.y0_2 measureProvider = (t4.y0_2) obj;
                Placeable measure = runtime.MeasureCalls.measure((Measurable) obj2, ((s5.a_2) obj3).a);
                int i8 = measure.a;
                int i10 = measure.b;
                BackupActionLambda2 backupActionLambda2 = new BackupActionLambda2(21);
                PlaceableLambda placeableLambda = new PlaceableLambda(measure, 27);
                return measureProvider.B0(i8, i10, EmptyMap.INSTANCE, backupActionLambda2, placeableLambda);
            default:
                throw new IllegalArgumentException("no case " + this.id);
        }
    }
}
