package app.weather.ui;

import com.dradenia.android.library.weather.api.domain.model.Event;

import g3.i0_2;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import app.coroutine3.a2_2;

/**
 * Composable body for a forecast section. The constructor's argument order picks the hourly layout
 * (id 0) or the daily layout (id 1), since both take the same three values.
 */
public final class ForecastSectionContent implements uk0.p_2 {
    public final int $r8$classId;
    public final WeatherFragment fragment;
    public final Event event;
    public final Event[] events;

    public ForecastSectionContent(WeatherFragment fragment, Event event, Event[] events) {
        this.$r8$classId = 0;
        this.fragment = fragment;
        this.event = event;
        this.events = events;
    }

    public ForecastSectionContent(Event[] events, WeatherFragment fragment, Event event) {
        this.$r8$classId = 1;
        this.events = events;
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        int i = this.$r8$classId;
        ek0.z_2 unit = ek0.z_2.a;
        Event event = this.event;
        WeatherFragment weatherFragment = this.fragment;
        Event[] events = this.events;
        switch (i) {
            case 0:
                d2.x_2 columnScope = (d2.x_2) obj;
                boolean showHeader = ((Boolean) obj2).booleanValue();
                g3.l_2 composer = (g3.l_2) obj3;
                int changed = ((Integer) obj4).intValue();
                columnScope.getClass();
                // Bits 16 and 32 (mask 48) record whether the header flag changed. They are filled
                // from the composer only when the caller left both bits clear.
                if ((changed & 48) == 0) {
                    changed |= ((i0_2) composer).h(showHeader) ? 32 : 16;
                }
                i0_2 composerImpl = (i0_2) composer;
                // Mask 145 covers bits 1, 16 and 128. Only the value 144 (bits 16 and 128 set, bit
                // 1 clear) makes the second argument false. When R refuses, U() skips the whole
                // body.
                if (composerImpl.R(changed & 1, (changed & 145) != 144)) {
                    if (showHeader) {
                        // Each branch opens and closes its own keyed group, even when the group is
                        // empty, so the group structure matches whichever branch ran.
                        composerImpl.b0(1507472354);
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.wea_hourly, new AnnotatedText[0], 0L, 252), null, null, composerImpl, 8, 14);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(1507558844);
                        composerImpl.q(false);
                    }
                    weatherFragment.DayEvents(event.getDayOfYear(), events, composerImpl, 0);
                } else {
                    composerImpl.U();
                }
                return unit;
            default:
                d2.x_2 columnScope2 = (d2.x_2) obj;
                boolean showHeader2 = ((Boolean) obj2).booleanValue();
                g3.l_2 composer2 = (g3.l_2) obj3;
                int changed2 = ((Integer) obj4).intValue();
                columnScope2.getClass();
                if ((changed2 & 48) == 0) {
                    changed2 |= ((i0_2) composer2).h(showHeader2) ? 32 : 16;
                }
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(changed2 & 1, (changed2 & 145) != 144)) {
                    // With no events, an error scaffold replaces both the list and the header.
                    if (events.length == 0) {
                        ComponentsKt.ContentScaffold(j4.b0_2.p(composerImpl2, 894827707, R.drawable.ill_empty), new AnnotatedText(R.string.problem_whoops, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.problem_internet_unknown, new AnnotatedText[0], 0L, 252), null, null, null, null, composerImpl2, 576, 120);
                        composerImpl2.q(false);
                    } else {
                        composerImpl2.b0(895125493);
                        // vertically scrollable column with the daily forecast
                        a2_2 scrollState = x1.l_2.u(composerImpl2);
                        w3.o_2 modifier = d2.d_2.D(x1.l_2.v(w3.l_2.b, scrollState, true), 0.0F, 8.0F, 1);
                        d2.w_2 measurePolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl2, 0);
                        int compositeKeyHash = Long.hashCode(composerImpl2.T);
                        q3.i_2 localMap = composerImpl2.m();
                        w3.o_2 materializedModifier = w3.a_2.c(composerImpl2, modifier);
                        v4.f_2.u0.getClass();
                        // S chooses between l(...) and p0(). The measure policy, locals, key hash
                        // and modifier are then applied in this order.
                        composerImpl2.f0();
                        if (composerImpl2.S) {
                            composerImpl2.l(v4.e0_2.o1);
                        } else {
                            composerImpl2.p0();
                        }
                        g3.r_2.E(composerImpl2, measurePolicy, v4.e_2.e);
                        g3.r_2.E(composerImpl2, localMap, v4.e_2.d);
                        g3.r_2.E(composerImpl2, compositeKeyHash, v4.e_2.f);
                        g3.r_2.z(composerImpl2);
                        g3.r_2.E(composerImpl2, materializedModifier, v4.e_2.c);
                        if (showHeader2) {
                            composerImpl2.b0(-542406480);
                            weatherFragment.DetailsSection(event, false, composerImpl2, Event.$stable | 48);
                            ComponentsKt.showTopSection(new AnnotatedText(R.string.wea_daily, new AnnotatedText[0], 0L, 252), null, null, composerImpl2, 8, 14);
                            composerImpl2.q(false);
                        } else {
                            composerImpl2.b0(-542250798);
                            composerImpl2.q(false);
                        }
                        weatherFragment.DayList(events, composerImpl2, 0);
                        // This closes the column node first and then group 895125493 from above.
                        // Swapping the two calls breaks the nesting.
                        composerImpl2.q(true);
                        composerImpl2.q(false);
                    }
                } else {
                    composerImpl2.U();
                }
                return unit;
        }
    }
}
