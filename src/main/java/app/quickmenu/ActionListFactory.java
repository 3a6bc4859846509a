/*
 * Builds the two item lists that QuickActionViewModel wraps in lazies. Variant 0 makes ten
 * ListItems with empty labels, overwrites eight of them with ids saved in the quick action config
 * file under LocusUtils.rootPath, and returns the list inside a MutableStateFlow. Any other
 * variant returns a fixed four-item list built from the view model's navigation ids. The view
 * model's fields must already be set when invoke runs, since both lists read them.
 */
package app.quickmenu;

import app.activity2.ListItem;
import app.binary.ByteArrayReader;
import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.files2.FileUtils;
import app.locus.util2.LocusUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import kotlin.collections.CollectionsKt;
import java.io.File;
import java.util.ArrayList;
import weltatra.android.locus.R;
import kotlin.jvm.functions.Function0;

public final class ActionListFactory implements Function0 {
    // 0 builds the main action list, otherwise the navigation extras
    public final int variant;
    public final QuickActionViewModel viewModel;

    public ActionListFactory(QuickActionViewModel quickActionViewModel, int i) {
        this.variant = i;
        this.viewModel = quickActionViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {

            case 0:

                // Defaults by index: 0 to 3 and 5 to 8 hold fixed ids, index 4 holds middleSlotId
                // and index 9 holds lastSlotId.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new ListItem(10052L, ""));
                arrayList.add(new ListItem(10024L, ""));
                arrayList.add(new ListItem(10023L, ""));
                arrayList.add(new ListItem(10025L, ""));
                arrayList.add(new ListItem(this.viewModel.middleSlotId, ""));
                arrayList.add(new ListItem(10043L, ""));
                arrayList.add(new ListItem(10014L, ""));
                arrayList.add(new ListItem(10008L, ""));
                arrayList.add(new ListItem(10028L, ""));
                arrayList.add(new ListItem(this.viewModel.lastSlotId, ""));

                File configFile = new File(PathUtils.join(LocusUtils.rootPath, this.viewModel.configPath));
                byte[] bytes = FileUtils.INSTANCE.loadBytes(-1, configFile);
                // A missing or empty file leaves all ten defaults in place.
                if (bytes != null && bytes.length != 0) {
                    try {
                        ByteArrayReader byteArrayReader = new ByteArrayReader(bytes);
                        // stored ids replace the defaults, the fixed slot at index 4 is skipped
                        for (int i = 0; i < 8; i++) {
                            // Index 9 is never replaced either, since i stops at 7 and maps to 8;
                            // for example i = 4 writes index 5. Each set happens before the next
                            // read, so if a read throws partway, the ids already written stay in
                            // the list.
                            arrayList.set(i < 4 ? i : i + 1, new ListItem(byteArrayReader.readLong(), ""));
                        }
                    } catch (Exception e) {
                        LogCategory logCategory = LogCategory.CORE;
                        if (logCategory.minPriority.getValue() <= 6) {
                            // Logging happens only when the category's minimum priority value is
                            // at most 6, and it uses LoggerDefault when no logger instance is set;
                            // either way the list is still returned afterwards.
                            ILogger instance = Logger.instance;
                            if (instance == null) {
                                instance = LoggerDefault.INSTANCE;
                            }
                            instance.error(Logger.buildTag(logCategory, null), "definitions, initialization", e);
                        }
                    }
                }
                return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(arrayList);
            default:

                QuickActionViewModel quickActionViewModel = this.viewModel;
                // The first entry carries the localized navigation label; the other three have
                // empty labels and ids -10, -11 and -12 from the view model.
                return CollectionsKt.listOf(new ListItem[]{new ListItem(-9223372036854775807L, ResourceUtils.getStringRes(R.string.navigation)), new ListItem(quickActionViewModel.navigationFirstId, ""), new ListItem(quickActionViewModel.navigationSecondId, ""), new ListItem(quickActionViewModel.navigationThirdId, "")});
        }
    }
}
