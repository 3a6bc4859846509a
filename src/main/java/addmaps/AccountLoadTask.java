package addmaps;


import app.animation.TaskRunnable;
import app.compass.calibration.DeviceUtils;
import app.layout.compose.ErrorReporter;
import app.error.ErrorInfo;
import geometry.model.TreeVisitor;
import app.progress.TaskContext;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.resource.BackupResult;
import app.resource.BackupSuccess;
import app.maps.wmts.WmtsSource;
import app.provider.MapProviderManager;
import wms.WmsProviderFactory;
import app.maps.wfs.WfsProviderManager;
import app.toast.Toaster;

import com.dradenia.locus.maps.services.Type;

import java.util.Objects;


import weltatra.android.locus.R;


/**
 * Mode 0 adds a map service for a filter store; any other mode loads a Google profile for an
 * access token. visit fills result and value, and finish reads them, so finish must follow visit.
 *
 * Only mode 0 is built in this program (WmsProviderListFragment); the profile load (mode 1, over
 * account classes that no file declares) stands in AccountLoadTaskUnbuiltCases.java, out of the
 * build.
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

    @Override
    public final void finish() {
        Toaster toaster = Toaster.INSTANCE;
        Object owner = this.owner;
        // Only mode 0 is built (see the class comment); any other mode throws.
        switch (this.mode) {
            case 0:
                WmsProviderListFragment filterStore = (WmsProviderListFragment) owner;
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
                    zc.AppHelpers.runIfActivityAlive(filterStore.host, null, ComposableLambdaFactory.instance(AddServiceErrorContentKt.addServiceErrorContent(errorInfo), true, 1956789343));
                    return;
                }
            default:
                throw new IllegalArgumentException("AccountLoadTask: no mode " + this.mode);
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
                        store = WfsProviderManager.getInstance();
                        break;
                    default:
                        // On no match nothing is added and result stays null.
                        ErrorReporter.noBranchMatched();
                        return;
                }
                this.result = store.addMap3(this.value, this.token, (String) this.extra, null, null, false);
                return;
            default:
                throw new IllegalArgumentException("AccountLoadTask: no mode " + this.mode);
        }
    }
}
