/*
 * Supplies values on demand: each instance fixes one index, and invoke() switches on it to build
 * or fetch the matching value. The values range from preference definitions and device flags to
 * fresh state holders, random keys, a file extracted from assets, and the store API client.
 * SelectionConfig wraps indexes 0 and 1 in LazyValue holders. Several cases read device or app
 * state, write files, or throw.
 */
package app.draw2;

import com.squareup.moshi.JsonAdapter;

import android.os.Build;

import archive.ZipUtils;

import kotlin.collections.EmptyList;


import kotlin.collections.CollectionsKt;


import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco;
import com.dradenia.android.library.store.data.network.model.dto.profile.AvailableItemDto;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtEmtpyStorable;

import app.context.AppContextHolder;
import app.context.AppPrefs;
import app.context.ResourceUtils;

import json2.JsonAnnotationFactory;

import app.crs.CrsRegistry;


import layout.measure.ActionDispatcher;

import app.errors.CodedException;

import app.files2.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.json.JsonFactory;

import logging.LogHelper;

import weltatra.android.locus.R;

import app.api.RetrofitFactory;

import app.offline.OfflineApi;

import util.ThrowHelpers;

import app.json.PolymorphicAdapterFactory;

import app.dispatch3.AbstractPreference;



import store.ProductApi;

import app.util5.ConvertUtils;


import kotlin.text.StringsKt;

import app.toast.Toaster;


import app.values.Unit2;

/**
 * Each instance yields one value chosen by index. Any index outside 0 to 28 builds the store
 * client.
 * Cases 8, 10, 17 and 25 to 28 have no site; they stand in DependencyFactoryUnbuiltCases, out of
 * the build.
 */
public final class DependencyFactory implements kotlin.jvm.functions.Function0 {
	/**
	 * Selects the case in invoke(); it is fixed at construction.
	 */
	private final int index;
	
	public DependencyFactory(int index) {
		this.index = index;
	}

	/**
	 * The outer argument is ignored; only the index is kept.
	 */
	public DependencyFactory(Object outer, int index) {
		this.index = index;
	}

