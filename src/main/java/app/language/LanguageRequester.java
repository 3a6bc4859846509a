package app.language;

import app.dispatch19.ValueProvider;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import org.greenrobot.eventbus.EventBus;
import app.device2.ActionHandler;
import app.event.MapManagerViewModel;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import app.locus.background.AppLanguage;
import app.locus.background.Language;
import app.toast.Toaster;
import app.values.LazyValue;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import crashlytics.analytics.FailureHandler;

import java.util.Locale;
import java.util.Set;

import weltatra.android.locus.R;

public abstract class LanguageRequester {
    public static final LazyValue managerLazy;
    public static final LazyValue managerLazyAlt;
    public static int pendingRequestId;
    public static Language pendingLanguage;

    public static void requestLanguage(Locale locale) {
        LogCategory category;
        ILogger logger;
        String tag;
        Language language = AppLanguage.findLanguageFor(locale);
        if (language == null) {
            return;
        }

        Set installedResources = ((SplitInstallManager) managerLazy.getValue()).getInstalledLanguages();
        installedResources.getClass();

        category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            tag = Logger.buildTag(category, null);
            boolean contains = installedResources.contains(AppLanguage.normalizeLanguageCode(language.code));
            logger.debug(tag, "requestLanguageResources(" + locale + "), locale: " + locale + ", installed: " + installedResources + ", res: " + contains, null);
        }
        if (installedResources.contains(AppLanguage.normalizeLanguageCode(language.code))) {
            category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 3) {
                logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                tag = Logger.buildTag(category, null);
                logger.debug(tag, "  language already installed", null);
            }
            EventBus.getDefault().post(new MapManagerViewModel(language.code, false));
        } else {
            pendingRequestId = -1;
            pendingLanguage = language;
            Toaster.showShort(Toaster.INSTANCE, R.string.working);
            SplitInstallManager languageRequester = (SplitInstallManager) managerLazy.getValue();
            SplitInstallRequest.Builder arrayLocusItem = SplitInstallRequest.newBuilder();
            arrayLocusItem.addLanguage(locale);
            ActionHandler actionHandler = new ActionHandler(16);
            languageRequester.startInstall(arrayLocusItem.build()).addOnSuccessListener(actionHandler::invoke).addOnFailureListener(new FailureHandler(1));
        }
    }

    static {
        ValueProvider lazyValue = new ValueProvider(25);
        managerLazy = new LazyValue(lazyValue);
        managerLazyAlt = new LazyValue(new ValueProvider(26));
    }
}
