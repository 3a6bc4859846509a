package app.backup4;

import app.actions5.ActionSource;

import app.base2.MainActivityBase;

import android.content.Context;

import app.backup5.BackupHandler;


import com.dradenia.locus.settings.Prefs;

import androidx.compose.runtime.CompositionLocalMap;

import content.ContentEntry;

import app.locus.util2.LocusUtils;

import app.ui4.DialogBuilder;

import app.error.ErrorInfo;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import material.MaterialComponents;

import weltatra.android.locus.R;


import pointer.PointerEventData;

import app.track5.RecordingActions;

import app.context.ResourceUtils;

import runtime.ComposerUtils;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsNode;
import ui.semantics.SemanticsProps;
import semantics.SemanticsReader;

import app.file.StorageFile;

import app.files2.FileUtils;

import app.dispatch17.LayoutValueScope;

// Shared single-argument lambda; caseId selects the body.
// Cases 6, 7, 11, 23 to 25, 27 and 28 of BackupActionLambda2: no site of the program builds them
// (Compose semantics and pointer internals under other names). Case 21 (Material3's ruler values
// of a layout) is built only by MenuContent case 22, which no site builds. The lines stand here unchanged and
// stay out of the build.
final class BackupActionLambda2UnbuiltCases implements Function1 {
    public final int caseId;

    public BackupActionLambda2UnbuiltCases(int caseId) {
        this.caseId = caseId;
    }

    /**
     * Each case casts p0 to its own type, and a mismatch throws ClassCastException. Several cases
     * ignore p0 and return a constant.
     */
    @Override
    public final Object invoke(Object p0) {
        Object result;
        int i = this.caseId;
        // Starts true and is cleared by either failing check in case 10.
        boolean isLbFile = true;
        boolean isTypeTwo = false;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 6:
                return SemanticsReader.read((SemanticsNode) p0);
            case 7:
                return ((ContentEntry) p0).value;
            case 11:
                PointerEventData event = (PointerEventData) p0;
                // A null event counts as not type 2, so only a type-2 event returns false.
                if (event != null && event.type == 2) {
                    isTypeTwo = true;
                }
                return Boolean.valueOf(!isTypeTwo);
            case 21:
                LayoutValueScope scope = (LayoutValueScope) p0;
                // The width is the upper 32 bits of the packed size. For example, (100L << 32) |
                // 50 yields 100.
                scope.put(MaterialComponents.widthKey, (int) (scope.getMeasuredSize().getPackedValue() >> 32));
                scope.put(MaterialComponents.offsetKey, 0.0f);
                return unit;
            case 23:
                SemanticsProps.applyState((SemanticsPropertyReceiver) p0, 0);
                return unit;
            case 24:
                SemanticsProps.applyState((SemanticsPropertyReceiver) p0, 0);
                return unit;
            case 25:
                SemanticsProps.applyState((SemanticsPropertyReceiver) p0, 1);
                return unit;
            case 27:
                SemanticsProps.applyDefault((SemanticsPropertyReceiver) p0);
                return unit;
            case 28:
                SemanticsProps.applyDefault((SemanticsPropertyReceiver) p0);
                return unit;
            default:
                throw new IllegalArgumentException("no case " + i);
        }
    }
}
