/*
 * Shows six round labels, inflated from view_select_round, with one highlighted at a time. The
 * constructor inflates the layout, adds it as the only child and then calls setting. setting looks
 * up the six TextViews, marks round 1 and attaches one click handler per label. Each handler
 * repaints all six labels: the clicked one gets the btn_circle_red background and fontWA text, and
 * the rest get background_round_select and fontBB. It then passes its 1-based round number to the
 * listener if one is set. The selection lives only in these drawables and colors, and no field
 * records the chosen round.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvolio.manager.R;

/**
 * Callers learn of a selection only through OnRoundClickListener, since no getter exposes the
 * highlighted round.
 */
public class SelectRoundView extends FrameLayout {

    /**
     * Labels for rounds 1 to 6, found by the ids txv_round_1 to txv_round_6; every click handler
     * writes all six, so each must be assigned before any click.
     */
    TextView txvFirst;
    TextView txvSecond;
    TextView txvThird;
    TextView txvFourth;
    TextView txvFifth;
    TextView txvSixth;
    /**
     * Inflated layout, used as the search root for the findViewById calls in setting.
     */
    View rootView;

    /**
     * Null until setOnRoundClickListener is called; the handlers check for null, so earlier clicks
     * still move the highlight but report nothing.
     */
    OnRoundClickListener listener;

    /**
     * Taken from the context's system service; only the constructor uses it.
     */
    LayoutInflater mInflater;

