/*
 * One function object stands in for several unrelated lambdas: invoke switches on lambdaIndex,
 * fixed at construction, and casts the captured target and the incoming arg to the types that
 * branch expects. A target or arg of the wrong type for the index throws at its cast, even where
 * the branch then ignores the value. Branches cover layout placement, coroutine resumption, key
 * handling, declaration lookup, annotation report levels and building deserialized classes, and
 * they share no state beyond target.
 */
package app.value

import androidx.lifecycle.n1_2
import classes.ClassDataFinder
import classes.ClassKey
import classes.ClassResolver
import com.google.android.gms.internal.consent_sdk.d_2
import components.OverrideResolver
import concurrent.ResultFuture
import config.ConfigFactory
import kotlinx.coroutines.CancellableContinuation
import declarations.MemberDeclaration
import deserialization.DeserializedClass
import deserialization.PackageScope
import descriptors.Member
import descriptors.ModuleInfo
import descriptors.PackagePart
import descriptors.PackagePartProvider
import builtins.PackageLoader
import app.util11.MultiRoleHelper
import app.input4.KeyEventWrapper
import keys.KeyCommand
import keys.KeyMappings
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import metadata.TypeTable
import kotlin.reflect.jvm.internal.impl.name.FqName as ResourceName
import naming.NameUtils
import packages.DeserializedPackage
import providers.ClassFactory
import zc.ListFactory
import text.SelectionManager
import typing.AnnotationSettings
import typing.AnnotationStatus
import typing.DefaultStates
import typing.KnownSignatures
import typing.ReportLevel
import types.TypeRef
import values.Version

/**
 * Function object that runs one of several lambda bodies, chosen by [lambdaIndex],
 * with [target] as the captured value.
 */
class DispatchLambda(val target: Any?, val lambdaIndex: Int) : (Any?) -> Any? {

