package app.ads

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.al_2
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.ads.i01
import com.google.android.gms.internal.ads.jw_2
import com.google.android.gms.internal.ads.k01
import com.google.android.gms.internal.ads.m01
import com.google.android.gms.internal.ads.m1_2
import com.google.android.gms.internal.ads.my_2
import com.google.android.gms.internal.ads.p01
import com.google.android.gms.internal.ads.pg0_2
import com.google.android.gms.internal.ads.q01
import com.google.android.gms.internal.ads.qi0_2
import app.ads.flags.AdsFlags
import app.ads.services.AdsServices
import app.ads.util.AdsLog
import com.google.android.gms.common.api.internal.OnConnectionFailedListener as ConnectionFailedListener
import com.fasterxml.jackson.databind.AnnotationIntrospector
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.SerializationConfig
import com.fasterxml.jackson.databind.annotation.JsonSerialize.Typing as SerializationTyping
import com.fasterxml.jackson.databind.DeserializationConfig
import com.fasterxml.jackson.databind.introspect.Annotated as AnnotatedItem
import com.fasterxml.jackson.databind.introspect.AnnotationCollector
import com.fasterxml.jackson.databind.introspect.ClassIntrospector.MixInResolver as AnnotationIntrospectorPair
import com.fasterxml.jackson.databind.introspect.SimpleMixInResolver as AnnotationIntrospectorPairGroup
import com.fasterxml.jackson.databind.introspect.AnnotatedClass as BeanDescription
import com.fasterxml.jackson.databind.introspect.AnnotationCollector as EmptyAnnotationCollector
import com.fasterxml.jackson.databind.type.ArrayType as ArrayTypeInfo
import com.fasterxml.jackson.databind.JavaType as JavaTypeInfo
import com.fasterxml.jackson.databind.type.TypeBindings
import com.fasterxml.jackson.databind.util.Annotations as AnnotationMap
import com.fasterxml.jackson.databind.util.ClassUtil
import app.errors.ExceptionHelper
import app.support2.ObjectWrapper
import java.lang.annotation.Retention
import java.lang.annotation.Target
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import com.google.android.gms.internal.ads.ni0_2
import app.splash.ExitAnimationListener
import app.splash.ScaledIconDrawable
import app.splash.SplashLayoutListener
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import androidx.core.content.ContextCompat as Drawables
import app.platform.StateHolder
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import weltatra.android.locus.R

/**
 * Jackson databind internals (annotation collection and bean description building), Google Play
 * services' connection-failure handling (GoogleApiManager) and the Play Store "last mile delivery"
 * overlay client that the first commit merges into [StartScreenHelper]. Nothing in the program calls
 * them; they stay here, out of the build, with their lines unchanged.
 */
internal class StartScreenHelperLibraryCopies : ConnectionFailedListener {
    var host: Any? = null
    var backgroundValue: Any? = null
    var themeColor: Any? = null
    var iconDrawable: Any? = null
    var iconWithBackground = false
    var contactsView: Any? = null