    /**
     * The only constructor takes an AttributeSet, the form used when the view is inflated from
     * XML.
     */
    public SelectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the inflated layout gets no layout params, so the addView below gives
        // it FrameLayout's default match_parent size in both directions.
        rootView = mInflater.inflate(R.layout.view_select_round, null);
        this.addView(rootView);
        // setting must run after the inflate above, because it dereferences rootView, which is
        // null until then.
        setting();
    }

    /**
     * 구성 설정
     */
    public void setting() {

        /** TextView Setting */
        txvFirst = (TextView) rootView.findViewById(R.id.txv_round_1);
        // Each id must exist in view_select_round and name a TextView; a missing id returns null
        // and the setters below throw, and a different view type fails the cast.
        txvSecond = (TextView) rootView.findViewById(R.id.txv_round_2);
        txvThird = (TextView) rootView.findViewById(R.id.txv_round_3);
        txvFourth = (TextView) rootView.findViewById(R.id.txv_round_4);
        txvFifth = (TextView) rootView.findViewById(R.id.txv_round_5);
        txvSixth = (TextView) rootView.findViewById(R.id.txv_round_6);

        // The initial state marks round 1 without notifying the listener, and paints every round's
        // text as a click does, so a second call leaves no other round highlighted.
        txvFirst.setBackgroundResource(R.drawable.btn_circle_red);
        // fontWA marks the selected label and fontBB the others, the same pairing every click
        // handler uses.
        txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));
        txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
        txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
        txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
        txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
        txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
        // Unselected labels get background_round_select, the counterpart of btn_circle_red on the
        // selected one.
        txvSecond.setBackgroundResource(R.drawable.background_round_select);
        txvThird.setBackgroundResource(R.drawable.background_round_select);
        txvFourth.setBackgroundResource(R.drawable.background_round_select);
        txvFifth.setBackgroundResource(R.drawable.background_round_select);
        txvSixth.setBackgroundResource(R.drawable.background_round_select);

        // The handlers for rounds 1 to 6 follow one pattern: set all six backgrounds, then all six
        // text colors, then notify. Writing every label, not only the old and new ones, keeps
        // exactly one highlighted, since no previous selection is stored.
        txvFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                txvFirst.setBackgroundResource(R.drawable.btn_circle_red);
                txvSecond.setBackgroundResource(R.drawable.background_round_select);
                txvThird.setBackgroundResource(R.drawable.background_round_select);
                txvFourth.setBackgroundResource(R.drawable.background_round_select);
                txvFifth.setBackgroundResource(R.drawable.background_round_select);
                txvSixth.setBackgroundResource(R.drawable.background_round_select);

                txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));
                txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));

                // The listener is called after repainting, so it runs with the new highlight
                // already applied; clicking the round that is already selected repaints the same
                // state and reports the same number again.
                if (listener != null) {
                    listener.onClick(1);
                }
            }
        });

        // Same as round 1 with index 2 highlighted; for example, after clicking round 1 and then
        // round 2, label 1 returns to background_round_select and fontBB and the listener gets 2.
        txvSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                txvFirst.setBackgroundResource(R.drawable.background_round_select);
                txvSecond.setBackgroundResource(R.drawable.btn_circle_red);
                txvThird.setBackgroundResource(R.drawable.background_round_select);
                txvFourth.setBackgroundResource(R.drawable.background_round_select);
                txvFifth.setBackgroundResource(R.drawable.background_round_select);
                txvSixth.setBackgroundResource(R.drawable.background_round_select);

                txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));
                txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));

                if (listener != null) {
                    listener.onClick(2);
                }
            }
        });

        // Round 3 handler; the reported numbers match the ids, so txv_round_3 yields 3.
        txvThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                txvFirst.setBackgroundResource(R.drawable.background_round_select);
                txvSecond.setBackgroundResource(R.drawable.background_round_select);
                txvThird.setBackgroundResource(R.drawable.btn_circle_red);
                txvFourth.setBackgroundResource(R.drawable.background_round_select);
                txvFifth.setBackgroundResource(R.drawable.background_round_select);
                txvSixth.setBackgroundResource(R.drawable.background_round_select);

                txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));
                txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));

                if (listener != null) {
                    listener.onClick(3);
                }
            }
        });

        // Round 4 handler; apart from the number passed on, it differs from the others only in
        // which label gets btn_circle_red and fontWA.
        txvFourth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                txvFirst.setBackgroundResource(R.drawable.background_round_select);
                txvSecond.setBackgroundResource(R.drawable.background_round_select);
                txvThird.setBackgroundResource(R.drawable.background_round_select);
                txvFourth.setBackgroundResource(R.drawable.btn_circle_red);
                txvFifth.setBackgroundResource(R.drawable.background_round_select);
                txvSixth.setBackgroundResource(R.drawable.background_round_select);

                txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));
                txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));

                if (listener != null) {
                    listener.onClick(4);
                }
            }
        });

        // Round 5 handler; adding a seventh round would need a new field, a lookup, and a line for
        // it in every handler.
        txvFifth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                txvFirst.setBackgroundResource(R.drawable.background_round_select);
                txvSecond.setBackgroundResource(R.drawable.background_round_select);
                txvThird.setBackgroundResource(R.drawable.background_round_select);
                txvFourth.setBackgroundResource(R.drawable.background_round_select);
                txvFifth.setBackgroundResource(R.drawable.btn_circle_red);
                txvSixth.setBackgroundResource(R.drawable.background_round_select);

                txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));
                txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));

                if (listener != null) {
                    listener.onClick(5);
                }
            }
        });

        // Round 6 handler, which sends the highest value the listener ever receives from this
        // view.
        txvSixth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                txvFirst.setBackgroundResource(R.drawable.background_round_select);
                txvSecond.setBackgroundResource(R.drawable.background_round_select);
                txvThird.setBackgroundResource(R.drawable.background_round_select);
                txvFourth.setBackgroundResource(R.drawable.background_round_select);
                txvFifth.setBackgroundResource(R.drawable.background_round_select);
                txvSixth.setBackgroundResource(R.drawable.btn_circle_red);

                txvFirst.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSecond.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvThird.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFourth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvFifth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontBB));
                txvSixth.setTextColor(ContextCompat.getColor(getContext(), R.color.fontWA));

                if (listener != null) {
                    listener.onClick(6);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the reports while clicks keep moving the
     * highlight.
     */
    public void setOnRoundClickListener(OnRoundClickListener listener) {
        this.listener = listener;
    }

    /**
     * round is 1-based and ranges from 1 to 6, matching the label order.
     */
    public interface OnRoundClickListener {
        void onClick(int round);
    }
}
