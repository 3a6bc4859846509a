/*
 * Shows a navigation dialog with a mute checkbox and volume slider tied to stored settings, plus a
 * grid of quick actions for the current navigation session. createDialog builds the bottom form
 * and a NavigationMenuList whose items come from a fixed set of action ids. getIcon maps each id
 * to a drawable, and a tap goes through doAction2, which reads the guidance session, runs the
 * action and usually dismisses the dialog. Between onDialogStart and onDialogStop the dialog is
 * registered on the default EventBus and closes on any update event; refresh finds the shown
 * instance by its tag and rebuilds its items.
 */
package com.dradenia.locus.features.guidance.gui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import java.util.ArrayList;
import java.util.List;

import o.ActionTracker;
import o.NavResult;
import o.StyledSlider;
import org.greenrobot.eventbus.EventBus;
import o.EventSubscriber;
import o.ListDialogBase;
import o.NavigationState;
import app.context.AppContextHolder;
import o.ResourceUtils;
import o.CanvasComposer;
import o.ThemeColors;
import o.BitmapLoader;
import o.SliderUtils;
import o.ImageScaleType;
import o.DialogBuilder;
import o.FragmentActivityHost;
import o.BitmapConverter;
import o.Logger;
import o.NavigationController;
import o.RouteRequest;
import o.SliderListener;
import o.AppSettings;
import o.VibrationHelper;
import o.AppHolder;
import o.NavigationSession;
import o.EventMessage;
import o.MapSettings;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog used for displaying quick navigation items.
 * This Dialog is divided into 2 parts, first is little form with mute and
 * volume settings, second is menu with quick actions.
 */
public class NavigationMenuDialog extends DialogFragmentEx {

    /**
     * Shared by show and refresh, so refresh finds the dialog only when it was shown through show
     * under this tag.
     */
    private static final String DIALOG_TAG_NAVIGATION_MENU = "DIALOG_TAG_NAVIGATION_MENU";

    // list with menu actions
    private NavigationMenuList menuList;

    /**
     * Show navigation menu dialog.
     */
    public static void show(FragmentActivityHost activity) {
        // A new instance is created on every call; the host activity shows it under the shared
        // tag.
        activity.showDialog(new NavigationMenuDialog(), DIALOG_TAG_NAVIGATION_MENU);
    }

