package app.maps.model;

import app.actions.ActionDispatcher;
import app.dialog.BaseDrawerActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.context.AppContextHolder;
import app.coroutines.core.CoroutineElement;
import app.dashboard.panel.DashboardConstants;
import app.notify2.SqliteHelper;
import app.error.ErrorInfo;
import kotlin.collections.CollectionsKt;
import app.map.layers.OnlineMapLayer;
import app.base2.BaseComponents;
import app.base2.MainActivityBase;
import app.queue.SlotTable;
import app.dispatch2.MapUtils;
import app.state.AppContext;
import theme.ThemeSelector;
import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui4.SystemBarsColors;
import app.values.Unit2;
import androidx.core.view.WindowInsetsCompat;
import weltatra.android.locus.R;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui6.AnnotatedText;
import app.firebase.DispatchHolder;
import kotlin.jvm.functions.Function2;
import app.coroutines.ContextMap;
import app.queue.FilterStore;
import app.remote.PairedSource;
import app.remote.TouchHandler;
import app.remote.BackupScheduler;
import app.remote.ValueSource;
import app.remote.ValueTriple;
import app.remote.SourceBase;
import app.saveable.SaverFactory;
import app.saveable.StateSaveScope;
import app.saveable.TextFieldValueSaver;

/**
 * Kinds 1, 2, 3, 14, 15 and 16 of {@link ScreenContentLambda}: no site in this program builds
 * them (the built kinds are 4, 11, 12, 17, 23 to 27 and 29). They are copies of Compose runtime
 * code under invented names, declared nowhere: 1 to 3 fold a coroutine context into a
 * composition-local snapshot (app.coroutines.ContextMap, app.queue.FilterStore, a SlotTable),
 * 14 to 16 are state savers (app.saveable.SaverFactory/StateSaveScope/TextFieldValueSaver,
 * app.remote.ValueTriple/PairedSource and the like). Moved here unchanged; this file stays out of
 * the build.
 */
final class ScreenContentLambdaLibraryCopies {

    private final int kind;

    ScreenContentLambdaLibraryCopies(int kind) {
        this.kind = kind;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                CoroutineElement coroutineElement = (CoroutineElement) obj2;
                if (coroutineElement instanceof FilterStore) {
                    // An accumulator that is not an Integer counts as 1.
                    int count = obj instanceof Integer ? ((Integer) obj).intValue() : 1;
                    // A count of 0 returns the element itself instead of a number; otherwise the
                    // count grows by one, e.g. 1 becomes 2.
                    return count == 0 ? coroutineElement : Integer.valueOf(count + 1);
                }
                // Elements that are not a FilterStore leave the accumulator unchanged.
                return obj;
            case 2:
                FilterStore filterStore = (FilterStore) obj;
                CoroutineElement coroutineElement2 = (CoroutineElement) obj2;
                // Keeps the first FilterStore found; once it is non-null, later elements are
                // ignored.
                return filterStore != null ? filterStore : coroutineElement2 instanceof FilterStore ? (FilterStore) coroutineElement2 : null;
            case 3:
                SlotTable slotTable = (SlotTable) obj;
                CoroutineElement coroutineElement3 = (CoroutineElement) obj2;
                if (coroutineElement3 instanceof FilterStore) {
                    FilterStore filterStore2 = (FilterStore) coroutineElement3;
                    ContextMap context = slotTable.context;
                    // Only FilterStore elements are recorded; others leave the table as it is.
                    Object value = filterStore2.captureValue();
                    Object[] objArr = slotTable.values;
                    int i2 = slotTable.count;
                    // values and entries share index i2, so both arrays must already have a slot
                    // at count or ArrayIndexOutOfBoundsException is thrown.
                    objArr[i2] = value;
                    FilterStore[] filterStoreArr = slotTable.entries;
                    // count moves on only after values is written, and the entry goes into the
                    // same slot.
                    slotTable.count = i2 + 1;
                    filterStoreArr[i2] = filterStore2;
                }
                return slotTable;
            case 14:
                StateSaveScope saveScope = (StateSaveScope) obj;
                ValueTriple valueTriple = (ValueTriple) obj2;
                // A missing source is saved as 0.
                ValueSource valueSource = valueTriple.source();
                int intValue2 = valueSource != null ? valueSource.value() : 0;
                Integer firstValue = valueTriple.first.getValue();
                Float secondValue = valueTriple.second.getValue();
                Integer thirdValue = valueTriple.third.getValue();
                ValueSource valueSource2 = valueTriple.source();
                // Order is fixed: first, second, third, source value, then an Integer for
                // BackupScheduler, a Float for TouchHandler, or null for any other source.
                return CollectionsKt.listOf(firstValue, secondValue, thirdValue, Integer.valueOf(intValue2), (valueSource2 instanceof BackupScheduler) ? Integer.valueOf(((BackupScheduler) valueSource2).value) : valueSource2 instanceof TouchHandler ? Float.valueOf(((TouchHandler) valueSource2).value) : null);
            case 15:
                StateSaveScope saveScope2 = (StateSaveScope) obj;
                SourceBase sourceBase = (SourceBase) obj2;
                // The flag is 1 only for PairedSource, so the saved list always has two entries.
                Integer pairedFlag = Integer.valueOf(sourceBase instanceof PairedSource ? 1 : 0);
                if (pairedFlag.intValue() != 0) {
                    // Paired sources are saved through case 16, which lists first then second.
                    TextFieldValueSaver saver = SaverFactory.createAutoSaver(new ScreenContentLambda(16), new ActionDispatcher(18));
                    return CollectionsKt.listOf(pairedFlag, saver.save.invoke(saveScope2, (PairedSource) sourceBase));
                }
                // Non-paired sources keep a null second entry so the list length stays the same.
                return CollectionsKt.listOf(pairedFlag, null);
            case 16:
                return CollectionsKt.listOf(((PairedSource) obj2).first, ((PairedSource) obj2).second);
        }
        throw new IllegalStateException("Unknown kind " + this.kind);
    }
}
