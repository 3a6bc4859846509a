package app.search3;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.actions6.ContentVisibilityFragment;
import app.about.ActionsMenuFragment;
import app.about.AppInfoDashboardFragment;
import app.about.DeviceInfoFragment;
import app.compose4.EditCoordinatesFragment;
import app.correction.DeleteCorrectedCoordinatesFragment;
import app.correction.DispatchingFunction;
import app.correction.UploadCorrectedCoordinatesFragment;
import app.crs3.CoordinateSystemChooserFragment;
import app.crs3.CrsPickerFragment;
import app.filter.ui.DataFilterFragment;
import app.flow3.GeoNamesSearchFragment;
import kotlin.jvm.functions.Function0;
import app.scopes.TypeUtils;

import addons.AddonsFragment;

import app.descriptors.TypeAliasImpl;

import app.descriptors.types.KotlinType;
import app.descriptors.types.KotlinTypeFactory;
import app.descriptors.types.SimpleType;
import app.descriptors.types.TypeSubstitutor;
import app.descriptors.types.Variance;

import app.descriptors.core.Modality;
import app.descriptors.core.SourceElement;

import app.descriptors.annotations.AnnotationDefaults;
import app.descriptors.annotations.Annotations;
import app.descriptors.annotations.EmptyAnnotations;
import app.descriptors.annotations.LazyBinding;

import app.descriptors.members.AbstractClassDescriptor;
import app.descriptors.members.ClassConstructorDescriptor;
import app.descriptors.members.ClassDescriptor;
import app.descriptors.members.DescriptorResolver;
import app.descriptors.members.MemberScopeHolder;
import app.descriptors.members.ReceiverParameterDescriptor;
import app.descriptors.members.ScopeContext;
import app.descriptors.members.TypeAliasConstructorDescriptorImpl;
import app.descriptors.members.TypeParameterDescriptor;

import app.descriptors.names.Name;
import app.descriptors.names.SpecialNames;

import app.descriptors.receivers.ParameterSource;
import app.descriptors.receivers.ParameterSourceImpl;

import app.descriptors.factory.DescriptorFactory;

import app.descriptors.storage.StorageManager;

