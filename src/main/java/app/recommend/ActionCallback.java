/*
 * Routes one request's outcome to a handler chosen by kind. handleCode gets a failure code and
 * handleValue a success value, and each casts target to the type its kind expects. Kind 0 reports
 * to a StoreViewModel's request queue, and kind 1 on failure keeps an ItemStateChangedContainer in
 * purchase-tile storage. Kind 2 logs and on success refreshes a StoreItemDetailFragment, kind 3
 * updates a VoucherViewModel's consume state, and any other kind forwards to a Callback2. Kind and
 * target must be paired as these casts expect, or the handler throws ClassCastException.
 */
package app.recommend;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreVoucherDetail;
import com.dradenia.locus.features.store.utils.ItemStateChangedContainer;

import app.values.Unit2;

import java.io.IOException;
import java.util.ArrayList;

import app.store.ui2.StoreItemDetailFragment;

import callback.ResultCallback;

import weltatra.android.locus.R;

import app.toast.Toaster;

import app.livetrack2.LiveTrackApi;

import app.resource.Callback2;
import app.resource.ResourceError;
import app.error.ErrorInfo;
import app.form.UiStateHolder;
import app.dispatch9.StoreItemUtils;
import org.greenrobot.eventbus.EventBus;
import app.core5.GeocachingHelper;
import app.store.voucher.VoucherViewModel;
import pointer.PointerUtils;

public final class ActionCallback extends ResultCallback {
    /**
     * Selects the branch in both handlers; 0 to 3 have their own cases and every other value takes
     * the Callback2 branch.
     */
    public final int kind;
    /**
     * Owner of the result; its runtime type must match kind, as the casts in handleCode and
     * handleValue require.
     */
    public final Object target;

    public ActionCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleCode(int code) {
        switch (this.kind) {
            case 0:
                // The failure code becomes an ErrorInfo posted as the queue's error state, the
                // counterpart of setSuccess in handleValue.
                UiStateHolder.postError(((StoreViewModel) this.target).requestQueue, new ErrorInfo(code, null, null, 6));
                return;
            case 1:
                ItemStateChangedContainer container = (ItemStateChangedContainer)this.target;
                ILogger logger = LoggerDefault.INSTANCE;

                // A container is stored only when it is non-null with positive itemId,
                // activeVersionId and mode; for example itemId 5 with activeVersionId 0 goes to
                // the warning branch.
                boolean isValid = container != null && container.itemId > 0L && container.activeVersionId > 0L && container.mode > 0;
                if (isValid) {
                    try {
                        // the storage calls below do not declare the IOException they may throw
                        if (false) {
                            throw (IOException) null;
                        }
                        // Read-append-write: the whole stored list is loaded, the container added
                        // at its end and the list saved back, so each valid call grows the list by
                        // one and duplicates are not filtered.
                        ArrayList<ItemStateChangedContainer> items = StoreItemUtils.loadPurchaseTiles();
                        items.add(container);
                        StoreItemUtils.savePurchaseTiles(items);
                    } catch (IOException e) {
                        LogCategory category = LogCategory.CORE;
                        // Tag and message are built only when the CORE category's minimum priority
                        // level is at most 6; Logger.instance is used when set, else the default
                        // logger, the same pattern as the other log calls here.
                        if (category.minPriority.level <= 6) {
                            String tag = Logger.buildTag(category, null);
                            ILogger outLogger = Logger.instance;
                            if (outLogger == null) {
                                outLogger = logger;
                            }
                            outLogger.error(tag, "addItemTileOrItemToStorage(" + container + ")", e);
                        }
                    }
                } else {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.level <= 5) {
                        String tag = Logger.buildTag(category, null);
                        ILogger outLogger = Logger.instance;
                        if (outLogger == null) {
                            outLogger = logger;
                        }
                        outLogger.warn(tag, "addItemTileOrItemToStorage(" + container + "), object is not valid", null);
                    }
                }
                return;
            case 2:
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 3) {
                    String tag = Logger.buildTag(category, null);
                    ILogger outLogger = Logger.instance;
                    if (outLogger == null) {
                        outLogger = LoggerDefault.INSTANCE;
                    }
                    outLogger.debug(tag, "onFailed()", null);
                }
                return;
            // The failure code is published as a ResourceError through the consume state, matching
            // the ResourceSuccess set on success.
            case 3:
                ((VoucherViewModel) this.target).getConsumeState().setValue(new ResourceError(code, 4, ""));
                return;
            default:
                ((Callback2) this.target).onFailed(new ErrorInfo(code));
                return;
        }
    }

    @Override
    public final void handleValue(Object value) {
        int kind = this.kind;
        Object owner = this.target;
        switch (kind) {
            case 0:
                ((StoreViewModel) owner).requestQueue.setSuccess(Unit2.INSTANCE);
                return;
            // Kind 1 acts only on failure; a success value is ignored.
            case 1:
                return;
            case 2:
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 3) {
                    String tag = Logger.buildTag(category, null);
                    ILogger outLogger = Logger.instance;
                    if (outLogger == null) {
                        outLogger = LoggerDefault.INSTANCE;
                    }
                    outLogger.debug(tag, PointerUtils.concatObject("onSuccess(", ")", value), null);
                }
                // The fragment refreshes itself through updateFromQueue, so kind 2's target must
                // be a StoreItemDetailFragment here even though handleCode never reads it.
                StoreItemDetailFragment.updateFromQueue((StoreItemDetailFragment) owner);
                return;
            case 3:
                // On a successful consume, an event is posted on the default EventBus and a short
                // toast is shown before the state turns to success.
                EventBus.getDefault().post(new GeocachingHelper(7));
                Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
                ((VoucherViewModel) owner).getConsumeState().setValue(new app.resource.ResourceSuccess(null, Unit2.INSTANCE));
                return;
            default:
                Callback2 callback2 = (Callback2) owner;
                String str = (String) value;
                if (str != null) {
                    str.isEmpty();
                }
                if (str == null) {
                    str = "";
                }
                // The value must be a String or null; null is stored as an empty token, and the
                // same string is kept in LiveTrackApi.authToken and passed to the callback.
                LiveTrackApi.authToken = str;
                callback2.onSuccess(str);

        }
    }

    /**
     * Builds the voucher-consume callback: kind is fixed at 3 and the view model is the target.
     */
    public ActionCallback(StoreVoucherDetail voucherDetail, VoucherViewModel viewModel) {
        super();
        this.kind = 3;
        this.target = viewModel;
    }
}
