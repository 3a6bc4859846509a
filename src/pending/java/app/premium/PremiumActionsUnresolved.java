package app.premium;

import android.hardware.usb.UsbManager;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen;
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar;
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection;
import com.dradenia.locus.basic.settings.values.PrefMapSource;
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefAutoZoom;
import com.dradenia.locus.settings.values.PrefFunctionsPanel;
import com.dradenia.locus.settings.values.PrefNavigationLineStyle;
import app.values.LazyValue;
import app.values.Unit2;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dispatch3.AbstractPreference;
import app.locus.background.BoolPrefs;
import app.locus.util2.LocusUtils;
import app.prefs.AppPrefs;
import app.ranking.RankBadges;
import app.store.items.ItemRegistry;
import java.util.UUID;
import app.flags2.MeasurementFlag;
import links.EmailLinkHandler;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import weltatra.android.locus.R;
import wms.WmsProviderFactory;
import zi0.i0_2;
import agent.UserAgentBuilder;
import fallback.FallbackService;
import firebase.FirebaseService;

/**
 * Kinds 0, 7, 9 and 10 of {@link PremiumActions}: no site in this program builds them (the built
 * kinds are 1, 2, 3, 4, 6, 8, 23, 24, 28 and 29). They need names declared nowhere here:
 * RankBadges.screens (0: opening the subscribe screen),
 * fallback.FallbackService and firebase.FirebaseService (7: choosing a messaging service),
 * agent.UserAgentBuilder (9, 10: the HTTP user agent). Moved here unchanged; this file stays out
 * of the build.
 */
final class PremiumActionsUnresolved {

    public final Object invoke() {
        Object result = null;
        switch (this.kind) {
            case 0: {
                int i = PremiumScreen.$stable;
                RankBadges.screens.open(AppContextHolder.getContext(), "subscribe_screen");
                result = Unit2.INSTANCE;
                break;
            }
            case 7: {
                // When the basic item is enabled, FallbackService is chosen without probing
                // Firebase at all.
                if (ItemRegistry.getBasicItem().isEnabled()) {
                    result = new FallbackService();
                } else {
                    int stability = FirebaseService.stability;
                    boolean available = false;
                    // the Firebase service is used only when a Firebase app is initialized
                    try {
                        // Any exception here or in the copy below leaves available false, so the
                        // result falls back to FallbackService.
                        AppContextHolder.getApp();
                        ArrayList apps;
                        // The map values are copied under the lock, so the emptiness check sees a
                        // consistent snapshot. The lock is held only for the copy.
                        synchronized (wf0.f_2.k) {
                            apps = new ArrayList<>(wf0.f_2.l.values());
                        }
                        available = !apps.isEmpty();
                    } catch (Exception e) {
                        LogCategory logCategory = LogCategory.CORE;
                        // The warning is built and logged only when the category threshold is at
                        // or below priority 5.
                        if (logCategory.minPriority.getValue() <= 5) {
                            ILogger logger = Logger.instance;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.warn(Logger.buildTag(logCategory, null), "isAvailable(), Firebase probe failed", e);
                        }
                    }
                    result = !available ? new FallbackService() : new FirebaseService();
                }
                break;
            }
            case 9: {
                LazyValue agent = UserAgentBuilder.defaultAgent;
                String appName;
                try {
                    // If the resource lookup throws, the error is logged and "App" is used, so a
                    // user agent is always produced.
                    appName = ResourceUtils.getStringRes(R.string._app_name);
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.getValue() <= 6) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.error(Logger.buildTag(logCategory, null), "appName", e);
                    }
                    appName = "App";
                }
                result = UserAgentBuilder.create(appName);
                break;
            }
            case 10: {
                LazyValue agent = UserAgentBuilder.defaultAgent;
                String appName;
                try {
                    appName = ResourceUtils.getStringRes(R.string._app_name);
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.getValue() <= 6) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.error(Logger.buildTag(logCategory, null), "appName", e);
                    }
                    appName = "App";
                }
                // This is the same as kind 9, but with "D" appended to the name. For example, the
                // fallback name "App" becomes "AppD".
                result = UserAgentBuilder.create(appName.concat("D"));
                break;
            }
        }
        return result;
    }
}
