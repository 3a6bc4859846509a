/*
 * Supplies class descriptors for function types on demand. Given a class id such as
 * kotlin.Function2, it checks the name against the four kind prefixes and asks
 * FunctionKindRegistry.ALL_KINDS for the kind and arity within the id's package. It then wraps the
 * package's single ClassDescriptorImpl in a new FunctionInterfaceDescriptor. The storage manager
 * and module from the constructor serve each lookup, and ids that do not parse get null.
 */
package app.bravalio.descriptor;

import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import collections.EmptyCollection;
import descriptors.ModuleDescriptor;
import fragments.ClassDescriptorImpl;
import impl.ClassifierDescriptor;
import impl.MemberProperties;
import impl.ModuleDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import names.ResourcePath;
import names.SimpleName;
import app.scope.ClassDescriptorProvider;
import storage.StorageManager;
import kotlin.text.StringsKt;
import app.text2.StringUtils2;
import utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Factory for creating and providing {@link FunctionInterfaceDescriptor} instances for built-in
 * function types by their class id.
 *
 * @see FunctionInterfaceDescriptor
 * @see FunctionClassKind
 */
public final class FunctionClassDescriptorFactory implements ClassDescriptorProvider {
  public final StorageManager storageManager;
  public final ModuleDescriptor module;

  public FunctionClassDescriptorFactory(StorageManager storageManager, ModuleDescriptorImpl module) {
    this.storageManager = storageManager;
    this.module = module;
  }

  @Override
  public Collection getFunctionsByName(FqName packageFqName) {
    return EmptyCollection.INSTANCE;
  }

  @Override
  public boolean isFunctionAvailable(FqName packageFqName, SimpleName name) {
    String str = name.asString();
    // The prefix test filters quickly, and the registry parse then needs the kind's own package
    // and an all-digit suffix. Function3 in the built-ins package passes with arity 3, while
    // Function, FunctionX, or Function3 in another package fail.
    return (StringUtils2.startsWith(str, "Function", false) || StringUtils2.startsWith(str, "KFunction", false) || StringUtils2.startsWith(str, "SuspendFunction", false) || StringUtils2.startsWith(str, "KSuspendFunction", false)) && FunctionKindRegistry.ALL_KINDS.parseKindWithArity(str, packageFqName) != null;
  }

  @Override
  public ClassifierDescriptor getSupertypeOf(ResourcePath classId) {
    // Local and nested class ids fall straight through to null.
    if (!classId.local && !classId.isNestedClass()) {
      String asString = classId.relativeClassName.unsafe.fqName;
      // Only names starting with a function kind prefix get past this test, so other ids return
      // null from this method.
      if (StringsKt.startsWith(asString, "Function", false) || StringsKt.startsWith(asString, "KFunction", false) || StringsKt.startsWith(asString, "SuspendFunction", false) || StringsKt.startsWith(asString, "KSuspendFunction", false)) {
        FqName packageFqName = classId.packageFqName;
        KindWithArity parseKindWithArity = FunctionKindRegistry.ALL_KINDS.parseKindWithArity(asString, packageFqName);
        if (parseKindWithArity != null) {
          FunctionKind kind = parseKindWithArity.kind;
          int arity = parseKindWithArity.arity;
          // Reads the package's fragment list, then keeps only the ClassDescriptorImpl entries.
          Iterable classesList = (List) StorageUtils.getValue(this.module.getPackage(packageFqName).fragments, MemberProperties.CLASS_MEMBERS[0]);
          ArrayList arrayList = new ArrayList();
          for (Object obj : classesList) {
            if (obj instanceof ClassDescriptorImpl) {
              arrayList.add(obj);
            }
          }
          // The second list is never filled, so the single fragment is always used.
          ArrayList arrayList2 = new ArrayList();
          for (Object obj : arrayList) {
          }
          if (CollectionUtils.firstOrNull(arrayList2) == null) {
            // CollectionsKt.single throws if the filtered list is empty or has more than one
            // element, so the package must hold exactly one such entry.
            ClassDescriptorImpl classDescriptorImpl = (ClassDescriptorImpl) CollectionsKt.single(arrayList);
            // A new descriptor is built on every call; nothing is cached here.
            return new FunctionInterfaceDescriptor(this.storageManager, classDescriptorImpl, kind, arity);
          }
          util.ThrowHelpers.impossibleCast();
        }
      }
    }
    return null;
  }
}
