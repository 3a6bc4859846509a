package app.data;

public final class ProviderHolder {

    public final v9.u_2 provider;

    public final rb0.b_2 cachedState;

    public ProviderHolder(v9.u_2 provider) {
        this.provider = provider;

        // Builds cachedState once, passing this holder to both constructor arguments.
        this.cachedState = new rb0.b_2(
                new AppContext(this, 0),
                new ActionItem(this, 0)
        );
    }
}
