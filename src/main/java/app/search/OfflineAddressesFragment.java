/*
 * Concrete search entry with the fixed id "OFFLINE_ADDRESSES". It stores its name, description,
 * image, modes, analytics parameters and colour function in its own fields, and the getters return
 * those fields. It passes the same list and parameters to BaseFragment, so the base getters and
 * these overrides return the same objects. equals, hashCode and toString treat it as a value over
 * those six fields. They also fold in OfflineSearchFragment.class as a constant.
 */
package app.search;

import app.address.OfflineSearchFragment;
import app.ui4.AnalyticsParams;
import v1.HashUtils;
import app.dialog.MiscUtilsKt;
import app.dispatch4.ComposeSwitchLambda;
import kotlin.jvm.functions.Function2;
import app.notify2.SqliteHelper;
import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;

import java.util.List;

public final class OfflineAddressesFragment extends BaseFragment {
    public final String name;
    public final AnnotatedText description;
    public final ResourceImage image;
    public final List availableInModes;
    public final AnalyticsParams analyticsParams;
    public final Function2 systemBarsColors;

    public OfflineAddressesFragment(String name, AnnotatedText description, ResourceImage resourceImage, List list, AnalyticsParams analyticsParams) {
        // Passes its own ComposeSwitchLambda as the colour function instead of the base default.
        super(list, analyticsParams, new ComposeSwitchLambda(21, (byte) 0));
        this.name = name;
        this.description = description;
        this.image = resourceImage;
        // These fields shadow the base fields of the same name but hold the same references.
        this.availableInModes = list;
        this.analyticsParams = analyticsParams;
        // same instance that was handed to the base class
        this.systemBarsColors = super.systemBarsColors;
    }

    @Override
    public AnalyticsParams getAnalyticsParams() {
        return this.analyticsParams;
    }

    @Override
    public List getAvailableInModes() {
        return this.availableInModes;
    }

    @Override
    public AnnotatedText getDescription() {
        return this.description;
    }

    @Override
    public String getId() {
        return "OFFLINE_ADDRESSES";
    }

    @Override
    public ContentHolder getImage() {
        return this.image;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Function2 getSystemBarsColors() {
        return this.systemBarsColors;
    }

    public boolean equals(Object obj) {
        // Same reference returns true at once; any non-OfflineAddressesFragment returns false.
        if (this != obj) {
            if (obj instanceof OfflineAddressesFragment) {
                OfflineAddressesFragment offlineAddressesFragment = (OfflineAddressesFragment) obj;
                // Compares every field with equals, so each field must be non-null or this throws
                // NullPointerException.
                return this.name.equals(offlineAddressesFragment.name) && this.description.equals(offlineAddressesFragment.description) && this.image.equals(offlineAddressesFragment.image) && this.availableInModes.equals(offlineAddressesFragment.availableInModes) && this.analyticsParams.equals(offlineAddressesFragment.analyticsParams) && this.systemBarsColors.equals(offlineAddressesFragment.systemBarsColors) && OfflineSearchFragment.class.equals(OfflineSearchFragment.class);
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Mixes the same six fields that equals compares, using the multiplier 31, and adds the
        // hash of OfflineSearchFragment.class.
        return OfflineSearchFragment.class.hashCode() + ((this.systemBarsColors.hashCode() + ((this.analyticsParams.hashCode() + MiscUtilsKt.hashWithList((this.image.hashCode() + SqliteHelper.hashMix(this.description, HashUtils.hashString(-415172422, 31, this.name), 31)) * 31, 31, this.availableInModes)) * 31)) * 31);
    }

    public String toString() {
        // Produces text of the form "Fragment(id=OFFLINE_ADDRESSES, name=..., ..., clazz=...)",
        // where clazz prints OfflineSearchFragment.
        return app.camera4.CameraUtils.builderOfFive("Fragment(id=OFFLINE_ADDRESSES, name=", this.name, ", description=", String.valueOf(this.description), ", image=").append(this.image).append(", availableInModes=").append(this.availableInModes).append(", analyticsParams=").append(this.analyticsParams).append(", systemBarsColors=").append(this.systemBarsColors).append(", clazz=").append(OfflineSearchFragment.class).append(")").toString();
    }
}