    override fun onConnectionFailed(result: ConnectionResult) {
        // The failure is handled later as a posted task, not on the calling thread.
        val task = com.google.android.gms.common.api.internal.i0_2(this, result, 2)
        (contactsView as com.google.android.gms.common.api.internal.e_2).K0.post(task)
    }
    fun addAnnotations(collector: AnnotationCollector, annotations: Array<Annotation>?): AnnotationCollector {
        var result = collector
        if (annotations != null) {
            for (annotation in annotations) {
                // An annotation already present is never replaced, so whatever is added first wins
                // over later copies.
                if (!result.isPresent(annotation)) {
                    result = result.addOrOverride(annotation)
                    if ((this.host as AnnotationIntrospector).isAnnotationBundle(annotation)) result = addMetaAnnotations(result, annotation)
                }
            }
        }
        return result
    }
    fun addClassAnnotations(collector: AnnotationCollector, cls: Class<*>?, mixin: Class<*>?): AnnotationCollector {
        var result = collector
        // Without a mix-in the collector is returned unchanged.
        if (mixin == null) return result
        result = addAnnotations(result, ClassUtil.findClassAnnotations(mixin))
        // The mix-in's own annotations go in before those of its superclasses, so they take
        // priority.
        val parents: List<Class<*>> = ClassUtil.findSuperClasses(mixin, cls, false)
        for (parent in parents) {
            result = addAnnotations(result, ClassUtil.findClassAnnotations(parent))
        }
        return result
    }
    fun addMetaAnnotations(collector: AnnotationCollector, metaMaybe: Annotation): AnnotationCollector {
        var result = collector
        val annType = metaMaybe.annotationClass.java
        val metaAnnotations: Array<Annotation> =
            ClassUtil.findClassAnnotations(annType)
        for (annotation in metaAnnotations) {
            // Target and Retention describe the annotation type itself and are never copied.
            if (annotation is Target) {
                continue
            }
            if (annotation is Retention) continue
            if (!result.isPresent(annotation)) {
                result = result.addOrOverride(annotation)
                // Nested bundles are expanded recursively; the isPresent check ends the recursion
                // when bundles reference each other.
                if ((this.host as AnnotationIntrospector).isAnnotationBundle(annotation)) result = addMetaAnnotations(result, annotation)
            }
        }
        return result
    }
    fun registerMethod(m: Method, cls: Class<*>): Boolean {
        // The key is "name>class", e.g. "toString>com.example.Foo"; the shared builder is cleared
        // so keys never run together.
        val sb = this.themeColor as StringBuilder
        sb.setLength(0)
        sb.append(m.name)
        sb.append('>')
        sb.append(cls.name)
        val key: String = sb.toString()
        val newType = m.declaringClass
        val seen = this.backgroundValue as HashMap<String, Class<*>>
        // The entry is written first and restored on conflict: it moves only to a declaring class
        // that is the same as or a subclass of the stored one, and returns false otherwise.
        val prev: Class<*>? = seen.put(key, newType)
        if (prev != null && !prev.isAssignableFrom(newType)) {
            seen[key] = prev
            return false
        }
        return true
    }
    fun resolveSerializationType(member: AnnotatedItem, staticTyping: Boolean, declaredType: JavaTypeInfo): JavaTypeInfo? {
        val introspector = this.themeColor as AnnotationIntrospector
        var type = declaredType
        var useStaticTyping = staticTyping
        val refinedType = introspector.refineSerializationType(this.host as SerializationConfig, member, type)
        // Identity check: a refiner that changes nothing returns the same instance.
        if (refinedType !== type) {
            val refinedClass = refinedType.rawClass
            val declaredClass = type.rawClass
            // The refined type must be a supertype or subtype of the declared one; unrelated
            // classes are reported and yield null.
            if (!refinedClass.isAssignableFrom(declaredClass) && !declaredClass.isAssignableFrom(refinedClass)) {
                ExceptionHelper.reportIllegalArgument(
                    "Illegal concrete-type annotation for method '", member.name, "': class ", refinedClass.name,
                    " not a super-type of (declared) class ", declaredClass.name
                )
                return null
            }
            type = refinedType
            // Any accepted refinement forces static typing unless an explicit typing says
            // otherwise.
            useStaticTyping = true
        }
        val typing = introspector.findSerializationTyping(member)
        // an explicit typing other than the default overrides the static flag
        val isStatic = if (typing != null && typing != SerializationTyping.DEFAULT_TYPING) {
            typing == SerializationTyping.STATIC
        } else {
            useStaticTyping
        }
        if (isStatic) {
            return type.withStaticTyping()
        }
        // Null is returned both for dynamic typing and after an illegal refinement.
        return null
    }
    fun collectAnnotations(typeList: List<JavaTypeInfo>): AnnotationMap {
        val origType: Class<*> = this.iconDrawable as Class<*>
        val addClassAnnotations = this.iconWithBackground
        val mixins = backgroundValue as AnnotationIntrospectorPair?

        if (this.host as AnnotationIntrospector? != null) {
            // A grouped introspector pair never contributes mix-ins here.
            val addMixIns = mixins != null && mixins !is AnnotationIntrospectorPairGroup
            if (addMixIns || addClassAnnotations) {
                val primaryMixIn: Class<*>?
                var c: AnnotationCollector = EmptyAnnotationCollector.emptyCollector()
                primaryMixIn = this.contactsView as Class<*>?
                if (primaryMixIn != null) {
                    // Order sets priority: primary mix-in, then the class's own annotations, then
                    // each supertype's mix-in and annotations, and Object's mix-in last.
                    c = addClassAnnotations(c, origType, primaryMixIn)
                }

                if (addClassAnnotations) {
                    c = addAnnotations(c, ClassUtil.findClassAnnotations(origType))
                }
                val it = typeList.iterator()

                while (it.hasNext()) {
                    val type = it.next()
                    if (addMixIns) {
                        val cls = type.rawClass
                        c = addClassAnnotations(c, cls, mixins!!.findMixInClassFor(cls))
                    }
                    if (addClassAnnotations) {
                        c = addAnnotations(c, ClassUtil.findClassAnnotations(type.rawClass))
                    }
                }
                // Object's mix-in is added last, so its annotations only fill gaps.
                return (if (addMixIns) addClassAnnotations(c, Any::class.java, mixins!!.findMixInClassFor(Any::class.java)) else c).asAnnotations()
            }
        }
        return AnnotationCollector.emptyAnnotations()
    }

