package app.data;

public final class FallbackProviderHolder {

    public final v9.u_2 provider;

    public final rb0.b_2 cachedState;

    public FallbackProviderHolder(v9.u_2 provider) {
        this.provider = provider;

        // Unlike ProviderHolder, cachedState here receives no reference to this holder.
        this.cachedState = new rb0.b_2(
                new AppContext(1),
                new ActionItem(1)
        );
    }
}
