package addmaps;

import android.os.Handler;
import android.os.Looper;
import app.account2.Account2;
import app.accounts.AccountStore;
import app.adapters.BrowserCallbacks;
import app.animation.TaskRunnable;
import app.bluetooth.BluetoothClient;
import app.compass.calibration.DeviceUtils;
import app.layout.compose.ErrorReporter;
import app.error.ErrorInfo;
import geometry.model.TreeVisitor;
import parser.JsonParser;
import app.progress.TaskContext;
import app.map.online.AppActionTask;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.resource.BackupResult;
import app.resource.BackupSuccess;
import app.maps.wmts.WmtsSource;
import app.provider.MapProviderManager;
import wms.WmsProviderFactory;
import app.services.TileServicesHelper;
import app.connectivity.StringUtils;
import app.toast.Toaster;
import app.ui.activity.ActivityHelpers;
import app.ui.compose.ComposeLambda;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.maps.services.Type;
import java.util.Objects;
import json.JsonObject;
import weltatra.android.locus.R;
import okhttp3.Response;

/**
 * The profile load of {@link AccountLoadTask} (its mode 1): no site of the program builds it, and
 * the account classes it uses (AccountStore, BrowserCallbacks, BluetoothClient) are declared
 * nowhere. The lines stand here unchanged and stay out of the build.
 */
final class AccountLoadTaskUnbuiltCases extends TreeVisitor {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public String value;
    public final String token;
    public final Object extra;
    public Object result;

    public AccountLoadTaskUnbuiltCases(AccountStore accountStore, String str, BrowserCallbacks browserCallbacks, Account2 account2) {
        super(4);
        this.mode = 1;
        this.owner = accountStore;
        this.token = str;
        this.payload = browserCallbacks;
        this.extra = account2;
        this.value = null;
    }

    @Override
    public final void finish() {
        Toaster toaster = Toaster.INSTANCE;
        Object obj = this.owner;
        switch (this.mode) {
            default:
                BrowserCallbacks callbacks = (BrowserCallbacks) this.payload;
                AccountStore accountStore = (AccountStore) obj;
                // Posted to the main looper whether or not the profile loaded.
                new Handler(Looper.getMainLooper()).post(new AppActionTask(7));
                // Without an email the stored account data is reset and the saved account token
                // cleared before the caller is notified with 11306.
                if (!StringUtils.hasText(this.value)) {
                    accountStore.store.reset();
                    Account2 account = AccountStore.getAccount();
                    if (account != null) {
                        account.token = "";
                        AccountStore.save(account);
                    }
                    toaster.showResource(R.string.unable_to_load_your_profile);
                    callbacks.onItemSelected(11306, "");
                    return;
                }
                Account2 account2 = (Account2) this.extra;
                // The new account keeps the type of the given account and uses the email from the
                // profile.
                Account2 account22 = new Account2(account2.type, this.value);
                account22.token = this.token;
                String email = this.value;
                account22.email = email != null ? email : "";
                // The avatar is set only when the profile has a picture; the name is always
                // written through String.valueOf.
                if (((JsonObject) this.result).containsKey("picture")) {
                    account22.avatarUrl = String.valueOf((Object) ((JsonObject) this.result).get("picture"));
                }
                account22.name = String.valueOf((Object) ((JsonObject) this.result).get("name"));
                account22.timestamp = System.currentTimeMillis();
                AccountStore.save(account22);
                ((BluetoothClient) callbacks.target).onAccountLoaded(account22);
                return;
        }
    }

    @Override
    public final void visit(TaskContext taskContext) {
        switch (this.mode) {
            default:
                // load the Google profile for the access token
                try (Response executeGet = HttpUtils.executeGet("https://www.googleapis.com/oauth2/v1/userinfo?access_token=".concat(this.token))) {
                    // value is set only when a JSON body with an email arrives; on an HTTP failure
                    // or exception it stays null, which finish treats as a failed load.
                    if (executeGet.isSuccessful()) {
                        JsonObject jsonObject = (JsonObject) JsonParser.parse(ResponseUtils.bodyAsBytes(executeGet));
                        this.result = jsonObject;
                        if (jsonObject != null && jsonObject.containsKey("email")) {
                            this.value = String.valueOf((Object) ((JsonObject) this.result).get("email"));
                        }
                    } else {
                        Logger.logWarning("validateGoogleAccountToken(), failed: " + executeGet.code());
                    }
                } catch (Exception exc) {
                    Logger.logError(exc, "validateGoogleAccountToken()");
                }
                return;
        }
    }
}
