/*
 * Precomputes the class ids of a fixed group of known type names, plus the id for anyName, each
 * split into a parent path and a short name.
 */
package knownids;

import app.locus.core.AppHelpers;
import app.resources.ResourceName;
import app.resources.ResourcePath;
import app.typing.KnownTypes;

import java.util.LinkedHashSet;

public abstract class KnownClassIds {
    public static final LinkedHashSet<ResourcePath> classIds;
    public static final ResourcePath anyClassId;

    static {
        Iterable<ResourceName> names = AppHelpers.listOf(KnownTypes.metadataName, KnownTypes.notNullName, KnownTypes.nullableName, KnownTypes.targetName, KnownTypes.retentionName, KnownTypes.documentedName);

        // LinkedHashSet keeps the listed order and drops any name whose path was already added.
        LinkedHashSet<ResourcePath> set = new LinkedHashSet<>();
        for (ResourceName name : names) {
            name.getClass();
            set.add(new ResourcePath(name.parent(), name.fullName.shortName()));
        }
        classIds = set;

        ResourceName anyName = KnownTypes.anyName;
        anyName.getClass();
        anyClassId = new ResourcePath(anyName.parent(), anyName.fullName.shortName());
    }
}
