/*
 * Fills list rows and a hint view for the file-manager start screen, selected by type. Type 0
 * builds the set-root-dir row, whose click runs ActivityCommand type 0. Type 1 builds the
 * merge-alternative-app row, whose click runs ActivityCommand type 3. Any other type sets the
 * hint's secondary text and a grant-permission button that runs ActionFunction kind 27. Rows are
 * changed in place, and Unit is returned.
 */
package app.filemanager2;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.ResourceUtils;
import app.filemanager.RootMoveActions;
import app.listing.ListItemParams;
import app.wms.tiles.ActionFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class StorageHintConfigurator implements Function1 {
    public final int type;
    public final FileManagerFragment fragment;

    public StorageHintConfigurator(FileManagerFragment fileManagerFragment, int i) {
        this.type = i;
        this.fragment = fileManagerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        FileManagerFragment fileManagerFragment = this.fragment;
        // Holds the literal fallback "App". It is used as the format argument whenever reading the
        // app name resource throws.
        Object obj2 = "App";
        switch (this.type) {
            case 0:
                ListItemParams params = (ListItemParams) obj;
                params.getClass();
                params.extra = R.drawable.ic_home;
                params.title = R.string.file_manager_set_root_dir;
                // A failure to read the app name is logged at level 6 when CORE allows it. The row
                // is still built, using the fallback name.
                try {
                    String strW = ResourceUtils.getStringRes(R.string._app_name);
                    strW.getClass();
                    obj2 = strW;
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 6) {
                        ILogger logger = Logger.delegate;
                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(logCategory, null), "appName", e);
                    }
                }
                Object[] objArr = {obj2};
                // The app name, real or fallback, fills the single placeholder of the description
                // string.
                String strA = ResourceUtils.getStringFormat(objArr, R.string.file_manager_set_root_dir_desc_X);
                strA.getClass();
                params.subtitle = strA;
                // Payload runs when the row is used: ActivityCommand type 0 opens the set-root-dir
                // page.
                params.payload = new ActivityCommand(fileManagerFragment, 0);
                return Unit.INSTANCE;
            case 1:
                ListItemParams params2 = (ListItemParams) obj;
                params2.getClass();
                params2.extra = R.drawable.ic_load_locus;
                PrefBoolean prefBoolean = RootMoveActions.rootMoveInProgress;
                // The alternative app name is read separately for the title and for the subtitle.
                // Neither call has a fallback, so any exception propagates to the caller.
                Object[] objArr2 = {RootMoveActions.getAlternativeAppName()};
                String strA2 = ResourceUtils.getStringFormat(objArr2, R.string.file_manager_merge_alt_app_X);
                strA2.getClass();
                params2.title = strA2;
                Object[] objArr3 = {RootMoveActions.getAlternativeAppName()};
                String strA3 = ResourceUtils.getStringFormat(objArr3, R.string.file_manager_merge_alt_app_desc_X);
                strA3.getClass();
                params2.subtitle = strA3;
                // ActivityCommand type 3 opens page 22 on the activity.
                params2.payload = new ActivityCommand(fileManagerFragment, 3);
                return Unit.INSTANCE;
            default:
                ColoredHintView hint = (ColoredHintView) obj;
                hint.getClass();
                // Same app-name lookup and logged fallback as case 0, here for the hint text.
                try {
                    String strW2 = ResourceUtils.getStringRes(R.string._app_name);
                    strW2.getClass();
                    obj2 = strW2;
                } catch (Exception e2) {
                    LogCategory logCategory2 = LogCategory.CORE;
                    if (logCategory2.minPriority.level <= 6) {
                        ILogger logger2 = Logger.delegate;
                        (logger2 == null ? LoggerDefault.INSTANCE : logger2).error(Logger.createTag(logCategory2, null), "appName", e2);
                    }
                }
                Object[] objArr4 = {obj2};
                String strA4 = ResourceUtils.getStringFormat(objArr4, R.string.file_manager_storage_manager_info_X);
                strA4.getClass();
                hint.setTextSec(strA4);
                // The button's action is ActionFunction kind 27, bound to the same fragment.
                hint.setButton(R.string.grant_permission, (kotlin.jvm.functions.Function0) new ActionFunction(fileManagerFragment, 27));
                return Unit.INSTANCE;
        }
    }
}
