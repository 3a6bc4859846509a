/*
 * Activity that lets the user create, rename, view and edit presets of settings, using four pages
 * of one view flipper whose child index equals the page constant. The fields lastPage and
 * currentPreset hold the navigation state: back presses, resume, menu and preference events change
 * them and call updateContent. updateContent rebuilds the widgets for the current page and usually
 * ends in showPage, which records the index, flips the view and refreshes the menu.
 * savePendingChanges writes edits back into the current preset and runs on back, on resume in
 * detail view and on stop. The page and the preset's timestamp are saved across recreation.
 */
package com.dradenia.locus.basic.features.presets;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import app.map.util.LocusUtils;

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe;
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon;
import com.dradenia.locus.settings.SettingItem;
import com.dradenia.locus.settings.SettingsHeader;
import com.dradenia.locus.settings.SettingsItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialog.NavigationSource;

import app.ui4.AnalyticsParams;
import app.ui4.ViewUtils;
import app.ui4.ViewHelper;

import app.settings.ui2.ComposeLambda;

import app.prefs.AppPrefs;

import app.activity2.BaseActivity;
import app.activity2.BaseDragPanel;

import app.dispatch11.OptionsSectionLambda;

import java.util.List;

import weltatra.android.locus.R;

import app.ui6.ResourceImage;
import app.ui6.AnnotatedText;

import app.screen.CardListAdapter;

import org.greenrobot.eventbus.ThreadMode;

import app.storeitems.LoadingSwitcher;

import org.greenrobot.eventbus.Subscribe;

import app.dispatch19.CallbackDispatcher;
import app.inputs.IconSelectedCallback;
import iconpicker.IconPicker;

import app.listing.ListBuilder;
import app.listing.ListItemParams;

import app.about2.ComposableDispatcher;
import app.about2.SwitchLambda;

import app.preset.Preset;
import app.preset.PresetManager;
import app.preset.PresetsListFunction;
import app.preset.PresetItemClickListener;
import app.preset.PresetResetClickListener;
import app.preset.PresetsComposeLambda;

import app.graphics.IconBuilder;
import app.graphics.ThemeColors;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

import app.locus.intents.IntentApiHelper;

import core.AppHelpers;

import app.locus.background.PaidStorage;

import app.dispatch3.AbstractPreference;

import app.ranking.SettingsDefaults;

import app.description.DescriptionType;

import app.geocache4.ActionLambda;

import app.context.ResourceUtils;

import app.manual.ManualLinks;

import components.AppComponents;

import app.event.PrefChangeEvent;



/**
 * Activity for defining different presets of defined settings.
 */
public class PresetsActivity extends BaseActivity {

    public static final int DEFAULT_PAGE;

    /**
     * Page constants double as view flipper child indexes, because showPage passes them straight
     * to setDisplayedChild; only the list page is public.
     */
    public static final int STATE_LIST = 0;
    private static final int STATE_ADD_EDIT = 1;
    private static final int STATE_DETAIL_VIEW = 2;
    private static final int STATE_DETAIL_EDIT = 3;

    static {
        DEFAULT_PAGE = 0;
    }

    /**
     * Holds the four pages; findViewById on it reaches the widgets of each page.
     */
    public ViewFlipperSafe viewFlipper;
    /**
     * Shows the empty states on the same flipper id; showPage hides it again.
     */
    public LoadingSwitcher placeholderView;

    /**
     * Returned by toolbar setup; its secondary view is cast to Toolbar to set page titles.
     */
    public OptionsSectionLambda toolbarHelper;

    /**
     * Last visible page.
     */
    public int lastPage;

    /**
     * Current selected preset.
     */
    public Preset currentPreset;

    /**
     * Back handling runs the parent first. Detail view saves and goes to the list, edit saves and
     * returns to detail view with the same preset, and add/edit goes to the list without saving.
     * Any other page, including -1, returns false so the default back action runs.
     */
    @Override
    public final boolean handleBackPress2(NavigationSource navigationSource) {
        if (super.handleBackPress2(navigationSource)) {
            return true;
        }

        if (lastPage == STATE_DETAIL_VIEW) {
            // Must run before resetToList, which sets lastPage to the list and clears
            // currentPreset; after that savePendingChanges would do nothing.
            savePendingChanges();
            
            // return to list
            resetToList();
            return true;
        } else if (lastPage == STATE_DETAIL_EDIT) {
            // Saved while lastPage is still the edit page, so the checklist choices are read; the
            // preset itself stays selected for the detail view.
            savePendingChanges();
            
            // return to detail view
            lastPage = STATE_DETAIL_VIEW;
            updateContent();
            return true;
        } else if (lastPage == STATE_ADD_EDIT) {
            // return to list
            resetToList();
            return true;
        }

        return false;
    }

