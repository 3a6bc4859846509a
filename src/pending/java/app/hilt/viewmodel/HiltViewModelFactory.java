/*
 * Builds ViewModels in two modes chosen by variant. In variant 0, source is a Dispatcher: its
 * third field is overwritten with the handle derived from the extras, a SensorComponent is built
 * from the dispatcher's three fields, and the model comes either from a provider looked up by
 * class name or from an assisted factory fed to a creation callback found in the extras. A
 * MainThreadCloser is then attached to the model's CloseableBag. In any other variant, source is a
 * Context, and the result is an ActivityComponentViewModel over a new SensorRootComponent and the
 * extras.
 */
package app.hilt.viewmodel;

import android.content.Context;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.g1_2;
import androidx.lifecycle.i1_2;
import androidx.lifecycle.x0_2;

import com.google.common.collect.ImmutableMap;
import hilt.bridge.SharedStateHolder;
import app.checks.Checks;
import app.closeables.CloseableBag;
import app.collect.SharedMaps;
import app.components.ComponentCasts;
import app.core4.Dispatcher;
import app.di.AppComponentImpl;
import app.di.SensorComponent;
import app.di.SensorRootComponent;
import app.extras.ViewModelExtras;
import app.lookup.ContextComponents;
import app.maps.MapFeatures;
import app.util.supplier.ValueSupplier;

import datastore.MessageFormatter;

import hilt.bridge.ActivityComponentViewModel;
import hilt.bridge.ComponentEntryPoint;

import lambda.function.ObjectFunction;

import util.ThrowHelpers;

/** Factory that creates ViewModels annotated with {@code @HiltViewModel} (variant 0)
 *  or activity component ViewModels (any other variant). */
public final class HiltViewModelFactory implements i1_2 {
  public final int variant;
  public final Object source;

  public HiltViewModelFactory(Object source, int variant) {
    this.variant = variant;
    this.source = source;
  }

