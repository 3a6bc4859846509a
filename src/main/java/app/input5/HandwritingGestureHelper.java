/*
 * Static pass-throughs to the platform handwriting gesture classes of android.view.inputmethod:
 * every method is a single getter call, a cast or an instanceof test, and the class keeps no
 * state. Gestures arrive as plain Object values, so a caller tests the type with an is... method
 * before using the matching to... or as... cast, since a cast to the wrong type throws
 * ClassCastException. The typed gesture is then read through the getters for its areas, points,
 * granularity and text.
 */
package app.input5;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.InsertGesture;
import android.view.inputmethod.JoinOrSplitGesture;
import android.view.inputmethod.RemoveSpaceGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;

import java.util.List;

public abstract class HandwritingGestureHelper {
    /**
     * Returns the area where a range deletion begins, using the same platform getter that
     * getDeletionStartArea calls; the end of the range comes from getDeletionEndArea.
     */
    public static RectF getRangeDeletionStartArea(DeleteRangeGesture gesture) {
        return gesture.getDeletionStartArea();
    }

    public static boolean isJoinOrSplitGesture(Object obj) {
        return obj instanceof JoinOrSplitGesture;
    }

    /**
     * Granularity is the platform int constant that says whether the gesture acts on characters or
     * on words; the Delete, DeleteRange, Select and SelectRange variants each read it from their
     * own gesture type.
     */
    public static int getDeleteGranularity(DeleteGesture gesture) {
        return gesture.getGranularity();
    }

    public static int getDeleteRangeGranularity(DeleteRangeGesture gesture) {
        return gesture.getGranularity();
    }

    public static int getSelectGranularity(SelectGesture gesture) {
        return gesture.getGranularity();
    }

    public static int getSelectRangeGranularity(SelectRangeGesture gesture) {
        return gesture.getGranularity();
    }

    public static PointF getInsertionPoint(InsertGesture gesture) {
        return gesture.getInsertionPoint();
    }

    public static PointF getJoinOrSplitPoint(JoinOrSplitGesture gesture) {
        return gesture.getJoinOrSplitPoint();
    }

    public static PointF getRemoveSpaceStartPoint(RemoveSpaceGesture gesture) {
        return gesture.getStartPoint();
    }

    public static RectF getDeletionArea(DeleteGesture gesture) {
        return gesture.getDeletionArea();
    }

    public static RectF getDeletionStartArea(DeleteRangeGesture gesture) {
        return gesture.getDeletionStartArea();
    }

    public static RectF getSelectionArea(SelectGesture gesture) {
        return gesture.getSelectionArea();
    }

    public static HandwritingGesture toHandwritingGesture(Object obj) {
        return (HandwritingGesture) obj;
    }

    public static JoinOrSplitGesture toJoinOrSplitGesture(Object obj) {
        return (JoinOrSplitGesture) obj;
    }

    public static RemoveSpaceGesture toRemoveSpaceGesture(Object obj) {
        return (RemoveSpaceGesture) obj;
    }

    public static SelectGesture toSelectGesture(Object obj) {
        return (SelectGesture) obj;
    }

    /**
     * The text that the insert gesture asks to place at the point given by getInsertionPoint.
     */
    public static String getTextToInsert(InsertGesture gesture) {
        return gesture.getTextToInsert();
    }

    /**
     * The list is passed raw; the platform reads it as the gesture classes the editor accepts and
     * stores it on the given EditorInfo.
     */
    public static void setSupportedHandwritingGestures(EditorInfo info, List list) {
        info.setSupportedHandwritingGestures(list);
    }

    public static boolean isSelectGesture(Object obj) {
        return obj instanceof SelectGesture;
    }

    public static int getDeleteGestureGranularity(DeleteGesture gesture) {
        return gesture.getGranularity();
    }

    public static int getDeleteRangeGestureGranularity(DeleteRangeGesture gesture) {
        return gesture.getGranularity();
    }

    public static PointF getRemoveSpaceEndPoint(RemoveSpaceGesture gesture) {
        return gesture.getEndPoint();
    }

    public static RectF getDeletionEndArea(DeleteRangeGesture gesture) {
        return gesture.getDeletionEndArea();
    }

    public static HandwritingGesture asHandwritingGesture(Object obj) {
        return (HandwritingGesture) obj;
    }

    public static boolean isInsertGesture(Object obj) {
        return obj instanceof InsertGesture;
    }
}
