/*
 * Finds which character range of a laid-out text falls within a rectangle. It builds a word-level
 * or grapheme-cluster SegmentFinder over the layout's text and passes a caller-supplied inclusion
 * lambda through TextInclusionWrapper.
 */
package textlayout;

import android.graphics.RectF;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

import androidx.compose.ui.text.android.selection.WordSegmentFinder;
import app.settings.ui2.ComposeLambda;
import app.text.SegmentFinderAdapter;
import androidx.compose.ui.text.android.selection.WordIterator;
import androidx.compose.ui.text.android.TextLayout;

public abstract class SegmentRanges {
    // granularity 1 uses the custom segment finder, anything else uses grapheme clusters
    public static int[] getRangeForRect(TextLayout imageTint, RectF rect, int granularity, ComposeLambda composeLambda) {
        // Both finder kinds read the same text the query runs on, so segment offsets match the
        // layout.
        SegmentFinder segmentFinderAdapter;
        if (granularity == 1) {
            CharSequence text = imageTint.getLayout().getText();
            WordIterator localeConfig = imageTint.getWordIterator();
            segmentFinderAdapter = new SegmentFinderAdapter(new WordSegmentFinder(text, localeConfig));
        } else {
            // The grapheme finder also takes the text paint to work out cluster breaks.
            segmentFinderAdapter = new GraphemeClusterSegmentFinder(imageTint.getLayout().getText(), imageTint.getTextPaint());
        }
        // Layout.getRangeForRect returns a two-element start/end array, or null when no segment is
        // judged inside the rectangle.
        return imageTint.getLayout().getRangeForRect(rect, segmentFinderAdapter, new TextInclusionWrapper(composeLambda));
    }
}
