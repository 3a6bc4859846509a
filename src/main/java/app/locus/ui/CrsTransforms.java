/*
 * Hands out ProjTransformer instances for pairs of CRS codes, all held in one shared LRU cache of
 * ten entries. Codes found in the user or legacy CRS tables are resolved to identifier strings and
 * go through getTransformByCodes, which builds transformers with the replaceable operationFactory.
 * Any other code is treated as an EPSG number and built directly with ProjTransformer.crsForCode.
 * Both paths check the cache, lock it, and check again, so each cache entry is built once.
 */
package app.locus.ui;

import android.util.LruCache;
import app.camera4.CameraUtils;
import app.crs.CrsRegistry;
import app.crs2.CrsMetadata;
import kotlin.jvm.functions.Function2;

/**
 * Transform helpers and caches between CRS identifiers.
 */
public abstract class CrsTransforms {
    public static final LruCache transformCache = new LruCache(10);
    /**
     * The field is volatile so a replacement factory is seen by every thread. The default factory
     * parses both identifiers with ProjTransformer.parseCrs.
     */
    public static volatile Function2 operationFactory = (s, t) -> new ProjTransformer(ProjTransformer.parseCrs((String) s), ProjTransformer.parseCrs((String) t));

    public static final ProjTransformer getTransform(int sourceCode, int targetCode) {
        String sourceId;
        // If either side is in those tables, both sides take the string path. getCrsMetadata must
        // then return non-null for both codes, or getClass throws NullPointerException.
        if (CrsRegistry.userCrs.containsKey(sourceCode)
                || CrsRegistry.legacyCrsTable.containsKey(sourceCode)
                || CrsRegistry.userCrs.containsKey(targetCode)
                || CrsRegistry.legacyCrsTable.containsKey(targetCode)) {
            CrsMetadata sourceMeta = CrsRegistry.getCrsMetadata(sourceCode);
            sourceMeta.getClass();
            sourceId = sourceMeta.getCrsIdentifier();

            CrsMetadata targetMeta = CrsRegistry.getCrsMetadata(targetCode);
            targetMeta.getClass();
            return getTransformByCodes(sourceId, targetMeta.getCrsIdentifier());
        }

        String cacheKey = CameraUtils.joinInts(sourceCode, targetCode, "epsg:", ":");
        LruCache cache = transformCache;
        ProjTransformer cached = (ProjTransformer) cache.get(cacheKey);
        if (cached == null) {
            // The second lookup under the lock stops two threads that both missed from each
            // building and storing a transformer.
            synchronized (cache) {
                cached = (ProjTransformer) cache.get(cacheKey);
                if (cached == null) {
                    cached = new ProjTransformer(ProjTransformer.crsForCode(sourceCode), ProjTransformer.crsForCode(targetCode));
                    ProjTransformer transformer = cached;
                    // For codes 4326 and 3857 the label reads "EPSG:4326 <> EPSG:3857".
                    cached.pairLabel = "EPSG:" + sourceCode + " <> EPSG:" + targetCode;
                    cache.put(cacheKey, transformer);
                }
            }
        }
        return cached;
    }

    public static final ProjTransformer getTransformByCodes(String sourceCode, String targetCode) {
        sourceCode.getClass();
        targetCode.getClass();
        // The key is the two identifiers joined by a colon, so swapping source and target gives a
        // different entry.
        String cacheKey = new StringBuilder(sourceCode).append(":").append(targetCode).toString();
        LruCache cache = transformCache;
        ProjTransformer cached = (ProjTransformer) cache.get(cacheKey);
        if (cached == null) {
            synchronized (cache) {
                cached = (ProjTransformer) cache.get(cacheKey);
                if (cached == null) {
                    cached = (ProjTransformer) operationFactory.invoke(sourceCode, targetCode);
                    cache.put(cacheKey, cached);
                }
            }
        }
        return cached;
    }
}
