/*
 * Screen for text-to-speech settings that sets its Compose content from a layout through a
 * DispatchingFunction. runTtsCheck puts ttsEngine into its loading state and starts a
 * ToolsScreenTask in a TaskContext. For request 1001, result code 1 runs the check again, and any
 * other result opens the system TTS data installer and closes this screen. onDestroy destroys the
 * TtsPlayer if one exists and always releases the shared SoundPlayer.
 */
package com.dradenia.locus.utils.audio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.activity2.BaseActivity;
import app.callbacks3.DispatchingFunction;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import zc.AppHelpers;
import app.storeitems.LoadingSwitcher;
import weltatra.android.locus.R;
import app.progress.TaskContext;
import app.sound.SoundPlayer;
import app.sound.TtsPlayer;
import app.geocache.ToolsScreenTask;
import app.ui4.AnalyticsParams;

public final class TtsSettingsActivity extends BaseActivity {

    public LoadingSwitcher ttsEngine;
    public TtsPlayer ttsPlayer;
    public LinearLayout rootLayout;
    public static final int INITIAL_STATE = 0;

    @Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogCategory category = LogCategory.GENERAL;
		if (category.minLevel.priority <= 3) {
			ILogger logger = Logger.instance;
			(logger == null ? LoggerDefault.INSTANCE : logger)
					.debug(Logger.tag(category, null),
							"onActivityResult(), requestCode:" + requestCode + ", resultCode:" + resultCode, null);
		}

		// Other request codes go to the superclass; for 1001 every result other than 1, including
		// RESULT_CANCELED (0) and RESULT_OK (-1), leads to the installer.
		if (requestCode == 1001) {
			if (resultCode == 1) {
				runTtsCheck();
			} else {
				Intent intent = new Intent();
				intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
				startActivity(intent);
				// Finishing right after startActivity means leaving the installer does not return
				// to this screen.
				finish();
			}
        } else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelpers.setComposeContent(this, R.layout.tts_settings_activity,
                new DispatchingFunction(this, 4));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Read once into a local so the null check and destroy act on the same reference.
        TtsPlayer player = ttsPlayer;
        if (player != null) {
            player.destroy();
        }
        // Released even when no TtsPlayer was ever created.
        SoundPlayer.INSTANCE.release();
    }

    public final void runTtsCheck() {
        // ttsEngine must already be assigned, or this throws a NullPointerException.
        ttsEngine.showLoadingDefault(false);

        TaskContext task = new TaskContext(new ToolsScreenTask(this, 1), null);
        task.start();
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("TTS settings", "TtsSettingsActivity", null, null);
    }
}
