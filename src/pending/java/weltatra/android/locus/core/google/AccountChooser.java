/*
 * Finds the device's Google accounts through AccountManager and reports one to a caller's
 * AccountHandler. With no accounts it shows an info dialog and then reports null. With one account
 * it reports that account at once. With several, it shows a list dialog the first time and stores
 * the pick in static state, so later calls return that pick without asking again. Every cancel
 * path reports null.
 */
package weltatra.android.locus.core.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.UtilsGUI;
import weltatra.android.locus.core.R;
import weltatra.android.utils.Logger;

public class AccountChooser {

	private static final String TAG = "AccountChooser";
	
	/**
	 * Set to 0 when the list dialog opens and to the tapped row afterwards; being static, it is
	 * shared by all callers.
	 */
	private static int selectedAccountIndex = -1;
	/**
	 * Once set, any call that finds two or more accounts returns this account and shows no dialog;
	 * nothing in this class clears it.
	 */
	private static Account selectedAccount = null;
	
	public static void chooseAccount(final Activity activity, final AccountHandler handler) {
		final AccountManager accountManager = AccountManager.get(activity);
		final Account[] accounts = accountManager.getAccountsByType("com.google");
		
		if (accounts.length < 1) {
			alertNoAccounts(activity, handler);
		} else if (accounts.length == 1) {
			// A single account skips both the dialog and the stored choice.
			handler.handleAccountSelected(accounts[0]);
		} else if (selectedAccount == null) {
			ArrayList<DataInfo> data = new ArrayList<DataInfo>();
			for (int i = 0; i < accounts.length; i++) {
				data.add(new DataInfo(accounts[i].name));
			}

			Logger.w(TAG, "Multiple matching accounts found.");
			selectedAccountIndex = 0;
			new CustomDialog.Builder(activity, true)
				.setTitle(R.string.choose_account)
				.setTitleExtra(R.drawable.ic_cancel, new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
						handler.handleAccountSelected(null);
						
						return true;
					}
				})
				.setAdapter(data, new CustomDialog.OnItemClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View view, int position, boolean left) {
						selectedAccountIndex = position;
						// Rows were added in the same order as accounts, so the tapped position
						// indexes straight into the array captured when the dialog opened.
						selectedAccount = accounts[selectedAccountIndex];
						handler.handleAccountSelected(selectedAccount);
						
						return true;
					}
				})
				.setNegativeButton(R.string.cancel, new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
						handler.handleAccountSelected(null);
						
						return true;
					}
				})
				.show();
			
		} else {
			handler.handleAccountSelected(selectedAccount);
		}
	}
	
	private static void alertNoAccounts(Activity activity, final AccountHandler handler) {
		Logger.w(TAG, "No matching accounts found.");
		UtilsGUI.showDialogInfo(activity, R.string.no_google_account_founded, new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int which) {
				handler.handleAccountSelected(null);
				
				return true;
			}
		});
	}
	
	/**
	 * Gets null when the user cancels or the device has no Google account.
	 */
	public static interface AccountHandler {
		public void handleAccountSelected(Account account);
	}
}
