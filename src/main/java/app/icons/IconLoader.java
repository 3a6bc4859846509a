/*
 * Turns an icon name into a Bitmap by trying a fixed sequence of sources and returning the first
 * that yields an image. getIcon2 does the work: it checks IconCache first, then app drawables
 * (through a type_ switch or a resource name), waypoint icons, then URL, file, content, zip,
 * navigation and Base64 names, geocache codes, two hardcoded search icons and finally asset
 * folders searched by openIconStream. Images from the sources after the drawables are scaled to
 * the requested options and may be stored in IconCache under the full name. load, getIconPath and
 * getIconDefault are thin entry points into getIcon2. The static arrays list the names of the
 * built-in icon sets, and getPointIcon derives the name to pass in for a map point.
 */
package app.icons;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.actions2.UnaryActionDispatcher;
import app.icons.IconCache;
import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.events.ValueConverter;
import app.files2.FileUtils;
import app.geocache.GeocacheCode;
import app.geocache.GeocacheStatusType;
import app.geocache.WaypointUtils;
import app.geocaching2.GeocachingUtils;
import app.graphics.BadgeDrawer;
import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.imagecache.BitmapLoader;
import app.imagecache.ImageLoader;
import app.imagecache.ImageCache;
import app.imagecache.ImageLoaderHolder;
import app.layout.compose.ErrorReporter;
import app.locus.intents.IntentApiHelper;
import app.locus.util.AppHelpers;
import app.map.util.LocusUtils;
import app.runtime.AppBase;
import app.svg.SvgRequest;
import app.util15.MapUtils;
import app.util7.AppUtils;
import svg.render.SvgParser;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Holds only static members and constants and keeps no per-instance state, so everything is
 * reached through the class name; the cache it reads and writes is the shared IconCache.
 */
public abstract class IconLoader {

    /**
     * Each set array is final only as a reference, so its elements can still be changed; the
     * iconSetN fields below point at these same array objects, so a change made through either
     * name shows through the other.
     */
    public static final String[] trailIcons = {
            "Trail Head.png", "Bike Trail.png", "Skiing Area.png",
            "Swimming Area.png", "Ski Resort.png", "Ice Skating.png", "Golf Course.png",
            "Ball Park.png", "Scenic Area.png", "Picnic Area.png", "Park.png", "Forest.png",
            "Summit.png", "Campground.png", "Lodge.png", "RV Park.png", "Shower.png",
            "Drinking Water.png", "Truck.png", "ATV.png", "Cemetery", "Ghost Town.png", "TracBack Point.png"
    };

    public static final String[] huntingIcons = {
            "Hunting Area.png", "Blind.png", "Tree Stand.png", "Cover.png",
            "Food Source.png", "Water Source.png", "Animal Tracks.png", "Blood Trail.png",
            "Treed Quarry.png", "Covey.png", "Big Game.png", "Small Game.png",
            "Upland Game.png", "Furbearer.png", "Waterfowl"
    };

    public static final String[] serviceIcons = {
            "Gas Station.png", "Convenience Store.png", "Restroom.png", "Telephone.png",
            "Information.png", "Parking Area.png", "Parking, Euro.png", "Parking, Euro Pay.png",
            "Parking, Pay.png", "Ground Transportation.png", "Truck Stop.png", "Car Rental.png",
            "Car Repair.png", "Wrecker.png", "Scales.png", "Toll Booth.png", "Crossing.png",
            "Tunnel.png", "Exit.png", "Railway.png", "Mile Marker.png", "Funicular.png"
    };

    public static final String[] placeIcons = {
            "Bank.png", "Bank, Euro.png", "Bank, Pound.png", "Bank, Yen.png",
            "Restaurant.png", "Bar.png", "Winery.png", "Fast Food.png", "Pizza.png",
            "Shopping Center.png", "Department Store.png", "Lodging.png", "Bowling.png",
            "Fitness Center.png", "Movie Theater.png", "Live Theater.png", "Museum.png",
            "Stadium.png", "Amusement Park.png", "Pharmacy.png", "Zoo.png",
    };

