/*
 * Packs many small no-argument callbacks into one Function0 whose invoke branches on selector and
 * reads its two stored objects, primary and secondary, with a different meaning and cast in each
 * branch. Most branches resolve a ViewModelProvider.Factory. In those, a Lazy in secondary yields
 * a ViewModelStoreOwner, and that owner's default factory is used when it offers one; otherwise
 * the host screen in primary supplies its own. The other branches do one of five things: forward
 * an item or event to a Function1, build a member scope holder or a simple type for a classifier,
 * substitute overridden functions, copy a constructor through a type alias, or turn a reflected
 * type's arguments into KTypeProjection values. The selector and the stored objects must match,
 * because each branch casts its fields without checking and a wrong pairing fails with
 * ClassCastException.
 */
package app.correction;

import app.ads.GeneralUtilsKt;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.util3.KTypeProjection;
import app.util3.Variance;

import app.values.Lazy;
import app.values.Unit2;

import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.compose4.EditCoordinatesFragment;

import addons.AddonsFragment;

import app.elnevia.W3wShareFragment;

import app.dbsync.DbSyncSettingsFragment;

import app.search3.LazyResolver;

import app.list.ListItemParams;

import app.geocaching2.ThunkInvoker;

import app.layout.compose.ErrorReporter;

import app.dispatch5.IndexedLambda;

import app.actions6.ContentVisibilityFragment;
import app.actions6.CopyItemsFragment;
import app.actions6.DeleteDataFragment;
import app.actions6.DisplayGoogleEarthFragment;
import app.actions6.ExportDataFragment;
import app.actions6.LoadGcVoteFragment;
import app.actions6.MoveItemsFragment;
import app.actions6.UpdateElevationFragment;
import app.actions6.UpdateGeocachesFragment;
import app.actions6.ChangeIconsFragment;
import app.actions6.ChangeTrackStyleFragment;

import permission.ui.PermissionsFragment;

import app.compose.screens.WikipediaLanguageSelectionFragment;

import app.storeupdate.CheckForUpdatesFragment;

import app.crashreport2.CrashReportScreen;

import app.cache.dialog.ClearDataFragment;

import app.listeners.PersonalTrackDialog;

import app.share2.ShareDataFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import storage.StorageHandle;
import storage.StorageManager;

import types.SimpleType;
import types.TypeArgument;
import types.TypeAttributeSet;
import types.TypeConstructor;
import types.TypeFactory;
import types.TypeSubstitutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.descriptors2.Modality;
import app.descriptors2.SourceInfo;
import app.descriptors2.SubstitutableDescriptor;

import annotations.Annotations;

import collections.ItemCollection;

import events.EventData;

import descriptors.AliasConstructorDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.ConstructorDescriptorImpl;
import descriptors.DeclarationDescriptor;
import descriptors.FunctionDescriptorImpl;
import descriptors.MemberScopeHolder;
import descriptors.ReceiverParameter;
import descriptors.TypeAliasDescriptorImpl;

import reflection.ReflectType;
import reflection.TypeFunction;

/**
 * Instances cannot change after construction: all three fields are final and set once by a
 * constructor, so a given instance runs the same branch on every call.
 */
public final class DispatchingFunction implements Function0 {

    /**
     * Chooses the branch in invoke. Values 0 to 28 have their own cases; any other value, negative
     * ones included, runs the default share-data factory lookup.
     */
    public final int selector;
    /**
     * Holds the host fragment or screen for the factory branches, the Function1 for cases 3 and
     * 19, the StorageManager for case 4, the TypeSubstitutor for case 6, the alias constructor for
     * case 7 and the ReflectType for case 20.
     */
    public final Object primary;
    /**
     * Holds the Lazy owner for the factory branches, the argument passed to the Function1 in cases
     * 3 and 19, the classifier for cases 4 and 5, the function whose overridden set is substituted
     * in case 6, the underlying constructor in case 7 and an optional Function0 in case 20.
     */
    public final Object secondary;

    /**
     * Takes the selector last, unlike the other constructor, and stores copyActual as secondary
     * and outerDescriptor as primary; swapping the two objects would hand each branch the wrong
     * cast.
     */
    public DispatchingFunction(DeclarationDescriptor copyActual, Object outerDescriptor, int i) {
        this.selector = i;
        this.secondary = copyActual;
        this.primary = outerDescriptor;
    }

