package weltatra.android.locus.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.locus.data.spatialite.SpatiaLiteSupport;
import com.dradenia.locus.gui.custom.ActionDialog;
import com.dradenia.locus.gui.fragments.sliding.MenuLocusPro;
import com.dradenia.locus.guiding.voices.VoiceManager;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.audio.AudioOutput;
import com.dradenia.locus.utils.audio.Speaker;
import com.dradenia.locus.utils.audio.SpeakerInitListener;
import com.dradenia.locus.utils.content.ProFeatureViewBuilder;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;
import java.util.Calendar;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.maps.MapCore;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.Native;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Introduction pages shown on first run, after an update of the app or when
 * some data need to be prepared
 */
public class StartScreen extends CustomActivity {

	private static boolean firstRun;
	private static boolean updated;
	private static boolean spatialiteMissing;

	private int lastVersion, currentVersion;
	private ArrayList<PageItem> pages;
	private LinearLayout progressContainer, pagesContainer;
	int pageCount, currentPage;
	ActionDialog actionDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// flags reset
		firstRun = false;
		updated = false;
		spatialiteMissing = false;
		
		// get versions
		lastVersion = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("KEY_S_APPLICATION_VERSION_LAST", 0);
		currentVersion = getAppVersionCode(this);

		// chceck actual version
		if (lastVersion == 0) {
			firstRun = true;
			updated = false;
		} else if (lastVersion != currentVersion) {
			firstRun = false;
			updated = true;
		}
		
		// check for spatialite
		if (DisplayUtils.isSpatialiteSupported()) {
			spatialiteMissing = !SpatiaLiteSupport.isAvailable();
		}