    public static final String[] colorShapeIcons = {
            "Waypoint.png", "Flag, Red.png", "Pin, Red.png", "Diamond, Red.png",
            "Triangle, Red.png", "Square, Red.png", "Rectangle, Red.png", "Block, Red.png",
            "Circle, Red.png", "Oval, Red.png", "Flag, Green.png", "Pin, Green.png",
            "Diamond, Green.png", "Triangle, Green.png", "Square, Green.png", "Rectangle, Green.png",
            "Block, Green.png", "Circle, Green.png", "Oval, Green.png", "Flag, Blue.png",
            "Pin, Blue.png", "Diamond, Blue.png", "Triangle, Blue.png", "Square, Blue.png",
            "Rectangle, Blue.png", "Block, Blue.png", "Circle, Blue.png", "Oval, Blue.png",
            "Dot, White.png", "Circle with X.png", "Favorite.png", "Geocache.png",
            "Multi-Cache.png", "Puzzle Cache.png", "Letterbox Cache.png", "Geocache Found.png",
    };

    public static final String[] civicIcons = {
            "Medical Facility.png", "Hospital, Euro.png", "Police Station.png", "Water Hydrant.png",
            "Post Office.png", "Residence.png", "School.png", "Library.png", "City Hall.png",
            "Building.png", "Church.png", "Bell.png", "City (Small).png", "City (Medium).png",
            "City (Large).png", "City (Capitol).png", "Flag.png", "Car.png",

            "Civil.png", "Military.png", "Oil Field.png", "Mine.png",
            "Tall Tower.png", "Short Tower.png"
    };

    public static final String[] marineIcons = {
            "Anchor.png", "Anchor Prohibited.png", "Dock.png", "Marina.png",
            "Boat Ramp.png", "Bait and Tackle.png", "Coast Guard.png", "Ferry.png",
            "Fishing Area.png", "Fishing Hot Spot Facility.png", "Diver Down Flag 1.png",
            "Diver Down Flag 2.png", "Man Overboard.png", "Dam.png", "Levee.png",
            "Beach.png", "Reef.png", "Weed Bed.png", "Dropoff.png", "Stump.png",
            "Skull and Crossbones.png", "Shipwreck.png", "Controlled Area.png",
            "Danger Area.png", "Restricted Area.png", "Bridge.png"
    };

    public static final String[] aviationIcons = {
            "Airport.png", "Heliport.png", "Private Field.png", "Soft Field.png",
            "Glider Area.png", "Ultralight Area.png", "Parachute Area.png", "Seaplane Base.png"
    };

    public static final String[] navaidIcons = {
            "Navaid, Amber.png", "Navaid, Black.png", "Navaid, Blue.png",
            "Navaid, Red.png", "Navaid, Green.png", "Navaid, White.png",
            "Navaid, Violet.png", "Navaid, Orange.png", "Navaid, Green-Red.png",
            "Navaid, Red-Green.png", "Navaid, Green-White.png", "Navaid, White-Green.png",
            "Navaid, Red-White.png", "Navaid, White-Red.png", "Buoy, White.png",
            "Radio Beacon.png", "Beacon.png", "Horn.png", "Light.png"
    };

    public static final String[] contactIcons = {
            "Contact, Afro.png", "Contact, Alien.png", "Contact, Ball Cap.png", "Contact, Big Ears.png",
            "Contact, Biker.png", "Contact, Bug.png", "Contact, Cat.png", "Contact, Dog.png",
            "Contact, Dreadlocks.png", "Contact, Female1.png", "Contact, Female2.png", "Contact, Female3.png",
            "Contact, Goatee.png", "Contact, Kung-Fu.png", "Contact, Pig.png", "Contact, Pirate.png",
            "Contact, Ranger.png", "Contact, Spike.png", "Contact, Sumo.png", "Contact, Blonde.png",
            "Contact, Clown.png", "Contact, Glasses.png", "Contact, Panda.png", "Contact, Smiley.png",
            "Sad Face.png"
    };

    public static final String[] dogIcons = {
            "Dog Running.png", "Dog Pointing.png", "Dog Treed.png", "Dog Sitting.png",
            "Dog Unknown.png"
    };