  @Override
  public final g1_2 a(Class modelClass, ViewModelExtras extras) {
    switch (this.variant) {
      case 0:
        // A fresh, empty registry is made for each created model and closed later through the
        // MainThreadCloser. Its closeAll passes an error to ThrowHelpers when run off the main
        // thread.
        CloseableRegistry closeableRegistry = new CloseableRegistry();

        Dispatcher dispatcher = (Dispatcher) this.source;

        x0_2 savedStateHandle = a1_2.b(extras);

        // This mutates the shared dispatcher, so the component built next sees the handle from
        // this call's extras. A later call with other extras overwrites it.
        dispatcher.third = savedStateHandle;

        SensorComponent component = new SensorComponent(
            (AppComponentImpl) dispatcher.first,
            (SensorRootComponent) dispatcher.second,
            (x0_2) dispatcher.third);

        // The component is passed through ComponentCasts as Directories and cast back, and the
        // providers below are read from the result.
        SensorComponent entryPoint =
            (SensorComponent) (Directories) ComponentCasts.castComponent(component, Directories.class);

        // view model providers keyed by view model class name
        Checks.checkNonNegative(50, "expectedSize");
        // A map of 50 entries, from class-name strings to the entry point's providers, is rebuilt
        // on every call; buildOrThrow rejects duplicate keys.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(50);
        builder.put("kt.j", entryPoint.viewModelProvider1);
        builder.put("jn.d", entryPoint.viewModelProvider2);
        builder.put("al.r", entryPoint.viewModelProvider3);
        builder.put("xg.d", entryPoint.viewModelProvider4);
        builder.put("kt.y", entryPoint.viewModelProvider5);
        builder.put("ks.i", entryPoint.viewModelProvider6);
        builder.put("nt.f", entryPoint.viewModelProvider7);
        builder.put("nt.m", entryPoint.viewModelProvider8);
        builder.put("lt.z", entryPoint.viewModelProvider9);
        builder.put("mj.d", entryPoint.viewModelProvider10);
        builder.put("nt.q", entryPoint.viewModelProvider11);
        builder.put("bl.p", entryPoint.viewModelProvider12);
        builder.put("zl.h", entryPoint.viewModelProvider13);
        builder.put("nt.t$a", entryPoint.viewModelProvider14);
        builder.put("nt.z", entryPoint.viewModelProvider15);
        builder.put("jj.w", entryPoint.viewModelProvider16);
        builder.put("kj.p", entryPoint.viewModelProvider17);
        builder.put("bk.u", entryPoint.viewModelProvider18);
        builder.put("bk.b0", entryPoint.viewModelProvider19);
        builder.put("gl.k", entryPoint.viewModelProvider20);
        builder.put("nt.m0$a", entryPoint.viewModelProvider21);
        builder.put("qw.d", entryPoint.viewModelProvider22);
        builder.put("y00.m", entryPoint.viewModelProvider23);
        builder.put("x00.y", entryPoint.viewModelProvider24);
        builder.put("ft.y", entryPoint.viewModelProvider25);
        builder.put("jn.a0", entryPoint.viewModelProvider26);
        builder.put("nt.s0", entryPoint.viewModelProvider27);
        builder.put("jt.b2", entryPoint.viewModelProvider28);
        builder.put("cn.f", entryPoint.viewModelProvider29);
        builder.put("bn.q", entryPoint.viewModelProvider30);
        builder.put("jn.j0", entryPoint.viewModelProvider31);
        builder.put("jn.r0", entryPoint.viewModelProvider32);
        builder.put("jn.d1", entryPoint.viewModelProvider33);
        builder.put("ti.m", entryPoint.viewModelProvider34);
        builder.put("jv.v", entryPoint.viewModelProvider35);
        builder.put("dl.i", entryPoint.viewModelProvider36);
        builder.put("el.h", entryPoint.viewModelProvider37);
        builder.put("fl.p", entryPoint.viewModelProvider38);
        builder.put("mu.j", entryPoint.viewModelProvider39);
        builder.put("hl.f", entryPoint.viewModelProvider40);
        builder.put("kt.a1", entryPoint.viewModelProvider41);
        builder.put("l10.u0", entryPoint.viewModelProvider42);
        builder.put("at.g", entryPoint.viewModelProvider43);
        builder.put("vu.g0", entryPoint.viewModelProvider44);
        builder.put("nt.d1$a", entryPoint.viewModelProvider45);
        builder.put("nt.h1", entryPoint.viewModelProvider46);
        builder.put("nt.k1$a", entryPoint.viewModelProvider47);
        builder.put("mj.k", entryPoint.viewModelProvider48);
        builder.put("il.x", entryPoint.viewModelProvider49);
        builder.put("bo.f0", entryPoint.viewModelProvider50);

        // The lookup uses modelClass.getName(), so supplier is null for any class whose name is
        // not among the keys.
        ValueSupplier supplier =
            (ValueSupplier) builder.buildOrThrow().get(modelClass.getName());
        MapFeatures key = DelegatingViewModelFactory.cache;
        // The creation callback, if any, is read from the extras map under the key shared with
        // DelegatingViewModelFactory.
        ObjectFunction function1 = (ObjectFunction) extras.map.get(key);

        ComponentCasts.castComponent(component, Directories.class);
        // delegateFactory is the object the creation callback receives when both are present.
        Object delegateFactory = SharedMaps.ASSISTED_FACTORIES.get(modelClass);

        g1_2 viewModel = null;
        // Exactly one of supplier and delegateFactory may be present, and a callback is accepted
        // only together with an assisted factory. Each rejected combination passes a message to
        // ThrowHelpers and returns null.
        if (delegateFactory == null) {
          if (function1 != null) {
            ThrowHelpers.illegalState(MessageFormatter.format(
                modelClass,
                new StringBuilder("Found creation callback but class "),
                " does not"
                    + " have an assisted factory specified in @HiltViewModel."));
            return viewModel;
          }

          // With no assisted factory and no callback, the model comes from the supplier's get().
          if (supplier != null) {
            viewModel = (g1_2) supplier.get();
          } else {
            ThrowHelpers.illegalState(MessageFormatter.format(
                modelClass,
                new StringBuilder("Expected the @HiltViewModel-annotated class "),
                " to be available in the multi-binding of @HiltViewModelMap but none"
                    + " was found."));
            return viewModel;
          }
        } else {
          if (supplier != null) {
            ThrowHelpers.assertionFailed(MessageFormatter.format(
                modelClass,
                new StringBuilder("Found the @HiltViewModel-annotated class "),
                " in both the multi-bindings of @HiltViewModelMap and"
                    + " @HiltViewModelAssistedMap."));
            return viewModel;
          }

          if (function1 != null) {
            // With an assisted factory, the callback is invoked with that factory, and its result
            // becomes the model.
            viewModel = (g1_2) function1.invoke(delegateFactory);
          } else {
            ThrowHelpers.illegalState(MessageFormatter.format(
                modelClass,
                new StringBuilder("Found @HiltViewModel-annotated class "),
                " using @AssistedInject"
                    + " but no creation callback was provided in CreationExtras."));
            return viewModel;
          }
        }

        // Attaching the closer to the model's CloseableBag lets the registry be closed along with
        // the bag's other entries.
        MainThreadCloser mainThreadCloser = new MainThreadCloser(closeableRegistry);

        CloseableBag closeState = viewModel.a_3;
        // If the bag is already closed, the closer is handed to CloseableBag.closeNow instead of
        // being stored. Otherwise it is added to the bag's closeables while holding
        // closeState.lock.
        if (closeState.closed) {
          CloseableBag.closeNow(mainThreadCloser);
        } else {
          synchronized (closeState.lock) {
            closeState.closeables.add(mainThreadCloser);
          }
        }

        return viewModel;
      default:
        SharedStateHolder holder = new SharedStateHolder(extras);

        Context context = (Context) this.source;

        // The application's component entry point is looked up as a shared service of the Context
        // and cast to AppComponentImpl, whose self field seeds a new SensorRootComponent.
        ComponentEntryPoint componentSource =
            (ComponentEntryPoint) ContextComponents.getSharedService(context, ComponentEntryPoint.class);

        AppComponentImpl appComponent = ((AppComponentImpl) componentSource).self;

        SensorRootComponent rootComponent = new SensorRootComponent(appComponent);

        // Each call builds a new root component, so models from this path do not share it.
        return new ActivityComponentViewModel(rootComponent, holder);
    }
  }
}
