/*
 * Runs one of several context-bound actions when invoked as a no-argument Kotlin function, chosen
 * by kind. It can open the app settings, show a language-selection dialog, schedule a service
 * start, resolve one of two data-store files, or view a web page. Kinds 5 and 6 return a File and
 * every other handled kind returns Unit, so a caller must know which kind it built before using
 * the result.
 */
package app.flow3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;

import java.io.File;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.geocaching2.GeocachingUtils;
import app.ui4.ViewUtils;
import routeplanner.RoutePlannerLauncher;
import androidx.datastore.DataStoreFile;
import app.compose.screens.WikipediaLanguageSelectionFragment;
import zc.AppHelpers;

public final class InitAction implements kotlin.jvm.functions.Function0 {
    public final int kind;

    /**
     * Kind 4 and the default kind check it for null with getClass before they use it.
     */
    public final Context context;

    public InitAction(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Kind 0's only builder, the remote package's SceneContentLambda, is built by no file: its
                // first-commit body stands in InitActionUnbuiltCases, out of the build.
                throw new IllegalArgumentException("InitAction: kind 0 is not built");
            case 1:
                // No site builds kind 1: its first-commit body stands in InitActionUnbuiltCases,
                // out of the build.
                throw new IllegalArgumentException("InitAction: kind 1 is not built");
            case 2: {
                IntentHelper intentHelper = BrowserRegistry.helper;
                IntentHelper.openAppSettings(this.context);
                return unit;
            }
            case 3: {
                Context context2 = this.context;
                // The host activity may come back null; getClass then throws NullPointerException
                // instead of passing null to the dialog helper.
                androidx.fragment.app.FragmentActivity activity2 = AppHelpers.findHostActivity(context2, false);
                activity2.getClass();
                GeocachingUtils.showDialogForClass(new WikipediaLanguageSelectionFragment(), activity2);
                return unit;
            }
            case 4: {
                Context context3 = this.context;
                Intent intent = new Intent(context3, ZenvaRioService.class);
                kotlin.Pair tag = new kotlin.Pair("ZenvaRioService", "start");
                context3.getClass();
                // Defers the start by 250 ms on the main thread; the RoutePlannerLauncher receives
                // the service intent and a service-name and action tag pair.
                ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context3, intent, true, false, tag, 1));
                return unit;
            }
            case 5: {
                // Resolves a file under a fixed data-store path relative to this context;
                // checkNotNull turns a null result into an exception rather than returning it.
                File file = DataStoreFile.dataStoreFile(this.context, "firebaseSessions/sessionConfigsDataStore.data");
                kotlin.jvm.internal.Intrinsics.checkNotNull(file);
                return file;
            }
            case 6: {
                File file2 = DataStoreFile.dataStoreFile(this.context, "firebaseSessions/sessionDataStore.data");
                kotlin.jvm.internal.Intrinsics.checkNotNull(file2);
                return file2;
            }
            default: {
                IntentHelper intentHelper2 = BrowserRegistry.helper;
                Uri uri = Uri.parse("https://crowdin.com/project/example-app");
                uri.getClass();
                Context context4 = this.context;
                context4.getClass();
                // The URI is parsed and then turned back into a string, the form viewUri takes.
                IntentHelper.viewUri(context4, uri.toString());
                return unit;
            }
        }
    }
}
