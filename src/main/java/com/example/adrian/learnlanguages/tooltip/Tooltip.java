/*
 * Builds a one-shot popup from the options collected by TooltipBuilder. show creates a fresh
 * vertical layout holding the text and an optional arrow glyph, wraps it in a PopupWindow and
 * places it by the anchor view. Each show call makes a new window that the Tooltip keeps no
 * reference to, so the listener, which receives the Tooltip, is the only way to learn that it
 * closed. The anchor must already be laid out, because its height sets the position.
 */
package com.example.adrian.learnlanguages.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble shown in a PopupWindow by its anchor view, above it for Gravity.TOP and below it
 * otherwise, with an arrow pointing at the anchor.
 */
public class Tooltip {

    public interface TooltipListener {
        void onDismiss(Tooltip tooltip);
    }

    private TooltipBuilder builder;

    private Tooltip(TooltipBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        // Any gravity other than Gravity.TOP, including LEFT or RIGHT, is treated as below.
        boolean above = builder.gravity == Gravity.TOP;

        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        text.setPadding(24, 16, 24, 16);
        text.setBackgroundColor(builder.backgroundColor);
        content.addView(text);

        if (builder.showArrow) {
            TextView arrow = new TextView(builder.context);
            arrow.setText(above ? "\u25BC" : "\u25B2");
            arrow.setTextColor(builder.arrowColor);
            // The arrow goes at index 1, under the text, when the bubble is above, and at index 0,
            // over the text, when below, so it always sits on the side facing the anchor.
            content.addView(arrow, above ? 1 : 0);
        }

        // The last argument makes the window focusable when modal, so it takes key input such as
        // back away from the activity while shown.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.modal);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        // Outside touches only dismiss a PopupWindow that has a background on older platform
        // versions. Making it transparent keeps only the bubble visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (builder.animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.listener != null) {
                    builder.listener.onDismiss(Tooltip.this);
                }
            }
        });

        // The content has not been laid out yet, so it is measured unconstrained to get its
        // natural height for the offset below.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the popup's top at the anchor's bottom. Shifting up by the anchor
        // height plus the popup height puts the popup's bottom on the anchor's top. For example,
        // an anchor of 48 px and content of 60 px give an offset of -108. Placing it below needs
        // no shift.
        int offset = above ? -(builder.anchorView.getHeight() + content.getMeasuredHeight()) : 0;
        popup.showAsDropDown(builder.anchorView, 0, offset);
    }

    /**
     * This tooltip has one look (type 0) and never dims the screen (no overlay).
     */
    public static class TooltipBuilder {
        private Context context;
        private View anchorView;
        /**
         * The defaults are empty text, placed below, a dark grey bubble and arrow, no arrow shown,
         * no animation, not modal, and dismissed by touches outside.
         */
        private String text = "";
        private int gravity = Gravity.BOTTOM;
        private int backgroundColor = Color.DKGRAY;
        private int arrowColor = Color.DKGRAY;
        private boolean showArrow = false;
        private boolean animated = false;
        private boolean modal = false;
        private boolean dismissOnOutsideTouch = true;
        /**
         * Optional; when it is null, the dismissal is simply not reported.
         */
        private TooltipListener listener;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        public TooltipBuilder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        /**
         * Must be set before show, which reads its height and anchors the popup to it.
         */
        public TooltipBuilder anchorView(View view) {
            anchorView = view;
            return this;
        }

        public TooltipBuilder text(String text) {
            this.text = text;
            return this;
        }

        public TooltipBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TooltipBuilder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public TooltipBuilder showArrow(boolean show) {
            showArrow = show;
            return this;
        }

        public TooltipBuilder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public TooltipBuilder type(int type) {
            return this;
        }

        public TooltipBuilder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public TooltipBuilder arrowColor(int color) {
            arrowColor = color;
            return this;
        }

        public TooltipBuilder transparentOverlay(boolean transparent) {
            return this;
        }

        public TooltipBuilder listener(TooltipListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The Tooltip keeps this builder itself, so setters called after build still change what a
         * later show displays.
         */
        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
