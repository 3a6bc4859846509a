/*
 * Acts as a single function object whose invoke picks one behaviour by the integer kind and runs
 * it on the two captured values plus the call argument. Many kinds turn an Int position into a
 * list or array element and pass it, sometimes with the position, to a captured lambda. Other
 * kinds resolve a class by name through a class loader or binary lookup, clear a job or waiter,
 * record pressed keys, test whether an annotation applies to a type, pick type qualifiers by
 * index, or build a string key for a folder entry. Each branch casts its captured values, so a
 * caller must pair each kind with matching types or a ClassCastException follows.
 */
package app.notification

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.annotationmodel.AnnotationModel
import app.annotations.AnnotationResolver
import app.arrays.ArrayItemLambda
import app.branches.WhenErrors
import app.builtins.AnnotationNames
import app.builtins.BuiltInNames
import app.cells.IndexedCellLambda
import app.classes.ClassOwner
import app.classes.LazyAnnotations
import app.collections.CollectionHelpers
import app.collections.ListHelpers
import app.coroutines.PendingWaiter
import app.coroutines.TaskHandle
import app.descriptors.ClassModel
import app.descriptors.DeclarationModel
import app.descriptors.MemberModel
import app.descriptors.SyntheticClasses
import app.deserialize.DescriptorResolver
import app.dispatch.BoundLambda
import app.elements.SourceElementHolder
import app.enhancement.EnhancementState
import app.entries.EntryKeyLambda
import app.errors.Failures
import app.finder.BinaryClass
import app.finder.BinaryClassFinder
import app.finder.ClassLoaderFinder
import app.finder.FieldSources
import app.header.HeaderKind
import app.holder.DataHolder
import app.input4.KeyEventWrapper
import app.input4.KeyEvents
import app.items.IndexedItemLambda
import app.jobs.JobOwner
import app.keys.ItemKeyLambda
import app.lists.IndexedRowLambda
import app.lookup.DescriptorLookups
import app.lookups.ClassLookup
import app.material.VisibilityState
import app.names.Identifier
import app.pages.IndexedPageLambda
import app.proto.EntryProto
import app.qualifiers.QualifierOverrides
import app.qualifiers.TypeComponent
import app.qualifiers.TypeQualifiers
import app.reflection.ReflectClass
import app.reflection.ReflectClasses
import app.reflection.ReflectField
import app.resolve.ResolverComponents
import app.results.LookupResult
import app.rows.RowKeyLambda
import app.scopes.ClassMemberScope
import app.scopes.ClassRequest
import app.scopes.FoundResult
import app.scopes.JavaAnnotationModel
import app.scopes.LazyClassModel
import app.scopes.NotFoundResult
import app.scopes.PackageScope
import app.scopes.ScopeLambda
import app.scopes.SyntheticResult
import app.screens.ScreenContentLambda
import app.serialization.ClassDeserializer
import app.serialization.DeserializationConfig
import app.storage.LazyComputedValue
import app.storage.StorageProvider
import app.sync.WaiterList
import app.targets.AnnotationTargets
import app.targets.QualifierTarget
import app.text.TextTools
import app.textjoin.TextJoiner
import app.typemodel.KotlinTypeModel
import app.util3.AppUtils
import app.values.Pair2
import app.values.Unit2
import app.work.BackgroundWorker
import app.workstate.StopException
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.settings.values.PrefKeyCapture
import com.google.android.gms.internal.ads.ea0_2
import com.google.common.util.concurrent.ListenableFuture as q_2

/**
 * Function object whose behaviour is chosen by [kind]; [query] and [folderType] hold the captured values.
 */
class DashboardItemState(val kind: Int, val query: Any?, val folderType: Any?) : (Any?) -> Any? {

    /**
     * Fixes kind 27 and swaps the argument order, so callers pass the list first and the key
     * string second.
     */
    constructor(folderType: List<*>, query: String) : this(27, query, folderType)

