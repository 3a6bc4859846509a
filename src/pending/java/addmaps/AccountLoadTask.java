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
 * Mode 0 adds a map service for a filter store; any other mode loads a Google profile for an
 * access token. visit fills result and value, and finish reads them, so finish must follow visit.
 */
public final class AccountLoadTask extends TreeVisitor {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public String value;
    public final String token;
    public final Object extra;
    public Object result;

    public AccountLoadTask(WmsProviderListFragment filterStore, Type type, String str, String str2, String str3) {
        super(4);
        this.mode = 0;
        this.owner = filterStore;
        this.payload = type;
        this.value = str;
        this.token = str2;
        this.extra = str3;
        this.result = null;
    }

    public AccountLoadTask(AccountStore accountStore, String str, BrowserCallbacks browserCallbacks, Account2 account2) {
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
        // Any mode other than 0 is handled as the profile load.
        switch (this.mode) {
            case 0:
                WmsProviderListFragment filterStore = (WmsProviderListFragment) obj;
                Objects.toString((BackupResult) this.result);
                BackupResult backupResult = (BackupResult) this.result;
                // On success the filter store is reloaded before the success toast; otherwise the
                // error info is shown only if the activity is still alive.
                if (backupResult instanceof BackupSuccess) {
                    filterStore.refresh(true, new TaskRunnable(this, 6));
                    Toaster.showShort(toaster, R.string.process_successful);
                    return;
                } else {
                    ErrorInfo errorInfo = backupResult.info;
                    zc.AppHelpers.runIfActivityAlive(filterStore.host, null, ComposableLambdaFactory.instance(new ComposeLambda(errorInfo, 16), true, 1956789343));
                    return;
                }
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
            case 0:
                // add the service to the store of its type
                MapProviderManager store;
                // The store is chosen by enum ordinal, so reordering the Type constants changes
                // where services are added.
                switch (((Type) this.payload).ordinal()) {
                    case 1:
                        store = WmsProviderFactory.getInstance();
                        break;
                    case 2:
                        store = WmtsSource.getInstance();
                        break;
                    case 0:
                        store = TileServicesHelper.getServiceStore();
                        break;
                    default:
                        // On no match nothing is added and result stays null.
                        ErrorReporter.noBranchMatched();
                        return;
                }
                this.result = store.addMap3(this.value, this.token, (String) this.extra, null, null, false);
                return;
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
