/*
 * Composes the geocache parts of a filter editor. Kind 1 is a column body that wraps kind 0 of
 * this class in a padded flow row. Kind 0 emits one AttributeItem per attribute type, with its
 * current value from the filter's attribute map. Any other kind shows the empty-state icons
 * followed by seven rows for the found, not found, disabled, archived, own, computed and
 * premium-only counts. Each attribute and each row gets a handler kept in the composer's
 * remembered slots and rebuilt only when its keyed inputs change. All kinds skip to the group end
 * when the composer reports no change.
 */
package app.filter.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;

import app.dashboard.panel.UiActionHandler;
import androidx.compose.foundation.layout.ColumnScope;
import app.layout.compose.ComposeTheme;
import app.layout.compose.RowScope;
import androidx.compose.ui.Modifier;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.ui6.AnnotatedText;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;

public final class FilterContentLambda implements Function3 {

    public final int $kind;
    public final DataFilter filter;
    public final FilterGeocache geocache;
    public final DataFilterFragment screen;

    public FilterContentLambda(int kind, DataFilter filter, FilterGeocache geocache, DataFilterFragment screen) {
        this.$kind = kind;
        this.screen = screen;
        this.geocache = geocache;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The value rememberedValue returns for a slot that holds nothing yet; it is compared by
        // identity below so handlers are built on the first pass.
        Object empty$iv = Composer.Companion.getEmpty();
        DataFilter filter$iv = filter;
        FilterGeocache geocache$iv = geocache;
        switch ($kind) {
            case 0: {
                RowScope $this$SaveBackButtons = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int $changed = (Integer) obj3;
                // Null-checks the row scope; nothing else reads it.
                $this$SaveBackButtons.getClass();
                // skip when the parent reports no changes
                boolean shouldRun = ($changed & 0x11) != 16;
                ComposerImpl $composer = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute($composer, $changed & 1, shouldRun)) {
                    for (GcaAttributeType attributeType : (Iterable<GcaAttributeType>) GcaAttributeType.getEntries()) {
                        FilterGeocache geocache2 = this.geocache;
                        Integer num = (Integer) geocache2.getGcAttributes().get(attributeType.getId());
                        // Types missing from the map are shown with value 0: an absent id gives i
                        // 0, while a stored 2 gives 2.
                        int i = num != null ? num.intValue() : 0;
                        DataFilterFragment screen$iv = this.screen;
                        // Uses bitwise | rather than || so every changed call runs on each pass
                        // and the composer reads its slots in the same order; a short-circuit
                        // would skip the reads after the first true.
                        boolean z2 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter)
                                | $composer.changedInstance(geocache2) | $composer.changed(attributeType.ordinal());
                        // Each loop iteration reads one remembered slot, so the number of
                        // attribute types sets how many handler slots this row keeps.
                        Object iv2 = $composer.rememberedValue();
                        // The handler is rebuilt when the fragment, filter, geocache or attribute
                        // position changed, or on the first pass when the slot still holds the
                        // empty value.
                        if (z2 || iv2 == empty$iv) {
                            UiActionHandler handler = new UiActionHandler(screen$iv, filter, geocache2, attributeType, 15);
                            // Stores the new handler, so later passes with unchanged inputs reuse
                            // it instead of building another.
                            $composer.updateRememberedValue(handler);
                            iv2 = handler;
                        }
                        screen$app.profile.AttributeItem(attributeType, i, (Function1) iv2, $composer, 0);
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            case 1: {
                // Kind 1 ignores the geocache counts and only builds the attribute flow row.
                ColumnScope $this$Column = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int $changed = (Integer) obj3;
                $this$Column.getClass();
                // Same skip test as kind 0: $changed 16 skips the body, while 17 or 0 run it.
                boolean shouldRun = ($changed & 0x11) != 16;
                ComposerImpl $composer = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute($composer, $changed & 1, shouldRun)) {
                    // The flow row's content is kind 0 of this class over the same filter,
                    // geocache and fragment, passed through rememberComposableLambda.
                    ComposeTheme.flowRow(
                        ComposeTheme.padding(Modifier.Companion, 4.0f, 0.0f, 2), null, null, null, 0, 0,
                        ComposableLambdaFactory.rememberComposableLambda(62627441, new FilterContentLambda(0,
                            filter$iv,
                            geocache$iv,
                            this.screen), $composer),
                        $composer, 1572864, 62);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            default: {
                ColumnScope $this$Column = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int $changed = (Integer) obj3;
                $this$Column.getClass();
                boolean shouldRun = ($changed & 0x11) != 16;
                ComposerImpl $composer = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute($composer, $changed & 1, shouldRun)) {
                    DataFilterFragment screen$iv = this.screen;
                    // The empty-state icons are composed first, so they sit above the seven count
                    // rows in the column.
                    screen$app.profile.EmptyStateIcons($composer, 0);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.cache_found,
                        new AnnotatedText[0],
                        0L,
                        252);
                    // Each row shows the geocache's count for that state with an update callback;
                    // the seven blocks differ only in the label, the count getter and the
                    // FilterUpdateCallback kind.
                    int gcFound = geocache$iv.getGcFound();
                    // Keyed only on the fragment and the filter, not the geocache, so a change in
                    // a count alone keeps the same callback instance.
                    boolean z4 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv3 = $composer.rememberedValue();
                    // Built on the first pass, or when the fragment or filter instance changed,
                    // then stored in this slot for the next pass.
                    if (z4 || iv3 == empty$iv) {
                        iv3 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            3);
                        $composer.updateRememberedValue(iv3);
                    }
                    screen$app.profile.SectionWithItems(annotatedText, gcFound, (Function1) iv3, $composer, 8);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.cache_not_found,
                        new AnnotatedText[0],
                        0L,
                        252);
                    int gcNotFound = geocache$iv.getGcNotFound();
                    boolean z6 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv4 = $composer.rememberedValue();
                    if (z6 || iv4 == empty$iv) {
                        iv4 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            4);
                        $composer.updateRememberedValue(iv4);
                    }
                    screen$app.profile.SectionWithItems(annotatedText2,
                        gcNotFound,
                        (Function1) iv4,
                        $composer,
                        8);
                    AnnotatedText annotatedText3 = new AnnotatedText(R.string.geocache_disabled,
                        new AnnotatedText[0],
                        0L,
                        252);
                    int gcDisabled = geocache$iv.getGcDisabled();
                    boolean z8 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv5 = $composer.rememberedValue();
                    if (z8 || iv5 == empty$iv) {
                        iv5 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            5);
                        $composer.updateRememberedValue(iv5);
                    }
                    screen$app.profile.SectionWithItems(annotatedText3,
                        gcDisabled,
                        (Function1) iv5,
                        $composer,
                        8);
                    AnnotatedText annotatedText4 = new AnnotatedText(R.string.geocache_archived,
                        new AnnotatedText[0],
                        0L,
                        252);
                    int gcArchived = geocache$iv.getGcArchived();
                    boolean z10 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv6 = $composer.rememberedValue();
                    if (z10 || iv6 == empty$iv) {
                        iv6 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            6);
                        $composer.updateRememberedValue(iv6);
                    }
                    screen$app.profile.SectionWithItems(annotatedText4,
                        gcArchived,
                        (Function1) iv6,
                        $composer,
                        8);
                    AnnotatedText annotatedText5 = new AnnotatedText(R.string.geocache_own_cache,
                        new AnnotatedText[0],
                        0L,
                        252);
                    int gcOwn = geocache$iv.getGcOwn();
                    boolean z12 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv7 = $composer.rememberedValue();
                    if (z12 || iv7 == empty$iv) {
                        // Kinds 10, 11 and 12 go with the own, computed and premium-only rows;
                        // only these arguments set that pairing.
                        iv7 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            10);
                        $composer.updateRememberedValue(iv7);
                    }
                    screen$app.profile.SectionWithItems(annotatedText5,
                        gcOwn,
                        (Function1) iv7,
                        $composer,
                        8);
                    AnnotatedText annotatedText6 = new AnnotatedText(R.string.computed,
                        new AnnotatedText[0],
                        0L,
                        252);
                    int gcComputed = geocache$iv.getGcComputed();
                    boolean z14 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv8 = $composer.rememberedValue();
                    if (z14 || iv8 == empty$iv) {
                        iv8 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            11);
                        $composer.updateRememberedValue(iv8);
                    }
                    screen$app.profile.SectionWithItems(annotatedText6,
                        gcComputed,
                        (Function1) iv8,
                        $composer,
                        8);
                    AnnotatedText annotatedText7 = new AnnotatedText(R.string.premium_only,
                        new AnnotatedText[0],
                        0L,
                        252);
                    int gcPremiumOnly = geocache$iv.getGcPremiumOnly();
                    boolean z16 = $composer.changedInstance(screen$iv) | $composer.changedInstance(filter$iv);
                    Object iv9 = $composer.rememberedValue();
                    // rememberedValue reads slots in call order, so the seven blocks must run in
                    // the same order on every pass.
                    if (z16 || iv9 == empty$iv) {
                        iv9 = new FilterUpdateCallback(screen$iv,
                            filter$iv,
                            12);
                        $composer.updateRememberedValue(iv9);
                    }
                    screen$app.profile.SectionWithItems(annotatedText7,
                        gcPremiumOnly,
                        (Function1) iv9,
                        $composer,
                        8);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
