package com.taltelio.android.wp7ui.view;

/**
 * Estimates a position over time from polynomial coefficients of the
 * given degree.
 *
 * @see VelocityTracker
 */
public final class VelocityTracker$Estimator {
    public int degree;
    public final float[] xCoeffs = new float[3];
    public final float[] yCoeffs = new float[3];

    public float estimateX(final float time) {
        return evaluate(time, xCoeffs);
    }

    public float estimateY(final float time) {
        return evaluate(time, yCoeffs);
    }

    /**
     * Computes c[0] + c[1]·t + c[2]·t² up to degree, so degree must be at most 2. With
     * coefficients 1, 2, 3 at t = 2 this gives 17.
     */
    private float evaluate(final float time, final float[] c) {
        float a = 0;
        float p = 1;
        for (int i = 0; i <= degree; i++) {
            a += c[i] * p;
            p *= time;
        }
        
        return a;
    }
}
