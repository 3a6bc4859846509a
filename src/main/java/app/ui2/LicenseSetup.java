/*
 * Holds small one-argument callbacks chosen by kind. Most of them fill in a LicenseBuilder with a
 * license type, the matching text file under license/, placeholder values and project links. The
 * rest save filter settings, return constants, test a file extension, format a location or append
 * attribution text to a TextBuilder. No state is kept beyond kind, so one object can be reused for
 * every call. Callbacks that act only by side effect return Unit2.INSTANCE, and the others return
 * the value they compute.
 */
package app.ui2;

import java.io.File;

import app.context.FormatUtils;
import app.files2.FileUtils;
import app.ui6.TextBuilder;
import app.dispatch20.PathUtils;
import app.values.Unit2;
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs;
import kotlin.jvm.functions.Function1;
import licenses.License;
import licenses.LicenseBuilder;
import locus.api.objects.extra.Location;
import app.datepicker.DateFilter;

/**
 * Groups several single-argument callbacks into one class; {@code kind} selects the body to run.
 */
public final class LicenseSetup implements Function1 {

    /**
     * Selects the branch in invoke; any kind not listed, including negative values, falls to the
     * default attribution branch.
     */
    public final int kind;

    public LicenseSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object options) {
        int i4 = this.kind;
        License apache20 = License.APACHE_2;
        License mit = License.MIT;
        License bsd = License.BSD;
        switch (i4) {
            // Identity callback that returns the given string unchanged.
            case 0:
                String it = (String) options;
                return it;
            case 1:
                // Persists the given filter through the settings preferences, then returns
                // Unit2.INSTANCE.
                DateFilter items = (DateFilter) options;
                GeotaggedSettingsPrefs.saveSettings(items);
                return Unit2.INSTANCE;
            // No-op callback that ignores its argument.
            case 2:
                return Unit2.INSTANCE;
            case 3:
                LicenseBuilder licenseBuilder = (LicenseBuilder) options;
                // The text file is named by its path rather than derived from the license
                // constant, so each builder branch sets the two side by side, and changing one
                // needs the matching change to the other.
                licenseBuilder.license = apache20;
                licenseBuilder.licenseFile = "license/lic_apache_2.0.txt";
                // Adds two labelled links instead of a single default link.
                licenseBuilder.addLink("https://plus.codes/","Web");
                licenseBuilder.addLink("https://github.com/google/open-location-code","GitHub");
                return Unit2.INSTANCE;
            case 4:
                LicenseBuilder licenseBuilder2 = (LicenseBuilder) options;
                licenseBuilder2.license = License.LGPL_30;
                licenseBuilder2.licenseFile = "license/lic_lgpl_3.0.txt";
                // addDefaultLink takes only the address, unlike addLink, which also takes a label.
                LicenseBuilder.addDefaultLink(licenseBuilder2,"https://github.com/mapsforge/mapsforge");
                return Unit2.INSTANCE;
            case 5:
                LicenseBuilder licenseBuilder3 = (LicenseBuilder) options;
                licenseBuilder3.license = apache20;
                licenseBuilder3.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder3,"http://opencsv.sourceforge.net/");
                return Unit2.INSTANCE;
            case 6:
                LicenseBuilder licenseBuilder4 = (LicenseBuilder) options;
                // Adds only a link, leaving license and text file as the builder already had them;
                // cases 13 and 16 do the same.
                LicenseBuilder.addDefaultLink(licenseBuilder4,"https://developer.garmin.com/fit/overview/");
                return Unit2.INSTANCE;
            case 7:
                LicenseBuilder licenseBuilder5 = (LicenseBuilder) options;
                licenseBuilder5.license = apache20;
                licenseBuilder5.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder5,"https://github.com/jsondev/json-simple");
                return Unit2.INSTANCE;
            case 8:
                LicenseBuilder licenseBuilder6 = (LicenseBuilder) options;
                licenseBuilder6.license = mit;
                licenseBuilder6.licenseFile = "license/lic_mit_common.txt";
                // The keys <<name>> and <<year>> supply values for the shared MIT text file; cases
                // 8, 14, 15, 17 and 20 all use that file and set both keys.
                licenseBuilder6.substitutions.put("<<name>>","Dropbox, Inc.");
                licenseBuilder6.substitutions.put("<<year>>","2015");
                LicenseBuilder.addDefaultLink(licenseBuilder6,"https://github.com/dropbox/dropbox-sdk-java");
                return Unit2.INSTANCE;
            case 9:
                LicenseBuilder licenseBuilder7 = (LicenseBuilder) options;
                // Adds two labelled links and sets no license or text file.
                licenseBuilder7.addLink("https://developers.google.com/android/guides/overview","Play services");
                licenseBuilder7.addLink("https://firebase.google.com/","Firebase");
                return Unit2.INSTANCE;
            case 10:
                LicenseBuilder licenseBuilder8 = (LicenseBuilder) options;
                licenseBuilder8.license = apache20;
                licenseBuilder8.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder8,"https://github.com/netplex/json-smart-v1");
                return Unit2.INSTANCE;
            case 11:
                LicenseBuilder licenseBuilder9 = (LicenseBuilder) options;
                licenseBuilder9.license = License.LGPL_21;
                licenseBuilder9.licenseFile = "license/lic_lgpl_2.1.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder9,"https://www.gaia-gis.it/fossil/libspatialite/index");
                return Unit2.INSTANCE;
            case 12:
                LicenseBuilder licenseBuilder10 = (LicenseBuilder) options;
                licenseBuilder10.license = bsd;
                licenseBuilder10.licenseFile = "license/lic_bsd.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder10,"https://github.com/facebook/shimmer-android");
                return Unit2.INSTANCE;
            case 13:
                LicenseBuilder licenseBuilder11 = (LicenseBuilder) options;
                LicenseBuilder.addDefaultLink(licenseBuilder11,"https://www.thisisant.com/developer/ant/starting-your-project#75_tab");
                return Unit2.INSTANCE;
            case 14:
                LicenseBuilder licenseBuilder12 = (LicenseBuilder) options;
                licenseBuilder12.license = mit;
                licenseBuilder12.licenseFile = "license/lic_mit_common.txt";
                licenseBuilder12.substitutions.put("<<name>>","Ideal Postcodes");
                licenseBuilder12.substitutions.put("<<year>>","2017");
                LicenseBuilder.addDefaultLink(licenseBuilder12,"https://postcodes.io/");
                return Unit2.INSTANCE;
            case 15:
                LicenseBuilder licenseBuilder13 = (LicenseBuilder) options;
                licenseBuilder13.license = mit;
                licenseBuilder13.licenseFile = "license/lic_mit_common.txt";
                licenseBuilder13.substitutions.put("<<name>>","Alex Example");
                licenseBuilder13.substitutions.put("<<year>>","2009");
                // Uses the MIT text with substitutions, but adds two labelled links rather than a
                // default link.
                licenseBuilder13.addLink("https://github.com/alexexample/ikalman","Original");
                licenseBuilder13.addLink("https://github.com/trackdev/GeoTrackFilter","Java port");
                return Unit2.INSTANCE;
            case 16:
                LicenseBuilder licenseBuilder14 = (LicenseBuilder) options;
                LicenseBuilder.addDefaultLink(licenseBuilder14,"https://www.jpct.net/jpct-ae/");
                return Unit2.INSTANCE;
            case 17:
                LicenseBuilder licenseBuilder15 = (LicenseBuilder) options;
                licenseBuilder15.license = mit;
                licenseBuilder15.licenseFile = "license/lic_mit_common.txt";
                licenseBuilder15.substitutions.put("<<name>>","Jordan Example");
                licenseBuilder15.substitutions.put("<<year>>","2000");
                LicenseBuilder.addDefaultLink(licenseBuilder15,"https://proj.org/");
                return Unit2.INSTANCE;
            case 18:
                LicenseBuilder licenseBuilder16 = (LicenseBuilder) options;
                licenseBuilder16.license = apache20;
                licenseBuilder16.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder16,"http://www.unbescape.org/index.html");
                return Unit2.INSTANCE;
            case 19:
                LicenseBuilder licenseBuilder17 = (LicenseBuilder) options;
                licenseBuilder17.license = apache20;
                licenseBuilder17.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder17,"https://github.com/lyft/Kronos-Android");
                return Unit2.INSTANCE;
            case 20:
                LicenseBuilder licenseBuilder18 = (LicenseBuilder) options;
                licenseBuilder18.license = mit;
                licenseBuilder18.licenseFile = "license/lic_mit_common.txt";
                licenseBuilder18.substitutions.put("<<name>>","serialdev and contributors");
                licenseBuilder18.substitutions.put("<<year>>","2011");
                LicenseBuilder.addDefaultLink(licenseBuilder18,"https://github.com/serialdev/usb-serial-for-android");
                return Unit2.INSTANCE;
            case 21:
                LicenseBuilder licenseBuilder19 = (LicenseBuilder) options;
                licenseBuilder19.license = bsd;
                licenseBuilder19.licenseFile = "license/lic_bsd.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder19,"https://github.com/locationtech/jts");
                return Unit2.INSTANCE;
            case 22:
                LicenseBuilder licenseBuilder20 = (LicenseBuilder) options;
                licenseBuilder20.license = apache20;
                licenseBuilder20.licenseFile = "license/lic_apache_2.0.txt";
                LicenseBuilder.addDefaultLink(licenseBuilder20,"https://github.com/zxing/zxing");
                return Unit2.INSTANCE;
            case 23:
                // Cases 23 to 25 ignore the argument and return Double negative infinity, which is
                // what -1.0 / 0.0 gives in floating point.
                return -1.0 / 0.0;
            case 24:
                return -1.0 / 0.0;
            case 25:
                return -1.0 / 0.0;
            case 26:
                // Returns a Boolean that is true only when the extension taken from the absolute
                // path equals "brf", compared case-sensitively by String.equals.
                File file = (File) options;
                FileUtils.INSTANCE.getClass();
                String path = file.getAbsolutePath();
                return FileUtils.getExtension(path).equals("brf");
            case 27:
                Location location = (Location) options;
                FormatUtils.INSTANCE.getClass();
                // Returns location.Z and location.E0, each formatted with 5 as the decimals
                // argument, joined by a comma with no space.
                return PathUtils.concat(FormatUtils.formatDecimal(location.Z,5),",",FormatUtils.formatDecimal(location.E0,5));
            case 28:
                TextBuilder from = (TextBuilder) options;
                // Appends a multi-line attribution made of blocks separated by blank lines; calls
                // that pass a URL as the second argument use 508 as the last argument, and
                // plain-text calls use 510.
                TextBuilder.appendStyled(from,"Powered by LoRouter",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"\n\n",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"LorleVik","https://github.com/routedev/lorlevik",0L,0L,null,null,508);
                TextBuilder.appendStyled(from," by routedev, MIT",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"\n\n",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"data by ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"OpenStreetMap","http://openstreetmap.org/copyright",0L,0L,null,null,508);
                TextBuilder.appendStyled(from,"\n\n",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"data by ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"SRTM","https://lta.cr.usgs.gov/SRTM",0L,0L,null,null,508);
                TextBuilder.appendStyled(from,", ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"Viewfinder-Panoramas","http://viewfinderpanoramas.org/",0L,0L,null,null,508);
                TextBuilder.appendStyled(from," and ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from,"© Robin's European LiDAR DTMs","https://lidar-dtm.example",0L,0L,null,null,508);
                return Unit2.INSTANCE;
            default:
                // The default kind appends a one-line short form of the attribution in case 28,
                // with linked names joined by plain text.
                TextBuilder from2 = (TextBuilder) options;
                TextBuilder.appendStyled(from2,"LorleVik","https://github.com/routedev/lorlevik",0L,0L,null,null,508);
                TextBuilder.appendStyled(from2," by routedev, MIT",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from2,", data ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(from2,"OSM","http://openstreetmap.org/copyright",0L,0L,null,null,508);
                return Unit2.INSTANCE;
        }
    }
}