    /**
     * Any index outside 0 to 9, negatives included, reaches the else branch.
     */
    override fun invoke(arg: Any?): Any? = when (lambdaIndex) {
        0 -> {
            // Returns the captured type unchanged; the module arg is only checked by its cast.
            val type = target as TypeRef
            arg as ModuleInfo
            type
        }
        1 -> {
            val scope = arg as PlacementScope
            val child = target as Placeable
            // place is a member of PlacementScope, so the scope is entered with with before
            // putting the child at offset 0, 0.
            with(scope) { child.place(0, 0) }
            Unit
        }
        2 -> {
            val continuation = target as CancellableContinuation<Unit>
            arg as Throwable
            // Resumes with success whatever throwable arrives; the throwable is only cast.
            continuation.resumeWith(Result.success(Unit))
            Unit
        }
        3 -> {
            val keyEvent = (arg as KeyEventWrapper).nativeKeyEvent
            val manager = target as SelectionManager
            var handled = false
            // Calls copy and returns true only when the default mapping turns the event into COPY;
            // every other key event returns false.
            if (KeyMappings.defaultMapping.map(keyEvent) == KeyCommand.COPY) {
                manager.copy()
                handled = true
            }
            handled
        }
        4 -> {
            val declaration = target as MemberDeclaration
            arg as Member
            // True when the key derived from the declaration is in KnownSignatures.byKey; the
            // Member arg goes unused.
            KnownSignatures.byKey.containsKey(ConfigFactory.keyOf(declaration))
        }
        5 -> {
            val version = target as Version
            val fqName = arg as ResourceName
            // A level from DefaultStates wins; otherwise the package status decides, and no status
            // at all gives IGNORE.
            var result = (DefaultStates.states.lookup as n1_2).invoke(fqName) as ReportLevel?
            if (result == null) {
                val description = (AnnotationSettings.statusByPackage.lookup as n1_2).invoke(fqName) as AnnotationStatus?
                result = if (description == null) {
                    ReportLevel.IGNORE
                } else {
                    val sinceVersion = description.sinceVersion
                    // With sinceVersion code 5, a version code of 7 gives 5 - 7 = -2, so
                    // reportLevelAfter; code 4 gives 1, so reportLevelBefore, as does a null
                    // sinceVersion.
                    if (sinceVersion != null && sinceVersion.code - version.code <= 0) description.reportLevelAfter else description.reportLevelBefore
                }
            }
            result
        }
        6 -> {
            val helper = target as MultiRoleHelper
            val fqName = arg as ResourceName
            val entries = helper.primary as Map<ResourceName, Any?>
            val matching = LinkedHashMap<ResourceName, Any?>()
            for (entry in entries.entries) {
                val key = entry.key
                // keep entries for the name itself or its direct parent
                if (fqName == key || (if (fqName.isRoot()) null else fqName.parent()) == key) {
                    matching[entry.key] = entry.value
                }
            }
            // Among matches the key with the shortest relative name text wins; minByOrNull keeps
            // the first of equal minima in the map's insertion order, and no match gives null.
            val closest = if (matching.isEmpty()) null else matching.entries.minByOrNull { entry ->
                NameUtils.relativeName(entry.key, fqName).path.text.length
            }
            closest?.value
        }
        7 -> {
            val descriptor = arg as Member?
            if (descriptor != null) {
                (target as OverrideResolver).reporter.report(descriptor)
                Unit
            } else {
                // A null descriptor goes to ThrowHelpers.illegalArgument with a message naming the
                // parameter instead of reaching the reporter.
                util.ThrowHelpers.illegalArgument("Argument for @NotNull parameter 'descriptor' of kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils$1$1.invoke must not be null")
                null
            }
        }
        8 -> {
            val loader = target as PackageLoader
            val annotatedPackageFqName = arg as ResourceName
            // The return leaves invoke itself, so an unknown package yields null; a found fragment
            // is initialized with the loader's components before it is handed out.
            val packageFragment = loader.findPackage(annotatedPackageFqName) ?: return null
            packageFragment.initialize(loader.components)
            packageFragment
        }
        9 -> {
            val resolver = target as ClassResolver
            val key = arg as ClassKey
            val classId = key.id
            val components = resolver.components
            // Factories are tried in order and the first non-null class is returned, before the
            // skip list is consulted.
            for (provider in components.k as Iterable<ClassFactory>) {
                provider.create(classId)?.let {
                    return it
                }
            }
            if (ClassResolver.skippedClassIds.contains(classId)) {
                return null
            }
            // Data carried on the key is used first; the lookup runs only when it is absent, and
            // null from both ends with null.
            val classData = key.data ?: (components.d as ClassDataFinder).findClassData(classId) ?: return null
            val nameResolver = classData.nameResolver
            val classProto = classData.classProto
            val metadataVersion = classData.metadataVersion
            val sourceElement = classData.source
            val outerId = classId.outerId()
            val context: d_2
            if (outerId == null) {
                val partProvider = components.f as PackagePartProvider
                val parts = ArrayList<PackagePart>()
                partProvider.collectParts(classId.packageName, parts)
                // A top-level class takes the first part that is not a DeserializedPackage or
                // whose scope lists its short name; no such part gives null.
                val part = parts.firstOrNull {
                    it !is DeserializedPackage || (it.scope() as PackageScope).classNames().contains(classId.shortName())
                } ?: return null
                context = d_2(
                    components,
                    nameResolver,
                    part,
                    TypeTable(classProto.typeTable),
                    ListFactory.create(classProto.versionTable),
                    metadataVersion,
                    null,
                    null,
                    emptyList()
                )
            } else {
                // A nested class resolves its outer class first through findClass, requires it to
                // be a DeserializedClass naming this class, and reuses its context.
                val outerClass = resolver.findClass(outerId, null) as? DeserializedClass ?: return null
                if (!(outerClass.memberScope().classNames().contains(classId.shortName()))) return null
                context = outerClass.context
            }
            DeserializedClass(context, classProto, nameResolver, metadataVersion, sourceElement)
        }
        else -> {
            val future = target as ResultFuture
            arg as Throwable
            // Cancels the future whatever throwable arrives, passing false.
            future.cancel(false)
            Unit
        }
    }
}
