/*
 * Builds the car settings list with two sections. The basic section has preference-backed toggles.
 * The about section has the app version and, when the premium plus item is enabled, screen
 * densities for the car and the device. Each template request rebuilds the whole list from the
 * current preference and premium state, so a change to either shows on the next refresh.
 */
package app.auto.screens;

import android.content.Context;

import androidx.car.app.model.Action;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.auto.AutoPrefs;
import app.auto.CarSession;
import app.auto.CarUiHelper;
import app.store.items.ItemRegistry;

import weltatra.android.locus.R;

/**
 * Setting screen.
 */
public final class SettingsScreen extends BaseMapScreen {

    public SettingsScreen(CarSession session) {
        super(session);
    }

    @Override
    public final Template onGetTemplate() {
        ListTemplate.Builder builder = new ListTemplate.Builder();

        // set title
        Header.Builder header = new Header.Builder();
        // The back action in the header returns to the previous screen in the stack.
        header.setTitle(ResourceUtils.getStringRes(R.string.settings))
                .setStartHeaderAction(Action.BACK);
        builder.setHeader(header.build());

        // basic
        ItemList.Builder settings = new ItemList.Builder();
        // CarUiHelper binds each toggle row to its preference, and the order of these calls is the
        // display order. The section always has three toggles, plus the optional simulation
        // toggle.
        CarUiHelper.addToggleRow(settings, Prefs.navigationPlayVoiceCommands, null);
        CarUiHelper.addToggleRow(settings, AutoPrefs.automaticDayNight, null);
        CarUiHelper.addToggleRow(settings, AutoPrefs.stopNavOnDisconnect, null);
        // The simulation toggle appears only when its preference state reports that it is enabled;
        // otherwise p is null and no row is added.
        PrefBoolean p = AutoPrefs.simulateNavigation.getPrefState().isEnabled() ? AutoPrefs.simulateNavigation : null;
        if (p != null) {
            CarUiHelper.addToggleRow(settings, p, null);
        }
        // The basic section is titled with the basic-settings string and added before the about
        // section, which fixes their order on screen.
        SectionedItemList list = SectionedItemList.create(settings.build(),
                ResourceUtils.getStringRes(R.string.basic_settings));
        list.getClass();
        builder.addSectionedList(list);

        // about
        ItemList.Builder about = new ItemList.Builder();

        // version
        Row.Builder version = new Row.Builder()
                .setTitle(ResourceUtils.getStringRes(R.string.version));
        // Stays empty if the package lookup fails or returns no version name.
        String vName = "";
        try {
            Context context = AppContextHolder.getContext();
            String vn = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (vn != null) vName = vn;
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            // The failure is logged only when the category's minimum priority is 6 or lower. The
            // screen is still built either way.
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).logError(Logger.tag(category, null),
                        "versionName", e);
            }
        }
        // " (BETA)" is appended to every version string, so an empty name shows only " (BETA)".
        about.addItem(version
                .addText(vName + " (BETA)")
                .build());

        // screen density of the car and the device
        if (ItemRegistry.getPremiumPlusItem().isEnabled()) {
            about.addItem(new Row.Builder()
                    .setTitle("Screen")
                    .addText("car: " + host.getCarContext().getResources().getDisplayMetrics().density + " (" +
                            host.getCarContext().getResources().getDisplayMetrics().densityDpi + "), " +
                            "device: " + DisplayUtils.density + " (" + DisplayUtils.densityDpi + ")")
                    .build());
        }

        SectionedItemList aboutSection = SectionedItemList.create(about.build(),
                ResourceUtils.getStringRes(R.string.about_app));
        aboutSection.getClass();
        builder.addSectionedList(aboutSection);

        // When the premium plus item is off, the about section holds only the version row.
        ListTemplate template = builder.build();
        template.getClass();
        return template;
    }
}