	/**
	 * Throws a checked exception from invoke(), which can't declare it (Kotlin's throw of the
	 * same exception compiles to this).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Never returns normally; the declared return type lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}

	@Override
	public final Object invoke() {
		int id = index;
		switch (id) {
			case 0:
				// Tap-to-add-point preference; its default comes from the DEFAULT_QUICK_DRAWING
				// boolean resource.
				return new PrefBoolean("KEY_B_SELECTION_ALLOW_NEW_POINT_BY_TAP", R.string.quick_drawing, R.string._empty, 16, ResourceUtils.getBooleanRes(R.bool.DEFAULT_QUICK_DRAWING, true));
			case 1:
				// Snapping preference, off by default.
				return new PrefBoolean("KEY_B_SELECTION_ALLOW_SNAPPING", false);
			case 2:
				// Boxed Boolean that is true only when the brand string matches this literal
				// exactly, case included.
				return Build.BRAND.equals("google");
			case 3: {
				// read the bitset of backported fixes from the system properties
				String longList = "";
				try {
					// SystemProperties is reached by reflection. Any failure, such as a missing
					// class or method or a denied call, leaves the list empty.
					Class<?> klass = Class.forName("android.os.SystemProperties");
					Method method = klass.getMethod("get", String.class, String.class);
					// get is static, so the target argument is ignored. The empty string is
					// returned when the property is unset.
					Object system = method.invoke(klass, "ro.build.backported_fixes.alias_bitset.long_list", "");
					if (system != null) {
						longList = (String)system;
					}
				} catch (Exception e) {
					longList = "";
				}
				
				List longs = CollectionsKt.createListBuilder();
				Iterator list = StringsKt.split(longList, new char[]{','}, false, 0).iterator();
				Iterator notIt = list;
				while (true) {
					if ( !notIt.hasNext()) {
						break;
					} else {
						String item = (String)notIt.next();
						// Parsing stops at the first non-numeric item and keeps the longs read
						// before it. For example, "12,abc,5" yields [12], and an empty property
						// yields no longs.
						try {
							Long element = Long.valueOf(Long.parseLong(item));
							longs.add(element);
						} catch (NumberFormatException e) {
							break;
						}
						
					}
				}
				
				// Each long contributes 64 bits in order: word i covers bits 64*i to 64*i+63. For
				// example, "5" sets bits 0 and 2.
				BitSet set = BitSet.valueOf(CollectionsKt.toLongArray(CollectionsKt.build(longs)));
				// size() counts allocated bits, 64 per word, not set bits. It is zero only when no
				// word was parsed, and it presizes the output.
				int cardinality = set.size();
				if (cardinality != 0) {
					List output = CollectionsKt.createListBuilder(cardinality);
					// Bit 0 is tested directly because nextSetBit is always asked from bit+1. A
					// result of -1 ends the loop, and the MAX_VALUE guard keeps bit+1 from
					// overflowing. For "5": 0 is added, the next set bit is 2, then -1, giving [0,
					// 2].
					for (int bit = 0; bit >= 0;) {
						if (set.get(bit) ) {
							output.add(bit);
						}
						if (bit == Integer.MAX_VALUE) {
							break;
						}
						bit = set.nextSetBit(bit + 1);
					}
					return CollectionsKt.build(output);
				} else {
					return EmptyList.INSTANCE;
				}
			}
			case 4:
				return new OfflineApi();
			case 5:
				// Coordinate digits for CRS code 4326 (WGS 84), plus one, boxed as an Integer.
				final int coordinateDigits = CrsRegistry.coordinateDigits(4326);
				int limit = coordinateDigits + 1;
				return limit;
			case 6:
				// Cases 6, 7, 9 and 11 yield null.
				return null;
			case 7:
				return null;
			case 9:
				return null;
			case 11:
				return null;
			case 12:
				return new LtEmtpyStorable();
			case 13:
				// Cases 13 to 15 all yield the same Unit2 singleton.
				return Unit2.INSTANCE;
			case 14:
				return Unit2.INSTANCE;
			case 15:
				return Unit2.INSTANCE;
			case 16: {
				// extract the geoid model from the assets when it is missing or outdated
				ILogger fallback = LoggerDefault.INSTANCE;
				// The model file lives in the app-private "various" directory.
				File file = new File(Objects.requireNonNull(AppContextHolder.getApp().getDir("various", 0)), "WW15MGH.DAC");
				boolean extract;
				// When isAnyOptionEnabled() is true, the model is extracted every time; otherwise
				// it is extracted only when the file is absent.
				if (!AppPrefs.isAnyOptionEnabled()) {
					extract = !FileUtils.exists5(file);
				} else {
					extract = true;
				}
				LogCategory category = LogCategory.CORE;
				if (category.level.priority <= 3) {
					ILogger logger = Logger.INSTANCE;
					LogHelper.logDebug("validating Geoid model, valid: ", !extract, logger == null ? fallback : logger,
							Logger.getTag(category, null), null);
				}
				if (extract) {
					File parentFile = file.getParentFile();
					String name = file.getName();
					InputStream stream = null;
					try {
						File target = new File(parentFile, name);
						// The old target is removed before the new copy is unpacked into it.
						FileUtils.deleteQuietly3(target, true);
						stream = AppContextHolder.getApp().getAssets().open("various/WW15MGH.zip");
						ZipUtils.unpackEntry2(stream, name, new FileOutputStream(target));
					} catch (Exception e) {
						LogCategory errorCategory = LogCategory.CORE;
						if (errorCategory.level.priority <= 6) {
							ILogger logger = Logger.INSTANCE;
							(logger != null ? logger : fallback).error(Logger.getTag(errorCategory, null),
									"exportFileZip(various/WW15MGH.zip, " + parentFile + ", " + name + ")", e);
						}
					} finally {
						// stream stays null when the asset could not be opened.
						if (stream != null) {
							ConvertUtils.INSTANCE.closeQuietly(stream);
						}
					}
				}
				// The model path is returned whether or not extraction ran or succeeded.
				return file;
			}
			case 18:
				// Cases 18 and 22 to 24 each return a new Compose state starting at null.
				// Structural equality means that writing an equal value does not count as a
				// change.
				return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
			case 19:
				// Cases 19 to 21 return keys with a new random UUID suffix on every call, so no
				// two calls share a key.
				return "date_selection_from_" + UUID.randomUUID();
			case 20:
				return "date_selection_to_" + UUID.randomUUID();
			case 21:
				final UUID uuid3 = UUID.randomUUID();
				return "date_selection_custom_" + uuid3;
			case 22:
				return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
			case 23:
				return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
			case 24:
				return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
			default: {
				String uri;
				// A boolean resource chooses between the dev and prod store URIs.
				if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
					uri = ResourceUtils.getStringRes(R.string.los_uri_store_dev);
					// getClass() throws NullPointerException if the resource string is null.
					uri.getClass();
				} else {
					uri = ResourceUtils.getStringRes(R.string.los_uri_store_prod);
					uri.getClass();
				}
				
				// A blank URI is treated like a missing one, so both end in the CodedException
				// with code 13.
				if (StringsKt.isBlank(uri)) {
					uri = null;
				}
				if (uri == null) {
					throw sneakyThrow(new CodedException("Incorrect Uri defined for AccountService", 13));
				}
				
				// The UUID and date adapters; dates use the yyyy-MM-dd pattern.
				Object adapters = (Object[]) new Object[]{new UtilsJsonAco.MoshiAdapterUuid(), new UtilsJsonAco.MoshiAdapterDate(new String[]{"yyyy-MM-dd"}, null)};
				List<Object> baseTypes = Collections.EMPTY_LIST;
				String param = "ITEM_PURCHASE";
				// A duplicate label would make the type mapping ambiguous, so it is rejected.
				if (baseTypes.contains(param) ) {
					ThrowHelpers.illegalArgument("Labels must be unique.");
					return null;
				}
				
				// labels and subtypes are parallel lists: ITEM_PURCHASE maps to Purchase, and
				// withSubtype then adds ITEM_SUBSCRIPTION for Subscription.
				ArrayList labels = new ArrayList<Object>(baseTypes);
				labels.add(param);
				ArrayList subtypes = new ArrayList<Object>(baseTypes);
				subtypes.add(AvailableItemDto.Purchase.class);
				Object adapter = new PolymorphicAdapterFactory(AvailableItemDto.class, labels, subtypes, null).withSubtype(AvailableItemDto.Subscription.class, "ITEM_SUBSCRIPTION").nullSafe();
				JsonAnnotationFactory annotations = JsonAnnotationFactory.create(JsonFactory.create((Object[])adapters, new JsonAdapter.Factory[]{(JsonAdapter.Factory)adapter}, 4));
				LogCategory category = LogCategory.CORE;
				if (category.level.priority <= 3) {
					ILogger logger = Logger.INSTANCE;
					(logger == null ? LoggerDefault.INSTANCE : logger)
							.debug(Logger.getTag(category, null), "validateDiSetup, creating client, uri: ".concat(uri), null);
				}
				// Builds a Retrofit-style client for ProductApi against the chosen URI, using the
				// JSON setup built above.
				return (ProductApi) RetrofitFactory.create(uri, annotations,
				                              new ActionDispatcher(25)).create(ProductApi.class);
			}
		}
	}
}
