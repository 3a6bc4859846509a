/*
 * Bundles one deferred UI step as a no-argument function, picked by kind over untyped owner, items
 * and extra fields plus two ints. Kind 0 opens a profile's photo attachments, kind 1 snaps a text
 * selection handle to a word boundary within one line, and any other kind builds a text layout.
 * Each kind casts the fields to the types it expects, so arguments that do not match the kind make
 * invoke throw ClassCastException.
 */
package app.ui.compose;

import app.dialog.BaseDrawerActivity;
import kotlin.jvm.functions.Function0;
import app.map.util.GeoHelper;
import selection.CrossStatus;
import selection.SelectableText;
import selection.SelectionInfo;
import shapes.TextMeasureSpec;
import textlayout.OptionsSectionLambda;
import textlayout.StoreViewModel;
import textlayout.TextMeasurer;
import app.rating.TextRange;
import app.ui.helpers.AppUtils;
import app.values.Lazy;
import app.values.Unit2;

import java.util.List;

public final class LayoutTask implements Function0 {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final Object extra;
    public final int start;
    public final int end;

    public LayoutTask(Object owner, Object items, Object extra,
                      int start, int end, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
        this.extra = extra;
        this.start = start;
        this.end = end;
    }

    /**
     * Fixes kind 1, the selection case, with items as the selection info and extra as a lazily
     * computed line number.
     */
    public LayoutTask(SelectableText owner, int start, int end, SelectionInfo items, Lazy extra) {
        this.kind = 1;
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        int firstIndex;
        int secondIndex;
        int targetIndex;

        switch (this.kind) {
            case 0:
                PublicProfileFragment fragment = (PublicProfileFragment) this.owner;
                List photos = (List) this.items;
                Integer startIndex = (Integer) this.extra;

                BaseDrawerActivity activityContext = fragment.requireActivityContext();
                // A null extra falls back to the photo list's size as the count.
                int count = startIndex != null ? startIndex.intValue() : photos.size();

                GeoHelper.showAttachments(activityContext, photos, count, this.start,
                        fragment.createViewModel().title, this.end);

                return Unit2.INSTANCE;
            case 1:
                SelectableText taskForm = (SelectableText) this.owner;
                SelectionInfo info = (SelectionInfo) this.items;
                // The target line comes from the lazy value, which must be a Number.
                int line = ((Number) ((Lazy) this.extra).getValue()).intValue();

                boolean startHandle = info.isStartHandle();
                boolean crossed = info.crossStatus() == CrossStatus.CROSSED;

                StoreViewModel wordLayout = taskForm.layoutResult;
                int offset = this.start;
                // The word boundary comes packed in one long: start in the high 32 bits, end in
                // the low 32, so (5 << 32) | 9 yields 5 and 9 below.
                long curs = wordLayout.wordBoundary(offset);
                StoreViewModel lineLayout = taskForm.layoutResult;
                OptionsSectionLambda section = lineLayout.paragraphs;
                int rangeMarker = TextRange.ZERO;
                firstIndex = (int) (curs >> 32);
                int lineCount = section.lineCount;
                // A word start on another line is pulled to the start of the target line, or of
                // the last line when the target lies past the end.
                if (section.lineForOffset(firstIndex) != line) {
                    if (line >= lineCount) {
                        firstIndex = lineLayout.lineStart(lineCount - 1);
                    } else {
                        firstIndex = lineLayout.lineStart(line);
                    }
                }

                secondIndex = (int) (curs & 4294967295L);
                // Same clamp for the word end, using the end of the target line or of the last
                // line.
                if (section.lineForOffset(secondIndex) != line) {
                    if (line >= lineCount) {
                        secondIndex = section.lineEnd(lineCount - 1, false);
                    } else {
                        secondIndex = section.lineEnd(line, false);
                    }
                }
                int anchorOffset = this.end;

                // When one boundary already equals the anchor offset, the other is used so the
                // selection does not collapse to nothing.
                if (firstIndex == anchorOffset) {
                    return taskForm.anchorAt(secondIndex);
                } else if (secondIndex == anchorOffset) {
                    return taskForm.anchorAt(firstIndex);
                } else {
                    // Otherwise a start handle, or an end handle on a crossed selection, takes the
                    // word start unless the offset lies past the word end; other handles take the
                    // word end unless the offset lies before the word start. For word 4 to 9 and
                    // offset 6, an uncrossed start handle gets 4 and an end handle gets 9.
                    int useSecond = startHandle ^ crossed ? (offset > secondIndex ? 1 : 0) : (offset < firstIndex ? 0 : 1);
                    targetIndex = useSecond != 0 ? secondIndex : firstIndex;
                    return taskForm.anchorAt(targetIndex);
                }

            default:
                // Passes the spec's style, constraints and direction with the two ints to build
                // the layout.
                TextMeasurer header = (TextMeasurer) this.owner;
                CharSequence text = (CharSequence) this.items;
                TextMeasureSpec measurements = (TextMeasureSpec) this.extra;
                return AppUtils.buildTextLayout(header, text, measurements.style,
                        measurements.constraints, measurements.direction, this.start, this.end);
        }
    }
}
