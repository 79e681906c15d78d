/*
 * Builds and shows a tooltip in one step with fixed styling: blue background and arrow, animated,
 * not modal, no transparent overlay, and dismissed by a touch outside it. The shorter overload
 * passes type 0 for callers that only choose text, anchor and gravity.
 */
package com.example.adrian.learnlanguages.helpers;

import android.content.Context;
import android.view.View;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.tooltip.Tooltip;

public class TooltipHelper {

    public static void showTooltip(Context context, View anchorView, String text, int type, int gravity, Tooltip.TooltipListener listener){
        new Tooltip.TooltipBuilder(context)
                .dismissOnOutsideTouch(true)
                .anchorView(anchorView)
                .text(text)
                .gravity(gravity)
                .backgroundColor(context.getResources().getColor(R.color.blue))
                .showArrow(true)
                .animated(true)
                .type(type)
                .modal(false)
                .arrowColor(context.getResources().getColor(R.color.blue))
                .transparentOverlay(false)
                .listener(listener)
                .build()
                .show();
    }

    /**
     * Delegates with type 0.
     */
    public static void showTooltip(Context context, View anchorView, String text, int gravity, Tooltip.TooltipListener listener){
        showTooltip(context, anchorView, text, 0, gravity, listener);
    }
}
