/*
 * Fills the sections of a DetailScreen for confirming a map download, using the host activity, the
 * view model and a store item detail. The extra section compares the required amount with the
 * available one. When more is required, it shows a warning header and a message built from the
 * storage variant and the shortfall. Otherwise it hides the header and shows a
 * continue-with-download message. The basic-info table lists the owned amount, the view model's
 * pending tile cost and the item's formatted price, while the summary and additional sections are
 * hidden.
 */
package app.mapdownload3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dispatch9.StoreItemHelpers;
import app.dispatch9.StoreItemUtils;
import app.graphics.BitmapHelper;
import app.locus.util.AppHelpers;
import app.map.layers.OnlineMapLayer;
import app.net2.HtmlUtils;
import app.ui4.ViewUtils;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import app.actions.DetailScreen;
import app.actions.SummaryBinder;

import weltatra.android.locus.R;

public final class StoreItemDetailsRow extends DetailScreen {
    public final BaseDrawerActivity host;
    public final int availableSpace;
    public final MapDownloadViewModel viewModel;
    public final StoreDataItemDetail item;
    /**
     * availableSpace is an int and requiredSpace a float. createExtraSection compares and
     * subtracts them as floats, and fillBasicInfo shows availableSpace as the owned amount.
     */
    public final float requiredSpace;
    public final OnlineMapLayer storage;

    public StoreItemDetailsRow(BaseDrawerActivity baseDrawerActivity, int availableSpace, MapDownloadViewModel mapDownloadViewModel, StoreDataItemDetail storeDataItemDetail, float requiredSpace, OnlineMapLayer onlineMapLayer) {
        this.host = baseDrawerActivity;
        this.availableSpace = availableSpace;
        this.viewModel = mapDownloadViewModel;
        this.item = storeDataItemDetail;
        this.requiredSpace = requiredSpace;
        this.storage = onlineMapLayer;
    }

    @Override
    public final View createExtraSection(SubHeader header) {
        // Hidden by default; only the shortfall branch below makes it visible again.
        header.setVisibility(View.GONE);
        float available = this.availableSpace;
        float required = this.requiredSpace;
        BaseDrawerActivity host = this.host;
        // The test is strictly greater, so equal amounts count as enough and take the continue
        // branch. For example, available 10 and required 12.5 show a warning for a shortfall of
        // 2.5.
        if (required > available) {
            header.setVisibility(View.VISIBLE);
            header.setText(R.string.warning);
            return ViewUtils.createMessageView(host, AppHelpers.buildLocoinsRequiredMessage(storage.variant, required - available));
        }
        // Repeats the hide from the top of the method, so the header stays gone in this branch.
        header.setVisibility(View.GONE);
        String message = ResourceUtils.getStringRes(R.string.continue_with_download);
        return ViewUtils.createMessageView(host, message);
    }

    @Override
    public final void bindSummary(SubHeader header, SummaryBinder body) {
        // The header and the body container are both hidden, so no summary is shown.
        header.setVisibility(View.GONE);
        body.container.setVisibility(View.GONE);
    }

    @Override
    public final void fillBasicInfo(SubHeader header, TableLayout container) {
        header.setText(R.string.details);
        String ownedLabel = ResourceUtils.getStringRes(R.string.owned);
        // The owned row shows the same availableSpace that createExtraSection compares against,
        // formatted through getPriceText.
        CharSequence ownedText = StoreItemHelpers.getPriceText(4, this.availableSpace, false, true);
        BaseDrawerActivity host = this.host;
        DetailScreen.addInfoRow(host, container, ownedLabel, ownedText, false);
        long pendingCost = viewModel.getPendingCost();
        // The tile row is built as text holding the pending cost followed by an image tag, then
        // passed through HtmlUtils before it is added to the table.
        String tilesText = pendingCost + " " + BitmapHelper.getImgTag(R.drawable.ic_addons);
        String tilesLabel = ResourceUtils.getStringRes(R.string.tiles);
        DetailScreen.addInfoRow(host, container, tilesLabel, HtmlUtils.toSpannedDefault(tilesText), false);
        String priceLabel = ResourceUtils.getStringRes(R.string.price);
        StoreDataItem item = this.item;
        // The price row uses the item's type, its loCoins price and a price mode taken from the
        // item.
        DetailScreen.addInfoRow(host, container, priceLabel, StoreItemUtils.formatItemPrice(item.getItemType(), item.getItemPrice().loCoins, StoreItemUtils.getPriceMode(item, true), true, true), false);
    }

    @Override
    public final void fillAdditionalInfo(SubHeader header, TableLayout container) {
        // Only the header is hidden; the container is left as it was passed in.
        header.setVisibility(View.GONE);
    }
}
