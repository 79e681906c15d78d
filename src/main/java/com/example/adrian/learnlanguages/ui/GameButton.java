/*
 * A flexbox button for game answers. It starts with the "wrong" background and sets its own
 * margins and width mode. In square mode, text of one character or less makes it measure itself as
 * a fixed square. The short constructors default to square mode and wrap-content width.
 */
package com.example.adrian.learnlanguages.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;

import com.amasoftware.learncroatian.R;
import com.google.android.flexbox.FlexboxLayout;

public class GameButton extends AppCompatButton {
    Context context;
    boolean isSquare;

    public GameButton(Context context) {
        this(context, true);
    }

    public GameButton(Context context, boolean isSquare) {
        this(context, isSquare, true);
    }

    public GameButton(Context context, boolean isSquare, boolean wrapContent) {
        super(context);
        this.context = context;
        this.isSquare = isSquare;
        // Every button starts in the wrong state until setBackground(true) is called.
        this.setBackground(ContextCompat.getDrawable(context, R.drawable.game_button_wrong));
        this.setAllCaps(false);
        this.setTextSize(18);

        FlexboxLayout.LayoutParams params;
        // With wrapContent false the button takes the full width of its line.
        if (wrapContent) {
            params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        }
        // These LayoutParams margins and the elevation below are in pixels; setTextSize(18) uses
        // sp.
        params.setMargins(8, 4, 8, 4);
        this.setLayoutParams(params);
        this.setElevation(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Single-character buttons are drawn as squares sized from the available space
        if (isSquare && getText().length()<=1) {
            // Both sides become 14% of the smaller spec size. For example, 1080 by 1920 gives 1080
            // × 0.14 = 151.2, cut to 151 px. Empty text also counts as one character or less.
            float scaleFactor = 0.14f;
            int size = (int) (Math.min(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)) * scaleFactor);
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Overloads View.setBackground, choosing the correct or wrong drawable from the flag.
     */
    public void setBackground(boolean isCorrect) {
        if (isCorrect) {
            this.setBackground(ContextCompat.getDrawable(context, R.drawable.game_button_correct));
        } else {
            this.setBackground(ContextCompat.getDrawable(context,  R.drawable.game_button_wrong));
        }
    }
}
