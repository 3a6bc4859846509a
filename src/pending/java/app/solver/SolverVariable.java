/*
 * Holds a variable's numeric state along with the SpeechPhrase rows that reference it, kept in an
 * array that doubles when full. setConstant and removeFromRows notify each listed row through
 * updateFromVariable or updateFromRow, then empty the list. reset returns the object to a fresh
 * state, with variableType 5, so it can be reused. Instances sort by priority.
 */
package app.solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public int priority;
    public boolean dirty;
    public float constant;
    public int candidateIndex;
    public int kind;
    public boolean inGoal;
    public final float[] coefficients;
    public final float[] scratch;
    public SpeechPhrase[] rows;
    public int rowCount;
    public int pendingCount;
    public int variableType;

    public SolverVariable(int variableType) {
        this.priority = -1;
        this.candidateIndex = -1;
        this.kind = 0;
        this.inGoal = false;
        this.coefficients = new float[9];
        this.scratch = new float[9];
        this.rows = new SpeechPhrase[16];
        this.rowCount = 0;
        this.pendingCount = 0;
        this.variableType = variableType;
    }

    /**
     * Rows are compared by identity, so adding one already present does nothing; with all 16
     * initial slots full, the 17th add doubles the array to 32.
     */
    public final void addRow(SpeechPhrase speechPhrase) {
        int i = 0;
        while (true) {
            int n = this.rowCount;
            SpeechPhrase[] array = this.rows;
            if (i < n) {
                if (array[i] == speechPhrase) {
                    return;
                }
                ++i;
            } else {
                if (n >= array.length) {
                    array = Arrays.copyOf(array, array.length * 2);
                    this.rows = (SpeechPhrase[])array;
                }
                array[this.rowCount] = speechPhrase;
                ++this.rowCount;
                return;
            }
        }
    }

    /**
     * Removes the first identical row and shifts the later ones down by one, keeping their order;
     * a row not in the list leaves it unchanged.
     */
    public final void removeRow(final SpeechPhrase speechPhrase) {
        final int rowCount = this.rowCount;
        for (int i = 0; i < rowCount; ++i) {
            if (this.rows[i] == speechPhrase) {
                while (i < rowCount - 1) {
                    final SpeechPhrase[] rows = this.rows;
                    rows[i] = rows[i + 1];
                    ++i;
                }
                --this.rowCount;
                return;
            }
        }
    }

    public final void reset() {
        this.variableType = 5;
        this.kind = 0;
        this.priority = -1;
        this.candidateIndex = -1;
        this.constant = 0.0f;
        this.inGoal = false;
        // Listed slots are nulled so the array keeps no references to old rows; coefficients keeps
        // its values.
        for (int rowCount = this.rowCount, i = 0; i < rowCount; ++i) {
            this.rows[i] = null;
        }
        this.rowCount = 0;
        this.pendingCount = 0;
        this.dirty = false;
        Arrays.fill(this.scratch, 0.0f);
    }

    @Override
    public final int compareTo(final Object o) {
        // The subtraction gives the sign of the difference, so priorities 2 and 5 compare as -3.
        return this.priority - ((SolverVariable)o).priority;
    }

    public final void setConstant(final AppContext appContext, final float constant) {
        this.constant = constant;
        this.inGoal = true;
        final int rowCount = this.rowCount;
        this.candidateIndex = -1;
        for (int i = 0; i < rowCount; ++i) {
            this.rows[i].updateFromVariable(appContext, this, false);
        }
        // The count read before the loop bounds the notifications, and the list is emptied
        // afterwards regardless of what they did.
        this.rowCount = 0;
    }

    public final void removeFromRows(final AppContext appContext, final SpeechPhrase speechPhrase) {
        final int rowCount = this.rowCount;
        for (int i = 0; i < rowCount; ++i) {
            this.rows[i].updateFromRow(appContext, speechPhrase, false);
        }
        this.rowCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.priority;
    }
}