import app.descriptors.lookup.LookupLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The cases of {@link LazyResolver} that no site of the program builds, moved here with their
 * lines unchanged (their imports with them); this file stays out of the build. The fragment casts
 * (3 to 23 odd, and the default's ContentVisibilityFragment) are the owner producers of fragments
 * that take their view models from androidx viewModels(); 2 reads a LazyBinding that no file
 * declares; 25 to 28 are copies of kotlin-reflect descriptor lambdas (a type alias's constructors,
 * the "Scope for type parameter" scope that DispatchingFunction's copy of kotlin-reflect builds
 * as ThunkInvoker(this, 26), a scope's contributed members, and a holder's lazily computed list).
 */
final class LazyResolverUnbuiltCases implements Function0 {
    public final int selector;
    public final Object target;

    public LazyResolverUnbuiltCases(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    // Each selector value stands for a separate lazily evaluated function over the target.
    @Override
    public final Object invoke() {
        int i = this.selector;
        Object obj = this.target;
        // Most selectors up to 24 come in pairs: one returns target as a fragment, the next
        // expects target to be another LazyResolver. Any selector not listed, including negative
        // ones and those above 28, falls to the default.
        switch (i) {
            case 2:
                LazyBinding lazyBinding = (LazyBinding) obj;
                // Resolves through the owner on every invoke; nothing is cached here.
                return lazyBinding.owner.resolve(lazyBinding.key).getValue();
            case 3:
                return (CoordinateSystemChooserFragment) obj;
            case 5:
                return (CrsPickerFragment) obj;
            case 7:
                return (DataFilterFragment) obj;
            case 9:
                return (GeoNamesSearchFragment) obj;
            case 11:
                return (ActionsMenuFragment) obj;
            case 13:
                return (AppInfoDashboardFragment) obj;
            case 15:
                return (DeviceInfoFragment) obj;
            case 17:
                return (DeleteCorrectedCoordinatesFragment) obj;
            case 19:
                return (UploadCorrectedCoordinatesFragment) obj;
            case 21:
                return (EditCoordinatesFragment) obj;
            case 23:
                return (AddonsFragment) obj;
            case 25:
                // Builds the constructors of the described type from the constructors of its underlying class.
                AbstractClassDescriptor abstractClassDescriptor = (AbstractClassDescriptor) obj;
                ClassDescriptor classDescriptor = abstractClassDescriptor.getClassDescriptor();
                // Starts as the empty list, so a target without a class descriptor yields an empty
                // list, never null.
                List result = EmptyList.INSTANCE;
                if (classDescriptor != null) {
                    Collection<ClassConstructorDescriptor> constructors = classDescriptor.getConstructors();
                    Iterable iterable = (Iterable) constructors;
                    ArrayList arrayList = new ArrayList();
                    for (ClassConstructorDescriptor classConstructorDescriptor : (Iterable<ClassConstructorDescriptor>) iterable) {
                        StorageManager storageManager = abstractClassDescriptor.storageManager;
                        // The substitutor is rebuilt from the expanded type for every constructor;
                        // it is null only when there is no class descriptor.
                        TypeSubstitutor typeSubstitutorCreate;
                        if (abstractClassDescriptor.getClassDescriptor() == null) {
                            typeSubstitutorCreate = null;
                        } else {
                            typeSubstitutorCreate = TypeSubstitutor.create(abstractClassDescriptor.getExpandedType());
                        }
                        TypeAliasConstructorDescriptorImpl typeAliasConstructorDescriptorImplCreate = null;
                        if (typeSubstitutorCreate != null) {
                            // A constructor whose substitution returns null is dropped from the
                            // result.
                            ClassConstructorDescriptor classConstructorDescriptor2 = classConstructorDescriptor.substitute(typeSubstitutorCreate);
                            if (classConstructorDescriptor2 != null) {
                                Annotations annotations = classConstructorDescriptor.getAnnotations();
                                int kind = classConstructorDescriptor.getKind();
                                // Kind 0 is not accepted; invoke stops with a NullPointerException
                                // instead of building a descriptor.
                                if (kind == 0) {
                                    throw null;
                                }
                                SourceElement source = abstractClassDescriptor.getSource();
                                TypeAliasConstructorDescriptorImpl typeAliasConstructorDescriptorImpl = new TypeAliasConstructorDescriptorImpl(storageManager, abstractClassDescriptor, classConstructorDescriptor2, null, annotations, kind, source);
                                List valueParameters = classConstructorDescriptor.getValueParameters();
                                ArrayList arrayListResolveValueParameters = DescriptorResolver.resolveValueParameters(typeAliasConstructorDescriptorImpl, valueParameters, typeSubstitutorCreate, false, false, null);
                                // If value parameters cannot be resolved, this constructor is
                                // skipped rather than created without them.
                                if (arrayListResolveValueParameters != null) {
                                    // Casting to TypeAliasImpl means selector 25 only works for
                                    // targets of that type.
                                    SimpleType simpleTypeSimpleType = KotlinTypeFactory.simpleType(KotlinTypeFactory.expand(classConstructorDescriptor2.returnType.getTypeConstructor()), ((TypeAliasImpl) abstractClassDescriptor).getDefaultType());
                                    ReceiverParameterDescriptor dispatchReceiverParameter = classConstructorDescriptor.dispatchReceiverParameter;
                                    EmptyAnnotations emptyAnnotations = AnnotationDefaults.EMPTY;
                                    // The dispatch receiver is substituted invariantly; a
                                    // constructor without one keeps a null receiver.
                                    ReceiverParameterDescriptor receiverParameterDescriptorCreateReceiverParameter = dispatchReceiverParameter != null ? DescriptorFactory.createReceiverParameter(typeAliasConstructorDescriptorImpl, typeSubstitutorCreate.substituteType(dispatchReceiverParameter.getType(), Variance.INVARIANT), emptyAnnotations) : null;
                                    ClassDescriptor classDescriptor2 = abstractClassDescriptor.getClassDescriptor();
                                    List receivers;
                                    if (classDescriptor2 != null) {
                                        Iterable iterable4 = classConstructorDescriptor.getParameterIterable();
                                        // Presizes the list from the parameter count, with 10
                                        // passed as the fallback size.
                                        int iSizeOrDefault = CollectionsKt.collectionSizeOrDefault(iterable4, 10);
                                        ArrayList arrayList2 = new ArrayList(iSizeOrDefault);
                                        int i2 = 0;
                                        for (Object obj2 : iterable4) {
                                            int i3 = i2 + 1;
                                            // The index goes negative only after int overflow past
                                            // Integer.MAX_VALUE parameters.
                                            if (i2 < 0) {
                                                CollectionsKt.throwIndexOverflow();
                                                throw null;
                                            }
                                            ReceiverParameterDescriptor receiverParameter = (ReceiverParameterDescriptor) obj2;
                                            KotlinType substitutedType = typeSubstitutorCreate.substituteType(receiverParameter.getType(), Variance.INVARIANT);
                                            ParameterSource parameterSource = receiverParameter.getSourceElement();
                                            // The source must be a ParameterSourceImpl; any other
                                            // implementation fails here.
                                            Name sourceName = ((ParameterSourceImpl) parameterSource).getName();
                                            ParameterSourceImpl parameterSourceImpl = new ParameterSourceImpl(classDescriptor2, substitutedType, sourceName);
                                            // Receivers are named by position, e.g. the third one
                                            // gets SpecialNames.PREFIX + "_2".
                                            Name indexedName = Name.create(SpecialNames.PREFIX + "_" + i2);
                                            arrayList2.add(new ReceiverParameterDescriptor(classDescriptor2, parameterSourceImpl, emptyAnnotations, indexedName));
                                            i2 = i3;
                                        }
                                        receivers = arrayList2;
                                    } else {
                                        receivers = result;
                                    }
                                    // Every built constructor is FINAL, takes the target's own
                                    // type parameters and uses its visibility.
                                    typeAliasConstructorDescriptorImpl.initialize(receiverParameterDescriptorCreateReceiverParameter, null, receivers, abstractClassDescriptor.getDeclaredTypeParameters(), arrayListResolveValueParameters, simpleTypeSimpleType, Modality.FINAL, abstractClassDescriptor.visibility);
                                    typeAliasConstructorDescriptorImplCreate = typeAliasConstructorDescriptorImpl;
                                }
                            }
                        }
                        // Constructors that failed any step above are left out, so the result can
                        // be shorter than the class's constructor list.
                        if (typeAliasConstructorDescriptorImplCreate != null) {
                            arrayList.add(typeAliasConstructorDescriptorImplCreate);
                        }
                    }
                    result = arrayList;
                }
                return result;
            case 26:
                DispatchingFunction dispatchingFunction = (DispatchingFunction) obj;
                // The label carries the parameter's name, e.g. "Scope for type parameter T".
                return TypeUtils.intersectUpperBounds("Scope for type parameter " + ((Name) dispatchingFunction.secondary).asString(), ((TypeParameterDescriptor) dispatchingFunction.primary).getUpperBounds());
            case 27:
                ScopeContext scopeContext = (ScopeContext) obj;
                // A set, so a member reached through more than one name appears once; order is not
                // kept.
                HashSet hashSet = new HashSet();
                // names must produce a Set, or this cast fails.
                Iterator it2 = ((Set) scopeContext.owner.names.invoke()).iterator();
                while (it2.hasNext()) {
                    Name memberName = (Name) it2.next();
                    LookupLocation lookupLocation = LookupLocation.FOR_NON_TRACKED_SCOPE;
                    hashSet.addAll(scopeContext.collectFunctions(memberName, lookupLocation));
                    hashSet.addAll(scopeContext.collectProperties(memberName, lookupLocation));
                }
                return hashSet;
            case 28:
                return (List) ((MemberScopeHolder) obj).lazyTypes.getValue();
            default:
                // Reached for every selector without its own case.
                return (ContentVisibilityFragment) obj;
        }
    }
}
