package app.compose;

// The default branch of DialogContentLambda (every kind above 23), which no site of the program
// builds (RouteDialogs builds kind 0, LorouterStatusContent kinds 1 and 2, the class itself kinds
// 4, 9, 11, 13, 15 and 17), moved here with its import and lines unchanged; this file stays out of
// the build. It calls app.ui8.CallbackComposables, which is declared nowhere in this code.

import runtime.ComposerUtils;
import app.ui8.CallbackComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

final class DialogContentLambdaUnresolved {

    static Object defaultBranch(Function0 content, Object a) {
                Function0 onResume = content; Composer $composer = (Composer) a;
                CallbackComposables.CallbackContent(onResume, $composer,ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
    }
}
