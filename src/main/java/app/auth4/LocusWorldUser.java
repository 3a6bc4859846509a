/*
 * Holds a signed-in user's account state: identity, tokens, timestamps, provider entries, a
 * free-form meta map and an optional store profile. The constructor seeds meta with the current
 * language code and a stored GDPR value. updateFromFirebaseUser copies fields from a live
 * FirebaseUser, while updateFromMap merges a JSON object into the same fields, including a
 * compressed binary store record or a JSON store record. Both update methods overwrite the object
 * in place, so for each field the last call that touches it wins. isGdprConfirmed reads
 * confirmation timestamps from meta according to the installation's version code range.
 */
package app.auth4;

import android.net.Uri;
import android.util.Base64;

import app.maps.MapFeatures;
import kotlin.text.StringsKt;
import app.util10.ArrayFactory;
import app.values.LazyValue;
import app.locus.core.CollectionUtils;
import kotlin.collections.MapsKt;
import app.convert.LooseValueParser;
import app.locus.util2.FeatureFlags;
import app.layout.compose.ErrorReporter;
import premium.AddMapsBackAction;
import com.google.firebase.auth.UserInfo;
import json.JsonObject;
import app.json.JsonFactory;
import app.locus.background.AppLanguage;
import app.config.ConfigFactory;
import com.squareup.moshi.internal.Util;
import com.squareup.moshi.Moshi;
import archive.Compressor;
import archive.CompressionType;
import com.dradenia.android.library.store.StoreMoshi;
import com.dradenia.android.library.store.domain.model.product.ProductSource;
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan;
import com.dradenia.android.library.store.domain.model.profile.AvailableItem;
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams;
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionState;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v1.server.data.StoreLocusUser;
import com.dradenia.locus.api.v1.server.data.StorePremiumSubscription;
import com.dradenia.locus.settings.values.PrefStringEncrypt;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;

