/*
 * Compose content lambda taking a Composer and a changed-flags Integer, in one of two modes set by
 * which constructor is used. Mode 0 renders activity.showContentMenu for the captured target
 * screen. Mode 1 draws an outlined "choose" button. Its click callback is an ActionDispatcher
 * built with id 2, the activity and the target, kept in the composer's remembered slot so it
 * survives recomposition.
 */
package app.backup4;

import runtime.ComposerUtils;
import actions.ActionDispatcher;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class BackupButtonLambda implements Function2 {
    public final int mode;
    public final BackupManagerActivity activity;
    public final BackupScreen target;

    public BackupButtonLambda(BackupManagerActivity activity, BackupScreen target) {
        this.mode = 1;
        this.activity = activity;
        this.target = target;
    }

    /**
     * The int argument is ignored; it only gives this overload a distinct signature, which selects
     * mode 0.
     */
    public BackupButtonLambda(BackupManagerActivity activity, BackupScreen target, int unused) {
        this.mode = 0;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final Object invoke(
            Object p1, Object p2
    ) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        BackupScreen target = this.target;
        BackupManagerActivity activity = this.activity;
        switch ( mode ) {
            case 0 : {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Integer) p2).getClass();
                int defaultFlags = BackupManagerActivity.$stable;
                // The incoming changed flags are not forwarded; updateChangedFlags receives the
                // constant 1 instead.
                activity.showContentMenu( target, composer, ComposerUtils.updateChangedFlags( 1 ) );
                return unit;
            }
            default : {
                androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) p1;
                int a = (Integer) p2;
                int defaultFlags = BackupManagerActivity.$stable;
                boolean flag = true;
                // flag is false only when the low two bits equal 2. For example, a = 6 gives 6 & 3
                // = 2, which lets shouldExecute skip the body, while a = 7 gives 3 and keeps it
                // running.
                if ( (a & 0x3) == 2 ) {
                    flag = false;
                }

                ComposerImpl composer = (ComposerImpl) composer0;
                if ( ComposerUtils.shouldExecute(composer,  a & 0x1, flag ) ) {
                    AnnotatedText text = new AnnotatedText( R.string.choose, new AnnotatedText[0], 0L, 252 );
                    boolean z0 = composer.changedInstance( activity );
                    // The ActionDispatcher is rebuilt when i(activity) or e(target ordinal)
                    // returns true, or when O returns androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the remembered one is
                    // reused, so a change of target alone is enough to rebuild it.
                    boolean z1 = composer.changed( target.ordinal() );
                    Object remembered = composer.rememberedValue();
                    if ( (z0 | z1) || remembered == androidx.compose.runtime.Composer.Companion.getEmpty() ) {
                        remembered = new ActionDispatcher( 2, activity, target );
                        composer.updateRememberedValue( remembered );
                    }

                    // The remembered value, whether newly built or reused, is the button's click
                    // callback.
                    ComponentsKt.styledButton(
                        ButtonStyle.OUTLINED,
                        null,
                        text,
                        null,
                        false,
                        false,
                        null,
                        0.0F,
                        0,
                        null,
                        (Function0) remembered,
                        composer,
                        518,
                        0,
                        1018
                    );
                }
                else {
                    // When the body is skipped, the previously composed output of this group is
                    // kept.
                    composer.skipToGroupEnd();
                }

                return unit;
            }
        }
    }
}
