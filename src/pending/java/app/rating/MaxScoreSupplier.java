/*
 * Returns, as a Float, the largest score among the holder's items, or 0 when the list is empty.
 * Mode 0 ranks items by metrics.score(), while every other mode ranks them by
 * metrics.details.value(). Both paths make the same single linear pass over the list.
 */
package app.rating;

import scoring.ScoredItemsHolder;

import java.util.ArrayList;

public final class MaxScoreSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ScoredItemsHolder source;

    public MaxScoreSupplier(ScoredItemsHolder scoredItemsHolder, int mode) {
        this.mode = mode;
        this.source = scoredItemsHolder;
    }

    @Override
    public final Object invoke() {
        ScoredItem maxOrNull;
        float score;
        float value;
        // Only mode 0 has a case; any other mode skips the switch and runs the details-based scan
        // below.
        switch (this.mode) {
            case 0: {
                ScoredItemsHolder c = this.source;
                ArrayList list = (ArrayList) c.items;
                // An empty list yields 0.0 rather than null, so callers always receive a number.
                if (list.isEmpty()) {
                    return Float.valueOf(0.0f);
                }
                Object items = list.get(0);
                float score2 = ((ScoredItem) items).metrics.score();
                int lastIndex = list.size() - 1;
                if (1 <= lastIndex) {
                    int position = 1;
                    while (true) {
                        Object items2 = list.get(position);
                        float score3 = ((ScoredItem) items2).metrics.score();
                        // Replaces the current best only when the candidate is strictly greater,
                        // so ties keep the earliest item. Float.compare also ranks NaN above every
                        // number, so a NaN score becomes the result. For example, scores [2.0,
                        // 5.0, 5.0] return 5.0 from index 1.
                        if (Float.compare(score2, score3) < 0) {
                            items = items2;
                            score2 = score3;
                        }
                        if (position == lastIndex) {
                            break;
                        }
                        position++;
                    }
                }
                ScoredItem maxOrNull2 = (ScoredItem) items;
                if (maxOrNull2 != null) {
                    value = maxOrNull2.metrics.score();
                } else {
                    value = 0.0f;
                }
                return Float.valueOf(value);
            }
        }
        ScoredItemsHolder holder = this.source;
        ArrayList list = (ArrayList) holder.items;
        Object best = null;
        if (!list.isEmpty()) {
            best = list.get(0);
            float max = ((ScoredItem) best).metrics.details.value();
            int lastIndex = list.size() - 1;
            if (1 <= lastIndex) {
                int position = 1;
                while (true) {
                    Object candidate = list.get(position);
                    float candidateValue = ((ScoredItem) candidate).metrics.details.value();
                    // Uses the same strict comparison as mode 0, so ties keep the earlier item and
                    // a NaN value wins.
                    if (Float.compare(max, candidateValue) < 0) {
                        best = candidate;
                        max = candidateValue;
                    }
                    if (position == lastIndex) {
                        break;
                    }
                    position++;
                }
            }
        }
        maxOrNull = (ScoredItem) best;
        if (maxOrNull != null) {
            score = maxOrNull.metrics.details.value();
        } else {
            score = 0.0f;
        }
        return Float.valueOf(score);
    }
}
