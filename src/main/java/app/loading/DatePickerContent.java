/*
 * Compose callback of (receiver, composer, changed) whose stored index picks the content to build.
 * Index 2 takes a Modifier as the receiver. When the flag is set, it returns that modifier made
 * clickable with a remembered ClickAction for the captured Folder; when the flag is clear, it
 * returns the modifier unchanged.
 */
package app.loading;



import app.layout.compose.SizeModifiers;
import androidx.compose.runtime.internal.ComposableLambda;
import app.ui6.LocalEnabledKt;
import app.values.Unit2;

import clicks.ClickAction;

import com.dradenia.android.library.dbData.domain.model.Folder;

import androidx.compose.ui.draw.RotateKt;

import foundation.ModifierExtensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import androidx.compose.ui.Modifier;




import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;




// Composed modifiers and content blocks, selected by index.
public final class DatePickerContent implements Function3 {
    public final int index;
    /**
     * For index 2, this is the Folder the click action is built for.
     */
    public final Object captured;
    public final boolean flag;

    public DatePickerContent(boolean flag, Object captured, int index) {
        this.index = index;
        this.flag = flag;
        this.captured = captured;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        int index = this.index;
        Unit2 unit2 = Unit2.INSTANCE;
        // The sentinel that rememberedValue returns when nothing has been stored in the slot yet.
        Object empty = Composer.Companion.getEmpty();
        boolean flag = this.flag;
        Object captured = this.captured;
        switch (index) {
            case 0:
            case 1:
                throw new IllegalStateException("case " + index + " not written");
            case 2: {
                Modifier modifier = (Modifier) receiver;
                ComposerImpl composer = (ComposerImpl) composerArg;
                Folder folder = (Folder) captured;
                composer.startReplaceGroup(37490165);
                // The flag path opens two nested groups and closes the innermost one itself, while
                // the else path opens only one. The two closes after the if therefore balance both
                // paths, and the distinct fixed keys let Compose tell the paths apart.
                if (flag) {
                    composer.startReplaceGroup(1668310748);
                    composer.startReplaceGroup(1674013736);
                    // Reads the LocalEnabled composition local, so the clickable modifier follows
                    // the surrounding enabled state.
                    boolean enabled = (Boolean) composer.consume(LocalEnabledKt.LocalEnabled);
                    // The non-short-circuit OR runs both checks on every composition, so each
                    // records its slot; passing a different Folder instance makes changed true.
                    boolean changed = composer.changed(null) | composer.changedInstance(folder);
                    Object action = composer.rememberedValue();
                    // The ClickAction is rebuilt only when the folder changed or nothing was
                    // remembered yet. Otherwise the previous composition's instance is reused,
                    // which keeps the click handler identity stable.
                    if (changed || action == empty) {
                        action = new ClickAction(null, folder);
                        composer.updateRememberedValue(action);
                    }
                    modifier = ModifierExtensions.clickable(modifier, enabled, null, (Function0) action, 14);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1668311161);
                }
                composer.endReplaceGroup();
                composer.endReplaceGroup();
                // With the flag false, this is the incoming modifier, unchanged.
                return modifier;
            }
            case 3:
            case 4:
                throw new IllegalStateException("case " + index + " not written");
            default:
                throw new IllegalStateException("case " + index + " not written");
        }
    }
}