    /**
     * The argument means something different for each kind: a position, an Identifier, a
     * ClassRequest, a key event, an annotation or a failure cause.
     */
    override fun invoke(index: Any?): Any? {
        return when (kind) {
            0 -> {
                // A position outside the list makes the get call throw IndexOutOfBoundsException
                // before the lambda runs.
                val idx = (index as Number).toInt()
                (query as ScreenContentLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            1 -> {
                val holder = query as DataHolder
                val owner = folderType as ClassOwner
                val components = owner.components
                val name = index as Identifier
                // Names missing from the map give null, so this kind yields a class only for names
                // that have an entry.
                val entry = (holder.primary as LinkedHashMap<*, *>)[name] as EntryProto?
                if (entry != null) {
                    // The annotations are computed lazily from the entry through BoundLambda, and
                    // the source element is NONE because no source element is attached.
                    SyntheticClasses.create(
                        (components.a as ea0_2).a as StorageProvider, owner, name, holder.secondary as LazyComputedValue,
                        LazyAnnotations((components.a as ea0_2).a as StorageProvider, BoundLambda(10, owner, entry)),
                        SourceElementHolder.NONE
                    )
                } else {
                    null
                }
            }
            2 -> {
                val job = query as TaskHandle
                val owner = folderType as JobOwner
                // Identity check: currentJob is cleared only while it still refers to this job. A
                // job that finishes after a newer one replaced it therefore leaves the newer one
                // in place.
                if (job === owner.currentJob) {
                    owner.currentJob = null
                }
                Unit2
            }
            3 -> {
                // Three sources are tried in order: nested names, then generated names, then
                // fields. The first set that contains the name decides the branch, even when that
                // branch finds nothing and the result stays null.
                val scope = query as ClassMemberScope
                val context = folderType as DataHolder
                val name = index as Identifier
                val nestedNames = scope.nestedNames
                val ownerClass = scope.ownerClass
                var result: Any? = null
                if ((nestedNames.invoke() as Set<*>).contains(name)) {
                    val finder = (context.primary as ResolverComponents).classFinder as ClassLoaderFinder
                    // The !! throws if the owner class has no class id, so this branch assumes the
                    // owner is a real, named class.
                    val classId = DescriptorLookups.classIdOf(ownerClass)!!.createNested(name)
                    val packageName = classId.packageName
                    // Binary names separate nested classes with '$'. For example, relative name
                    // "Outer.Inner" in package "a.b" becomes "a.b.Outer$Inner", and in the root
                    // package the result is just "Outer$Inner".
                    var className = TextTools.replaceChar(classId.relativeName.unsafe.value, '.', '$')
                    if (!packageName.unsafe.isRoot()) {
                        className = packageName.unsafe.value + "." + className
                    }
                    val loader = finder.classLoader
                    var loaded: Class<*>? = null
                    try {
                        // Passing false loads the class without running its static initializers. A
                        // missing class leaves loaded null, and the result stays null.
                        loaded = Class.forName(className, false, loader)
                    } catch (e: ClassNotFoundException) {
                        // class is not on the class path
                    }
                    val reflectClass = if (loaded != null) ReflectClass(loaded) else null
                    if (reflectClass != null) {
                        result = LazyClassModel(context, ownerClass, reflectClass, null)
                    }
                } else if ((scope.generatedNames.invoke() as Set<*>).contains(name)) {
                    val buffer = CollectionHelpers.newBuffer()
                    val built = CollectionHelpers.build(buffer)
                    val size = built.size()
                    // Size rule: zero classes leave the result null, exactly one becomes the
                    // result, and two or more go to Failures.fail with the message.
                    if (size != 0) {
                        if (size == 1) {
                            result = ListHelpers.single(built) as ClassModel
                        } else {
                            Failures.fail(built, "Multiple classes with same name are generated: ")
                        }
                    }
                } else {
                    val field = (scope.fieldsByName.invoke() as Map<*, *>)[name] as ReflectField?
                    if (field != null) {
                        val storage = (context.primary as ResolverComponents).storage as StorageProvider
                        // The lazy value is computed from the scope only on first use, not while
                        // the synthetic class is created.
                        val lazyValue = LazyComputedValue(storage, ScopeLambda(scope, 2))
                        result = SyntheticClasses.create(
                            storage, scope.ownerClass, name, lazyValue,
                            AnnotationResolver.resolve(context, field), FieldSources.of(field)
                        )
                    }
                }
                result
            }
            4 -> {
                val member: DeclarationModel = query as MemberModel
                val scope = folderType as ClassMemberScope
                val name = index as Identifier
                // If the member's own name matches, only that member is returned. Otherwise the
                // declared matches come first, followed by the inherited ones.
                if (member.getName() == name) {
                    CollectionHelpers.listOf(member)
                } else {
                    ListHelpers.plus(scope.findDeclared(name), scope.findInherited(name))
                }
            }
            5 -> {
                // Resolves a top-level class in a package. It tries a binary lookup first and
                // deserializes the class when the header is CLASS. If nothing is found, it falls
                // back to the class loader, but only for a request that carried no reflect class.
                val scope = query as PackageScope
                val scopeContext = scope.context
                val context = folderType as DataHolder
                val request = index as ClassRequest
                val packageModel = scope.packageModel
                val packageName = packageModel.fqName
                val name = request.name
                val packageUnsafe = packageName.unsafe
                val relativeUnsafe = AppUtils.topLevelName(name).unsafe
                relativeUnsafe.isRoot()
                val relativeName = relativeUnsafe.value
                var reflectClass = request.reflectClass
                val components = context.primary as ResolverComponents
                val lookup: ClassLookup?
                if (reflectClass != null) {
                    val binaryFinder = components.binaryClassFinder as BinaryClassFinder
                    ((scopeContext.primary as ResolverComponents).descriptorResolver as DescriptorResolver)
                        .components().configuration as DeserializationConfig
                    val fqName = reflectClass.fqName()
                    // When the request already carries a reflect class, the lookup uses its fully
                    // qualified name. A missing name, or a name with no text, leaves the lookup
                    // null.
                    lookup = if (fqName != null) {
                        val text = fqName.unsafe.value
                        if (text != null) binaryFinder.find(text) else null
                    } else {
                        null
                    }
                } else {
                    val binaryFinder = components.binaryClassFinder as BinaryClassFinder
                    ((scopeContext.primary as ResolverComponents).descriptorResolver as DescriptorResolver)
                        .components().configuration as DeserializationConfig
                    val className = TextTools.replaceChar(relativeName, '.', '$')
                    // Builds the binary name from package and relative name, with no package
                    // prefix in the root package. For example, "Foo.Bar" in package "p" is looked
                    // up as "p.Foo$Bar".
                    lookup = binaryFinder.find(
                        if (!packageUnsafe.isRoot()) packageName.toString() + "." + className else className
                    )
                }
                val binaryClass = if (lookup != null) lookup.binaryClass as BinaryClass else null
                val classId = if (binaryClass != null) ReflectClasses.classIdOf(binaryClass.loadedClass) else null
                var result: Any? = null
                // A binary class that turns out to be nested or local yields null, because a
                // package scope answers only for top-level classes.
                if (classId == null || !classId.isNestedClass() && !classId.isLocal) {
                    var outcome: LookupResult = NotFoundResult
                    if (binaryClass != null) {
                        // Only the CLASS header kind is deserialized. Any other kind becomes
                        // SyntheticResult, which returns null and also skips the class-loader
                        // fallback.
                        if (binaryClass.header.kind as HeaderKind == HeaderKind.CLASS) {
                            val resolver = (scopeContext.primary as ResolverComponents).descriptorResolver as DescriptorResolver
                            val classData = resolver.readClassData(binaryClass)
                            // When readClassData or deserialization gives no model, the outcome
                            // stays NotFoundResult, so the class-loader fallback below still runs.
                            val classModel: ClassModel? = if (classData == null) {
                                null
                            } else {
                                (resolver.components().classDeserializer as ClassDeserializer)
                                    .deserialize(ReflectClasses.classIdOf(binaryClass.loadedClass), classData)
                            }
                            if (classModel != null) {
                                outcome = FoundResult(classModel)
                            }
                        } else {
                            outcome = SyntheticResult
                        }
                    }
                    when (outcome) {
                        is FoundResult -> result = outcome.classModel
                        is SyntheticResult -> {}
                        is NotFoundResult -> {
                            // The class loader is tried only when the request had no reflect
                            // class. A request that carried one reuses it for the package check.
                            if (reflectClass == null) {
                                val loaderFinder = components.classFinder as ClassLoaderFinder
                                var className = TextTools.replaceChar(relativeName, '.', '$')
                                if (!packageUnsafe.isRoot()) {
                                    className = packageUnsafe.value + "." + className
                                }
                                val loader = loaderFinder.classLoader
                                var loaded: Class<*>? = null
                                try {
                                    loaded = Class.forName(className, false, loader)
                                } catch (e: ClassNotFoundException) {
                                    // class is not on the class path
                                }
                                reflectClass = if (loaded != null) ReflectClass(loaded) else null
                            }
                            val fqName = if (reflectClass != null) reflectClass.fqName() else null
                            // The class is accepted only when its parent name equals this package.
                            // Classes from other packages, or a name at the root, leave the result
                            // null.
                            if (fqName != null && !fqName.unsafe.isRoot() && fqName.parent() == packageModel.fqName) {
                                result = LazyClassModel(context, packageModel, reflectClass, null)
                            }
                        }
                        else -> WhenErrors.noBranch()
                    }
                }
                result
            }
            6 -> {
                val idx = (index as Number).toInt()
                (query as IndexedRowLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            7 -> {
                // Collapses the expanded flag once the visibility state reports hidden, and
                // returns false in every case.
                val expanded = folderType as MutableState<Boolean>
                if (!(query as VisibilityState).isVisible()) {
                    expanded.value = false
                }
                false
            }
            8 -> {
                // This kind requires an ArrayList specifically; any other List implementation
                // fails the cast.
                val idx = (index as Number).toInt()
                (query as IndexedItemLambda).invoke(idx, (folderType as ArrayList<*>)[idx])
            }
            9 -> {
                val idx = (index as Number).toInt()
                (query as IndexedItemLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            10 -> {
                val idx = (index as Number).toInt()
                (query as IndexedItemLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            11 -> {
                val event = (index as KeyEventWrapper).nativeEvent
                val capture = folderType as PrefKeyCapture
                // Records each distinct key-code and shift pair both in the on-screen list and in
                // the capture.
                val pressedKeys = query as SnapshotStateList<Pair2<*, *>>
                val keyCode = event.keyCode
                // key-down events only, ignoring back and modifier keys
                if (KeyEvents.type(event) == 2 && keyCode != KeyEvent.KEYCODE_BACK && !KeyEvent.isModifierKey(keyCode)) {
                    val shiftPressed = event.isShiftPressed
                    // Duplicates are judged by key code and shift together. Pressing A and then
                    // Shift+A adds two entries, while pressing A again adds none and does not set
                    // changed.
                    if (pressedKeys.none { (it.first as Number).toInt() == keyCode && it.second as Boolean == shiftPressed }) {
                        pressedKeys.add(Pair2(keyCode, shiftPressed))
                        val capturedKeys = capture.capturedKeys
                        if (capturedKeys.none { (it.first as Number).toInt() == keyCode && it.second as Boolean == shiftPressed }) {
                            capturedKeys.add(Pair2(keyCode, shiftPressed))
                        }
                        capture.changed = true
                    }
                    // Any qualifying key-down returns true, even a duplicate, so the event counts
                    // as handled whether or not anything was added.
                    true
                } else {
                    false
                }
            }
            12 -> {
                val idx = (index as Number).toInt()
                (query as IndexedItemLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            13 -> {
                // Decides whether an annotation applies to a type position, returning true or
                // false.
                val state = query as EnhancementState
                val component = folderType as TypeComponent
                val type = component.type
                val annotation = index as AnnotationModel
                if (annotation is JavaAnnotationModel) {
                    // Java annotations that apply to the type, or any Java annotation when the
                    // target is type-parameter bounds, are accepted at once.
                    if (annotation.appliesToType || state.target as QualifierTarget == QualifierTarget.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                if (type != null) {
                    val classifier = (type as KotlinTypeModel).typeConstructor().classifier()
                    // For a built-in classifier, the annotation's target argument decides: a
                    // non-empty list of names returns true only if it contains "TYPE". A missing
                    // or empty list falls through to false.
                    if (classifier != null && BuiltInNames.matchBuiltIn(classifier) != null) {
                        val argument = AnnotationTargets.findArgument(annotation, AnnotationNames.TARGET)
                        if (argument != null) {
                            val targetNames = AnnotationTargets.targetNames(argument, false)
                            if (!targetNames.isEmpty()) {
                                return targetNames.any { it as String == "TYPE" }
                            }
                        }
                    }
                }
                false
            }
            14 -> {
                // An override stored for the index takes priority. Otherwise the defaults array is
                // used when the index is in range, and NONE is used when it is not. For example,
                // index 3 with three defaults and no override gives NONE.
                val overrides = query as QualifierOverrides?
                val defaults = folderType as Array<TypeQualifiers>
                val idx = (index as Number).toInt()
                if (overrides != null) {
                    val qualifiers = overrides.byIndex[idx] as TypeQualifiers?
                    if (qualifiers != null) {
                        return qualifiers
                    }
                }
                if (idx >= 0 && idx < defaults.size) defaults[idx] else TypeQualifiers.NONE
            }
            15 -> {
                val idx = (index as Number).toInt()
                (query as IndexedItemLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            16 -> {
                // Key callbacks in this kind receive only the element, never its position.
                val idx = (index as Number).toInt()
                (query as ItemKeyLambda).invoke((folderType as List<*>)[idx])
            }
            17 -> {
                val waiterList = query as WaiterList
                val lock = waiterList.lock
                val waiter = folderType as PendingWaiter
                // Removal happens while holding the list's lock object, so it cannot interleave
                // with other code that synchronizes on that lock.
                synchronized(lock) {
                    (waiterList.waiters as ArrayList<Any?>).remove(waiter)
                }
                Unit2
            }
            18 -> {
                // A StopException cause stops the worker with its reason. The future is cancelled
                // in every case, and cancel(false) does not interrupt a running task.
                if (index is StopException) {
                    (query as BackgroundWorker).stop(index.reason)
                }
                (folderType as q_2<*>).cancel(false)
                Unit2
            }
            19 -> {
                val idx = (index as Number).toInt()
                (query as EntryKeyLambda).invoke((folderType as List<*>)[idx])
            }
            20 -> {
                val idx = (index as Number).toInt()
                (query as RowKeyLambda).invoke((folderType as List<*>)[idx])
            }
            21 -> {
                val idx = (index as Number).toInt()
                (query as IndexedCellLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            22 -> {
                val idx = (index as Number).toInt()
                (query as IndexedCellLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            23 -> {
                val idx = (index as Number).toInt()
                (query as IndexedCellLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            24 -> {
                val idx = (index as Number).toInt()
                (query as IndexedCellLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            25 -> {
                val idx = (index as Number).toInt()
                (query as IndexedCellLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            26 -> {
                val idx = (index as Number).toInt()
                (query as IndexedCellLambda).invoke(idx, (folderType as List<*>)[idx])
            }
            27 -> {
                val idx = (index as Number).toInt()
                val key = query as String
                // Keys get a type prefix, so the same key string used by a folder and a track
                // still yields distinct keys. For example, key "42" gives "track_42" for a track,
                // "cache_42" for a point with geocache data and "point_42" for any other point.
                when (val item = (folderType as List<*>)[idx] as FolderItem) {
                    is FolderItem.Folder -> TextJoiner.join("folder_", key)
                    is FolderItem.Point -> if (item.point.geocacheData != null) TextJoiner.join("cache_", key) else TextJoiner.join("point_", key)
                    is FolderItem.Track -> TextJoiner.join("track_", key)
                    else -> {
                        // Any other FolderItem subtype goes to noBranch, and null is returned if
                        // that call comes back.
                        WhenErrors.noBranch()
                        null
                    }
                }
            }
            28 -> {
                // Array elements are passed without their position.
                val idx = (index as Number).toInt()
                (query as ArrayItemLambda).invoke((folderType as Array<*>)[idx])
            }
            else -> {
                // Any kind not listed above, including negative values, takes this page-content
                // path.
                val idx = (index as Number).toInt()
                (query as IndexedPageLambda).invoke(idx, (folderType as List<*>)[idx])
            }
        }
    }
}