    public static final String[] letterIcons = {
            "Letter A, Red.png", "Letter B, Red.png", "Letter C, Red.png", "Letter D, Red.png",
            "Letter A, Green.png", "Letter B, Green.png", "Letter C, Green.png", "Letter D, Green.png",
            "Letter A, Blue.png", "Letter B, Blue.png", "Letter C, Blue.png", "Letter D, Blue.png"
    };

    public static final String[] numberIcons = {
            "Number 0, Red.png", "Number 1, Red.png", "Number 2, Red.png", "Number 3, Red.png",
            "Number 4, Red.png", "Number 5, Red.png", "Number 6, Red.png", "Number 7, Red.png",
            "Number 8, Red.png", "Number 9, Red.png", "Number 0, Green.png", "Number 1, Green.png",
            "Number 2, Green.png", "Number 3, Green.png", "Number 4, Green.png", "Number 5, Green.png",
            "Number 6, Green.png", "Number 7, Green.png", "Number 8, Green.png", "Number 9, Green.png",
            "Number 0, Blue.png", "Number 1, Blue.png", "Number 2, Blue.png", "Number 3, Blue.png",
            "Number 4, Blue.png", "Number 5, Blue.png", "Number 6, Blue.png", "Number 7, Blue.png",
            "Number 8, Blue.png", "Number 9, Blue.png"
    };

    /**
     * The thirteen built-in icon name lists above, in their order, under the names that the icon
     * style code (locus.api.objects.extra.GeoDataStyles) checks an icon against: an icon from any of them
     * is drawn as a built-in set icon.
     */
    public static final String[] iconSet1 = trailIcons;
    public static final String[] iconSet2 = huntingIcons;
    public static final String[] iconSet3 = serviceIcons;
    public static final String[] iconSet4 = placeIcons;
    public static final String[] iconSet5 = colorShapeIcons;
    public static final String[] iconSet6 = civicIcons;
    public static final String[] iconSet7 = marineIcons;
    public static final String[] iconSet8 = aviationIcons;
    public static final String[] iconSet9 = navaidIcons;
    public static final String[] iconSet10 = contactIcons;
    public static final String[] iconSet11 = dogIcons;
    public static final String[] iconSet12 = letterIcons;
    public static final String[] iconSet13 = numberIcons;

    /**
     * Default icon name
     */
    public static final String defaultIcon = ResourceUtils.getResourceName(R.drawable.ic_tracks);

