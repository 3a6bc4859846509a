/*
 * Shows a warning dialog whose text depends on a type argument. Type 0 builds an HTML
 * expired-version message that includes the app name, and type 2 shows a message built from a
 * storage path. showTestFailed creates the dialog with type 2 and no path, so onCreate takes the
 * path from the root directory. The fields set in onCreate are read later by createDialog2.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.BaseDialogFragment2;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.dispatch12.DispatchListener;
import app.geocaching2.GeocachingUtils;
import app.context.ResourceUtils;
import app.locus.util2.LocusUtils;
import app.text.PathMessage;
import app.ui4.AnalyticsParams;

import weltatra.android.locus.R;

public class StartTestFailedDialog extends BaseDialogFragment2 {

    /**
     * Argument keys shared by showTestFailed, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_REQUEST_FINISH = "requestFinish";
    private static final String ARG_PATH = "path";

    private static final int TYPE_APP_EXPIRED = 0;
    private static final int TYPE_STORAGE_PATH = 2;

    public int dialogType;
    public boolean requestFinish;
    public String path;

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Start test failed", "StartTestFailedFragment", null, null);
    }

    public static void showTestFailed(BaseDrawerActivity drawerActivity) {
        StartTestFailedDialog dialog = new StartTestFailedDialog();

        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_STORAGE_PATH);
        // No path argument is put here, so onCreate falls back to the root directory's absolute
        // path.
        args.putBoolean(ARG_REQUEST_FINISH, false);

        dialog.setArguments(args);

        GeocachingUtils.showFragment(drawerActivity, dialog, "DIALOG_TAG_START_TEST_FAILED");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // With no arguments, the dialog defaults to the expired type, with finishing requested and
        // an empty path.
        if (getArguments() == null) {
            dialogType = TYPE_APP_EXPIRED;
            requestFinish = true;
            path = "";
            return;
        }

        dialogType = getArguments().getInt(ARG_TYPE);
        requestFinish = getArguments().getBoolean(ARG_REQUEST_FINISH);
        // The root directory is looked up on every call, even when a path argument is present,
        // because it is passed as the default value.
        path = getArguments().getString(ARG_PATH, LocusUtils.getRootDirectory().getAbsolutePath());
    }

    @Override
    public final Dialog createDialog2(Bundle bundle) {
        // construct builder
        DialogBuilder db = new DialogBuilder(requireContext(), false);
        // The builder above is created non-cancelable, so the close button added below is the way
        // to leave the dialog.
        db.setTitle(R.string.warning, R.drawable.ic_warning);

        // construct text
        switch (dialogType) {
            // Any type other than 0 and 2 gives a dialog with a title and a close button but no
            // message.
            case TYPE_APP_EXPIRED: {
                StringBuilder sb = new StringBuilder();

                // add main expired description
                sb.append(ResourceUtils.getStringRes(R.string.version_expired1));
                // Html.fromHtml ignores plain newlines, so two br tags separate the paragraphs.
                sb.append("<br /><br />");

                // add info with application name
                String appName;
                try {
                    // If reading the name throws, the error is logged and the literal "App" is
                    // used so the sentence can still be formatted.
                    appName = ResourceUtils.getStringRes(R.string._app_name);
                } catch (Exception e) {
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 6) {
                        ILogger logger = Logger.a;
                        (logger == null ? LoggerDefault.a : logger).d(Logger.a(category, null), "appName", e);
                    }
                    appName = "App";
                }
                sb.append(ResourceUtils.getStringFormat(new Object[]{appName}, R.string.version_expired3_X));

                db.setMessage(Html.fromHtml(sb.toString()), null);

                break;
            }

            case TYPE_STORAGE_PATH: {
                db.setMessage(PathMessage.build(path), null);

                break;
            }
        }

        // add close button
        db.setNegativeButton(R.string.close, new DispatchListener(this, 11));

        // create dialog
        return db.create(db.size);
    }
}
