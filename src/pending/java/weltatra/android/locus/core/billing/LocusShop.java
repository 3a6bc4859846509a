/*
 * Shows the shop's catalog as pager tabs, one per category. The catalog is loaded through the shop
 * manager before the activity is used, and createAdapter then groups the loaded entries by
 * category. Purchase results come back through logPurchaseResult and onPurchaseVerified, and a
 * purchased downloadable item can then be offered for download. A billing service is created and
 * called in onCreate and called again in onDestroy, so it lives as long as the activity.
 */
package weltatra.android.locus.core.billing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.Consts;
import com.android.vending.billing.UtilsBilling;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.dual.CustomDualActivity;
import com.dradenia.locus.gui.custom.dual.DualScreenFragment;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarBuilder;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;

public class LocusShop extends CustomDualActivity
{

	public static int infoTabIndex = 1;
	BillingService billingService;
	/**
	 * Maps each category name to an ArrayList of CatalogEntry; createAdapter rebuilds it from
	 * scratch on every call.
	 */
	public HashMap itemsByCategory;

	public static void open(CustomActivity activity)
	{
		// -1 stands for no tab; initContent only switches pages when the id is zero or more.
		LocusShop.openAtTab(activity, -1L);
	}

	public static void openAtTab(CustomActivity activity, long tabId)
	{
		// Opening waits for the catalog load; PurchaseCallback receives the activity and the tab
		// id to use once loading finishes.
		ShopManager.getInstance().loadCatalog(activity, new PurchaseCallback(activity, tabId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		billingService = new BillingService();
		billingService.a(this);
		billingService.b();
	}

	@Override
	public final String getTabKey()
	{
		return "LOCUS_SHOP";
	}

	@Override
	public final int getTitleRes()
	{
		return R.string.locus_shop;
	}

	@Override
	public final AFragmentPagerAdapter createAdapter()
	{
		itemsByCategory = new HashMap<>();

		ArrayList entries = ShopManager.getInstance().entries;
		// A null entry list means the catalog was not loaded, so the activity finishes and no
		// adapter is returned.
		if (entries != null)
		{
			int versionCode = AppContext.context.getVersionCode();
			Iterator i = entries.iterator();
			while (i.hasNext())
			{
				CatalogEntry entry = (CatalogEntry) i.next();
				// Entries that need a newer app are skipped: with versionCode 115, an entry with
				// minVersion 120 is left out, while one with minVersion 115 is kept.
				if (versionCode < entry.entry.minVersion)
				{
					continue;
				}
				String s = entry.entry.category;
				ArrayList arraylist;
				if (itemsByCategory.containsKey(s))
				{
					arraylist = (ArrayList) itemsByCategory.get(s);
				}
				else
				{
					arraylist = new ArrayList();
					itemsByCategory.put(s, arraylist);
				}
				arraylist.add(entry);
			}
			ArrayList arraylist1 = new ArrayList();
			for (Iterator j = itemsByCategory.keySet().iterator(); j.hasNext();)
			{
				arraylist1.add((String) j.next());
			}

			// HashMap key order is not defined, so the names are sorted to give a stable tab
			// order; String ordering is case-sensitive, so "Voices" sorts before "maps".
			Collections.sort(arraylist1);

			return new ShopPagerAdapter(this, this.getSupportFragmentManager(), arraylist1);
		}
		else
		{
			Logger.w("LocusShop", "onCreate(), data not loaded");
			finish();
			return null;
		}
	}

	@Override
	public final void setupActionBar(ActionBarBuilder helper, int mode)
	{
		// Only mode 1 adds the info action; any other mode leaves the action bar unchanged.
		switch (mode)
		{
		case 1:
			helper.addAction(R.drawable.ic_info, R.string.info, new InfoClickListener(
				this));
			break;
		}
	}

	@Override
	public final void initContent()
	{
		// The "tab" extra defaults to -1, and a negative id leaves the pager on its default page.
		long tabid = getIntent().getLongExtra("tab", -1L);
		if (tabid >= 0L)
		{
			DualScreenFragment dualscreenfragment = getFragment(tabid);
			if (dualscreenfragment != null)
			{
				// Passing false switches to the tab without the smooth-scroll animation.
				viewPager.setCurrentItem(pagerAdapter.getPositionById(tabid), false);
				String s = null;
				if (!TextUtils.isEmpty(s))
				{
					dualscreenfragment.refresh();
				}
			}
		}
	}

	/**
	 * Offers download of a purchased item, if it can be downloaded
	 * 
	 * @param productId
	 */
	final void downloadItemIfReady(String productId)
	{
		UserPurchase purchase = ShopManager.getInstance().getUserPurchase(productId);
		PurchaseItem item = ShopManager.getInstance().getPurchaseItem(productId);
		// A download is offered only for type 0 items with a non-zero file size that the user has
		// bought at least once. If isDownloadAvailable returns false, nothing is shown and nothing
		// is logged.
		if (item.type == 0 && item.fileSize != 0L && purchase.getQuantity() > 0)
		{
			if (ShopManager.getInstance().isDownloadAvailable(productId))
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(this, true);
				builder.title = item.title;
				builder.prepare().setMessage(R.string.purchase_successful_download_now)
					.setPositiveButton(R.string.download, new DownloadClickListener(this, productId))
					.setNegativeButton(R.string.later, new LaterClickListener(this)).show();
			}
		}
		else
		{
			Logger.d("LocusShop", "downloadItemIfReady(" + productId + "), download not possible");
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		UtilsBilling.a(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		billingService.a();
		UtilsBilling.a();
	}

	public static void logPurchaseResult(BillingService.RequestPurchase requestpurchase,
		Consts.ResponseCode responsecode)
	{
		// Any response code other than OK or user-cancelled falls into the failure branch, which
		// logs the code itself.
		if (responsecode == Consts.ResponseCode.RESULT_OK)
		{
			Logger.d("LocusShop", "purchase was successfully sent to server");
			Logger.d("LocusShop", requestpurchase.c + ", sending purchase request");
		}
		else if (responsecode == Consts.ResponseCode.RESULT_USER_CANCELED)
		{
			Logger.d("LocusShop", "user canceled purchase");
			Logger.d("LocusShop", requestpurchase.c + ", dismissed purchase dialog");
		}
		else
		{
			Logger.d("LocusShop", "purchase failed");
			Logger.d("LocusShop", requestpurchase.c + ", request purchase returned " + responsecode);
		}
	}

	public final void onPurchaseVerified(VerifiedPurchase verifiedpurchase)
	{
		// Only verifications with status 0 are acted on; the runnable goes through runOnUiThread
		// so its work runs on the main thread.
		if (verifiedpurchase.getStatus() == 0)
		{
			runOnUiThread(new PurchaseUiRunnable(this, verifiedpurchase));
		}
	}

	protected final void showPurchaseWarning(PurchaseItem purchaseitem)
	{
		View view = DialogUtils.createWarningView(this, R.drawable.ic_warning, getString(R.string.warning),
			getString(R.string.locus_shop_desc_04));
		// The confirm dialog is limited to 400 dp, converted to pixels for the current screen
		// density.
		DialogUtils.showConfirmDialog(this, getString(R.string.do_you_want_to_purchase), purchaseitem.title, view,
			new PurchaseConfirmListener(this, purchaseitem), (int) DisplayUtils.dpToPx(400F));
	}

	public static String localizeCategory(Context context, String category)
	{
		// With a null context, or a category not listed below, the name comes back unchanged.
		// "Maps (KMZ)" reuses the localized maps string and appends the literal " (KMZ)".
		if (context != null)
		{
			if (category.equals("Graphics"))
			{
				category = context.getString(R.string.graphics);
			}
			else if (category.equals("Maps"))
			{
				category = context.getString(R.string.maps);
			}
			else if (category.equals("Maps (KMZ)"))
			{
				category = (new StringBuilder()).append(context.getString(R.string.maps)).append(" (KMZ)")
					.toString();
			}
			else if (category.equals("Navigation"))
			{
				category = context.getString(R.string.navigation);
			}
			else if (category.equals("Vector maps"))
			{
				category = context.getString(R.string.vector_maps);
			}
			else if (category.equals("Voices"))
			{
				category = context.getString(R.string.voices);
			}
		}
		return category;
	}
}
