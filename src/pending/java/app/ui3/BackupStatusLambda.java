/*
 * Supplies one-argument callbacks that read a shared Compose State at call time, with caseId
 * choosing which callback runs. Case 0 feeds a list into a search list builder and uses
 * ListItemContent as the row content. Cases 1 and 2 copy a number from the state into a graphics
 * layer's alpha. Any other caseId builds a multi-line backup status text. The State's value must
 * match the case: a List for 0, a Number for 1 and 2, and a Boolean otherwise, or a
 * ClassCastException follows.
 */
package app.ui3;

import app.backup4.BackupHelper;
import app.backup4.BackupUtilsKt;

import com.dradenia.locus.features.backup.BackupManagerActivity;
import com.dradenia.locus.features.backup.BackupServiceWorker;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.context.DateStyle;
import app.context.FormatUtils;
import app.context.ResourceUtils;

import kotlin.jvm.functions.Function1;

import d4.ColorFormat;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import java.util.List;

import app.values.Unit2;

import app.searchpager.SearchListBuilder;

import app.settings.ListItemGetter;

import weltatra.android.locus.R;

import app.notification.SwitchFunction;

import app.graphics.ThemeColors;

import androidx.compose.runtime.State;

import strings.HashUtils;

import androidx.compose.ui.text.font.FontWeight;

import app.chart.track.ComposeSemanticsLambda;

import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;

public final class BackupStatusLambda implements Function1 {

    public final int caseId;
    /**
     * Read on every invoke rather than captured once, so each call sees the state's current value.
     */
    public final State state;

    public BackupStatusLambda(int i, State composeState) {
        this.caseId = i;
        this.state = composeState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0: {
                SearchListBuilder searchListBuilder = (SearchListBuilder) obj;
                searchListBuilder.getClass();
                // The same list becomes both the item list and the last-row list of
                // ListItemContent below, so its size drives both the row count and the divider
                // choice.
                List _list = (List) this.state.getValue();
                ComposeSemanticsLambda composeSemanticsLambda = new ComposeSemanticsLambda(5);
                int size = _list.size();
                SwitchFunction switchFunction = new SwitchFunction(6, composeSemanticsLambda, _list);
                ListItemGetter listItemGetter = new ListItemGetter(_list, 4);
                ListItemContent listItemContent = new ListItemContent(_list, _list, 0);
                // Registers size rows, each drawn by the wrapped ListItemContent through its
                // AppNotification branch.
                searchListBuilder.addItemWithTypes(size, switchFunction, listItemGetter, ComposableLambdaFactory.instance(listItemContent, true, 2039820996));
                return Unit2.INSTANCE;
            }
            case 1: {
                GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
                // Alpha comes straight from the state; for example, 0.5 makes the layer half
                // transparent.
                layerScope.setAlpha(((Number) this.state.getValue()).floatValue());
                return Unit2.INSTANCE;
            }
            case 2: {
                GraphicsLayerScope _drawWithContent = (GraphicsLayerScope) obj;
                _drawWithContent.getClass();
                _drawWithContent.setAlpha(((Number) this.state.getValue()).floatValue());
                return Unit2.INSTANCE;
            }
            // This branch runs for every caseId other than 0, 1 and 2, and obj must be a
            // TextBuilder.
            default: {
                int i = ThemeColors.DEFAULT_COLOR;
                TextBuilder text = (TextBuilder) obj;
                int i2 = BackupManagerActivity.$stable;
                text.getClass();
                String stringRes = ResourceUtils.getStringRes(R.string.edit_current_backup);
                stringRes.getClass();
                TextBuilder.appendText(text, stringRes, null, 0L, 0L, null, null, 510);
                TextBuilder.appendText(text, "\n", null, 0L, 0L, null, null, 510);
                // The auto-backup preference picks the label and its colour: the success colour
                // when enabled, the warning colour when not, both in bold.
                if (((Boolean) BackupUtilsKt.getAutoBackupEnabled().get()).booleanValue()) {
                    TextBuilder.appendSpan(text, R.string.enabled, new AnnotatedText[0], ColorFormat.fromArgb(ThemeColors.successColor()), FontWeight.Companion.getBold(), null, 488);
                } else {
                    TextBuilder.appendSpan(text, R.string.disabled, new AnnotatedText[0], ColorFormat.fromArgb(ThemeColors.warningColor()), FontWeight.Companion.getBold(), null, 488);
                }
                // While the state is true, only the working line is added and no dates are read.
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    TextBuilder.appendText(text, "\n", null, 0L, 0L, null, null, 510);
                    TextBuilder.appendSpan(text, R.string.working, new AnnotatedText[0], 0L, null, null, 508);
                } else {
                    MutableStateFlow mutableStateFlow = BackupServiceWorker.stateFlow;
                    long long_ = ((Number) BackupHelper.getLastStartPref().get()).longValue();
                    // A last-start value of 0 or below means no attempt is recorded, so no date
                    // lines follow.
                    if (long_ > 0) {
                        long long_2 = ((Number) BackupHelper.getLastStartPref().get()).longValue();
                        long long_3 = ((Number) BackupHelper.getLastSuccessPref().get()).longValue();
                        TextBuilder.appendText(text, "\n", null, 0L, 0L, null, null, 510);
                        DateStyle dateStyle = DateStyle.FULL;
                        // last attempt is shown only when it is more than an hour newer than the last success
                        if (long_2 - 3600000 > long_3) {
                            // Example: a start of 10,000,000 and a success of 6,000,000 give
                            // 10,000,000 - 3,600,000 = 6,400,000 > 6,000,000, so the attempt line
                            // is added in the warning colour.
                            String stringRes2 = ResourceUtils.getStringRes(R.string.backup_last_attempt);
                            FormatUtils formatUtils = FormatUtils.INSTANCE;
                            TextBuilder.appendText(text, HashUtils.concat(stringRes2, ": ", FormatUtils.formatDate(long_2, dateStyle)), null, ColorFormat.fromArgb(ThemeColors.warningColor()), 0L, FontWeight.Companion.getBold(), "\n", 234);
                        }
                        // The success line does not depend on the attempt line, so both can
                        // appear; it is skipped when no success is recorded (0 or less).
                        if (long_3 > 0) {
                            String stringRes3 = ResourceUtils.getStringRes(R.string.backup_last_success);
                            FormatUtils formatUtils2 = FormatUtils.INSTANCE;
                            TextBuilder.appendText(text, HashUtils.concat(stringRes3, ": ", FormatUtils.formatDate(long_3, dateStyle)), null, 0L, 0L, null, "\n", 254);
                        }
                    }
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