    fun handleConnectionFailed(result: ConnectionResult) {
        val manager = contactsView as com.google.android.gms.common.api.internal.e_2
        // With no connection registered under the key, the failure is dropped.
        val connection = manager.E0.get(backgroundValue as com.google.android.gms.common.api.internal.a_2)
                as com.google.android.gms.common.api.internal.s_2?
        if (connection != null) {
            connection.k(result)
        }
    }
    fun showOverlay(overlay: my_2, params: i01) {
        val sessionToken = params.b
        this.themeColor = overlay
        // Binding is attempted only when not already bound; iconWithBackground holds the bound
        // state.
        if (!iconWithBackground && !bindLmdService(overlay.getContext())) {
            reportError("LMDOverlay not bound", "on_play_store_bind")
            return
        }
        val flag: al_2 = el_2.Vc
        // The session token is stored only while the flag is on; buildSessionRequest reads it
        // under the same flag.
        if (AdsFlags.current.flagStore.getValue(flag) as Boolean) {
            backgroundValue = sessionToken
        }

        // The request listener is created once and reused across calls.
        val requestListener = (this.contactsView as ObjectWrapper?) ?:
                ObjectWrapper(this, 7).also { this.contactsView = it }
        // Without a bound service the request is dropped silently.
        val service: qi0_2 = this.iconDrawable as qi0_2? ?: return

        val client = service.b as m01
        val playStore: pg0_2? = client.a
        if (playStore == null) {
            m01.c.c("error: %s", "Play Store not found.")
            return
        }
        if (m01.c(
                requestListener,
                "Failed to apply OverlayDisplayShowRequest: missing appId and sessionToken.",
                Arrays.asList<String?>(null, sessionToken)
            )
        ) {
            val request = m1_2(12, client, params, requestListener)
            playStore.b(p01(0, playStore, request))
        }
    }
    fun reportError(message: String, action: String) {
        AdsLog.logError(message)
        // The error is always logged, but the event is posted only once an overlay has been set.
        if (this.themeColor as my_2? != null) {
            val map: HashMap<String, String> = HashMap()
            map["message"] = message
            map["action"] = action
            postOverlayEvent("onError", map)
        }
    }
    fun postOverlayEvent(type: String, data: HashMap<String, String>) {
        jw_2.f.execute(DispatchRunnable(3, this, type, data))
    }
    fun buildSessionRequest(): k01 {
        val flag: al_2 = el_2.Vc
        val flagEnabled = AdsFlags.current.flagStore.getValue(flag) as Boolean
        var appId: String? = null
        val sessionToken: String?
        if (flagEnabled && !TextUtils.isEmpty(backgroundValue as String?)) {
            sessionToken = backgroundValue as String?
        } else {
            val hostValue = this.host as String?
            if (hostValue != null) {
                sessionToken = null
                appId = hostValue
            } else {
                reportError("Missing session token and/or appId", "onLMDupdate")
                sessionToken = null
            }
        }
        return k01(appId, sessionToken)
    }
    fun bindLmdService(context: Context): Boolean {
        // Synchronized so concurrent binds do not interleave writes to the service and listener
        // fields.
        synchronized(this) {
            if (!q01.a(context)) return false
            try {
                this.iconDrawable = qi0_2((m01(context.applicationContext ?: context)), 10)
            } catch (e: NullPointerException) {
                AdsLog.logError("Error connecting LMD Overlay service")
                AdsServices.current.exceptionReporter.report("LastMileDeliveryOverlay.bindLastMileDeliveryService", e)
            }
            if (this.iconDrawable as qi0_2? != null) {
                if ((this.contactsView as ObjectWrapper?) == null) {
                    this.contactsView = ObjectWrapper(this, 7)
                }
                // iconWithBackground mirrors whether a service is held.
                iconWithBackground = true

                return true
            } else {
                iconWithBackground = false
                return false
            }
        }
    }

