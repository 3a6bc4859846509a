/*
 * A per-view-model component that keeps the app component and the view model's SavedStateHandle.
 * It builds fifty switching providers, one for each index from 0 to 49. Each provider receives the
 * app component, this component and its own index. All providers are made eagerly in the
 * constructor and receive this before construction finishes. A provider that read this component's
 * provider fields from its own constructor would therefore see later providers still null.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

/**
 * Final, and all of its state is assigned once in the constructor; the base class adds no members.
 */
public final class SensorComponent extends SensorComponentBase {
    /**
     * The app component, also handed to every switching provider below.
     */
    public final AppComponentImpl component;

    /**
     * The SavedStateHandle given at construction, kept unchanged for the component's lifetime.
     */
    public final SavedStateHandle lifecycleOwner;

    /**
     * Fifty providers, each fixed to a single index: field providerN is always built with index N.
     */
    public final SwitchingProvider0 provider0;
    public final SwitchingProvider0 provider1;
    public final SwitchingProvider0 provider2;
    public final SwitchingProvider0 provider3;
    public final SwitchingProvider0 provider4;
    public final SwitchingProvider0 provider5;
    public final SwitchingProvider0 provider6;
    public final SwitchingProvider0 provider7;
    public final SwitchingProvider0 provider8;
    public final SwitchingProvider0 provider9;
    public final SwitchingProvider0 provider10;
    public final SwitchingProvider0 provider11;
    public final SwitchingProvider0 provider12;
    public final SwitchingProvider0 provider13;
    public final SwitchingProvider0 provider14;
    public final SwitchingProvider0 provider15;
    public final SwitchingProvider0 provider16;
    public final SwitchingProvider0 provider17;
    public final SwitchingProvider0 provider18;
    public final SwitchingProvider0 provider19;
    public final SwitchingProvider0 provider20;
    public final SwitchingProvider0 provider21;
    public final SwitchingProvider0 provider22;
    public final SwitchingProvider0 provider23;
    public final SwitchingProvider0 provider24;
    public final SwitchingProvider0 provider25;
    public final SwitchingProvider0 provider26;
    public final SwitchingProvider0 provider27;
    public final SwitchingProvider0 provider28;
    public final SwitchingProvider0 provider29;
    public final SwitchingProvider0 provider30;
    public final SwitchingProvider0 provider31;
    public final SwitchingProvider0 provider32;
    public final SwitchingProvider0 provider33;
    public final SwitchingProvider0 provider34;
    public final SwitchingProvider0 provider35;
    public final SwitchingProvider0 provider36;
    public final SwitchingProvider0 provider37;
    public final SwitchingProvider0 provider38;
    public final SwitchingProvider0 provider39;
    public final SwitchingProvider0 provider40;
    public final SwitchingProvider0 provider41;
    public final SwitchingProvider0 provider42;
    public final SwitchingProvider0 provider43;
    public final SwitchingProvider0 provider44;
    public final SwitchingProvider0 provider45;
    public final SwitchingProvider0 provider46;
    public final SwitchingProvider0 provider47;
    public final SwitchingProvider0 provider48;
    public final SwitchingProvider0 provider49;

    public SensorComponent(
            AppComponentImpl component, SensorRootComponent sensorRootComponent, SavedStateHandle lifecycleOwner) {
        // app and component refer to the same object.
        AppComponentImpl app = component;
        this.component = component;

        // The handle is stored before any provider is built, so every provider created below can
        // already reach it through this component.
        this.lifecycleOwner = lifecycleOwner;
        // Index 0; the same pattern continues up to provider49 with index 49, assigned in field
        // order.
        this.provider0 = new SwitchingProvider0(app, this, 0);
        this.provider1 = new SwitchingProvider0(app, this, 1);
        this.provider2 = new SwitchingProvider0(app, this, 2);
        this.provider3 = new SwitchingProvider0(app, this, 3);
        this.provider4 = new SwitchingProvider0(app, this, 4);
        this.provider5 = new SwitchingProvider0(app, this, 5);
        this.provider6 = new SwitchingProvider0(app, this, 6);
        this.provider7 = new SwitchingProvider0(app, this, 7);
        this.provider8 = new SwitchingProvider0(app, this, 8);
        this.provider9 = new SwitchingProvider0(app, this, 9);
        this.provider10 = new SwitchingProvider0(app, this, 10);
        this.provider11 = new SwitchingProvider0(app, this, 11);
        this.provider12 = new SwitchingProvider0(app, this, 12);
        this.provider13 = new SwitchingProvider0(app, this, 13);
        this.provider14 = new SwitchingProvider0(app, this, 14);
        this.provider15 = new SwitchingProvider0(app, this, 15);
        this.provider16 = new SwitchingProvider0(app, this, 16);
        this.provider17 = new SwitchingProvider0(app, this, 17);
        this.provider18 = new SwitchingProvider0(app, this, 18);
        this.provider19 = new SwitchingProvider0(app, this, 19);
        this.provider20 = new SwitchingProvider0(app, this, 20);
        this.provider21 = new SwitchingProvider0(app, this, 21);
        this.provider22 = new SwitchingProvider0(app, this, 22);
        this.provider23 = new SwitchingProvider0(app, this, 23);
        this.provider24 = new SwitchingProvider0(app, this, 24);
        this.provider25 = new SwitchingProvider0(app, this, 25);
        this.provider26 = new SwitchingProvider0(app, this, 26);
        this.provider27 = new SwitchingProvider0(app, this, 27);
        this.provider28 = new SwitchingProvider0(app, this, 28);
        this.provider29 = new SwitchingProvider0(app, this, 29);
        this.provider30 = new SwitchingProvider0(app, this, 30);
        this.provider31 = new SwitchingProvider0(app, this, 31);
        this.provider32 = new SwitchingProvider0(app, this, 32);
        this.provider33 = new SwitchingProvider0(app, this, 33);
        this.provider34 = new SwitchingProvider0(app, this, 34);
        this.provider35 = new SwitchingProvider0(app, this, 35);
        this.provider36 = new SwitchingProvider0(app, this, 36);
        this.provider37 = new SwitchingProvider0(app, this, 37);
        this.provider38 = new SwitchingProvider0(app, this, 38);
        this.provider39 = new SwitchingProvider0(app, this, 39);
        this.provider40 = new SwitchingProvider0(app, this, 40);
        this.provider41 = new SwitchingProvider0(app, this, 41);
        this.provider42 = new SwitchingProvider0(app, this, 42);
        this.provider43 = new SwitchingProvider0(app, this, 43);
        this.provider44 = new SwitchingProvider0(app, this, 44);
        this.provider45 = new SwitchingProvider0(app, this, 45);
        this.provider46 = new SwitchingProvider0(app, this, 46);
        this.provider47 = new SwitchingProvider0(app, this, 47);
        this.provider48 = new SwitchingProvider0(app, this, 48);
        // Last provider; after this assignment every field is set and the component is fully
        // built.
        this.provider49 = new SwitchingProvider0(app, this, 49);
    }
}