    /**
     * Call a refresh on a list.
     */
    public static void refresh(FragmentActivityHost activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(
                DIALOG_TAG_NAVIGATION_MENU);
        // The instanceof test also returns false when no fragment has the tag, so refresh does
        // nothing if the dialog is not shown.
        if (f instanceof NavigationMenuDialog) {
            ((NavigationMenuDialog) f).menuList.refreshItems();
        }
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        // All dialog building runs inside one try so that any Throwable, including checked ones
        // from the reflective calls below, leaves through rethrow as an unchecked throw.
        try {
            // get basic padding
            final int padding = ResourceUtils.getDimensionPx(R.dimen.component_padding);
            final int paddingHalf = ResourceUtils.getDimensionPx(R.dimen.component_padding_half);

            // create or main view which shows total content
            LinearLayout content = new LinearLayout(getDialogContext());
            // Top padding is half size and the other sides are full size, so the checkbox sits a
            // little closer to the list above it.
            content.setPadding(padding, paddingHalf, padding, padding);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setOrientation(LinearLayout.VERTICAL);

            // add sound checkbox
            final CheckBox checkSound = new CheckBox(getHostActivity());

            // add volume slider
            final StyledSlider sliderSnd = (StyledSlider)
                    View.inflate(getHostActivity(), R.layout.view_styled_slider, null);
            // The slider is created before the checkbox listener is attached because the listener
            // lambda captures it to enable or disable it.
            checkSound.setText(ResourceUtils.getString(R.string.mute_sounds_navigation));

            // set elements evaluator
            checkSound.setOnCheckedChangeListener((buttonView, isChecked) ->
                    onMuteChanged(sliderSnd, buttonView, isChecked));
            // The checkbox is added before the slider, so the mute option appears above the volume
            // control.
            content.addView(checkSound);

            // configure slider
            int volume = MapSettings.INSTANCE.getVolume();
            int maxVolume = MapSettings.INSTANCE.getMaxVolume();
            // The slider runs from 0 to maxVolume in steps of 1, and the label shows the value as
            // a percentage of the maximum; for example, with maxVolume 15 and progress 6, 6 *
            // 100.0 / 15 = 40.0, which truncates to 40 and displays with " %" appended.
            SliderUtils.setup(sliderSnd, volume, 0f, maxVolume, 1f,
                    new SliderListener() {

                        @Override
                        public String formatValue(float progress) {
                            String result = ResourceUtils.formatString(R.string.volume_X,
                                    new Object[]{Integer.toString((int) (progress * 100.0 / maxVolume))});
                            result += " %";
                            return result;
                        }

                        @Override
                        public void onValueChanged(StyledSlider slider, float progress, boolean fromUser) {
                            // Every change is saved, whether or not the user made it, with the
                            // float progress truncated to int.
                            MapSettings.INSTANCE.setVolume((int) progress);
                        }

                        @Override
                        public void onStartTracking(StyledSlider slider) {

                        }

                        @Override
                        public void onStopTracking(StyledSlider slider) {

                        }
                    });

            // align slider with padding at right and left side
            int paddingLeft;
            try {
                // The left padding is the Float returned by a reflective static call with 10f,
                // truncated to int. If the invoked method throws, the exception arrives wrapped,
                // so its cause is rethrown to surface the original error. Failures that have no
                // cause, such as a missing class or method, are thrown as they are.
                paddingLeft = (int) ((Float) Class.forName("o.\u0242\u03b9")
                        .getMethod("\u03b9", float.class).invoke(null, 10.0F)).floatValue();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            float paddingRight;
            try {
                // The same reflective call is made again for the right side; the value stays a
                // float until the cast in setPadding.
                paddingRight = (Float) Class.forName("o.\u0242\u03b9")
                        .getMethod("\u03b9", float.class).invoke(null, 10.0F);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            sliderSnd.setPadding(paddingLeft, 0, (int) paddingRight, 0);

            // add elements to parent view
            content.addView(sliderSnd, -1, ViewGroup.LayoutParams.WRAP_CONTENT);

            // set flag sound checked
            boolean checked = AppSettings.INSTANCE.getMuteNavigation().getValue();
            // The listener is already attached, so if this changes the checked state,
            // onMuteChanged runs and writes the same value back to the setting.
            checkSound.setChecked(checked);
            // The slider is disabled while navigation sounds are muted; onMuteChanged keeps it in
            // step with later toggles.
            sliderSnd.setEnabled(!checked);

            // create dialog
            DialogBuilder.Builder builder = new DialogBuilder.Builder(getHostActivity(), true);

            // set title
            builder.setTitle(R.string.navigation, R.drawable.ic_directions);
            // The title button handler vibrates and returns false.
            builder.setTitleButton(R.drawable.ic_settings_navigation,
                    NavigationMenuDialog::onItemLongClick);

            // add list with menu
            menuList = new NavigationMenuList();
            // menuList is assigned here, during dialog creation, and refresh relies on it through
            // the fragment found by tag.
            menuList.setItemPadding(paddingHalf);
            builder.addContentView(menuList.getContentView(), true);

            // add content and return
            builder.setBottomView(content);
            return builder.create();
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged instead of wrapping it.
            throw rethrow(t);
        }
    }

    /**
     * Mute sound has been toggled.
     */
    private static void onMuteChanged(StyledSlider sliderSnd,
            CompoundButton buttonView, boolean isChecked) {

        // Saves the mute flag and enables the slider only when sound is on.
        AppSettings.INSTANCE.getMuteNavigation().setValue(isChecked);
        sliderSnd.setEnabled(!isChecked);
    }

    /**
     * Launch navigation.
     */
    private static NavResult startNavigation() {
        // Builds a route request to the current navigation target and starts it. It then shows an
        // info message if the route profile in the settings is not available. NavResult.INSTANCE
        // is returned to ActionTracker.performAction, which receives this method as its callback.
        NavigationState navState = NavigationState.Companion.getInstance();
        NavigationController.getInstance().prepare(new RouteRequest(navState.getTarget()))
                .start(navState);

        if (!AppHolder.getRouting().getProfiles().findProfile(
                AppSettings.INSTANCE.getRouteProfile().getValue()).isAvailable()) {
            NavigationController.getInstance().showInfo(AppContextHolder.getContext());
        }
        return NavResult.INSTANCE;
    }

    /**
     * Click on the settings button in the dialog title.
     */
    private static boolean onItemLongClick(DialogBuilder dialog, View view, int num) {
        // Gives haptic feedback; returning false reports the click as not consumed.
        VibrationHelper.vibrate(AppContextHolder.getContext(), 50);

        // unconsumed
        return false;
    }

    @Override
    public void onDialogStart() {
        // Registration here pairs with the unregister in onDialogStop, so update events reach the
        // dialog only while it is started.
        super.onDialogStart();

        // register in event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDialogStop() {
        super.onDialogStop();

        // unregister from event bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns number of columns of the menu grid.
     */
    private static int getColumnCount() {
        try {
            try {
                // A reflective boolean query picks the grid width: 3 columns when true, 2
                // otherwise. Exceptions are unwrapped as in createDialog and rethrown unchecked.
                return ((Boolean) Class.forName("o.\u0242\u03b9")
                        .getMethod("\u0269").invoke(null)).booleanValue() ? 3 : 2;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * List which is responsible for showing quick menu.
     */
    public class NavigationMenuList extends ListDialogBase {

        NavigationMenuList() {
            // The row height is the grid_line_height_96 dimension truncated to int. Because the
            // dialog's host activity and resources are used, the list must be built while the
            // dialog is attached, as createDialog does.
            super(NavigationMenuDialog.this.getHostActivity(),
                    (int) NavigationMenuDialog.this.getDialogResources().getDimension(R.dimen.grid_line_height_96),
                    getColumnCount(), false);
        }

        /**
         * Input is ignored; the list content always comes from getItems.
         */
        @Override
        public void setItems(List<Item> items) {
        }

        @Override
        public List<Item> getItems() {
            // Builds a new list on each call, in display order rather than numeric id order. Ids
            // are widened to long for Item and narrowed back to int wherever they are read.
            List<Item> item = new ArrayList<>();
            item.add(new Item((long) NAV_ROUTE_DETAILS, ResourceUtils.getString(R.string.route_detail)));
            item.add(new Item((long) NAV_ITINERARY, ResourceUtils.getString(R.string.itinerary)));
            item.add(new Item((long) NAV_RECALCULATE, ResourceUtils.getString(R.string.recalculate)));
            item.add(new Item((long) NAV_NEAREST_POINT, ResourceUtils.getString(R.string.nearest_point)));
            item.add(new Item((long) NAV_VOICE, ResourceUtils.getString(R.string.choose_voice)));
            item.add(
                    new Item((long) NAV_ADD_NOGO,
                            ActionTracker.Companion.getInstance().getText(R.string.add_nogo)));
            item.add(new Item((long) NAV_END, ResourceUtils.getString(R.string.end_navigation)));
            return item;
        }

        @Override
        public void onItemClick(View view, Item item) {
            // Only the recalculate id reacts here; it opens the compute-route dialog in
            // RECALCULATE mode with the profile id of the current session.
            if ((int) item.id == NAV_RECALCULATE) {
                FragmentActivityHost activity = (FragmentActivityHost) NavigationMenuDialog.this.getHostActivity();
                int profileId = AppHolder.getRouting().getProfiles().getProfileId(
                        (NavigationSession) AppHolder.getGuidance().getSession());
                ComputeRouteDialog.Companion.show(
                        activity,
                        0,
                        ComputeRouteDialog.ComputeMode.RECALCULATE,
                        ResourceUtils.getString(R.string.compute_route),
                        -1,
                        profileId,
                        false
                );
            }
        }

        @Override
        public View createItemView(Item item, LinearLayout parent) {
            // The id is read once and captured by the click listener below.
            int action = (int) item.id;

            View v = createMenuItem(parent, item.title,
                    getIcon((int) item.id));
            // Item views handle their own clicks, sending the action through onItemSelected to
            // doAction2.
            v.setOnClickListener(view -> onItemSelected(action, view));

            return v;
        }

        private void onItemSelected(int itemId, View view) {
            // Passes the host activity and this dialog, so doAction2 can dismiss the dialog after
            // acting.
            doAction2((FragmentActivityHost) NavigationMenuDialog.this.getHostActivity(),
                    NavigationMenuDialog.this, itemId);
        }

    }

    /*********************************
     * LIST OF STATIC ITEMS ON MENU
     */

    /** Recalculate route */
    private static final int NAV_RECALCULATE = 0;
    /** Show route details */
    private static final int NAV_ROUTE_DETAILS = 4;
    /** Show current itinerary */
    private static final int NAV_ITINERARY = 1;
    /** Choose voice */
    private static final int NAV_VOICE = 2;
    /** Recalculate to the nearest point */
    private static final int NAV_NEAREST_POINT = 5;
    /** Add new nogo place */
    private static final int NAV_ADD_NOGO = 6;
    /** End navigation */
    private static final int NAV_END = 3;

    /**
     * Get drawable icon for specific action.
     */
    public static Drawable getIcon(int action) {
        // Each known action id has its own icon; any other id falls through to the empty drawable
        // below the switch.
        switch (action) {
            case NAV_RECALCULATE:
                // base recalculate icon
                Bitmap iconRecalc = BitmapLoader.INSTANCE.load(
                        R.drawable.ic_invert)
                        .scale(ImageScaleType.ICON)
                        .getBitmap();

                // combine with icon of the current route profile
                int pId = AppHolder.getRouting().getProfiles().getProfileId(
                        (NavigationSession) AppHolder.getGuidance().getSession());
                // The recalculate icon shows the current session's routing profile: that profile's
                // icon is loaded at badge scale and tinted with the theme icon color. It is
                // wrapped in a composer with the badge background color and combined with the base
                // recalculate bitmap.
                Bitmap iconProfile = BitmapLoader.INSTANCE.load(
                        AppHolder.getRouting().getProfiles().getProfileIcon(pId))
                        .scale(ImageScaleType.BADGE)
                        .tint(ThemeColors.INSTANCE.getIconColor())
                        .getBitmap();
                CanvasComposer cc = new CanvasComposer(iconProfile);
                cc.setBackgroundColor(ThemeColors.INSTANCE.getBadgeColor());
                iconRecalc = cc.compose(iconRecalc, ImageScaleType.DEFAULT);

                return BitmapConverter.toDrawable(iconRecalc);

            case NAV_ROUTE_DETAILS:
                return BitmapLoader.INSTANCE.load(
                        R.drawable.ic_track_info).getDrawable();
            case NAV_ITINERARY:
                return BitmapLoader.INSTANCE.load(
                        R.drawable.ic_list).getDrawable();
            case NAV_VOICE:
                return BitmapLoader.INSTANCE.load(
                        R.drawable.ic_choose_profile).getDrawable();
            case NAV_END:
                return BitmapLoader.INSTANCE.load(
                        R.drawable.ic_guide_off).getDrawable();
            case NAV_ADD_NOGO:
                return BitmapLoader.INSTANCE.load(
                        R.drawable.ic_add_nogo_place).getDrawable();
            case NAV_NEAREST_POINT:
                return BitmapLoader.INSTANCE.load(
                        R.drawable.ic_gc_waypoints).getDrawable();
        }

        // Fallback for ids outside the known set.
        return BitmapLoader.INSTANCE.load(
                R.drawable.var_empty).getDrawable();
    }

    /**
     * Perform specific menu action.
     */
    public static void doAction2(FragmentActivityHost runner,
            DialogFragmentEx parent, int action) {

        // get current navigation state
        NavigationSession navState = (NavigationSession) AppHolder.getGuidance().getSession();
        // With no active session, the action is only logged and the dialog is not dismissed.
        if (navState == null) {
            Logger.log("doAction(" + action + "), invalid state", new Object[0]);
            return;
        }

        // check action
        switch (action) {

            case NAV_RECALCULATE:
                // Whether GPS is enabled is passed to the router together with the true flag.
                boolean isGps = AppSettings.INSTANCE.getGps().isEnabled();

                // refresh route
                navState.router.recalculate(true, isGps);
                break;

            case NAV_ROUTE_DETAILS:
                AppHolder.getRouting().showRouteDetail(runner,
                        navState.getRoute());
                break;

            case NAV_ITINERARY:
                showItinerary(runner);
                break;

            case NAV_VOICE:
                AppSettings.INSTANCE.getVoices().
                        showChooser(runner);
                // Returns instead of breaking, so the dialog stays open under the voice chooser;
                // every other case reaches the dismiss call below.
                return;

            case NAV_END:
                // handle current navigation ending
                AppHolder.getGuidance().stop();
                break;

            case NAV_NEAREST_POINT:
                // recalculate to the nearest point
                navState.resetRoute();
                NavigationState.Companion.getInstance().recalculate();
                break;

            // ActionTracker runs the tracked action and is given startNavigation as its callback.
            case NAV_ADD_NOGO:
                // navigate to adding of a no-go place
                ActionTracker.Companion.getInstance().performAction(
                        "navigate_to_add_nogo", AppContextHolder.getContext(),
                        NavigationMenuDialog::startNavigation);
                break;

            // Unknown ids do nothing, but the dialog is still dismissed.
            default:
                // unknown action
                break;
        }

        // dismiss dialog
        parent.dismissDialog();
    }

    /**
     * Show itinerary dialog.
     */
    private static void showItinerary(FragmentActivityHost runner) {
        // Opens the itinerary dialog with the point list of the current guidance itinerary.
        NavigationItineraryDialog.Companion.show(runner,
                AppHolder.getGuidance().getItinerary().getPoints());
    }

    /**
     * Delivered on the main thread. Any Update event that arrives while the dialog is registered
     * closes it, so the menu never stays open after navigation data changes.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage.Update e) {
        // close dialog
        Logger.log("onEvent(" + e + ")", new Object[0]);
        dismissDialog();
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged
        // without being declared. The method never returns normally; its RuntimeException return
        // type only lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
