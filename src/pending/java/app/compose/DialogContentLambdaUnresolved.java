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

    // Kind 18 of DialogContentLambda: no site builds it either (the sites above); it calls
    // ComponentsKt.LabeledButton, which this version does not have. Moved here unchanged.
    static Object kind18(Function0 content, Object a, Object b) {
        switch (18) {
            case 18: {
                Function0 onDismiss = content; ComposerImpl $composer = (ComposerImpl) a;
                int $changed = (Integer) b;
                if ((ComposerUtils.shouldExecute($composer, $changed & 1, ($changed & 3) != 2))) {
                    // The close label is built inline on each pass rather than kept in a composer
                    // slot. onDismiss is passed straight through, with no CallbackAction around
                    // it.
                    ComponentsKt.LabeledButton(null,null,null,false,null,null, new AnnotatedText(R.string.close, new AnnotatedText[0], 0,252),
                            onDismiss,false,null,null,null,false,null,null,null, $composer,2097152, 0, 130879);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