import v1.HashUtils;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public final class LocusWorldUser {
    public String localId = "";
    public String uidAs = "";
    public String idToken = "";
    public String email = "";
    public String refreshToken = "";
    /**
     * Absolute expiry in epoch milliseconds when derived from expiresIn or expires_in, because
     * those seconds are added to System.currentTimeMillis(); it stays 0 until a map supplies a
     * value.
     */
    public long expiresAt;
    public boolean emailVerified;
    public String displayName = "";
    /**
     * Null on a new instance, and updateFromMap sets it back to null for an empty photoUrl.
     */
    public Uri photoUri;
    public boolean disabled;
    /**
     * updateFromFirebaseUser stores 0 here and in lastLoginAt when the user has no metadata,
     * instead of keeping earlier values.
     */
    public long createdAt;
    public long lastLoginAt;
    public String providerId = "";
    /**
     * Open key-value map seeded by the constructor and merged by updateFromMap without ever being
     * cleared; isGdprConfirmed reads its confirmation keys.
     */
    public final HashMap meta = new HashMap();
    /**
     * Stays null until updateFromMap decodes a store or storeV2 value; a failed storeV2 parse sets
     * it back to null.
     */
    public UserProfileStore store;
    /**
     * Null on a new instance; each update method replaces the whole list rather than appending to
     * it.
     */
    public ArrayList<ProviderInfo2> providerUserInfo;
    /**
     * Only updateFromFirebaseUser sets this, keeping the same instance it read from.
     */
    public FirebaseUser firebaseUser;

    /** The name the user shows to others (the account's display name). */
    public final String getUserName() {
        return this.displayName;
    }

    public LocusWorldUser() {
        // Seeding happens before any update, so a later updateFromMap meta entry with the same key
        // replaces these values.
        this.meta.put("locale", AppLanguage.currentLanguageCode());
        this.meta.put("gdpr_confirm", ((PrefStringEncrypt) FeatureFlags.settingFlag16.getValue()).getLong());
    }

    /**
     * Only the branch for the current version range applies: a GIS code needs
     * gdpr_locus_gis_confirmed_at to parse above 0, and a Map code needs
     * gdpr_locus_map_confirmed_at above 0. Any other code, for example 2500, skips both checks and
     * counts as confirmed.
     */
    public final boolean isGdprConfirmed() {
        if (isGisVersion()) {
            if (LooseValueParser.parseLongOrZero(this.meta.get("gdpr_locus_gis_confirmed_at")) <= 0) {
                return false;
            }
        } else if (isMapVersion()) {
            if (LooseValueParser.parseLongOrZero(this.meta.get("gdpr_locus_map_confirmed_at")) <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether this installation is a Locus GIS version: the version type's code in 3000..3999, the
     * second of the config's two version ranges (ConfigSupplier cases 8 and 9).
     * From its callers (ConfirmUserCoroutine confirms GDPR as "LOCUS_GIS" for a GIS version, else
     * as "LOCUS_MAP" while tracking is enabled): the GIS range is taken as the later one.
     */
    private static boolean isGisVersion() {
        int code = MapFeatures.getTrackingState().code;
        return code >= 3000 && code <= 3999;
    }

    /**
     * Whether this installation is a Locus Map version (the one that tracks the user's consent as
     * "LOCUS_MAP"): the version type's code in 0..1999, the config's first version range.
     */
    private static boolean isMapVersion() {
        int code = MapFeatures.getTrackingState().code;
        return code >= 0 && code <= 1999;
    }

    /**
     * The active subscription record takes the billing model's source (StoreDtoMapper does the
     * same for the server's records): the stores' subscription and in-app sources keep their kind;
     * an App Store subscription is a store subscription too.
     */
    private static com.dradenia.android.library.store.billing.domain.model.product.ProductSource toBillingSource(
            ProductSource source) {
        switch (source) {
            case GOOGLE_STORE_SUBSCRIPTION:
            case APPLE_STORE_SUBSCRIPTION:
                return com.dradenia.android.library.store.billing.domain.model.product.ProductSource.STORE_SUBSCRIPTION;
            case GOOGLE_STORE_IN_APP:
                return com.dradenia.android.library.store.billing.domain.model.product.ProductSource.STORE_IN_APP;
            case LOCOIN_PURCHASE:
                return com.dradenia.android.library.store.billing.domain.model.product.ProductSource.LOCOIN_PURCHASE;
            case VOUCHER:
                return com.dradenia.android.library.store.billing.domain.model.product.ProductSource.VOUCHER;
            // UNDEFINED and any constant not listed above map to the billing UNDEFINED source.
            default:
                return com.dradenia.android.library.store.billing.domain.model.product.ProductSource.UNDEFINED;
        }
    }

    /**
     * Identity, email, verification, timestamps, provider list and the FirebaseUser reference are
     * replaced on every call. displayName and photoUri change only when isPrimaryUser is true, so
     * a secondary call keeps whatever the previous update set.
     */
    public final void updateFromFirebaseUser(FirebaseUser user, boolean isPrimaryUser) {
        String string;
        String string2;
        // Read through the public FirebaseUser API (the SDK class behind it is zzad).
        FirebaseUser zzadUser = user;

        // Set localId
        FirebaseUser appInfo = zzadUser;
        localId = appInfo.getUid();

        // Set email
        string = appInfo.getEmail();
        // A null email becomes an empty string so the field never holds null; providerId at the
        // next step is copied without such a fallback.
        if (string == null) string = "";
        email = string;

        // Set email verified
        emailVerified = appInfo.isEmailVerified();

        // Set timestamps
        FirebaseUserMetadata zzaf3 = zzadUser.getMetadata();
        createdAt = zzaf3 != null ? zzaf3.getCreationTimestamp() : 0L;
        lastLoginAt = zzaf3 != null ? zzaf3.getLastSignInTimestamp() : 0L;

        // Set provider ID
        providerId = appInfo.getProviderId();

        // Update provider info list
        providerUserInfo = new ArrayList();
        Iterable iterable = zzadUser.getProviderData();
        Iterator iterator2 = iterable.iterator();
        while (iterator2.hasNext()) {
            Object itObj = iterator2.next();
            UserInfo userInfo = (UserInfo) itObj;
            ArrayList infoList = providerUserInfo;
            if (infoList == null) continue;

            ProviderInfo2 info = new ProviderInfo2();

            // set providerId
            info.providerId = userInfo.getProviderId();

            // set displayName
            string2 = userInfo.getDisplayName();
            // Null provider names and emails become empty strings; the provider's photo URI is
            // stored as given and may be null.
            if (string2 == null) string2 = "";
            info.displayName = string2;
            // set photoUri
            info.photoUri = userInfo.getPhotoUrl();

            // set email
            string = userInfo.getEmail();
            if (string == null) string = "";
            info.email = string;

            // add to list
            infoList.add(info);
        }

        // Set firebaseUser field
        firebaseUser = user;

        // Fill display name and photo
        if (isPrimaryUser) {
            // Default display name and photo
            FirebaseUser profileInfo = zzadUser;
            // The account-level name and photo are taken first, so they remain when no google.com
            // provider entry exists.
            string2 = profileInfo.getDisplayName();
            if (string2 == null) string2 = "";
            displayName = string2;
            Uri znzPhotoUri = profileInfo.getPhotoUrl();
            this.photoUri = znzPhotoUri;

            // Override with Google info if available
            ArrayList googleInfoList = providerUserInfo;
            if (googleInfoList != null) {
                ProviderInfo2 foundInfo = null;
                Iterator iterator = googleInfoList.iterator();
                while (iterator.hasNext()) {
                    ProviderInfo2 info = (ProviderInfo2) iterator.next();
                    // Only the first google.com entry counts, and its name and photo replace the
                    // account-level ones even when that name is empty or the photo is null.
                    // Example: account name "A" and Google entry name "B" give displayName "B".
                    if (info.providerId.equals("google.com")) {
                        foundInfo = info;
                        break;
                    }
                }
                if (foundInfo != null) {
                    displayName = foundInfo.displayName;
                    photoUri = foundInfo.photoUri;
                }
            }
        }
    }

    /**
     * Most string and boolean fields are read with the current value as fallback, and timestamps
     * are touched only when their key exists. providerId falls back to "firebase", so a map
     * without that key resets the field. The store and storeV2 keys rebuild store when non-empty,
     * and storeV2 is applied last.
     */
    public final void updateFromMap(JsonObject data) {
        String defaultLong;

        localId = ConfigFactory.getString(data, "localId", this.localId);
        uidAs = ConfigFactory.getString(data, "uidAs", this.uidAs);

        // Handle idToken/id_token
        if (data.containsKey("idToken")) {
            idToken = ConfigFactory.getString(data, "idToken", idToken);
        } else if (data.containsKey("id_token")) {
            idToken = ConfigFactory.getString(data, "id_token", idToken);
        }

        email = ConfigFactory.getString(data, "email", email);

        // Handle refreshToken/refresh_token
        if (data.containsKey("refreshToken")) {
            refreshToken = ConfigFactory.getString(data, "refreshToken", refreshToken);
        } else if (data.containsKey("refresh_token")) {
            refreshToken = ConfigFactory.getString(data, "refresh_token", refreshToken);
        }

        // Handle expiration logic
        if (data.containsKey("expiresIn")) {
            long currentTime = System.currentTimeMillis();
            long expiresIn = ConfigFactory.getLong(data, "expiresIn", 3600L);
            expiresAt = currentTime + (expiresIn * 1000L);
        } else if (data.containsKey("expires_in")) {
            long currentTime = System.currentTimeMillis();
            long expiresIn = ConfigFactory.getLong(data, "expires_in", 3600L);
            expiresAt = currentTime + (expiresIn * 1000L);
        }

        // An explicit expiresAt, then expiresAt2, overrides the computed value; when all of them
        // are present expiresAt2 wins because it is applied last.
        if (data.containsKey("expiresAt")) {
            expiresAt = ConfigFactory.getLong(data, "expiresAt", expiresAt);
        }

        if (data.containsKey("expiresAt2")) {
            expiresAt = ConfigFactory.getLong(data, "expiresAt2", expiresAt);
        }

        emailVerified = ConfigFactory.getBoolean(data, "emailVerified", emailVerified);
        displayName = ConfigFactory.getString(data, "displayName", displayName);

        // Handle photo URI
        if (data.containsKey("photoUrl")) {
            String photoUrlStr = ConfigFactory.getString(data, "photoUrl", "");
            // An empty photoUrl clears the photo to null instead of parsing an empty Uri; when the
            // key is absent the old photo is kept.
            Uri photoUri = photoUrlStr.length() > 0 ? Uri.parse(photoUrlStr) : null;
            this.photoUri = photoUri;
        }

        disabled = ConfigFactory.getBoolean(data, "disabled", disabled);

        // Handle timestamps
        if (data.containsKey("createdAt")) {
            createdAt = ConfigFactory.getLong(data, "createdAt", createdAt);
        }

        // As with expiry, the "2" variants of the timestamp keys are read after the plain ones and
        // win when both exist.
        if (data.containsKey("createdAt2")) {
            createdAt = ConfigFactory.getLong(data, "createdAt2", createdAt);
        }

        if (data.containsKey("lastLoginAt")) {
            lastLoginAt = ConfigFactory.getLong(data, "lastLoginAt", lastLoginAt);
        }

        if (data.containsKey("lastLoginAt2")) {
            lastLoginAt = ConfigFactory.getLong(data, "lastLoginAt2", lastLoginAt);
        }

        // Unlike the fields above, the fallback here is "firebase" and not the current value.
        providerId = ConfigFactory.getString(data, "providerId", "firebase");

        // Handle provider user info
        if (data.containsKey("providerUserInfo")) {
            // The list is replaced whenever the key exists, so when getList returns null the user
            // ends up with an empty list.
            ArrayList providerInfoList = new ArrayList();
            providerUserInfo = providerInfoList;

            AbstractCollection providerArray = ConfigFactory.getList(data, "providerUserInfo");
            if (providerArray != null) {
                Iterator iterator = providerArray.iterator();
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    // Each element must be a JsonObject; any other element type throws
                    // ClassCastException at this cast.
                    JsonObject providerData = (JsonObject) element;
                    ProviderInfo2 info = new ProviderInfo2();

                    info.providerId = ConfigFactory.getString(providerData, "providerId", "");
                    info.displayName = ConfigFactory.getString(providerData, "displayName", "");

                    String photoUrlStr = ConfigFactory.getString(providerData, "photoUrl", "");
                    // Unlike the top-level photoUrl, an empty string here is still passed to
                    // Uri.parse, so the entry gets a non-null empty Uri rather than null.
                    Uri photoUri = Uri.parse(photoUrlStr);
                    info.photoUri = photoUri;

                    info.email = ConfigFactory.getString(providerData, "email", "");
                    providerInfoList.add(info);
                }
            }
        }

        // Handle meta map
        defaultLong = "meta";
        AbstractMap metaMap = ConfigFactory.getMap(data, defaultLong);
        if (metaMap != null) {
            // Incoming meta entries are added over the existing map: keys present in both take the
            // incoming value, and keys absent from the input, such as the constructor's locale,
            // survive.
            Iterator iterator = metaMap.keySet().iterator();
            while (iterator.hasNext()) {
                // Keys are cast to String, so non-string keys throw; getValue cannot miss because
                // each key comes from the same map's key set.
                String key = (String) iterator.next();
                Object value = MapsKt.getValue(metaMap, key);
                meta.put(key, value);
            }
        }

        // Handle store data
        String base64Store = ConfigFactory.getString(data, "store", "");
        // The value is Base64 text of DEFLATE-compressed bytes that StoreLocusUser.read parses, so
        // decoding, inflating and reading must run in this order. No exception from these steps is
        // caught here, so a failure leaves the rest of this method unrun.
        if (base64Store.length() > 0) {
            StoreLocusUser storeUser = new StoreLocusUser();

            byte[] decodedBytes = Base64.decode(base64Store, Base64.DEFAULT);
            byte[] decompressedData = Compressor.decompress(decodedBytes, CompressionType.DEFLATE);
            storeUser.read(decompressedData);

            // Create premium entries
            ArrayList premiumEntries = new ArrayList(
                    CollectionUtils.sizeOrDefault(storeUser.premiumEntries, 10));
            Iterator entriesIterator = storeUser.premiumEntries.iterator();
            while (entriesIterator.hasNext()) {
                Object entry = entriesIterator.next();
                // StoreLocusUser keeps its premium entries as AddMapsBackAction: firstId is the item,
                // secondId its version, priority the subscription period (-1: a purchase), timestamp
                // the end of validity.
                AddMapsBackAction premiumEntry = (AddMapsBackAction) entry;

                AvailableItem availableItem;
                // A negative priority marks a one-off purchase keyed by item and version, and zero
                // or more makes a subscription whose period is that priority. Example: priority -1
                // gives Purchase(firstId, secondId, timestamp), and priority 12 gives
                // Subscription(firstId, 12, timestamp).
                if (premiumEntry.priority < 0) {
                    availableItem = new AvailableItem.Purchase(
                            premiumEntry.firstId,
                            premiumEntry.secondId,
                            premiumEntry.timestamp
                    );
                } else {
                    availableItem = new AvailableItem.Subscription(
                            premiumEntry.firstId,
                            premiumEntry.priority,
                            premiumEntry.timestamp
                    );
                }
                // Entries are converted one to one and keep their order from the decoded record.
                premiumEntries.add(availableItem);
            }

            AvailableItem[] availableItemsArray = (AvailableItem[]) premiumEntries.toArray(
                    new AvailableItem[0]);

            // Create premium subscriptions
            ArrayList premiumSubscriptions = new ArrayList(
                    CollectionUtils.sizeOrDefault(storeUser.premiumSubscriptions, 10));
            Iterator subscriptionsIterator = storeUser.premiumSubscriptions.iterator();
            while (subscriptionsIterator.hasNext()) {
                Object subscription = subscriptionsIterator.next();
                StorePremiumSubscription premiumSub = (StorePremiumSubscription) subscription;

                // from its callers: the record carries no app type (its stored format has none); the
                // subscriptions of this user are this client's, so the app type is the one this client
                // reports to the store (StoreServerUtils.createClientInfo).
                int id = MapFeatures.getTrackingState().code;
                String sku = premiumSub.sku;

                // Map platform to ProductSource
                ProductSource source;
                // Platform ordinals 0 to 5 pick a store-model source. toBillingSource later
                // narrows it further, so ordinal 5 ends up as the billing STORE_SUBSCRIPTION just
                // like ordinal 1.
                switch (premiumSub.platform.ordinal()) {
                    case 0:
                        source = ProductSource.UNDEFINED;
                        break;
                    case 1:
                        source = ProductSource.GOOGLE_STORE_SUBSCRIPTION;
                        break;
                    case 2:
                        source = ProductSource.GOOGLE_STORE_IN_APP;
                        break;
                    case 3:
                        source = ProductSource.LOCOIN_PURCHASE;
                        break;
                    case 4:
                        source = ProductSource.VOUCHER;
                        break;
                    case 5:
                        source = ProductSource.APPLE_STORE_SUBSCRIPTION;
                        break;
                    default:
                        // An ordinal outside the mapped range ends updateFromMap here: store keeps
                        // its previous value and storeV2 is never read. The status and period
                        // switches below exit the same way.
                        ErrorReporter.noWhenBranchMatched();
                        return;
                }

                // Map product type to SubscriptionPlan
                SubscriptionPlan plan;
                switch (premiumSub.status.ordinal()) {
                    case 0:
                        plan = SubscriptionPlan.NONE;
                        break;
                    case 1:
                        plan = SubscriptionPlan.LOCUS_MAP_SILVER;
                        break;
                    case 2:
                        plan = SubscriptionPlan.LOCUS_MAP_GOLD;
                        break;
                    case 3:
                        plan = SubscriptionPlan.LOCUS_GIS_PREMIUM;
                        break;
                    default:
                        ErrorReporter.noWhenBranchMatched();
                        return;
                }

                // Map periodType (int) to SubscriptionState
                SubscriptionState state;
                int periodType = premiumSub.periodType;
                // A periodType of 0 throws a NullPointerException out of updateFromMap and leaves
                // store unchanged; non-zero values pass through ArrayFactory.ordinal before a
                // state is chosen.
                if (periodType == 0) {
                    throw null;
                } else {
                    switch (ArrayFactory.ordinal(periodType)) {
                        case 0:
                            state = SubscriptionState.UNDEFINED;
                            break;
                        case 1:
                            state = SubscriptionState.ACTIVE;
                            break;
                        case 2:
                            state = SubscriptionState.CANCELED;
                            break;
                        case 3:
                            state = SubscriptionState.ON_HOLD;
                            break;
                        case 4:
                            state = SubscriptionState.IN_GRACE_PERIOD;
                            break;
                        case 5:
                            state = SubscriptionState.PAUSED;
                            break;
                        case 6:
                            state = SubscriptionState.PAUSE_SCHEDULE_CHANGED;
                            break;
                        case 7:
                            state = SubscriptionState.REVOKED;
                            break;
                        case 8:
                            state = SubscriptionState.EXPIRED;
                            break;
                        default:
                            ErrorReporter.noWhenBranchMatched();
                            return;
                    }
                }

                // Start, end and last paid times and the auto-renew flag pass through unchanged.
                long startTime = premiumSub.startTime;
                long endTime = premiumSub.endTime;
                boolean autoRenewing = premiumSub.autoRenew;
                long lastPurchaseTime = premiumSub.lastPaidTime;

                // The params take the billing-model source from toBillingSource, not the
                // store-model source chosen above.
                ActiveSubscriptionParams subscriptionParams = new ActiveSubscriptionParams(
                        id,
                        sku,
                        toBillingSource(source),
                        plan,
                        state,
                        startTime,
                        endTime,
                        autoRenewing,
                        lastPurchaseTime
                );

                premiumSubscriptions.add(subscriptionParams);
            }

            ActiveSubscriptionParams[] subscriptionsArray =
                    (ActiveSubscriptionParams[]) premiumSubscriptions.toArray(
                            new ActiveSubscriptionParams[0]);

            // Each decode gets a fresh random UUID string, so decoding the same store value twice
            // yields profiles that differ in that first argument.
            UUID randomUuid = UUID.randomUUID();
            store = new UserProfileStore(
                    randomUuid.toString(),
                    storeUser.loCoins,
                    storeUser.userLevel,
                    storeUser.nickname,
                    availableItemsArray,
                    subscriptionsArray
            );
        }

        // Handle storeV2 data
        String storeV2Json = ConfigFactory.getString(data, "storeV2", "");
        // storeV2 is handled after store, so when both keys are non-empty the JSON profile
        // replaces the one just decoded.
        if (storeV2Json.length() > 0) {
            // Translate old format to new format
            String replacement1 = StringsKt.replace(storeV2Json, "\"source\":\"STORE_SUBSCRIPTION\"", "\"source\":\"GOOGLE_STORE_SUBSCRIPTION\"", false);

            String modifiedJson = StringsKt.replace(replacement1, "\"source\":\"STORE_IN_APP\"", "\"source\":\"GOOGLE_STORE_IN_APP\"", false);

            // Parse the modified JSON
            kotlin.Lazy jsonFactoryLazy = JsonFactory.lazyInstance;
            Moshi jsonFactory = StoreMoshi.createMoshi();
            UserProfileStore userProfileStore = null;
            try {
                userProfileStore = (UserProfileStore) jsonFactory.adapter(
                        UserProfileStore.class,
                        Util.NO_ANNOTATIONS,
                        null
                ).fromJson(modifiedJson);
            } catch (Exception e) {
                // A parse failure is logged at warning level with the JSON's length, not its text,
                // and leaves userProfileStore null.
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }

                    String tag = Logger.buildTag(category, null);
                    String message = HashUtils.surround(
                            modifiedJson.length(),
                            "fromJson(UserProfileStore, ",
                            " chars)"
                    );

                    logger.warn(tag, message, e);
                }
            }
            // This runs after a failed parse too, so store becomes null even if the store key had
            // just filled it; fromJson also returns null for a JSON null literal.
            store = userProfileStore;
        }
    }

    @Override
    public final String toString() {
        // Shows both ids, the verification flag and only whether a store exists; tokens, email and
        // the store's contents are left out.
        return "LocusWorldUser [uidAs: " +
                uidAs +
                ", uidFb: " +
                localId +
                ", verified: " +
                emailVerified +
                ", store: " +
                (store != null) +
                "]";
    }
}
