/*
 * Describes the synthetic function interface for one kind and arity, such as SuspendFunction2. The
 * constructor names the class from the kind prefix and arity, then builds arity contravariant type
 * parameters P1..Pn followed by a covariant R, all owned by this descriptor and indexed by
 * position. The type constructor and the lazy member scope both receive this descriptor. The
 * overrides fix the remaining properties: a public abstract interface with no constructors,
 * companion, source or annotations, contained in the ClassDescriptorImpl passed in.
 */
package app.bravalio.descriptor;

import annotations.Annotations;
import annotations.AnnotationsCompanion;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import app.locus.core.AppHelpers;

import kotlin.collections.EmptyList;
import collections.NumberIterator;
import descriptors.ClassDescriptor;
import descriptors.ClassKind;
import descriptors.CompanionDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.DescriptorVisibilities;
import descriptors.Modality;
import descriptors.SourceElement;
import descriptors.Visibility;
import fragments.ClassDescriptorImpl;
import impl.AbstractClassDescriptor;
import impl.ConstructorDescriptor;
import impl.TypeParameterDescriptorImpl;
import lazy.LazyMemberScope;
import names.ResourcePath;
import names.SimpleName;
import ranges.IntProgression;
import ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import refiner.KotlinTypeRefiner;
import scopes.MemberScope;
import scopes.MemberScopes;
import storage.StorageManager;
import types.TypeConstructor;
import types.Variance;
import app.values.Unit2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import app.locus.core.CollectionUtils;

/**
 * Compile-time representation of a function interface.
 *
 * <p>This descriptor is synthesized by {@link FunctionClassDescriptorFactory}.
 * It defines the type parameters for input parameters (<code>P1</code>, <code>P2</code>, ...)
 * and the return type (<code>R</code>), one input parameter per unit of arity.
 *
 * @see FunctionClassDescriptorFactory
 * @see FunctionTypeConstructor
 * @see FunctionKind
 */
public final class FunctionInterfaceDescriptor extends AbstractClassDescriptor {
  /**
   * Class ids for the base Function in the built-ins package and for KFunction in the reflect
   * package.
   */
  public static final ResourcePath FUNCTION_CLASS_ID = new ResourcePath(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, SimpleName.identifier("Function"));
  public static final ResourcePath K_FUNCTION_CLASS_ID = new ResourcePath(StandardNames.KOTLIN_REFLECT_FQ_NAME, SimpleName.identifier("KFunction"));
  public final StorageManager storageManager;
  public final ClassDescriptor classProto;
  public final FunctionKind kind;
  public final int arity;
  public final FunctionTypeConstructor typeConstructor;
  public final LazyMemberScope memberScope;
  public final List typeParameters;

  public FunctionInterfaceDescriptor(StorageManager storageManager, ClassDescriptorImpl classProto, FunctionKind kind, int arity) {
    // classNameFor appends the arity to the prefix, so the KFunction kind with arity 3 gives
    // KFunction3.
    super(storageManager, kind.classNameFor(arity));
    this.storageManager = storageManager;
    this.classProto = classProto;
    this.kind = kind;
    this.arity = arity;
    this.typeConstructor = new FunctionTypeConstructor(this);
    this.memberScope = new LazyMemberScope(storageManager, this, 1);
    ArrayList arrayList = new ArrayList();
    // Runs from 1 to arity inclusive; with arity 0 the range is empty and only R is created.
    IntProgression intRange = new IntRange(1, arity);
    Collection objects = new ArrayList(AppHelpers.sizeOrDefault(intRange, 10));
    Iterator it = intRange.iterator();
    while (((IntProgressionIterator) it).hasNext) {
      SimpleName simpleNameE = SimpleName.identifier("P" + ((NumberIterator) it).nextInt());
      // The index is the list size before the add, so indices count from 0 while names count from
      // 1. Arity 2 gives P1 at 0, P2 at 1 and R at 2.
      Integer numValueOf = Integer.valueOf(arrayList.size());
      Variance variance = Variance.IN_VARIANCE;
      // IN variance makes each parameter type contravariant.
      arrayList.add(TypeParameterDescriptorImpl.createTypeParameter(this, variance, simpleNameE, numValueOf.intValue(), this.storageManager));
      objects.add(Unit2.INSTANCE);
    }
    SimpleName simpleNameE2 = SimpleName.identifier("R");
    Integer numValueOf2 = Integer.valueOf(arrayList.size());
    // R is OUT, the only covariant parameter, and always comes last.
    Variance variance2 = Variance.OUT_VARIANCE;
    arrayList.add(TypeParameterDescriptorImpl.createTypeParameter(this, variance2, simpleNameE2, numValueOf2.intValue(), this.storageManager));
    this.typeParameters = CollectionUtils.toList(arrayList);
    FunctionKind functionKind = this.kind;
    if (functionKind.equals(PlainFunctionKind.FUNCTION_KIND)) {
      return;
    }
    if (functionKind.equals(SuspendFunctionKind.SUSPEND_FUNCTION_KIND)) {
      return;
    }
    if (functionKind.equals(KFunctionKind.K_FUNCTION_KIND)) {
      return;
    }
    functionKind.equals(KSuspendFunctionKind.K_SUSPEND_FUNCTION_KIND);
  }

  @Override
  public CompanionDescriptor getCompanionObjectDescriptor() {
    return null;
  }

  @Override
  public boolean isData() {
    return false;
  }

  @Override
  public boolean isEnumEntry() {
    return false;
  }

  @Override
  public boolean isCompanionObject() {
    return false;
  }

  @Override
  public boolean isFun() {
    return false;
  }

  @Override
  public boolean isExpect() {
    return false;
  }

  @Override
  public List getDeclaredTypeParameters() {
    // Returns the P parameters followed by R, as built in the constructor.
    return this.typeParameters;
  }

  @Override
  public Collection getConstructors() {
    // Empty because the descriptor is an interface; getUnsubstitutedPrimaryConstructor likewise
    // returns null.
    return EmptyList.INSTANCE;
  }

  @Override
  public ClassKind getKind() {
    return ClassKind.INTERFACE;
  }

  @Override
  public SourceElement getSource() {
    return SourceElement.NO_SOURCE;
  }

  @Override
  public Annotations getAnnotations() {
    return AnnotationsCompanion.EMPTY;
  }

  @Override
  public Visibility getVisibility() {
    return DescriptorVisibilities.PUBLIC;
  }

  @Override
  public boolean isActual() {
    return false;
  }

  @Override
  public boolean isExternal() {
    return false;
  }

  @Override
  public boolean isInline() {
    return false;
  }

  @Override
  public TypeConstructor getTypeConstructor() {
    return this.typeConstructor;
  }

  @Override
  public boolean isValueClass() {
    return false;
  }

  @Override
  public MemberScope getStaticScope() {
    return MemberScopes.EMPTY;
  }

  @Override
  public DeclarationDescriptor getContainingDeclaration() {
    // The parent is the ClassDescriptorImpl the factory passed in.
    return this.classProto;
  }

  @Override
  public String toString() {
    // Prints only the simple name, such as Function2, without the package.
    return getName().asString();
  }

  @Override
  public MemberScope getUnsubstitutedMemberScope(KotlinTypeRefiner kotlinTypeRefiner) {
    // The refiner is not consulted; every call gets the same lazy scope.
    return this.memberScope;
  }

  @Override
  public ConstructorDescriptor getUnsubstitutedPrimaryConstructor() {
    return null;
  }

  @Override
  public Modality getModality() {
    return Modality.ABSTRACT;
  }
}
