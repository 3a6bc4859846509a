/*
 * On each zzb call, reads a context, version info, package info, a string and an ActionItem from
 * five injected providers and copies them into a new ContainerViews. Every call builds a new
 * object and asks each provider again, so nothing is cached here.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import svg.render.ContainerViews;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.gp1;
import com.google.android.gms.internal.ads.hp1;
import com.google.android.gms.internal.ads.tz_2;
import com.google.android.gms.internal.ads.zz_2;

import actions.ActionItem;

public final class AppInfoProvider implements hp1 {
    public final zz_2 versionProvider;

    public final gp1 packageInfoProvider;

    public final gp1 packageNameProvider;

    public final gp1 consentProvider;

    public final tz_2 contextProvider;

    public AppInfoProvider(tz_2 contextProvider, zz_2 versionProvider, gp1 packageInfoProvider, gp1 packageNameProvider, gp1 consentProvider) {
        this.contextProvider = contextProvider;
        this.versionProvider = versionProvider;
        this.packageInfoProvider = packageInfoProvider;
        this.packageNameProvider = packageNameProvider;
        this.consentProvider = consentProvider;
    }

    @Override
    public final ContainerViews zzb() {
        // All five providers are read before the object is built; each cast throws
        // ClassCastException if its provider returns another type.
        Context context = (Context) contextProvider.zzb();
        VersionInfoParcel versionInfo = (VersionInfoParcel) versionProvider.zzb();
        PackageInfo packageInfo = (PackageInfo) packageInfoProvider.zzb();
        String packageName = (String) packageNameProvider.zzb();
        ActionItem consent = (ActionItem) consentProvider.zzb();

        ContainerViews views = new ContainerViews();
        views.context = context;
        // The package name comes from the context itself, not from packageNameProvider.
        views.packageName = context.getPackageName();
        // Only field a of the version info is kept.
        views.version = versionInfo.a;
        views.packageInfo = packageInfo;
        // The string from packageNameProvider is stored as userAgent, not as the package name.
        views.userAgent = packageName;
        views.consent = consent;

        return views;
    }
}
