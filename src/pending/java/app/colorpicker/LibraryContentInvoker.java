package app.colorpicker;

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
 * A single two-argument callable that serves five call targets. kind picks the target and how the
 * seven value slots are cast, so what each slot means depends on which constructor filled it.
 */
public final class LibraryContentInvoker implements uk0.n_2 {
    public final int kind;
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
     * Always sets kind 0. Unlike the other constructors, changedBits goes out as the first
     * argument, and changedBits2 is the value combined with 1.
     */
    public LibraryContentInvoker(int i, List list, PrefEnum prefEnum, uk0.k_2 function1, uk0.k_2 function12, uk0.k_2 function13, f2.y_2 itemState, d2.v1_2 composeSettingsScope, int i2) {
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
     * kind comes from the caller, and only 2, 3 or any value above 3 match the slot layout written
     * here. Passing 0 or 1 would apply those branches' casts to this layout and throw
     * ClassCastException.
     */
    public LibraryContentInvoker(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, w3.o_2 modifier2, ek0.c_2 function, int i, int i2, int i3) {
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
     * Slots are filled out of parameter order: value1 holds the modifier, value2 the first
     * function and value3 the second. invoke reads them back in the same crossed layout, so change
     * both places together.
     */
    public LibraryContentInvoker(Object obj, uk0.k_2 function1, w3.o_2 modifier2, w3.d_2 alignment, String str, uk0.k_2 function12, q3.d_2 composableLambda, int i, int i2) {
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
                g3.l_2 composer = (g3.l_2) obj;
                ((Number) obj2).intValue();
                // Bit 0 is always forced on before the value goes to g3.r_2.G. For example, 6
                // becomes 7.
                ColorPickerKt.prefColorSelector(this.changedBits, (List) this.value0, (PrefEnum) this.value1, (uk0.k_2) this.value2, (uk0.k_2) this.value3, (uk0.k_2) this.value4, (f2.y_2) this.value5, (d2.v1_2) this.value6, composer, g3.r_2.G(this.changedBits2 | 1));
                return ek0.z_2.a;
            case 1:
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                x80.u0.c(this.value0, (uk0.k_2) this.value2, (w3.o_2) this.value1, (w3.d_2) this.value4, (String) this.value5, (uk0.k_2) this.value3, (q3.d_2) this.value6, composer2, g3.r_2.G(this.changedBits | 1), this.changedBits2);
                return ek0.z_2.a;
            case 2:
                g3.l_2 composer3 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                MyLibraryActivity myLibraryActivity = (MyLibraryActivity) this.value0;
                // reading the static field makes sure the activity class is initialized
                UUID uuid = MyLibraryActivity.folderUuid;
                myLibraryActivity.FolderListItem((FolderItem.Folder) this.value1, (UiListStyle) this.value2, (uk0.n_2) this.value3, (d4.t_2) this.value4, (w3.o_2) this.value5, (uk0.a_2) this.value6, composer3, g3.r_2.G(this.changedBits | 1), this.changedBits2);
                return ek0.z_2.a;
            case 3:
                g3.l_2 composer4 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ComponentsKt.ContentScaffold((ContentHolder) this.value0, (AnnotatedText) this.value1, (AnnotatedText) this.value2, (AnnotatedText) this.value3, (uk0.a_2) this.value4, (w3.o_2) this.value5, (uk0.o_2) this.value6, composer4, g3.r_2.G(this.changedBits | 1), this.changedBits2);
                return ek0.z_2.a;
            // Every kind other than 0 to 3 ends up here.
            default:
                g3.l_2 composer5 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ComponentsKt.ExpandableCard((q3.d_2) this.value0, (q3.d_2) this.value1, (uk0.n_2) this.value2, (uk0.n_2) this.value3, (uk0.a_2) this.value4, (w3.o_2) this.value5, (uk0.o_2) this.value6, composer5, g3.r_2.G(this.changedBits | 1), this.changedBits2);
                return ek0.z_2.a;
        }
    }
}
