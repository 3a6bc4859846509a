package com.dradenia.locus.utils.math;

/**
 * Thrown when a value can't be computed from the input data, e.g. a filter asked for an average
 * while it holds no (valid) samples. Checked, so callers decide how to handle missing data.
 */
public class InvalidInputDataException extends Exception {

    public InvalidInputDataException(String message) {
        super(message);
    }
}
