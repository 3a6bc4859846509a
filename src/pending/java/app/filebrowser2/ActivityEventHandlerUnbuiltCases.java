package app.filebrowser2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlinx.coroutines.Job;

/**
 * The first-commit body of ActivityEventHandler's kinds other than 0 and 1, which no site builds
 * (StorageRemoteFragment builds kinds 0 and 1 only). Lines unchanged; out of the build.
 */
final class ActivityEventHandlerUnbuiltCases {
    static Object invoke(int kind, StorageRemoteFragment owner, Object obj) {
        switch (kind) {
            // The Integer argument is only null-checked. TRUE is returned even when no download
            // was running.
            default:
                ((Integer) obj).getClass();
                StorageRemoteFragment model = owner;
                {
                    AuthActivity2 loader = model.getLoader();
                    {
                        Job job = loader.downloadJob;
                        // Only an active job is cancelled. The overlay is hidden and EmptyFilter
                        // emitted only in that case.
                        if (job != null && job.isActive()) {
                            LogCategory category = LogCategory.CORE;
                            String text = "cancelDownload()";
                            if (category.minPriority.getValue() <= 3) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = LoggerDefault.INSTANCE;
                                }
                                String tag = Logger.buildTag(category, null);
                                logger.debug(tag, text, null);
                            }

                            Job exec = loader.downloadJob;
                            if (exec != null) {
                                exec.cancel(null);
                            }
                            loader.overlay.hide();
                            EmptyFilter evt = EmptyFilter.instance;
                            loader.emit(evt);
                        }
                    }
                    return Boolean.TRUE;
                }
        }
    }
}
