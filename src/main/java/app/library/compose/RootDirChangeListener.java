/*
 * Picks a root directory once, at construction: one that lies in internal storage and outside the
 * private area. It then handles task results delivered over EventBus on the main thread. When a
 * result with request code 11014 arrives and full storage access is held, one of two things
 * happens. If the chosen directory is writable, it clears the temporary-root setting and
 * dispatches a no-op callback. Otherwise it shows a message through Toaster.
 */
package app.library.compose;

import app.dialog.EventViewModel;
import app.filebrowser2.MultiActionFunction;
import app.event.OnTaskResult;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;
import app.locus.util2.LocusUtils;
import app.error.ErrorInfo;
import app.dispatch3.AbstractPreference;
import app.storage.StorageSettings;
import app.toast.Toaster;
import app.ui4.NoOpCallback;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Iterator;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

public final class RootDirChangeListener extends EventViewModel {
	public final RootDir rootDir;

	/**
	 * Walks the candidate list in order and keeps the first match. If nothing matches, rootDir
	 * stays null, so every qualifying result later takes the message branch.
	 */
	public RootDirChangeListener() {
		RootDir smartRootDirectory = null;
		Iterator it = RootDirHelper.getPossibleAppRootDirs().iterator();
		while (true) {
			if (!it.hasNext()) {
				break;
			}
			Object next = it.next();
			RootDir rootDir = (RootDir) next;
			if (rootDir.isInInternal() && !rootDir.isInPrivate()) {
				smartRootDirectory = rootDir;
				break;
			}
		}
		this.rootDir = smartRootDirectory;
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(OnTaskResult event) {
		LogCategory logCategory = LogCategory.CORE;
		// The debug line is written only when the category's level priority is 3 or lower. The
		// logger falls back to LoggerDefault when no custom one is set.
		if (logCategory.level.priority <= 3) {
			ILogger logger = Logger.customLogger;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}
			logger.logD(Logger.tag(logCategory, null), "onEvent(" + event + ")", null);
		}

		if (event.getRequestCode() == 11014) {
			// Without full storage access the event is ignored and nothing is shown or stored.
			if (RootDirHelper.INSTANCE.hasFullStorageAccess()) {
				RootDir rootDir = this.rootDir;
				// The directory is checked on each event, so a directory that became unwritable
				// after construction still leads to the message.
				if (rootDir != null && app.files2.FileUtils.isWritableDirectory(rootDir.dir)) {
					AbstractPreference.setValueWithDefaults(StorageSettings.tempRootDir, Boolean.FALSE, false, false, 14);
					dispatchEvent(NoOpCallback.INSTANCE);
				} else {
					ErrorInfo permissionTestInfo = new ErrorInfo(0, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
					permissionTestInfo.title = "";
					permissionTestInfo.message = "";
					permissionTestInfo.details = null;
					permissionTestInfo.iconRes = R.drawable.ic_email;
					permissionTestInfo.action = new MultiActionFunction(1, permissionTestInfo);
					Toaster.showMessage(permissionTestInfo);
				}
			}
		}
	}
}