    companion object {
        @JvmStatic
        public fun collectInterfaces(type: JavaTypeInfo, list: ArrayList<JavaTypeInfo>, addToList: Boolean) {
            val rawClass = type.rawClass
            // With addToList false the starting type is not added, only its interfaces; duplicates
            // are detected by raw class.
            if (addToList) {
                val size = list.size
                for (index in 0 until size) {
                    if (list[index].rawClass == rawClass) {
                        return
                    }
                }
                list.add(type)
                // List and Map are kept but their super-interfaces are not walked.
                if (rawClass == List::class.java || rawClass == Map::class.java) {
                    return
                }
            }
            val interfaces = type.interfaces
            val intIfaces: List<JavaTypeInfo> =
                interfaces?.toList() ?: listOf()
            for (superInterface in intIfaces) {
                collectInterfaces(superInterface, list, true)
            }
        }

        @JvmStatic
        public fun collectSuperTypes(type: JavaTypeInfo, list: ArrayList<JavaTypeInfo>, addToList: Boolean) {
            val rawClass = type.rawClass
            // Object and Enum are never added and their supertypes are never walked.
            if (rawClass == Any::class.java) return
            if (rawClass == Enum::class.java) return
            if (addToList) {
                val size = list.size
                for (index in 0 until size) {
                    if (list[index].rawClass == rawClass) return
                }
                list.add(type)
            }
            val interfaces = type.interfaces
            val intIfaces: List<JavaTypeInfo> =
                interfaces?.toList() ?: listOf()
            for (superInterface in intIfaces) {
                // Interfaces go through collectInterfaces, so the List/Map stop applies to them
                // too.
                collectInterfaces(superInterface, list, true)
            }
            val superClass = type.getSuperClass()
            // The superclass comes after this type's interfaces, giving the order: interfaces,
            // superclass, its interfaces, and so on.
            if (superClass != null) collectSuperTypes(superClass, list, true)
        }

        @JvmStatic
        public fun buildBeanDescription(
            config: DeserializationConfig,
            type: JavaTypeInfo,
            contextAnnotations: AnnotationIntrospectorPair?
        ): BeanDescription {
            val rawClass: Class<*> = type.rawClass
            // Arrays get a bare description with no supertypes or annotations.
            if (type is ArrayTypeInfo) return BeanDescription(rawClass)
            val helper = StartScreenHelper()
            helper.iconDrawable = rawClass
            helper.backgroundValue = contextAnnotations
            helper.themeColor = type.getBindings()
            val introspector: AnnotationIntrospector? =
                if (config.isEnabled(MapperFeature.USE_ANNOTATIONS)) config.getAnnotationIntrospector() else null
            helper.host = introspector
            helper.contactsView = if (contextAnnotations == null) null else contextAnnotations.findMixInClassFor(rawClass)
            // Class annotations are collected only with an introspector, and for JDK classes only
            // when they are not container types.
            helper.iconWithBackground =
                if (introspector == null) false else !ClassUtil.isJDKClass(rawClass) || !type.isContainerType()
            val superTypes: ArrayList<JavaTypeInfo> = ArrayList<JavaTypeInfo>(8)
            // A type whose raw class is Object gets an empty supertype list.
            if (!type.hasRawClass(Any::class.java)) {
                if (rawClass.isInterface) collectInterfaces(
                    type,
                    superTypes,
                    false
                ) else collectSuperTypes(type, superTypes, false)
            }
            // The helper fields are set above because collectAnnotations reads them from there.
            return BeanDescription(
                type,
                helper.iconDrawable as Class<*>?,
                superTypes,
                helper.contactsView as Class<*>?,
                helper.collectAnnotations(superTypes),
                helper.themeColor as TypeBindings?,
                helper.host as AnnotationIntrospector?,
                contextAnnotations,
                config.typeFactory,
                helper.iconWithBackground
            )
        }

        @JvmStatic
        public fun buildSimpleDescription(
            config: DeserializationConfig?, cls: Class<*>,
            contextAnnotations: DeserializationConfig?
        ): BeanDescription {
            if (cls.isArray) return BeanDescription(cls)
            val helper: StartScreenHelper = StartScreenHelper()
            helper.iconDrawable = cls
            helper.backgroundValue = contextAnnotations
            helper.themeColor =
                TypeBindings.emptyBindings()
            if (config == null) {
                helper.host = null as AnnotationIntrospector?
                helper.contactsView = null as Class<*>?
                helper.iconWithBackground = false
            } else {
                val introspector: AnnotationIntrospector? =
                    if (config.isEnabled(MapperFeature.USE_ANNOTATIONS)) config.getAnnotationIntrospector() else null
                helper.host = introspector
                helper.contactsView =
                    if (contextAnnotations == null) null else contextAnnotations.findMixInClassFor(cls)
                // Unlike buildBeanDescription, class annotations are collected whenever an
                // introspector exists, JDK classes included.
                helper.iconWithBackground = introspector != null
            }

            val superTypes =
                Collections.emptyList<JavaTypeInfo>()
            return BeanDescription(
                null,
                cls,
                superTypes,
                helper.contactsView as Class<*>?,
                helper.collectAnnotations(superTypes),
                helper.themeColor as TypeBindings,
                helper.host as AnnotationIntrospector?,
                contextAnnotations,
                config?.typeFactory,
                helper.iconWithBackground
            )
        }
    }
}

