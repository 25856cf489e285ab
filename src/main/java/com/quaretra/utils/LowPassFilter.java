/*
 * Smooths a float series by moving each previous value a fixed fraction toward its new input.
 */
package com.quaretra.utils;

public class LowPassFilter {
    private static final float ALPHA = 0.2f;

    private LowPassFilter() {
    }

    public static float[] filter(float[] input, float[] prev) {
        if (null == input || null == prev) {
            throw new NullPointerException("input and prev float arrays must be non-NULL");
        }
        if (input.length != prev.length) {
            throw new IllegalArgumentException("input and prev must be the same length");
        }
        for (int i = 0; i < input.length; i++) {
            // Updates `prev` in place and returns that same array. For example, prev 10 and input
            // 20 give 10 + 0.2 × 10 = 12.
            prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
        }
        return prev;
    }
}
