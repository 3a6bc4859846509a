/*
 * Fills a lazy list from a captured collection; the constructor used sets classId. The
 * SettingsPage[] form sets 0 and adds one row per page through CategoryItemContent, which gets the
 * selected index, the flag and the select callback. The List form sets 1, first adds a single item
 * from ColorPickerKt.dismissLambda, then adds one ColorPaletteRow per element. Both forms pair a
 * ListItemGetter over the same list with row content wrapped by ComposableLambdaFactory under a
 * fixed key.
 */
package app.settings2;

import app.colorpicker.ColorPaletteRow;
import app.colorpicker.ColorPickerKt;

import app.settings.ListItemGetter;

import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;

import kotlin.Unit;

import java.util.List;

public final class SettingsListContent implements kotlin.jvm.functions.Function1 {

    public final int classId;
    /**
     * Typed as Object because it holds either a SettingsPage[] or a List. invoke casts it by
     * classId, so the two must stay in step.
     */
    public final Object items;
    public final boolean flag;
    public final int index;
    public final kotlin.jvm.functions.Function1 content;

    public SettingsListContent(List items2, boolean expanded, int selected, kotlin.jvm.functions.Function1 onSelect) {
        this.classId = 1;
        this.items = items2;
        this.flag = expanded;
        this.index = selected;
        this.content = onSelect;
    }

    public SettingsListContent(SettingsPage[] items2, int selected, boolean expanded, kotlin.jvm.functions.Function1 onSelect) {
        this.classId = 0;
        this.items = items2;
        this.index = selected;
        this.flag = expanded;
        this.content = onSelect;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object items = this.items;
        switch (this.classId) {
            case 0: {
                SettingsPage[] pages = (SettingsPage[]) items;
                androidx.compose.foundation.lazy.LazyListScope builder = (androidx.compose.foundation.lazy.LazyListScope) obj;
                // The array is viewed as a List so that ListItemGetter and CategoryItemContent
                // share one list. CategoryItemContent receives that list twice.
                List itemsIndexed = kotlin.collections.ArraysKt.asList(pages);
                int size = itemsIndexed.size();
                ListItemGetter getter = new ListItemGetter(itemsIndexed, 6);
                CategoryItemContent itemContent = new CategoryItemContent(itemsIndexed, this.index, this.flag, this.content, itemsIndexed);
                builder.items(size, null, getter, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(itemContent, true, 2039820996));
                return unit;
            }
            default: {
                List list = (List) items;
                androidx.compose.foundation.lazy.LazyListScope builder2 = (androidx.compose.foundation.lazy.LazyListScope) obj;
                // This item is added before the rows, so palette element i sits at lazy index i +
                // 1.
                builder2.item(null, null, (kotlin.jvm.functions.Function3) ColorPickerKt.dismissLambda);
                int size2 = list.size();
                ListItemGetter getter2 = new ListItemGetter(list, 13);
                ColorPaletteRow row = new ColorPaletteRow(list, this.flag, this.index, this.content);
                builder2.items(size2, null, getter2, (kotlin.jvm.functions.Function4) app.persistent3.ComposableLambdaFactory.instance(row, true, 802480018));
                return unit;
            }
        }
    }
}