		if (!firstRun && !updated && !spatialiteMissing) {
			setContentView(new ProgressBar(this));
			finishStart();
		} else {
			// initialize voice output
			if (!VoiceManager.isReady()) {
				AudioOutput.speaker = new Speaker(new SpeakerInitListener(
						new VoiceInitCallback(this)));
			}

			if (updated) {
				MapCore.updater
						.onAppUpdated(this);
			}

			// add all pages
			boolean addPages = false;
			pages = new ArrayList<PageItem>();
			if (firstRun) {
				addPage(1, getString(R.string.welcome));
				addPages = true;
			} else if (updated) {
				addPage(1, getString(R.string.updated_to_X, AppContext.application.getVersionName()));
				addPages = true;
			}
			if (addPages) {
				if (DisplayUtils.getExpirationDate().get(Calendar.YEAR) < 120) {
					StringBuilder sb = new StringBuilder();
					sb.append(getString(R.string.version_expired2,
							FormatUtils.formatDate(DisplayUtils.getExpirationDate()
									.getTimeInMillis())));
					sb.append("\n\n");
					sb.append(getString(R.string.version_expired3));
					UtilsNotify.showEmphasized(sb.toString());
				}
			}
			if (!AppSettings2.getBoolean("KEY_B_EULA_CONFIRMED", false)) {
				addPage(2, "EULA");
			}
			if (!Native.isFullFeatured(AppContext.application) && DisplayUtils.isMarketVersion()) {
				addPage(4, "Locus Pro");
			}
			if (needsDataPrepare()) {
				addPage(5, getString(R.string.data));
			}
			if (pages.size() == 0) {
				finishStart();
			} else {	
				// initialize parameters
				currentPage = 0;
				pageCount = pages.size();
				setContentView(R.layout.start_screen);
				actionDialog = new ActionDialog(this);
				actionDialog.setLayoutSize(LinearLayout.LayoutParams.MATCH_PARENT);
				actionDialog.setLayoutSize(LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// bind progress container
				progressContainer = (LinearLayout)findViewById(R.id.linear_layout_progress);
				for (int i = 0; i < pageCount; i++) {
					ImageButton ivFront = new ImageButton(this);
					ivFront.setBackgroundColor(Color.LTGRAY);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							0, (int) DisplayUtils.dpToPx(10), 1);
					progressContainer.addView(ivFront, llp);
				}
				if (pageCount <= 1) {
					progressContainer.setVisibility(View.GONE);
				}
				
				// bind pages container
				pagesContainer = (LinearLayout)findViewById(R.id.linear_layout_pages);
	
				// handle first page
				showPage(currentPage);
			}
		}
	}	
	
	public static boolean hasLoadedFragments() {
		return updated;
	}
	
	public static boolean isFirstRun() {
		return firstRun;
	}

	private static boolean needsDataPrepare() {
		return DisplayUtils.isSpatialiteSupported() && !SpatiaLiteSupport.isAvailable();
	}

	/**
	 * Adds page item to pages container
	 */
	private void addPage(int type, String title) {
		PageItem item = new PageItem();
		item.type = type;
		item.title = title;
		pages.add(item);
	}

	/**
	 * Shows page of given index
	 */
	private void showPage(int item) {
		currentPage = item;
		PageItem pi = pages.get(currentPage);
		
		// show progress
		ActionBar ab = a.b();
		ab.a(R.drawable.ic_launcher);
		ab.a(pi.title);
		ab.d();
		for (int i = 0; i < pageCount; i++) {
			if (i < currentPage) {
				progressContainer.getChildAt(i).setBackgroundColor(Color.GRAY);
			} else if (i == currentPage) {
				progressContainer.getChildAt(i).setBackgroundResource(
						R.drawable.var_separator);
			} else {
				progressContainer.getChildAt(i).setBackgroundColor(
						Color.LTGRAY);
			}
		}
		
		// prepare dialog
		actionDialog.reset();

		View contentView = null;
		
		// welcome screen
		if (1 == pi.type) {
			if (firstRun) {
				contentView = View.inflate(this, R.layout.welcome_screen, null);
				
				// set LOGO icon
				ImageView ivLogo = (ImageView)contentView.findViewById(R.id.image_view_logo);

				Resources res = getResources();
				int resId = R.drawable.ic_launcher;
				Drawable icon = null;
				if (StreamUtils.supportsDensityDrawables()) {
					icon = res.getDrawableForDensity(resId, 320);
				} else {
					icon = res.getDrawable(resId);
				}
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				icon = DrawableUtils.resizeDrawable(icon, (int)DisplayUtils.dpToPx(60));
				ivLogo.setImageDrawable(icon);
				
				// set info
				final TextView tvSubtitle = (TextView)contentView.findViewById(R.id.text_view_subtitle);
				tvSubtitle.setText(getString(R.string.version) + ": "
						+ AppContext.application.getVersionName());
				
			} else if (updated) {
				contentView = View.inflate(this,
						R.layout.view_start_screen_news, null);

				LinearLayout llNews = (LinearLayout) contentView
						.findViewById(R.id.linear_layout_news);
				ArrayList<View> listNews = ProFeatureViewBuilder.createNewsViews(
						this, lastVersion, currentVersion);
				for (int i = 0; i < listNews.size(); i++) {
					llNews.addView(listNews.get(i),
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}

				// show Support icon
				if (DisplayUtils.isMarketVersion()) {
					Button button = (Button)contentView.findViewById(R.id.button_rate_us);
					button.setOnClickListener(new RateUsClickListener(this));
				} else {
					contentView.findViewById(R.id.linear_layout_support_us).setVisibility(View.GONE);
				}
			}
			unbindViewReferences(contentView);
			
			// set button text
			setNextButton(R.string.begin);
			
		// eula screen
		} else if (2 == pi.type) {
			unbindViewReferences(DialogUtils.createHtmlView(this,
					ProFeatureViewBuilder.readAsset("various/eula_en.html")));
			
			// set buttons logic
			EulaClickListener eulaListener = new EulaClickListener(this);
			actionDialog.setButtons(getString(R.string.accept), eulaListener, null, null,
					getString(R.string.decline), eulaListener);
			
		// locus PRO screen
		} else if (4 == pi.type) {
			String title = getString(R.string.what_you_get_moreover_in_X, "Locus Pro");
			View content = MenuLocusPro.createFeatureList(this);
			
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			TextView tvTitle = new TextView(this);
			if (TextUtils.isEmpty(title)) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}
			tvTitle.setTextAppearance(this, R.style.TextStyle16B);
			int p = (int) DisplayUtils.dpToPx(8);
			tvTitle.setPadding(p, p, p, p);
			tvTitle.setGravity(Gravity.CENTER);
			ll.addView(tvTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			unbindViewReferences(ll);
			
			// set button text
			setNextButton(R.string.next);
			
		// preparing data
		} else if (5 == pi.type) {
			contentView = View.inflate(this, R.layout.start_screen_prepare_data, null);
			
			ImageView ivIcon = (ImageView) contentView.findViewById(R.id.image_view_icon);
			ivIcon.setImageResource(R.drawable.ic_add_alt);

			TextView tvItem1 = (TextView) contentView.findViewById(R.id.text_view_01);
			tvItem1.setText("Spatialite");
			
			ImageButton ibGetData = (ImageButton) contentView.findViewById(R.id.image_button_download);
			ibGetData.setOnClickListener(new DataDownloadClickListener(this, ibGetData));
			ibGetData.setEnabled(needsDataPrepare());

			actionDialog.setButtonEnabled(R.id.button_positive, SpatiaLiteSupport.isAvailable());
			unbindViewReferences(contentView);
			
			// set button text
			setNextButton(R.string.next);
		}
	}

	private void unbindViewReferences(View contentView) {
		pagesContainer.removeAllViews();
		pagesContainer.addView(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private void setNextButton(int title) {
		actionDialog.setButtons(getString(title), new NextPageClickListener(this),
				null, null, null, null);
	}

	/**
	 * Shows the next page, or finishes the start screen after the last one
	 */
	static void showNextPage(StartScreen screen) {
		if (screen.currentPage == screen.pageCount - 1) {
			screen.finishStart();
		} else {
			screen.currentPage++;
			screen.showPage(screen.currentPage);
		}
	}

	final class PageItem {
		int type;
		String title;
	}

	public static int getAppVersionCode(Context context) {
		int version = 0;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("StartScreen", "getApplicationVersionActual()", e);
		}
		return version;
	}
	
	/**
	 * Stores the actual version as the last started one and finishes the
	 * start screen
	 */
	final void finishStart() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		pref.edit().putInt("KEY_S_APPLICATION_VERSION_LAST", currentVersion).commit();
		BroadcastUtils.onStartScreenFinished(this);
		finish();
	}
}
