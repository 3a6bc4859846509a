package app.maps.model;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.firebase.DispatchHolder;
import app.notify2.SqliteHelper;
import app.state.AppContext;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import app.values.Unit2;

/**
 * Kinds 21 (the value of an app.state.AppContext, a class declared nowhere) and 28 (a "Database
 * files: N" label) of ScreenContentLambda, which no site of the program builds;
 * DispatchHolder.countUniqueSources is declared nowhere. The lines stand here unchanged
 * and stay out of the build.
 */
final class ScreenContentLambdaUnbuiltCases {
    private ScreenContentLambdaUnbuiltCases() {
    }

    static Object invoke(int kind, Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        switch (kind) {
            case 21:
                ((Integer) obj).intValue();
                AppContext appContext = (AppContext) obj2;
                appContext.getClass();
                return appContext.value;
            case 28:
                Composer composer13 = (Composer) obj;
                int changed9 = ((Integer) obj2).intValue();
                if (runtime.ComposerUtils.shouldExecute(((ComposerImpl) composer13), changed9 & 1, (changed9 & 3) != 2)) {
                    // The source count is computed again on every composition that is not skipped.
                    ComponentsKt.StyledLabel(new AnnotatedText(SqliteHelper.concatWithInt("Database files: ", DispatchHolder.countUniqueSources()), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (ComposerImpl) composer13, 8, 0, 524286);
                } else {
                    ((ComposerImpl) composer13).skipToGroupEnd();
                }
                return unit;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
