/*
 * Fills the list item for one of five social networks, chosen by kind, and returns Unit. Each
 * branch sets that network's drawable paired with its StyleProvider constant as indicator, its
 * name string as subtitle, and an OpenLinkAction for the url as click payload. All of these are
 * set on the passed ListItemParams, and any kind above 3 takes the last branch.
 */
package app.about;

import app.list.ListItemParams;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

public final class SocialLinkBuilder implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * The same url goes to the payload whatever the kind; it is not checked here.
     */
    public final String url;
    public final AppInfoDashboardFragment screen;

    public SocialLinkBuilder(String str, AppInfoDashboardFragment appInfoDashboardFragment, int i) {
        this.kind = i;
        this.url = str;
        this.screen = appInfoDashboardFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AppInfoDashboardFragment appInfoDashboardFragment = this.screen;
        String str = this.url;
        // The cast comes before the switch, so a wrong argument type fails for every kind.
        ListItemParams listItemParams = (ListItemParams) obj;
        switch (this.kind) {
            case 0:
                // getClass() on the params is a null check; a null argument throws
                // NullPointerException.
                listItemParams.getClass();
                listItemParams.indicator = new ResourceImage(R.drawable.ic_social_facebook, 4, StyleProvider.FACEBOOK);
                listItemParams.subtitle = new AnnotatedText(R.string.facebook, new AnnotatedText[0], 0L, 252);
                // The OpenLinkAction kind differs from this builder's kind (0 here gives 4). Every
                // OpenLinkAction kind opens the url the same way, so the mismatch does not change
                // behaviour.
                listItemParams.payload = new OpenLinkAction(str, appInfoDashboardFragment, 4);
                break;
            case 1:
                listItemParams.getClass();
                listItemParams.indicator = new ResourceImage(R.drawable.ic_social_youtube, 4, StyleProvider.YOUTUBE);
                listItemParams.subtitle = new AnnotatedText(R.string.youtube, new AnnotatedText[0], 0L, 252);
                listItemParams.payload = new OpenLinkAction(str, appInfoDashboardFragment, 0);
                break;
            case 2:
                listItemParams.getClass();
                listItemParams.indicator = new ResourceImage(R.drawable.ic_social_instagram, 4, StyleProvider.INSTAGRAM);
                listItemParams.subtitle = new AnnotatedText(R.string.instagram, new AnnotatedText[0], 0L, 252);
                listItemParams.payload = new OpenLinkAction(str, appInfoDashboardFragment, 1);
                break;
            case 3:
                listItemParams.getClass();
                listItemParams.indicator = new ResourceImage(R.drawable.ic_social_twitter_x, 4, StyleProvider.TWITTER);
                listItemParams.subtitle = new AnnotatedText(R.string.twitter, new AnnotatedText[0], 0L, 252);
                listItemParams.payload = new OpenLinkAction(str, appInfoDashboardFragment, 3);
                break;
            default:
                listItemParams.getClass();
                listItemParams.indicator = new ResourceImage(R.drawable.ic_social_linkedin, 4, StyleProvider.LINKEDIN);
                listItemParams.subtitle = new AnnotatedText(R.string.linkedin, new AnnotatedText[0], 0L, 252);
                listItemParams.payload = new OpenLinkAction(str, appInfoDashboardFragment, 2);
                break;
        }
        return unit;
    }
}
