package textlayout;

import android.graphics.RectF;
import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;

import app.dispatch6.MultiTaskHandler;
import app.settings.ui2.ComposeLambda;
import app.text.SegmentFinderAdapter;
import svg.render.LocaleConfig;

public abstract class SegmentRanges {
    // granularity 1 uses the custom segment finder, anything else uses grapheme clusters
    public static int[] getRangeForRect(ImageTint imageTint, RectF rect, int granularity, ComposeLambda composeLambda) {
        SegmentFinder segmentFinderAdapter;
        // Only granularity 1 uses the MultiTaskHandler segmenter built over the layout text and
        // locale; every other value falls back to grapheme clusters.
        if (granularity == 1) {
            CharSequence text = imageTint.layout.getText();
            LocaleConfig localeConfig = imageTint.getLocaleConfig();
            segmentFinderAdapter = new SegmentFinderAdapter(new MultiTaskHandler(11, text, localeConfig));
        } else {
            segmentFinderAdapter = new GraphemeClusterSegmentFinder(imageTint.layout.getText(), imageTint.paint);
        }
        // The result is null or a start/end offset pair, and the wrapper decides for each segment
        // whether it counts as inside the rect.
        return imageTint.layout.getRangeForRect(rect, segmentFinderAdapter, new TextInclusionWrapper(composeLambda));
    }
}