    /**
     * Stores its arguments in the order given. For the factory branches, lazyValue must be a Lazy
     * whose value is a ViewModelStoreOwner or null, or the cast in invoke fails.
     */
    public DispatchingFunction(int selector, Object primaryValue, Object lazyValue) {
        this.selector = selector;
        this.primary = primaryValue;
        this.secondary = lazyValue;
    }

    /**
     * Runs the branch chosen by selector and returns its result as Object: a factory,
     * Unit2.INSTANCE, a descriptor or type, a collection, or null, depending on the branch.
     * Callers cast the result themselves.
     */
    @Override
    public final Object invoke() {
        // These locals are declared once for the whole switch and reused by every factory branch,
        // since all cases share one scope.
        ViewModelProvider.Factory owner;
        ViewModelStoreOwner instance;
        HasDefaultViewModelProviderFactory ownerWithFactory;
        switch (this.selector) {
            // Case 0, cases 1, 2, 8 to 18 and 21 to 28, and the default run the same lookup and
            // differ only in the host type that primary is cast to.
            case 0:
                // Prefer the lazily resolved owner's default factory, else fall back to the host's own
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                // Stays null when the lazy value is null or lacks a default factory, which sends
                // control to the host fallback below.
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    // An owner that offers a factory method but returns null also falls back to
                    // the host, and the host's answer is returned as is.
                    return owner != null ? owner : ((UploadCorrectionFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                // Reached when the owner does not expose a default factory at all.
                owner = ((UploadCorrectionFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to EditCoordinatesFragment.
            case 1:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((EditCoordinatesFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((EditCoordinatesFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to AddonsFragment.
            case 2:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((AddonsFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((AddonsFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Hands the stored list item params to the Function1 and ignores its return value,
            // then answers Unit2.INSTANCE.
            case 3:
                ((Function1) this.primary).invoke((ListItemParams) this.secondary);
                return Unit2.INSTANCE;

            // Builds a new MemberScopeHolder on each call and caches nothing, so callers that need
            // a single instance must keep the result.
            case 4:
                return new MemberScopeHolder((ClassifierDescriptor) this.secondary, (StorageManager) this.primary);

            // Builds a simple type for the classifier in secondary, with no attributes and no type
            // arguments, resolved lazily through a LazyResolver over StorageManager.DEFAULT.
            case 5: {
                TypeAttributeSet attributes = TypeAttributeSet.EMPTY;
                TypeConstructor constructor = ((ClassifierDescriptor) this.secondary).getTypeConstructor();
                List arguments = Collections.EMPTY_LIST;
                ThunkInvoker scopeProducer = new ThunkInvoker(this, 26);
                StorageHandle storageHandle = StorageManager.DEFAULT;
                // requireNonNull makes a null DEFAULT handle fail here with NullPointerException
                // before the LazyResolver is built; the final false is passed through unchanged.
                return TypeFactory.simpleType(attributes, constructor, arguments, new LazyResolver(Objects.requireNonNull(storageHandle), scopeProducer), false);
            }

            // Substitutes each overridden descriptor of the function through the stored
            // TypeSubstitutor and gathers the results, in iteration order, into a new
            // ItemCollection. A function with no overridden descriptors yields an empty
            // collection.
            case 6: {
                ItemCollection result = new ItemCollection();
                // Each element is cast to SubstitutableDescriptor as it is read, so an element of
                // another type fails with ClassCastException partway through the loop.
                for (SubstitutableDescriptor overridden : (Collection<SubstitutableDescriptor>) ((FunctionDescriptorImpl) this.secondary).getOverridden()) {
                    // Results are added as returned, with no filtering or deduplication in this
                    // loop.
                    result.add(overridden.substitute((TypeSubstitutor) this.primary));
                }
                return result;
            }

            // Copies the underlying constructor onto the type alias. The copy carries the
            // underlying constructor's annotations and kind and the alias's source, and its
            // receivers are substituted through the alias's target type.
            case 7: {
                AliasConstructorDescriptor aliasConstructor = (AliasConstructorDescriptor) this.primary;
                ConstructorDescriptorImpl underlying = (ConstructorDescriptorImpl) this.secondary;
                // Storage and alias are read from the alias constructor in primary, so the copy
                // shares them with it.
                StorageManager storage = aliasConstructor.storage;
                TypeAliasDescriptorImpl typeAlias = aliasConstructor.typeAlias;
                Annotations annotations = underlying.getAnnotations();
                int kind = underlying.getKind();
                // A kind of 0 is rejected before any descriptor is built; throw null raises a
                // NullPointerException.
                if (kind == 0) {
                    throw null;
                }
                SourceInfo source = typeAlias.getSource();
                // The copy is created before the target-class check, so when that check fails it
                // is dropped uninitialized.
                FunctionDescriptorImpl copy = new AliasConstructorDescriptor(storage, typeAlias, underlying, aliasConstructor, annotations, kind, source);
                // Without a target class there is nothing to substitute through, so no copy is produced
                TypeSubstitutor substitutor;
                if (typeAlias.getTargetClass() == null) {
                    substitutor = null;
                } else {
                    substitutor = TypeSubstitutor.create(typeAlias.getTargetType());
                }
                Object result = null;
                if (substitutor != null) {
                    ReceiverParameter receiver = null;
                    // The receiver is optional; when it is absent, receiver stays null and
                    // initialize receives null for it.
                    ReceiverParameter originalReceiver = underlying.receiverParameter;
                    if (originalReceiver != null) {
                        receiver = originalReceiver.substitute(substitutor);
                    }
                    Iterable contextReceivers = underlying.getContextReceiverParameters();
                    // Context receivers are substituted one by one in their original order. The
                    // capacity value only presizes the ArrayList and does not change its contents.
                    ArrayList substitutedReceivers = new ArrayList<>(AppHelpers.collectionSizeOrDefault(contextReceivers, 10));
                    for (ReceiverParameter contextReceiver : (Iterable<ReceiverParameter>) contextReceivers) {
                        substitutedReceivers.add(contextReceiver.substitute(substitutor));
                    }
                    // Type parameters come from the alias, while value parameters and the return
                    // type come from the alias constructor in primary, not from the underlying
                    // constructor.
                    List typeParameters = typeAlias.getDeclaredTypeParameters();
                    List valueParameters = aliasConstructor.getValueParameters();
                    SimpleType returnType = aliasConstructor.returnType;
                    // Initializes the copy with a null first argument, FINAL modality and the
                    // alias's visibility. result is set only after this call returns, so an
                    // exception here leaves nothing assigned.
                    copy.initialize(null, receiver, substitutedReceivers, typeParameters, valueParameters, returnType, Modality.FINAL, typeAlias.visibility);
                    result = copy;
                }
                // A null result here means the alias had no target class.
                return result;
            }

            // Same lookup as case 0, with primary cast to ContentVisibilityFragment.
            case 8:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((ContentVisibilityFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((ContentVisibilityFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to CopyItemsFragment.
            case 9:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((CopyItemsFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((CopyItemsFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to DeleteDataFragment.
            case 10:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((DeleteDataFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((DeleteDataFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to the fragment type named in the casts
            // below.
            case 11:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((DisplayGoogleEarthFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((DisplayGoogleEarthFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to ExportDataFragment.
            case 12:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((ExportDataFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((ExportDataFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to LoadGcVoteFragment.
            case 13:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((LoadGcVoteFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((LoadGcVoteFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to MoveItemsFragment.
            case 14:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((MoveItemsFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((MoveItemsFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to UpdateElevationFragment.
            case 15:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((UpdateElevationFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((UpdateElevationFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to UpdateGeocachesFragment.
            case 16:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((UpdateGeocachesFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((UpdateGeocachesFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to ChangeIconsFragment.
            case 17:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((ChangeIconsFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((ChangeIconsFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to ChangeTrackStyleFragment.
            case 18:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((ChangeTrackStyleFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((ChangeTrackStyleFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Like case 3, but passes the stored EventData to the Function1 and answers
            // Unit2.INSTANCE.
            case 19:
                ((Function1) this.primary).invoke((EventData) this.secondary);
                return Unit2.INSTANCE;

            // Turns each type argument of the reflected type, in order, into a KTypeProjection.
            // For example, arguments with variance ordinal 0, a star and ordinal 2 become an
            // INVARIANT projection, KTypeProjection.STAR and an OUT projection, and when
            // typeSupplier is non-null the first and third get IndexedLambda positions 0 and 2.
            case 20: {
                final ReflectType reflectType = (ReflectType) this.primary;
                Function0 typeSupplier = (Function0) this.secondary;

                final List parameters = reflectType.type.getArguments();
                // A type with no arguments returns the shared EmptyList.INSTANCE instead of
                // allocating a list.
                if (parameters.isEmpty()) {
                    return EmptyList.INSTANCE;
                }

                List<KTypeProjection> arguments = new ArrayList<>(AppHelpers.collectionSizeOrDefault(parameters, 10));
                Iterator iterator = parameters.iterator();
                // index is the zero-based position of the current argument and is handed to
                // IndexedLambda.
                int index = 0;
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    int nextIndex = index + 1;
                    // index goes negative only if the count passed Integer.MAX_VALUE and wrapped;
                    // throwIndexOverflow is then called, and throw null ends the branch if that
                    // call returns.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    TypeArgument parameter = (TypeArgument) element;
                    // Argument types are only supplied when the owning type can supply them
                    IndexedLambda argumentTypes;
                    // typeSupplier is only null-checked in this branch and is never invoked. A
                    // non-null one gives each argument an IndexedLambda tied to its position.
                    if (typeSupplier == null) {
                        argumentTypes = null;
                    } else {
                        // A new TypeFunction over the same reflectType is created for every
                        // argument, even one that turns out to be a star projection.
                        TypeFunction typeFunction = new TypeFunction(reflectType, 1);
                        argumentTypes = new IndexedLambda(typeFunction, index, 0);
                    }
                    KTypeProjection argument;
                    // Star projections take the shared STAR constant, and the lambda built above
                    // goes unused for them.
                    if (parameter.isStarProjection()) {
                        argument = KTypeProjection.STAR;
                    } else {
                        // A non-star argument must have a type, or requireNonNull throws
                        // NullPointerException. The new ReflectType wraps that type together with
                        // the position lambda and false.
                        ReflectType argumentType = new ReflectType(Objects.requireNonNull(parameter.getType()), argumentTypes, false);
                        // Ordinal 0 maps to INVARIANT, 1 to IN and 2 to OUT; for example, an
                        // argument with ordinal 1 becomes new KTypeProjection(argumentType,
                        // Variance.IN).
                        int ordinal = parameter.getVariance().ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    // Any other ordinal reports an unexpected branch, and the
                                    // whole call returns null, dropping any projections already
                                    // built.
                                    ErrorReporter.unexpectedBranch();
                                    return null;
                                }
                                argument = new KTypeProjection(argumentType, Variance.OUT);
                            } else {
                                argument = new KTypeProjection(argumentType, Variance.IN);
                            }
                        } else {
                            KTypeProjection star = KTypeProjection.STAR;
                            argument = new KTypeProjection(argumentType, Variance.INVARIANT);
                        }
                    }
                    // Projections are appended in argument order, so each list position matches
                    // the type's argument index.
                    arguments.add(argument);
                    index = nextIndex;
                }

                return arguments;
            }

            // Same lookup as case 0, with primary cast to W3wShareFragment.
            case 21:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((W3wShareFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((W3wShareFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to DbSyncSettingsFragment.
            case 22:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((DbSyncSettingsFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((DbSyncSettingsFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to PermissionsFragment.
            case 23:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((PermissionsFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((PermissionsFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to WikipediaLanguageSelectionFragment.
            case 24:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((WikipediaLanguageSelectionFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((WikipediaLanguageSelectionFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to CheckForUpdatesFragment.
            case 25:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((CheckForUpdatesFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((CheckForUpdatesFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to CrashReportScreen.
            case 26:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((CrashReportScreen) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((CrashReportScreen) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to ClearDataFragment.
            case 27:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((ClearDataFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((ClearDataFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Same lookup as case 0, with primary cast to PersonalTrackDialog.
            case 28:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((PersonalTrackDialog) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((PersonalTrackDialog) this.primary).getDefaultViewModelProviderFactory();
                return owner;

            // Any selector not matched above, such as 29 or a negative value, runs the factory
            // lookup with primary cast to ShareDataFragment.
            default:
                instance = (ViewModelStoreOwner) ((Lazy) this.secondary).getValue();
                ownerWithFactory = null;
                if (instance instanceof HasDefaultViewModelProviderFactory) {
                    ownerWithFactory = (HasDefaultViewModelProviderFactory) instance;
                }
                if (ownerWithFactory != null) {
                    owner = ownerWithFactory.getDefaultViewModelProviderFactory();
                    return owner != null ? owner : ((ShareDataFragment) this.primary).getDefaultViewModelProviderFactory();
                }
                owner = ((ShareDataFragment) this.primary).getDefaultViewModelProviderFactory();
                return owner;
        }
    }
}
