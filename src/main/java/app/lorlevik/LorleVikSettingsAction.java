/*
 * Callbacks selected by n for the routing settings. n 0 and 1 fill a SearchListBuilder with
 * settings rows, 2 shows the unlock offer, and any other value sends a location to a receiving
 * app. The list cases share one conversion: string resource ids and CharSequences become headers,
 * AbstractPreferences become rows, and ready SettingsItems pass through; the array then goes with
 * the activity to SettingsContentRenderer.addContentItems. Each case returns Unit, except the list
 * cases when an entry cannot be converted.
 */
package app.lorlevik;

import android.content.Intent;

import app.dialog.BaseDrawerActivity;
import app.auth.core.DispatcherHolder;
import app.context.ResourceUtils;
import app.layout.FunctionDispatcher;
import app.dispatch3.AbstractPreference;
import app.prefs.AppPrefs;
import app.searchpager.SearchListBuilder;
import app.settings.AppSettings;
import app.camera4.CameraUtils;

import com.dradenia.locus.features.getLocation.GetLocationValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import weltatra.android.locus.R;

public final class LorleVikSettingsAction implements kotlin.jvm.functions.Function1 {

    public final BaseDrawerActivity activityContext;
    /**
     * Chooses the behavior in invoke; 3 and any value outside 0..2 take the location branch.
     */
    public final int n;

    public LorleVikSettingsAction(BaseDrawerActivity context, int n) {
        this.n = n;
        this.activityContext = context;
    }

    @Override
    public final Object invoke(Object p1) {

        int n = this.n;
        BaseDrawerActivity activityContext = this.activityContext;
        kotlin.Unit value = kotlin.Unit.INSTANCE;

        switch (n) {
            case 0: {
                SearchListBuilder builder = (SearchListBuilder) p1;

                final List items = new ArrayList();
                final List entries = new ArrayList();

                // The resource id is autoboxed to Integer, which the loop turns into a header with
                // the localized text.
                entries.add(R.string.settings);
                // The branch each of these values takes below depends on its runtime type, not on
                // its position in the list.
                entries.add(AppPrefs.mainRoutingPref.getValue());
                entries.add(AppPrefs.extraRoutingPref.getValue());
                entries.add(R.string.router_data_download);
                entries.add(DispatcherHolder.secondaryPool.getValue());
                entries.add(DispatcherHolder.primaryPool.getValue());


                final Iterator it2 = entries.iterator();
                while (it2.hasNext()) {
                    final Object element = it2.next();
                    // SettingsItem is tested first, so values that already are rows are kept as
                    // they are; the order of the entries is preserved.
                    if (element instanceof com.dradenia.locus.settings.SettingsItem) {
                        items.add(element);
                    } else if (element instanceof Integer) {
                        // A resource lookup that returns null throws NullPointerException here
                        // instead of producing an empty header.
                        items.add(new com.dradenia.locus.settings.SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(((Number) element).intValue()))));
                    } else if (element instanceof CharSequence) {
                        items.add(new com.dradenia.locus.settings.SettingsHeader((CharSequence) element));
                    } else if (element instanceof AbstractPreference) {
                        items.add(new com.dradenia.locus.settings.SettingItem((AbstractPreference) element));
                    } else {
                        // An entry of any other type is rejected through
                        // ThrowHelpers.illegalArgument; the null return is reached only if that
                        // call returns, and then nothing is rendered.
                        util.ThrowHelpers.illegalArgument(CameraUtils.prefixObject(element, "Unsupported item: "));
                        return null;
                    }
                }

                com.dradenia.locus.settings.SettingsContentRenderer.addContentItems(
                        builder,
                        activityContext,
                        (com.dradenia.locus.settings.SettingsItem[]) items.toArray(new com.dradenia.locus.settings.SettingsItem[0]),
                        new FunctionDispatcher(8)
                );
                return value;

            }
            case 1: {
                // Same conversion as case 0, but the list holds only the settings header and the
                // main routing preference.
                SearchListBuilder builder = (SearchListBuilder) p1;

                final ArrayList items = new ArrayList();
                final List entries = new ArrayList();

                entries.add(R.string.settings);
                entries.add(AppPrefs.mainRoutingPref.getValue());

                final Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {

                    final Object element = iterator.next();

                    if (element instanceof com.dradenia.locus.settings.SettingsItem) {
                        items.add(element);

                    } else if (element instanceof Integer) {

                        String stringRes = ResourceUtils.getStringRes(((Number) element).intValue());
                        items.add(new com.dradenia.locus.settings.SettingsHeader(Objects.requireNonNull(stringRes)));

                    } else if (element instanceof CharSequence) {
                        items.add(new com.dradenia.locus.settings.SettingsHeader((CharSequence) element));

                    } else if (element instanceof AbstractPreference) {
                        items.add(new com.dradenia.locus.settings.SettingItem((AbstractPreference) element));

                    } else {
                        util.ThrowHelpers.illegalArgument(CameraUtils.prefixObject(element, "Unsupported item: "));
                        return null;
                    }
                }

                final com.dradenia.locus.settings.SettingsItem[] itemArray = (com.dradenia.locus.settings.SettingsItem[]) items.toArray(new com.dradenia.locus.settings.SettingsItem[0]);

                com.dradenia.locus.settings.SettingsContentRenderer.addContentItems(
                        builder,
                        activityContext,
                        itemArray,
                        new FunctionDispatcher(8)
                );
                return value;

            }
            case 2: {

                ((Boolean) p1).booleanValue();
                // The argument is only unboxed, so it must be a non-null Boolean, but whether it
                // is true or false makes no difference.
                final AppSettings appSettings = AppSettings.instance;
                // from its callers: this version offers a locked product through the premium lock's notice
                appSettings.showUnlock(activityContext, "remove_advertisement");

                return value;
            }
            default: {

                // A null value is allowed and sends the intent without a point.
                GetLocationValue extra = (GetLocationValue) p1;
                final Intent intent = new Intent("locus.api.android.ACTION_RECEIVE_LOCATION");

                if (extra != null) {
                    // The point is serialized to bytes for the extra; a value whose point is null
                    // would throw here.
                    final locus.api.objects.geoData.Point point = extra.point;
                    intent.putExtra("INTENT_EXTRA_POINT", point.getAsBytes());
                }

                // If no app handles the action, startActivity throws ActivityNotFoundException,
                // which this branch does not catch.
                activityContext.startActivity(intent);

                return value;
            }
        }
    }
}
