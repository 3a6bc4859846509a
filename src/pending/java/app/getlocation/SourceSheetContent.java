/*
 * Three-argument composable body that takes a column scope, a composer and change flags, and draws
 * what kind selects. Kind 0 runs the owner's createDefaults and shows the choose-source title. Any
 * other kind shows a close button whose action is an OrientationHandlerFactory bound to the owning
 * GetLocationFragment. Both kinds skip their body when ComposerUtils.shouldExecute returns false,
 * and both return Unit.
 */
package app.getlocation;

import runtime.ComposerUtils;
import app.handlers.OrientationHandlerFactory;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Composable content of the location source chooser: its header (kind 0) or its close button.
 */
public final class SourceSheetContent implements Function3 {

    public final int kind;
    public final GetLocationFragment owner;

    public SourceSheetContent(GetLocationFragment getLocationFragment, int i) {
        this.kind = i;
        this.owner = getLocationFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                ColumnScope columnScope = (ColumnScope) obj;
                ComposerImpl composer2 = (ComposerImpl) obj2;
                int intValue3 = (Integer) obj3;
                columnScope.getClass();
                // shouldExecute gets bit 1 of the flags and whether flags & 17 differs from 16.
                // For example, flags 16 pass 0 and false, while flags 17 pass 1 and true.
                if (ComposerUtils.shouldExecute(composer2, intValue3 & 1, (intValue3 & 17) != 16)) {
                    this.owner.createDefaults(composer2);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, new AnnotatedText(R.string.choose_source, new AnnotatedText[0], 0L, 252), null, null, null, 0L, 0L, null, composer2, 64, 252);
                } else {
                    // When the body is skipped, skipToGroupEnd keeps the composer's group
                    // structure in step with the previous composition.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ColumnScope columnScope2 = (ColumnScope) obj;
                ComposerImpl composer3 = (ComposerImpl) obj2;
                int intValue4 = ((Integer) obj3).intValue();
                columnScope2.getClass();
                if (ComposerUtils.shouldExecute(composer3, intValue4 & 1, (intValue4 & 17) != 16)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    GetLocationFragment getLocationFragment = this.owner;
                    // The close action is remembered across recompositions and rebuilt only when
                    // the owner instance has changed or nothing was stored yet. Otherwise
                    // drawTabRow receives the same action object each time.
                    boolean changed = composer3.changedInstance(getLocationFragment);
                    Object closeAction = composer3.rememberedValue();
                    if (changed || closeAction == Composer.Companion.getEmpty()) {
                        closeAction = new OrientationHandlerFactory(getLocationFragment, 16);
                        composer3.updateRememberedValue(closeAction);
                    }
                    ComponentsKt.drawTabRow(null, null, null, false, null, null, annotatedText, (Function0) closeAction, false, null, null, null, false, null, null, null, composer3, 2097152, 0, 130879);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
