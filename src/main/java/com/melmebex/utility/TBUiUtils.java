package com.melmebex.utility;

import android.content.Context;
import android.view.View;

/** Screen helpers. */
public class TBUiUtils {
    private static final int SECTION_ANIMATION_MS = 300;

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Opens a GONE section. */
    public static void expand(View view) {
        AnimUtils.expand(view, SECTION_ANIMATION_MS);
    }

    /** Closes a section; it ends GONE. */
    public static void collapse(View view) {
        AnimUtils.collapse(view, SECTION_ANIMATION_MS);
    }
}
