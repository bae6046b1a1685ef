package com.fenrotec.floatview;

/**
 * Stand-in for the float-ball SDK's bitmap scaling: keeps the scale that its views are sized by.
 */
public class ScaleBitmapFactory {

    private static float scale = 1f;

    public static void setScale(float newScale) {
        scale = newScale;
    }

    public static float getScale() {
        return scale;
    }
}