    @Override
    public final AnalyticsParams getState() {
        // Names this screen for analytics; the last two values are left null.
        return new AnalyticsParams("Presets", "PresetsActivity", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize view
        if (savedInstanceState == null) {
            // -1 matches no page constant, so updateContent falls to its default branch and shows
            // the list.
            lastPage = -1;
            currentPreset = null;
        } else {
            lastPage = savedInstanceState.getInt("EXTRA_I_LAST_PAGE");
            // The preset timestamp serves as its id; -1 is read when no preset was selected at
            // save time.
            long id = savedInstanceState.getLong("EXTRA_L_PRESET_ID", -1L);
            currentPreset = PresetManager.findPresetById(id);
        }

        // setup toolbar
        toolbarHelper = ViewUtils.setupActivityToolbar(this, R.layout.presets_main_layout,
                R.string.presets);

        // setup core view flipper
        placeholderView = new LoadingSwitcher(this, R.id.view_flipper_main);
        // The placeholder and this field refer to the same flipper id.
        viewFlipper = (ViewFlipperSafe) findViewById(R.id.view_flipper_main);

        // Both scrolling pages get insets padding, the compose detail view with true and the
        // preferences list with false.
        IntentApiHelper.applyInsetsPadding(
                (ComposeView) viewFlipper.findViewById(R.id.compose_view_profile_detail),
                true
        );
        IntentApiHelper.applyInsetsPadding(
                (RecyclerView) viewFlipper.findViewById(R.id.recycler_view_preferences_list),
                false
        );
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // add preferences only on main list
        if (lastPage == STATE_LIST) {
            // Menu item id 1 is titled from the navigation presets preference;
            // onOptionsItemSelected opens that preference's dialog for the same id. showPage
            // invalidates the menu, so the item appears only while lastPage is the list.
            AnnotatedText title = AppPrefs.INSTANCE.getNavigationPresets().getPrefValue();
            ViewHelper.addMenuItemWithIcon(menu, this, 1, title, 0, 0);
        }


        // add manual link
        ManualLinks.addManualToMenu(
                app.locus.util2.LocusUtils.getDataStore().getDataSource(),
                this, menu, 1116);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the preferences item added in onCreateOptionsMenu; any other id goes to the
        // parent.
        int itemId = item.getItemId();
        // open preferences
        if (itemId == 1) {
            AppPrefs.INSTANCE.getNavigationPresets().showDialog(this);
            return true;
        }

        // open manual
        if (itemId == 1366) {
            app.locus.util2.LocusUtils.getDataStore().getDataSource()
                    .openManualFor(this, 1116);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrefChangeEvent event) {
        // Compares by instance, so only changes of the navigation presets preference rebuild the
        // page. The subscription runs on the main thread, where updateContent may touch views.
        if (event.pref == AppPrefs.INSTANCE.getNavigationPresets()) {
            updateContent();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // save pending changes of the edited preset
        if (lastPage == STATE_DETAIL_VIEW) {
            // Needed before the rebuild: updateContent in detail view clears the shared storage
            // and reloads it from the preset, so unsaved values held there would be lost.
            savePendingChanges();
        }
        
        updateContent();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save values
        outState.putInt("EXTRA_I_LAST_PAGE", lastPage);
        Preset preset = currentPreset;
        if (preset != null) {
            // Written only for a selected preset; when absent, onCreate reads -1.
            outState.putLong("EXTRA_L_PRESET_ID", preset.getTimestamp());
        }
    }

    /**
     * Save changes into preferences.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // Saves whatever page is open; savePendingChanges returns at once when no preset is
        // selected.
        savePendingChanges();
    }
    
    /**
     * Clears the preset so the list page and later saves do not act on it.
     */
    public final void resetToList() {
        lastPage = STATE_LIST;
        currentPreset = null;
        updateContent();
    }

    /**
     * Update main content of this activity. Do necessary changes here when switching
     * between more various views.
     */
    public final void updateContent() {
        // setup screen for individual pages
        switch (lastPage) {
            // setup screen for editing content of individual preset
            case STATE_DETAIL_EDIT: {
                // setup name to toolbar
                String title = ResourceUtils.getStringFormat(
                        new Object[]{currentPreset.getName()},
                        R.string.preset_content_X);
                // The title shows the preset name through a formatted string resource.
                ViewHelper.setToolbarTitle((Toolbar) toolbarHelper.secondary, title);

                // setup items for recycler view
                List<ListItemParams> items = PresetManager.buildSettingsItems(
                        currentPreset, false);
                // The edit page lists all settings items built for the preset with false; the
                // detail view builds them with true and filters them itself.
                RelativeLayout rl = (RelativeLayout) this.viewFlipper.findViewById(
                        R.id.relative_layout_preferences_list);
                ListBuilder listBuilder = new ListBuilder(this);
                ListBuilder.createConfiguredAdapter$default(listBuilder, items, 0, true, 0, 24);
                RecyclerView rvPrefs = (RecyclerView) rl.findViewById(R.id.recycler_view_preferences_list);
                listBuilder.paddingBottom = rvPrefs.getPaddingBottom();
                listBuilder.useFullWidthDivider();
                listBuilder.show();
                listBuilder.configure(rvPrefs);
                // savePendingChanges later reads each item's checked flag from this tag to decide
                // which keys the preset keeps.
                rvPrefs.setTag(items);

                // show desired page in this activity
                showPage(STATE_DETAIL_EDIT);
            } break;

            // display detail info about given preset
            case STATE_DETAIL_VIEW: {
                Preset preset = currentPreset;

                // setup name to toolbar
                ViewHelper.setToolbarTitle((Toolbar) toolbarHelper.secondary, preset.getName());

                // A preset without keys shows an empty state with an edit button instead of
                // details. lastPage already equals the detail view, and the break skips showPage,
                // so the placeholder stays visible.
                if (preset.getPrefKeys().length == 0) {
                    // initialize loading switcher
                    LoadingSwitcher.showInfoState$default(
                            placeholderView,
                            R.drawable.ill_empty,
                            new AnnotatedText(R.string.preset_content_no_prefs,
                                    new AnnotatedText[0], 0L, 252),
                            new AnnotatedText(R.string.preset_content_no_prefs_desc_X,
                                    new AnnotatedText[]{
                                            new AnnotatedText(new ResourceImage(R.drawable.ic_edit), 0L, 0L, 14),
                                    }, 0L, 252),
                            "",
                            null,
                            64
                    );
                    placeholderView.setFabAction(R.drawable.ic_edit,
                            new PresetItemClickListener(this, preset, 0));

                    break;
                }

                RelativeLayout detailLayout =
                        (RelativeLayout) viewFlipper.findViewById(R.id.relative_layout_profile_detail);

                // The shared storage is cleared before loading, so values from a previously shown
                // preset cannot remain. Preferences are then cloned onto it, and in detail view
                // savePendingChanges saves this same storage back into the preset.
                PaidStorage storage = PaidStorage.test;
                storage.clear();

                ComposeView composeView =
                        (ComposeView) detailLayout.findViewById(R.id.compose_view_profile_detail);
                preset.load(storage);

                List settings = kotlin.collections.CollectionsKt.createListBuilder();

                List<ListItemParams> items = PresetManager.buildSettingsItems(preset, true);

                // headerTitle holds a pending sub-header that is added only before the first
                // included preference under it. Example: items [Header A, x in keys, y not, Header
                // B, z not] give [Header A, x]; Header B is dropped.
                CharSequence headerTitle = null;
                for (ListItemParams liParams : items) {
                    if (liParams.isSubHeader()) {
                        headerTitle = ViewUtils.toDisplayTextDefault(liParams.title);
                    } else {
                        AbstractPreference preference = (AbstractPreference) liParams.payload;
                        // Items without a preference payload and preferences whose key the preset
                        // lacks are skipped.
                        if (preference != null && preset.getKeys().contains(preference.getKey())) {
                            if (headerTitle != null) {
                                settings.add(
                                        new SettingsHeader(
                                                headerTitle
                                        )
                                );
                                headerTitle = null;
                            }

                            settings.add(
                                    new SettingItem(
                                            preference.cloneWithPrefs(storage)
                                    )
                            );
                        }
                    }
                }

                // The collected headers and items become the array passed to the compose content.
                SettingsItem[] settingsItems = (SettingsItem[]) kotlin.collections.CollectionsKt.build(settings)
                        .toArray(new SettingsItem[0]);
                PresetsComposeLambda content = new PresetsComposeLambda(this, settingsItems, 0);
                composeView.setContent((kotlin.jvm.functions.Function2) ComposableLambdaFactory.instance(content, true, 1352909220));

                FloatingActionButton btnEdit =
                        (FloatingActionButton) detailLayout.findViewById(R.id.fab);
                // The edit button gets the edit icon in the accent colour.
                IconBuilder iconBuilder = new IconBuilder();
                iconBuilder.iconRes = -1;
                Integer iconRes = R.drawable.ic_edit;
                iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
                iconBuilder.color = ThemeColors.accent;
                iconBuilder.apply(btnEdit);
                // Uses the same listener class as the empty-state button, but with argument 1
                // instead of 0.
                btnEdit.setOnClickListener(new PresetItemClickListener(this,
                        preset, 1));
                // 0 is the value of View.VISIBLE, so the edit button is shown with animation.
                IntentApiHelper.setVisibilityAnimated(
                        btnEdit,
                        0,
                        null
                );
                IntentApiHelper.addInsetsListener(
                        btnEdit,
                        new ComposableDispatcher(4, (byte) 0)
                );

                // show desired page in this activity
                showPage(STATE_DETAIL_VIEW);
            } break;

            // display add/edit layout
            case STATE_ADD_EDIT: {
                Preset preset = currentPreset;
                // The form opens for renaming an existing preset, when no presets exist yet, or
                // when SettingsDefaults.running is enabled. Example: one preset exists, none
                // selected, running disabled: the feature info screen is shown and the list
                // returns.
                if (preset != null || PresetManager.listPresets().isEmpty()
                        || SettingsDefaults.running.isEnabled()) {
                    toolbarHelper.setTitle(preset == null ? R.string.add_new : R.string.rename);

                    LinearLayout rl = (LinearLayout) viewFlipper.findViewById(
                            R.id.linear_layout_add_edit_preset);
                    InputTextLayoutWithIcon itlIcon =
                            (InputTextLayoutWithIcon) rl.findViewById(R.id.input_text_layout_icon_name);
                    itlIcon.setCounter(3, 30, null);
                    // the icon button opens the icon chooser; the picked icon goes to the field
                    itlIcon.setIconOnClick(view -> { IconPicker.show(this, null, new IconSelectedCallback(itlIcon)); return kotlin.Unit.INSTANCE; });
                    if (preset == null) {
                        // A new preset starts with the tourist icon and its name text preselected;
                        // an existing one shows its name and uses profileName as the icon.
                        itlIcon.setIcon(ResourceUtils.getResourceName(R.drawable.ic_type_tourist));
                        ViewUtils.preselectText(itlIcon.getEditText());
                    } else {
                        itlIcon.setText(preset.getName());
                        itlIcon.setIcon(preset.profileName);
                    }

                    // hint view
                    ColoredHintView chHint = (ColoredHintView) rl.findViewById(R.id.colored_hint_view_presets_edit);
                    // The help button is offered only when adding; renaming hides the hint.
                    if (preset == null) {
                        chHint.setButtonRight(R.drawable.ic_question_circle,
                                new PresetsListFunction(this, 0));
                    } else {
                        IntentApiHelper.hideView(chHint);
                    }

                    // panel buttons
                    PanelButtons pb = (PanelButtons) rl.findViewById(R.id.panel_buttons);
                    // The confirm button passes the text field and the preset (null when adding)
                    // to the action; cancel uses the list function with argument 1.
                    pb.setButton(-1, ResourceUtils.getStringRes(preset == null ? R.string.add : R.string.save),
                            new ActionLambda(21, this, itlIcon, preset));
                    pb.setButton(-2, ResourceUtils.getStringRes(R.string.cancel),
                            new PresetsListFunction(this, 1));

                    // show desired page in this activity
                    showPage(STATE_ADD_EDIT);
                } else {
                    AppHelpers.showFeatureInfoScreen2(
                            this,
                            10313L,
                            DescriptionType.HINT
                    );
                    // Sets lastPage to the list and calls updateContent again, which then takes
                    // the default branch.
                    resetToList();
                }
            } break;

            // this part will be default behavior
            default: {
                // display list of presets
                toolbarHelper.setTitle(R.string.presets);

                ViewUtils.runOnMainThreadDelayed(500L, new SwitchLambda(
                        this, 3));

                java.util.ArrayList<Preset> presets = PresetManager.loadAllPresets();
                // With no presets the placeholder shows an add button; showPage is not called, so
                // lastPage keeps its value, for example -1 on a first start, and the menu omits
                // the preferences item.
                if (presets.isEmpty()) {
                    LoadingSwitcher.showInfoState$default(
                            placeholderView,
                            R.drawable.ill_empty,
                            new AnnotatedText(R.string.presets_not_defined,
                                    new AnnotatedText[0], 0L, 252),
                            new AnnotatedText(R.string.presets_not_defined_desc_X,
                                    new AnnotatedText[]{
                                            new AnnotatedText(new ResourceImage(R.drawable.ic_add), 0L, 0L, 14),
                                    }, 0L, 252),
                            "",
                            null,
                            64
                    );
                    placeholderView.setFabAction(R.drawable.ic_add,
                            new PresetResetClickListener(this, 0));
                } else {
                    BaseDragPanel cla = new CardListAdapter(this,
                            this, presets);
                    // All paddings are zeroed, then only the top gets half the component padding.
                    cla.paddingLeft = 0;
                    cla.paddingTop = 0;
                    cla.paddingRight = 0;
                    cla.paddingBottom = 0;
                    cla.paddingTop = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
                    cla.showDividers = false;

                    RelativeLayout profilesLayout = (RelativeLayout) viewFlipper.findViewById(
                            R.id.relative_layout_profiles);
                    FrameLayout layoutContainer = (FrameLayout) profilesLayout.findViewById(
                            R.id.frame_layout_profiles_inner);
                    // Each rebuild creates a new adapter, so the container is unbound before the
                    // new panel is inserted at index 0.
                    ViewUtils.unbindViews(layoutContainer, false);
                    layoutContainer.addView(cla.getPanelView(), 0);
                    IntentApiHelper.addInsetsListener(
                            cla.getPanelView(),
                            new ComposeLambda(cla, 19)
                    );

                    FloatingActionButton fab = (FloatingActionButton) profilesLayout.findViewById(R.id.fab);
                    IconBuilder iconBuilder = new IconBuilder();
                    iconBuilder.iconRes = -1;
                    Integer iconRes = R.drawable.ic_add;
                    iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
                    iconBuilder.color = ThemeColors.accent;
                    iconBuilder.apply(fab);
                    // The add button uses the same listener class as the empty-state add button,
                    // with argument 1.
                    fab.setOnClickListener(new PresetResetClickListener(this,
                            1));
                    IntentApiHelper.addInsetsListener(
                            fab,
                            new ComposableDispatcher(3, (byte) 0)
                    );

                    showPage(STATE_LIST);

                    // The slide animation is set on the flipper after the page is shown.
                    LocusUtils.setSlideAnimation(viewFlipper);
                }
            } break;
        }

    }

    /**
     * Show given page index.
     * @param pageId index of page.
     */
    public final void showPage(int pageId) {
        // save index
        lastPage = pageId;

        // empty state should be already hidden
        placeholderView.postLoadingVisibility(false);

        // ensure that requested page is visible
        if (viewFlipper.getDisplayedChild() != pageId) {
            // STATE_DETAIL_EDIT (3) shows the fourth child; the call is skipped when that child is
            // already displayed. The menu is then rebuilt for the new lastPage.
            viewFlipper.setDisplayedChild(pageId);
        }

        // refresh view
        invalidateOptionsMenu();
    }

    /**
     * Store changes made in currently visible view.
     */
    public final void savePendingChanges() {
        // Nothing is selected on the list page or after resetToList, so nothing is saved.
        if (currentPreset == null) {
            return;
        }

        // check current state
        switch (lastPage) {
            // individual profile detail view
            case STATE_DETAIL_VIEW: {
                /* SAVE SOURCE TO PREFS */
                currentPreset.save(PaidStorage.test);
            } break;

            // list with preferences
            case STATE_DETAIL_EDIT: {
                // Only the detail and edit pages save; other pages write nothing.
                RecyclerView rvPrefs = (RecyclerView) viewFlipper.findViewById(
                        R.id.recycler_view_preferences_list);
                /* SAVE PREFERENCES */
                Preset profile = currentPreset;
                List<String> keys = profile.getKeys();
                // Reads the items stored as the tag in updateContent; without such a list nothing
                // is saved.
                if (rvPrefs != null && rvPrefs.getTag() != null &&
                        rvPrefs.getTag() instanceof List) {
                    PaidStorage storage = profile.getContainer();
                    for (Object obj : (List) rvPrefs.getTag()) {
                        ListItemParams lipItem = (ListItemParams) obj;
                        if (lipItem.isSubHeader()) {
                            continue;
                        }

                        // get preference
                        AbstractPreference pref = (AbstractPreference) lipItem.payload;
                        if (pref != null) {
                            String key = pref.getKey();

                            // get values
                            boolean contains = keys.contains(key);
                            boolean selected = lipItem.checked;
                            // Example: keys [a, b]; item a checked, b unchecked, c checked. c is
                            // added and passed the preset's container through onPrefsChanged, b is
                            // removed, giving [a, c] before the container is saved.
                            if (selected && !contains) {
                                profile.addPref(key);
                                pref.onPrefsChanged(
                                        storage);
                            } else if (!selected && contains) {
                                keys.remove(key);
                            }
                        }
                    }

                    // and save to memory
                    profile.save(storage);
                }
            } break;
        }
    }
}
