/*
 * Holds the arguments of one composable call and runs that call again when invoked with a Composer
 * and an int, so the same call can be repeated later with the same inputs. The kind field picks
 * one of five calls: prefColorSelector for 0, AnimatedContent for 1, FolderListItem for 2,
 * ContentScaffold for 3, and ExpandableCard for any other value. Each constructor fills the seven
 * value slots and the two flag ints. The casts in invoke require each slot to hold the type its
 * branch expects.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.settings.values.PrefEnum;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;

import java.util.List;
import java.util.UUID;

/**
 * Every branch returns Unit, and nothing is cached between calls, so each invocation repeats the
 * full call with the stored values.
 */
public final class LibraryContentInvoker implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke. The first constructor sets it to 0 and the third to 1; the
     * second takes it from its last argument.
     */
    public final int kind;
    /**
     * changedBits and changedBits2 swap roles by kind. For kind 0, changedBits is
     * prefColorSelector's leading argument and changedBits2 gets bit 0 set. Every other kind sets
     * bit 0 on changedBits and passes changedBits2 unchanged as the last argument.
     */
    public final int changedBits2;
    public final int changedBits;
    public final Object value0;
    public final Object value1;
    public final Object value2;
    public final Object value3;
    public final Object value4;
    public final Object value5;
    public final Object value6;

    /**
     * Builds kind 0 with the value slots in parameter order; i goes to changedBits and i2 goes to
     * changedBits2.
     */
    public LibraryContentInvoker(int i, List list, PrefEnum prefEnum, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function1 function13, androidx.compose.foundation.lazy.LazyListState itemState, androidx.compose.foundation.layout.PaddingValues composeSettingsScope, int i2) {
        this.kind = 0;
        this.changedBits = i;
        this.value0 = list;
        this.value1 = prefEnum;
        this.value2 = function1;
        this.value3 = function12;
        this.value4 = function13;
        this.value5 = itemState;
        this.value6 = composeSettingsScope;
        this.changedBits2 = i2;
    }

    /**
     * Generic constructor for the kinds given as i3. Slots take obj to obj5, then modifier2, then
     * function, in order. The kind must select a branch whose casts match the types stored here,
     * such as a MyLibraryActivity in value0 for kind 2.
     */
    public LibraryContentInvoker(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, androidx.compose.ui.Modifier modifier2, kotlin.Function function, int i, int i2, int i3) {
        this.kind = i3;
        this.value0 = obj;
        this.value1 = obj2;
        this.value2 = obj3;
        this.value3 = obj4;
        this.value4 = obj5;
        this.value5 = modifier2;
        this.value6 = function;
        this.changedBits = i;
        this.changedBits2 = i2;
    }

    /**
     * Builds kind 1, but the slot order differs from the parameter order: modifier2 goes to
     * value1, function1 to value2, function12 to value3 and alignment to value4. Case 1 reads them
     * back in AnimatedContent's order, so a change here must be matched there.
     */
    public LibraryContentInvoker(Object obj, kotlin.jvm.functions.Function1 function1, androidx.compose.ui.Modifier modifier2, androidx.compose.ui.Alignment alignment, String str, kotlin.jvm.functions.Function1 function12, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i, int i2) {
        this.kind = 1;
        this.value0 = obj;
        this.value2 = function1;
        this.value1 = modifier2;
        this.value4 = alignment;
        this.value5 = str;
        this.value3 = function12;
        this.value6 = composableLambda;
        this.changedBits = i;
        this.changedBits2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // obj must be the Composer. obj2 is cast to Number and unboxed, but its value is
                // dropped, so the flags sent on come only from the fields.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is always forced on before the value goes to updateChangedFlags. For
                // example, 6 becomes 7.
                ColorPickerKt.prefColorSelector(this.changedBits, (List) this.value0, (PrefEnum) this.value1, (kotlin.jvm.functions.Function1) this.value2, (kotlin.jvm.functions.Function1) this.value3, (kotlin.jvm.functions.Function1) this.value4, (androidx.compose.foundation.lazy.LazyListState) this.value5, (androidx.compose.foundation.layout.PaddingValues) this.value6, composer, ComposerUtils.updateChangedFlags(this.changedBits2 | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // Slots are passed as value0, value1, value2, value4, value5, value3, value6 to
                // match how the third constructor stored them; for example, value4 is the
                // Alignment and value3 is the second Function1.
                androidx.compose.animation.AnimatedContentKt.AnimatedContent(this.value0, (androidx.compose.ui.Modifier) this.value1, (kotlin.jvm.functions.Function1) this.value2, (androidx.compose.ui.Alignment) this.value4, (String) this.value5, (kotlin.jvm.functions.Function1) this.value3, (kotlin.jvm.functions.Function4) this.value6, composer2, ComposerUtils.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                MyLibraryActivity myLibraryActivity = (MyLibraryActivity) this.value0;
                // reading the static field makes sure the activity class is initialized
                UUID uuid = MyLibraryActivity.folderUuid;
                myLibraryActivity.FolderListItem((FolderItem.Folder) this.value1, (UiListStyle) this.value2, (kotlin.jvm.functions.Function2) this.value3, (androidx.compose.ui.graphics.Color) this.value4, (androidx.compose.ui.Modifier) this.value5, (kotlin.jvm.functions.Function0) this.value6, composer3, ComposerUtils.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return kotlin.Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ComponentsKt.ContentScaffold((ContentHolder) this.value0, (AnnotatedText) this.value1, (AnnotatedText) this.value2, (AnnotatedText) this.value3, (kotlin.jvm.functions.Function0) this.value4, (androidx.compose.ui.Modifier) this.value5, (kotlin.jvm.functions.Function3) this.value6, composer4, ComposerUtils.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return kotlin.Unit.INSTANCE;
            // Any kind outside 0 to 3 ends here, so value0 and value1 must then be
            // ComposableLambda instances.
            default:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                ComponentsKt.ExpandableCard((androidx.compose.runtime.internal.ComposableLambda) this.value0, (androidx.compose.runtime.internal.ComposableLambda) this.value1, (kotlin.jvm.functions.Function2) this.value2, (kotlin.jvm.functions.Function2) this.value3, (kotlin.jvm.functions.Function0) this.value4, (androidx.compose.ui.Modifier) this.value5, (kotlin.jvm.functions.Function3) this.value6, composer5, ComposerUtils.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
