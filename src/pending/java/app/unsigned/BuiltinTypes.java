/*
 * Builds one abstract class descriptor at class initialization and publishes it in builtinClass.
 * The descriptor sits in a PackageFragment of the default module named by
 * ContentFactory.packageName. It takes its name from the short name of ContentFactory.classPath
 * and gets the default visibility, one type parameter T with IN variance at index 0, and unlocked
 * storage. A type constructor is then built from those type parameters, the supertypes list and
 * the storage.
 */
package app.unsigned;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.actions7.CompositeCallback;
import app.core.ListUtils;
import app.descriptors.HandlerUtils;
import app.descriptors.SettingsItemLambda;
import app.descriptors.TypeParameterImpl;
import app.descriptors2.ClassModality;
import app.descriptors2.TypeParameter;
import app.descriptors2.VisibilityLevel;
import app.descriptors2.VisibilityLevels;
import app.modules.ModuleRef;
import app.modules.Modules;
import app.names.ResourceName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import app.storage.Storage;
import app.storage.UnlockedStorage;
import app.types.ClassTypeConstructor;
import app.types.TypeVariance;

import builtins.jvm.PackageFragment;

public abstract class BuiltinTypes {

    /**
     * Assigned null only on the branch where type parameters were already present.
     */
    public static final SettingsItemLambda builtinClass;

    static {
        Modules ownPackage = Modules.instance;
        ModuleRef any = Modules.defaultModule;

        ResourceName object = ContentFactory.packageName;
        PackageFragment descriptor = new PackageFragment(any, object, 1);
        Name entryType = ContentFactory.classPath.fqName.shortName();
        UnlockedStorage entryName = Storage.unlocked;

        SettingsItemLambda contentFactory = new SettingsItemLambda(descriptor, entryType, entryName);
        contentFactory.modality = ClassModality.ABSTRACT;
        VisibilityLevel value = VisibilityLevels.defaultVisibility;
        if (value == null) {
            SettingsItemLambda.reportNull(9);
            throw null;
        }
        contentFactory.visibility = value;
        Name contentFactoryCallback = Name.identifier("T");
        // A single-element list, so the descriptor has exactly one type parameter.
        List contentFactoryLambda = ListUtils.singletonList(HandlerUtils.createTypeParameter(contentFactory, TypeVariance.IN_VARIANCE, contentFactoryCallback, 0, entryName));

        // Type parameters may be set only once. The type constructor is created after them because
        // it is built from that list.
        if (contentFactory.typeParameters == null) {
            contentFactory.typeParameters = new ArrayList<>(contentFactoryLambda);
            ArrayList lambdaTypes = contentFactory.supertypes;
            Storage processType = contentFactory.storage;
            ClassTypeConstructor primaryCallback = new ClassTypeConstructor(contentFactory, contentFactory.typeParameters, lambdaTypes, processType);
            contentFactory.typeConstructor = primaryCallback;
            Set entries = Collections.EMPTY_SET;

            if (entries == null) {
                SettingsItemLambda.reportNull(13);
                throw null;
            } else {
                Iterator iterator = entries.iterator();

                while(iterator.hasNext()) {
                    TypeParameterImpl entry = (TypeParameterImpl)((TypeParameter)iterator.next());
                    entry.typeConstructor = contentFactory.getTypeConstructor();
                }

                builtinClass = contentFactory;
            }
        } else {
            CompositeCallback.throwStateWithValue(contentFactory.getName(), "Type parameters are already set for ");
            builtinClass = null;
        }

    }
}