    /**
     * Load bitmap icon from icon name
     * @param icon icon value
     * @param options the way how icon is resized
     * @param addToCache if we should add icon into cache
     * @return decoded icon
     */
    @Nullable
    public static Bitmap getIcon2(@Nullable String icon, @Nullable DefaultOptions options, boolean addToCache) {
        // check icon
        if (!StringUtils.isNotEmpty(icon)) {
            // A null or empty name is logged and gives null without touching the cache or any
            // loader.
            Logger.logError("getIcon(" + icon + ", " + options + ", " + addToCache + "), invalid icon name");
            return null;
        }

        // the whole name is used as the cache key
        String cacheKey = icon;

        // check if this icon is currently in loading queue. If so, do not
        // load it into manager (prevent multiple loading same icon
        if (icon.startsWith("http")) {
            // While a web icon is still queued in the image loader, the call returns null instead
            // of starting a second load, so the caller gets an image only on a later call.
            if (((ImageCache) ImageLoaderHolder.getLoader()).loadingQueue.contains(icon)) {
                return null;
            }
        }

        // check if icon doesn't exists in cache
        Bitmap bitmap = IconCache.get(cacheKey);

        // Lookup uses the whole name, so each distinct name has its own cache entry.
        if (bitmap != null) {
            // The cache key ignores options, so an entry holds whatever size the first caching
            // call produced; without options it is returned as stored, and with options it is
            // rescaled to options.getSize() on every hit rather than stored again.
            if (options == null) {
                return bitmap;
            } else {
                return AppHelpers.scaleBitmapToWidth(bitmap, options.getSize());
            }
        }

        try {
            // Zero means no drawable was found, and each step below runs only while it is still
            // zero; any exception thrown while resolving or building is logged by the catch, and
            // the search moves on to the non-drawable sources.
            int resId = 0;

            // resources drawable type
            if (icon.startsWith("type_")) {
                // Maps the fixed type_ names to drawables, e.g. "type_car.png" gives
                // ic_type_car_short; a type_ name not listed falls to default, leaves resId at
                // zero and is then looked up by its own name below.
                switch (icon) {
                    case "type_car.png": {
                        resId = R.drawable.ic_type_car_short;
                        break;
                    }

                    case "type_car_fast.png": {
                        resId = R.drawable.ic_type_car_fast;
                        break;
                    }

                    case "type_run.png": {
                        resId = R.drawable.ic_type_runner;
                        break;
                    }

                    case "type_foot.png": {
                        resId = R.drawable.ic_type_tourist;
                        break;
                    }

                    case "type_canoe.png": {
                        resId = R.drawable.ic_type_rowing;
                        break;
                    }

                    case "type_motorbike.png": {
                        resId = R.drawable.ic_type_motorcycle;
                        break;
                    }

                    case "type_horseriding.png": {
                        resId = R.drawable.ic_type_horse;
                        break;
                    }

                    case "type_aerial.png": {
                        resId = R.drawable.ic_type_aero;
                        break;
                    }

                    case "type_geocaching.png": {
                        resId = R.drawable.ic_type_geocaching;
                        break;
                    }

                    case "type_boat.png": {
                        resId = R.drawable.ic_type_boat;
                        break;
                    }

                    case "type_bus.png": {
                        resId = R.drawable.ic_type_bus;
                        break;
                    }

                    case "type_train.png": {
                        resId = R.drawable.ic_type_train;
                        break;
                    }

                    case "type_cycle.png": {
                        resId = R.drawable.ic_type_cycle;
                        break;
                    }

                    case "type_swim.png": {
                        resId = R.drawable.ic_type_swim;
                        break;
                    }

                    case "type_directions.png": {
                        resId = R.drawable.ic_directions;
                        break;
                    }

                    case "type_chart.png": {
                        resId = R.drawable.ic_statistic;
                        break;
                    }

                    case "type_info.png": {
                        resId = R.drawable.ic_info;
                        break;
                    }

                    case "type_record.png": {
                        resId = R.drawable.ic_track_record;
                        break;
                    }

                    case "type_no.png": {
                        resId = R.drawable.ic_tracks;
                        break;
                    }

                    case "type_pencil.png": {
                        resId = R.drawable.ic_path_add_new;
                        break;
                    }

                    case "type_ski.png": {
                        resId = R.drawable.ic_type_downhill_skiing;
                        break;
                    }

                    case "type_osm.png": {
                        resId = R.drawable.ic_type_osm;
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }

            // drawable referenced by its name, optionally followed by a '|' suffix
            if (resId == 0) {
                // Only the text before the first '|' names the drawable, so "ic_star|red" is
                // looked up as "ic_star"; a name without '|' is looked up whole.
                if (icon.contains("|")) {
                    resId = ResourceUtils.getDrawableId(icon.substring(0, icon.indexOf("|")));
                } else {
                    resId = ResourceUtils.getDrawableId(icon);
                }
            }

            // A drawable hit returns here with options applied by IconBuilder; the result skips
            // the scaling and IconCache.put at the end, so addToCache has no effect for drawable
            // icons.
            if (resId != 0) {
                IconBuilder builder = new IconBuilder();
                builder.resId = resId;
                builder.options = options;
                return builder.build();
            }
        } catch (Exception e) {
            Logger.logError(e, "getIcon(" + icon + ", " + options + ", " + addToCache + ")");
        }

        // Waypoint icons are tried first; only when they give nothing is the name matched by
        // prefix, and the first matching prefix decides the source even if loading from it fails.
        bitmap = WaypointUtils.getWaypointIcon(icon);
        if (bitmap == null) {
            // get image from web
            if (icon.startsWith("http")) {
                // Reads the bitmap for this URL through the image loader; a null result leaves the
                // geocache, hardcoded and asset fallbacks to run.
                bitmap = ((ImageCache) ImageLoaderHolder.getLoader()).getCachedBitmap(icon);
            } else if (icon.startsWith("file:/")) {
                // load image from local storage
                bitmap = BitmapLoader.getBitmap2(-1, icon);
            } else if (icon.startsWith("content://")) {
                // load image from possible external resources
                File file = AppUtils.getFileFromContentProvider(AppContextHolder.getApp(), Uri.parse(icon), null);
                // A content URI that the provider cannot map to a file leaves bitmap null;
                // otherwise the file is read through the same BitmapLoader call as the file
                // branch.
                if (file != null) {
                    String pathFull = "file://" + file.getAbsolutePath();
                    bitmap = BitmapLoader.getBitmap2(-1, pathFull);
                }
            } else if (FileUtils.isValidExistingPath(icon)) {
                // try to load icon from file system
                String pathFull = "file:/" + icon;
                // A plain existing path is read through BitmapLoader after the "file:/" prefix is
                // put in front of it.
                bitmap = BitmapLoader.getBitmap2(-1, pathFull);
            } else if (icon.startsWith("file:")) {
                // Reached only by names that start with "file:" but not "file:/" and are not an
                // existing path, since those branches are checked first; they are handed to
                // IconPacks.loadZippedIcon.
                bitmap = IconPacks.loadZippedIcon(icon);
            } else if (icon.startsWith("navig:")) {
                // load navigation maneuver icon
                locus.api.objects.extra.PointRteAction action = LocusUtils.parseNavManeuver(icon);
                // A name that LocusUtils cannot parse into a maneuver yields UNDEFINED and null
                // here, which still lets the geocache and asset fallbacks try the name.
                if (action == locus.api.objects.extra.PointRteAction.UNDEFINED) {
                    bitmap = null;
                } else {
                    int resId = LocusUtils.getManeuverIconRes(action);
                    // A known maneuver is drawn from its resource inside a frame at NAVIGATION
                    // size, using the theme's secondary color.
                    bitmap = BitmapHelper.createFramedIconFromRes(resId, DefaultOptions.NAVIGATION,
                            0, ThemeColors.colorSecondary);
                }
            } else if (icon.startsWith("data:image/")) {
                // try to load icon as Base64 content
                bitmap = BitmapHelper.getBitmapFromBase64(icon);
            }
        }

        // try to load item as geocache icon
        if (bitmap == null) {
            // Runs only when every earlier source gave nothing; a null code means the name is not
            // a geocache code, and the block is skipped.
            GeocacheCode geocacheCode = GeocachingUtils.parseGeocacheCode(icon);
            if (geocacheCode != null) {
                // add main icon by cache state
                switch (geocacheCode.type.ordinal()) {
                    // The status ordinal chooses the base image: 1 to 3 load the found, not-found
                    // and own state icons, and 0 uses the type icon for the code's size; any other
                    // ordinal is reported and ends the whole call with null, skipping the
                    // hardcoded and asset fallbacks.
                    case 1:
                        bitmap = IntentApiHelper.loadIcon(R.drawable.gc_type_found, "special_found");
                        break;

                    case 2:
                        bitmap = IntentApiHelper.loadIcon(R.drawable.gc_type_not_found, "special_not_found");
                        break;

                    case 3:
                        bitmap = IntentApiHelper.loadIcon(R.drawable.gc_type_own, "special_own");
                        break;

                    case 0:
                        bitmap = IntentApiHelper.getGeocacheTypeIcon(geocacheCode.size);
                        break;

                    default:
                        ErrorReporter.report();
                        return null;
                }

                // check final status
                if (bitmap == null) {
                    // A failed geocache icon is logged only when the category threshold allows it;
                    // bitmap stays null, so the name still goes on to the hardcoded and asset
                    // lookups.
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 5) {
                        ILogger logger = com.dradenia.kmp.logger.Logger.a;
                        (logger == null ? LoggerDefault.a : logger)
                                .c(com.dradenia.kmp.logger.Logger.a(category, null),
                                        "getAsBitmap(), icon invalid for '" + geocacheCode.encode() + "'", null);
                    }
                    bitmap = null;
                } else {
                    // add type icon as a badge for non-basic states
                    if (geocacheCode.type != GeocacheStatusType.BASIC) {
                        // For states other than BASIC the state icon is the base, and the size
                        // type icon is laid over it as a badge at OVERLAY size; a null type icon
                        // leaves the state icon without a badge.
                        Bitmap typeBitmap = IntentApiHelper.getGeocacheTypeIcon(geocacheCode.size);
                        if (typeBitmap != null) {
                            bitmap = new BadgeDrawer(typeBitmap, new UnaryActionDispatcher(26))
                                    .draw(bitmap, DefaultOptions.OVERLAY);
                        }
                    }
                    // add disabled flag
                    if (geocacheCode.disabled) {
                        // The flag overlays are applied in sequence, each on the result of the
                        // previous one (disabled, archived, found, then favorite), so later flags
                        // are drawn on top of earlier ones.
                        bitmap = IntentApiHelper.drawBitmapOverlay(bitmap,
                                IntentApiHelper.loadIcon(R.drawable.gc_type_disabled, "special_disabled"), false);
                    }
                    // add archived flag
                    if (geocacheCode.archived) {
                        bitmap = IntentApiHelper.drawBitmapOverlay(bitmap,
                                IntentApiHelper.loadIcon(R.drawable.gc_type_computed, "special_computed"), false);
                    }
                    // add find flag
                    if (geocacheCode.found) {
                        bitmap = IntentApiHelper.drawBitmapOverlay(bitmap,
                                IntentApiHelper.loadIcon(R.drawable.gc_type_disabled, "special_disabled"), true);
                    }
                    // add premium flag
                    if (geocacheCode.favorite) {
                        bitmap = IntentApiHelper.drawBitmapOverlay(bitmap,
                                IntentApiHelper.loadIcon(R.drawable.gc_type_premium_only, "special_pm"), false);
                    }
                }
            }
        }

        // try to load item as hardcoded icon
        if (bitmap == null) {
            // The two search icons match case-insensitively, so "ICON_SEARCH_ADDRESS.PNG" works
            // too; each is a framed resource in the theme's primary and secondary colors.
            if (icon.equalsIgnoreCase("icon_search_address.png")) {
                bitmap = BitmapHelper.createFramedIconFromRes(R.drawable.ic_get_location,
                        DefaultOptions.DEFAULT, ThemeColors.colorPrimary, ThemeColors.colorSecondary);
            } else if (icon.equalsIgnoreCase("icon_search_contact.png")) {
                bitmap = BitmapHelper.createFramedIconFromRes(R.drawable.ic_contact,
                        DefaultOptions.DEFAULT, ThemeColors.colorPrimary, ThemeColors.colorSecondary);
            } else {
                // load icon from assets
                InputStream inputStream = null;
                try {
                    // get manager for asset access
                    AssetManager assets = ((AppBase) AppContextHolder.getApp()).getAssets();
                    // Prefixes pick a fixed asset folder: "flag:cz.png" opens flags/cz.png after
                    // its five-character prefix is cut, and "google:pin" opens
                    // google_icon_original/pin.png after seven characters are cut and .png is
                    // added; all other names go through the folder search in openIconStream.
                    if (icon.startsWith("flag:")) {
                        inputStream = assets.open("flags/" + icon.substring(5));
                    } else if (icon.startsWith("google:")) {
                        inputStream = assets.open("google_icon_original/" + icon.substring(7) + ".png");
                    } else {
                        inputStream = openIconStream(assets, icon);
                    }

                    // decode bitmap
                    if (inputStream != null) {

                        // The extension of the name, not the stream content, decides the decoder:
                        // svg names are parsed and rendered, and anything else goes to
                        // BitmapFactory with the shared decode options. A null SVG parse result
                        // throws NullPointerException from requireNonNull, which the IOException
                        // handler below does not catch.
                        if (FileUtils.getExtension(icon).equalsIgnoreCase("svg")) {
                            ValueConverter values = new ValueConverter(3);
                            SvgRequest request = new SvgRequest(Objects.requireNonNull(SvgParser.parse(inputStream)), values);
                            bitmap = app.locus.util3.AppUtils.renderSvgToBitmap(request);
                        } else {
                            // BitmapFactory returns null for data it cannot decode, and that null
                            // makes the method return null.
                            bitmap = BitmapFactory.decodeStream(inputStream, null, BitmapHelper.decodeOptions);
                        }
                    }
                } catch (IOException io) {
                    // A missing flag or google asset throws IOException here, which is only
                    // logged; bitmap stays null and the call ends with null.
                    Logger.logError(io, "getIconBitmap(" + icon + ")");
                } finally {
                    // The stream is closed on every path, including after a decode failure,
                    // because openIconStream leaves closing to its caller.
                    if (inputStream != null) {
                        MapUtils.closeQuietly(inputStream);
                    }
                }
            }
        }

        // process only purposeful image
        if (bitmap != null) {
            // scale icon for needed size
            if (options != null) {
                // Only images from the fallback sources are scaled here; the scaled bitmap is what
                // gets cached, so a later hit with other options rescales this copy.
                bitmap = AppHelpers.scaleBitmapToWidth(bitmap, options.getSize());
            }

            // add to cache
            if (addToCache) {
                // Stored under the key computed at the start.
                IconCache.put(cacheKey, bitmap);
            }
            return bitmap;
        }

        // Reached when no source produced an image; nothing is cached for a failed name, so each
        // later call retries the full search.
        return null;
    }

    /** Load bitmap icon from icon name ({@link #getIcon2}). */
    @Nullable
    public static Bitmap load(@Nullable String icon, @Nullable DefaultOptions options, boolean addToCache) {
        return getIcon2(icon, options, addToCache);
    }

    /** Load bitmap icon from icon name ({@link #getIcon2}), the form the GeoJSON reader calls. */
    @Nullable
    public static Bitmap getIconPath(@Nullable String icon, @Nullable DefaultOptions options, boolean addToCache) {
        return getIcon2(icon, options, addToCache);
    }

    /**
     * Loads at DEFAULT size and never adds the result to IconCache, so each call repeats the
     * search unless another caller has already cached the same name.
     */
    public static Bitmap getIconDefault(@Nullable String icon) {
        return IconLoader.getIcon2(icon, DefaultOptions.DEFAULT, false);
    }

    /**
     * Returns the first available of three names in order, or an empty string when none applies;
     * the first branch returns its encoded label without checking the other two.
     */
    public static String getPointIcon(Point geoData) {
        // check if it's geocache
        if (geoData.H0 != null) {
            return labels.PointLabelFinder.find(geoData).encode();

        }

        // check point icon name
        String icon = LocusUtils.getGeoName(geoData);
        // An empty name from getGeoName falls through to the object's own icon name.
        if (StringUtils.isNotEmpty(icon)) {
            return icon;
        }

        // check object icon name
        if (geoData.f != null && geoData.f.a() != null) {
            return geoData.f.a();
        }

        return "";
    }

    /**
     * Opens the first matching asset by trying folders in a fixed order and returns null when no
     * folder has the name. Each failed open is swallowed so the search can continue, and the
     * caller must close the returned stream.
     */
    public static InputStream openIconStream(AssetManager assets, String icon) {
        // icons without "png" or "svg" extension are searched as png
        String ext = FileUtils.getExtension(icon).toLowerCase();
        // The extension is compared lower-cased, so "Pin.PNG" is kept as it is, while a name such
        // as "Summit" with no png or svg extension becomes "Summit.png"; every folder below is
        // searched with this adjusted name.
        if (!ext.equals("png") && !ext.equals("svg")) {
            icon += ".png";
        }

        // first check for various supported icon paths
        InputStream is = null;

        try {
            is = assets.open("icons_poi/" + icon);
        } catch (Exception ignore) {
            /* intentionally ignored */
        }

        if (is == null) {
            try {
                is = assets.open("icons_garmin/" + (icon.replace("/", "-")));
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }

        if (is == null) {
            try {
                is = assets.open("google_maps_icons_old/" + icon);
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }

        if (is == null) {
            try {
                is = assets.open("icons_numbers/" + icon);
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }
        if (is == null) {
            try {
                is = assets.open("icons_private/" + icon);
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }
        if (is == null) {
            try {
                is = assets.open("icons_db_poi/" + icon);
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }
        if (is == null) {
            try {
                is = assets.open("icons_db_poi2/" + icon);
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }
        if (is == null) {
            // As a last resort the name is tried as a path from the asset root, so a name that
            // already carries its folder can be opened directly.
            try {
                is = assets.open(icon);
            } catch (Exception ignore) {
                /* intentionally ignored */
            }
        }

        return is;
    }
}
