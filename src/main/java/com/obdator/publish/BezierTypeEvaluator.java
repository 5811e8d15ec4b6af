/*
 * Animator evaluator that moves a point along a quadratic Bezier curve from start to end, bent
 * toward one fixed control point.
 */
package com.obdator.publish;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {

    private PointF mControllPoint;

    public BezierTypeEvaluator(PointF controllPoint) {
        mControllPoint = controllPoint;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        PointF p0, p1, p2;
        p0 = startValue;
        p1 = mControllPoint;
        p2 = endValue;
        PointF piont = new PointF();
        // Computes (1-t)²·P0 + 2t(1-t)·P1 + t²·P2; with start (0,0), control (50,100), end (100,0)
        // and t=0.5 this gives (50,50).
        piont.x = p0.x * (1 - fraction) * (1 - fraction) + p1.x * 2 * fraction * (1 - fraction) + p2.x * fraction * fraction;
        piont.y = p0.y * (1 - fraction) * (1 - fraction) + p1.y * 2 * fraction * (1 - fraction) + p2.y * fraction * fraction;
        return piont;
    }
}
