/*
 * Wraps a SeekBar whose progress runs from 0 to max minus min, and adds min back to give the
 * value. A TextView above the bar shows the value during a drag when the indicator is on. setMin
 * keeps the current upper bound by recomputing the bar's range around the new minimum.
 */
package com.evvolio.manager.ui.CustomSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider between a minimum and a maximum, with the chosen number shown above it when the
 * number indicator is on.
 */
public class CustomSlider extends RelativeLayout {

    private final SeekBar seekBar;
    private final TextView indicator;
    private int min;
    private boolean showNumberIndicator;

    public CustomSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        // The id lets the seek bar's BELOW rule place the bar under the indicator.
        indicator.setId(android.R.id.text1);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, indicator.getId());
        addView(seekBar, params);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The text is updated even while hidden, so it is current whenever it is shown.
                indicator.setText(Integer.toString(getValue()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The flag is read when a drag starts, so a change made mid-drag only takes effect
                // on the next drag.
                indicator.setVisibility(showNumberIndicator ? VISIBLE : GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                indicator.setVisibility(GONE);
            }
        });
    }

    public void setMax(int max) {
        // Uses the min set so far. With min 10, setMax(50) gives a bar range of 40.
        seekBar.setMax(max - min);
    }

    public void setMin(int min) {
        // Recovers the current top, e.g. a range of 40 with min 10 gives 50. Setting min to 20
        // then makes the range 30, so the top stays 50.
        int max = seekBar.getMax() + this.min;
        this.min = min;
        seekBar.setMax(max - min);
    }

    public void setShowNumberIndicator(boolean show) {
        showNumberIndicator = show;
    }

    public int getValue() {
        return seekBar.getProgress() + min;
    }
}