/**
 * androidx core-splashscreen's reading of the splash theme attributes and its splash view setup
 * (SplashScreen's pre-Android-12 implementation: background, icon with or without its background,
 * exit animation listener), merged into [StartScreenHelper] by the first commit. The app's splash
 * screen runs through the library itself (splash.SplashScreenBase, used by StartScreen); nothing
 * calls these, so they stay here, out of the build, with their lines unchanged.
 */
internal class StartScreenHelperSplashCopies {
    var host: Any? = null
    var backgroundValue: Any? = null
    var themeColor: Any? = null
    var iconDrawable: Any? = null
    var iconWithBackground = false
    var contactsView: Any? = null

    fun resolveSplashTheme() {
        val typedValue = TypedValue()
        val screen = host as StartScreen
        val theme = screen.theme
        // With resolveRefs set, a color reference yields its resource id; a direct color leaves
        // resourceId 0 and the color in data.
        if (theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true)) {
            backgroundValue = typedValue.resourceId
            themeColor = typedValue.data
        }
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            iconDrawable = Drawables.getDrawable(screen, typedValue.resourceId)
        }
        if (theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true)) {
            // The icon gets a background only when the size attribute points at the
            // with-background dimension.
            iconWithBackground =
                typedValue.resourceId == R.dimen.splashscreen_icon_size_with_background
        }
        // A resourceId of 0 is not a theme reference, so the theme is switched only for a real
        // resource.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true) && typedValue.resourceId != 0) {
            screen.setTheme(typedValue.resourceId)
        }
    }

    fun setupSplashView(listener: ExitAnimationListener) {
        this.contactsView = listener
        val activity = this.host as StartScreen

        val animationHolderView = StateHolder(activity)

        val bgResId = this.backgroundValue as Int?
        val bgColor: Int? = this.themeColor as Int?
        val splashView = (animationHolderView.state as ni0_2).A()
        // A background resource id is preferred over a raw color; the window background is the
        // fallback.
        if (bgResId != null && bgResId != 0) {
            splashView.setBackgroundResource(bgResId)
        } else if (bgColor != null) {
            splashView.setBackgroundColor(bgColor)
        } else {
            splashView.background = activity.window.decorView.background
        }

        val iconDrawable = this.iconDrawable as Drawable?
        if (iconDrawable != null) {
            val iconView = splashView.findViewById<ImageView>(R.id.splashscreen_icon_view)
            val iconSize = if (iconWithBackground) {
                val background = Drawables.getDrawable(
                    iconView.context,
                    R.drawable.icon_background
                )
                val iconSize =
                    iconView.resources.getDimension(R.dimen.splashscreen_icon_size_with_background) * 0.6666667f
                if (background != null) {
                    iconView.background = ScaledIconDrawable(background, iconSize)
                }
                iconSize
            } else {
                iconView.resources.getDimension(R.dimen.splashscreen_icon_size_no_background) * 0.6666667f
            }
            iconView.setImageDrawable(ScaledIconDrawable(iconDrawable, iconSize))
        }

        // The listener keeps this helper and the holder reachable until layout fires.
        splashView.addOnLayoutChangeListener(SplashLayoutListener(this, animationHolderView))
    }
}
