/*
 * Builds a match-length picker in code: a title, a three-by-three grid of buttons for 10 to 50
 * minutes in steps of 5, and a bottom bar with Cancel and Start. The constructor creates one
 * vertical container and then calls setting(), which builds every child view and attaches the
 * click handlers. A grid click goes through selectTime, which stores the minutes in select_time,
 * enables Start and highlights only that button. Start passes select_time to the registered
 * OnTimeSetClickListener, and Cancel passes 0. The view keeps the chosen value and the listener in
 * fields, so one instance holds one pending choice.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.util.Resize;

import java.util.Locale;

/**
 * All children are created in code rather than inflated from a layout resource, so sizes, colours
 * and texts are set in setting() and can only be changed there.
 */
public class MatchTimeSetView extends LinearLayout {

    /**
     * A single callback carries both outcomes, so the receiver tells them apart by value: 0 means
     * the user cancelled, and any other value is the minutes chosen before Start was pressed.
     */
    public interface OnTimeSetClickListener {

        /**
         * Through the shown handlers, time is either 0 from Cancel or the last value given to
         * selectTime. That value is one of 10, 15, …, 50 when it comes from the grid.
         */
        public void onTimeSet(int time);
    }

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * This is the only direct child of this LinearLayout. Every visible element is added to it as
     * a vertical column: title, three button rows, then the Cancel/Start bar.
     */
    private LinearLayout mMainContainer;

    private Resize re;


    /**
     * Holds the last value passed to selectTime and stays 0 until the first selection. Start
     * reports this value unchanged.
     */
    int select_time = 0;

    /**
     * There is one field per offered length, and selectTime refers to each field by name. Adding a
     * length therefore needs a field, a place in a row, a click listener and a new switch case.
     */
    Button btn10;
    Button btn15;
    Button btn20;
    Button btn25;
    Button btn30;
    Button btn35;
    Button btn40;
    Button btn45;
    Button btn50;

    /**
     * These are plain TextViews made to act as buttons through a background drawable and a click
     * listener.
     */
    TextView btnStart;
    TextView btnCancel;

    /**
     * The constructor takes the (Context, AttributeSet) pair that is used when the view is
     * declared in an XML layout. It builds everything immediately.
     */
    public MatchTimeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        re = new Resize(context);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = new LinearLayout(context);
        // The container is given explicit params here so that setting() can later read and adjust
        // getLayoutParams() without getting null.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // This must come before setting(), because setting() writes
        // mMainContainer.getLayoutParams().height. Those params exist only once the container has
        // been added with lp.
        addView(mMainContainer, lp);

        // Each call to setting() appends a complete new set of views to mMainContainer and
        // reassigns the button fields. It is therefore called only once, here.
        setting();
    }

    /**
     * Builds the whole UI in a fixed order: title, grid rows, action bar, then listeners. Views
     * are added to mMainContainer in the order they should appear from top to bottom.
     */
    public void setting() {

        // This overrides the MATCH_PARENT height set in the constructor with the value re.size
        // returns for 1080.
        mMainContainer.getLayoutParams().height = re.size(1080);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mMainContainer.setBackgroundResource(R.drawable.gradient_test);

        // This single params object is assigned to the title and to all three rows. Writing height
        // through any one of them changes it for all four, so giving one a different height needs
        // its own LayoutParams instance.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        TextView txvTitle = new TextView(mContext);
        txvTitle.setLayoutParams(layout);
        txvTitle.setGravity(Gravity.CENTER);
        // Because layout is shared, this also sets the height of lin1 to lin3. The three matching
        // assignments below write the same value to the same object.
        txvTitle.getLayoutParams().height = re.size(180);
        txvTitle.setTextColor(getResources().getColor(R.color.fontW));
        txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
        txvTitle.setText(mContext.getResources().getString(R.string.match_select_time));

        mMainContainer.addView(txvTitle);



        // These are three horizontal rows of three buttons each, stacked under the title, giving
        // the 3×3 grid.
        LinearLayout lin1 = new LinearLayout(mContext);
        LinearLayout lin2 = new LinearLayout(mContext);
        LinearLayout lin3 = new LinearLayout(mContext);

        lin1.setLayoutParams(layout);
        lin2.setLayoutParams(layout);
        lin3.setLayoutParams(layout);
        lin1.setOrientation(LinearLayout.HORIZONTAL);
        lin2.setOrientation(LinearLayout.HORIZONTAL);
        lin3.setOrientation(LinearLayout.HORIZONTAL);

        lin1.getLayoutParams().height = re.size(180);
        lin2.getLayoutParams().height = re.size(180);
        lin3.getLayoutParams().height = re.size(180);


        btn10 = new Button(mContext);
        btn15 = new Button(mContext);
        btn20 = new Button(mContext);
        btn25 = new Button(mContext);
        btn30 = new Button(mContext);
        btn35 = new Button(mContext);
        btn40 = new Button(mContext);
        btn45 = new Button(mContext);
        btn50 = new Button(mContext);

        // A width of 0 with weight 1 splits each row's width equally among its three buttons. For
        // example, a 900 px wide row gives each button 300 px. MATCH_PARENT height makes each
        // button fill its row.
        btn10.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn15.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn20.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn25.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn30.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn35.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn40.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn45.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        btn50.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));

        btn10.setBackgroundResource(R.drawable.btn_time_set);
        btn15.setBackgroundResource(R.drawable.btn_time_set);
        btn20.setBackgroundResource(R.drawable.btn_time_set);
        btn25.setBackgroundResource(R.drawable.btn_time_set);
        btn30.setBackgroundResource(R.drawable.btn_time_set);
        btn35.setBackgroundResource(R.drawable.btn_time_set);
        btn40.setBackgroundResource(R.drawable.btn_time_set);
        btn45.setBackgroundResource(R.drawable.btn_time_set);
        btn50.setBackgroundResource(R.drawable.btn_time_set);

        // Text size is given in raw pixels (COMPLEX_UNIT_PX), so the number returned by re.size is
        // used as-is, without density scaling.
        btn10.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn15.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn20.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn25.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn30.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn35.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn40.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn45.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));
        btn50.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(68));

        btn10.setBackgroundResource(R.drawable.btn_time_set);
        btn15.setBackgroundResource(R.drawable.btn_time_set);
        btn20.setBackgroundResource(R.drawable.btn_time_set);
        btn25.setBackgroundResource(R.drawable.btn_time_set);
        btn30.setBackgroundResource(R.drawable.btn_time_set);
        btn35.setBackgroundResource(R.drawable.btn_time_set);
        btn40.setBackgroundResource(R.drawable.btn_time_set);
        btn45.setBackgroundResource(R.drawable.btn_time_set);
        btn50.setBackgroundResource(R.drawable.btn_time_set);

        // time_set_n is the unselected text colour. selectTime uses the same colour to reset
        // buttons that are not chosen, so every button looks the same before the first choice.
        btn10.setTextColor(getResources().getColor(R.color.time_set_n));
        btn15.setTextColor(getResources().getColor(R.color.time_set_n));
        btn20.setTextColor(getResources().getColor(R.color.time_set_n));
        btn25.setTextColor(getResources().getColor(R.color.time_set_n));
        btn30.setTextColor(getResources().getColor(R.color.time_set_n));
        btn35.setTextColor(getResources().getColor(R.color.time_set_n));
        btn40.setTextColor(getResources().getColor(R.color.time_set_n));
        btn45.setTextColor(getResources().getColor(R.color.time_set_n));
        btn50.setTextColor(getResources().getColor(R.color.time_set_n));


        // Each label is the number followed by the match_m string. The number in the label is
        // written separately from the number its click listener passes to selectTime, so both must
        // be changed together.
        btn10.setText("10"+getResources().getString(R.string.match_m));
        btn15.setText("15"+getResources().getString(R.string.match_m));
        btn20.setText("20"+getResources().getString(R.string.match_m));
        btn25.setText("25"+getResources().getString(R.string.match_m));
        btn30.setText("30"+getResources().getString(R.string.match_m));
        btn35.setText("35"+getResources().getString(R.string.match_m));
        btn40.setText("40"+getResources().getString(R.string.match_m));
        btn45.setText("45"+getResources().getString(R.string.match_m));
        btn50.setText("50"+getResources().getString(R.string.match_m));

        // The rows are filled in reading order, giving 10/15/20, 25/30/35 and 40/45/50 from top to
        // bottom.
        lin1.addView(btn10);
        lin1.addView(btn15);
        lin1.addView(btn20);

        lin2.addView(btn25);
        lin2.addView(btn30);
        lin2.addView(btn35);

        lin3.addView(btn40);
        lin3.addView(btn45);
        lin3.addView(btn50);

        mMainContainer.addView(lin1);
        mMainContainer.addView(lin2);
        mMainContainer.addView(lin3);



        LinearLayout linStart = new LinearLayout(mContext);
        // The bar's height is fixed at re.size(360), and centre gravity places the Cancel, spacer
        // and Start group in the middle of it.
        linStart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, re.size(360)));
        linStart.setGravity(Gravity.CENTER);
        linStart.setOrientation(LinearLayout.HORIZONTAL);

        btnCancel = new TextView(mContext);
        btnStart = new TextView(mContext);

        // This is an empty spacer view whose only job is the horizontal gap between Cancel and
        // Start.
        View vi = new View(mContext);
        btnCancel.setText(mContext.getResources().getString(R.string.cancel));
        btnStart.setText(mContext.getResources().getString(R.string.start));
        btnCancel.setTextColor(getResources().getColor(R.color.time_set_n));
        btnStart.setTextColor(getResources().getColor(R.color.time_set_n));
        btnStart.setGravity(Gravity.CENTER);
        btnCancel.setGravity(Gravity.CENTER);

        // 38 is the default text size, used for any language other than the two handled below.
        int textSize = 38;

        // The size depends on the default locale's ISO language code: "ko" gives 48, "ja" gives
        // 25, and anything else keeps 38. For example, a device set to Korean gets re.size(48) for
        // both labels. The locale is read once, when the view is built.
        if(Locale.getDefault().getLanguage().equals("ko")) textSize = 48;
        else if(Locale.getDefault().getLanguage().equals("ja")) textSize = 25;

        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(textSize));
        btnStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(textSize));
        btnStart.setPadding(0,0,0,0);
        btnStart.setPadding(0,0,0,0);

        btnCancel.setBackgroundResource(R.drawable.btn_match_live_cancel);
        btnStart.setBackgroundResource(R.drawable.btn_match_live_start);


        // Both actions get the same square size of re.size(168) on each side.
        btnCancel.setLayoutParams(new LinearLayout.LayoutParams(re.size(168), re.size(168)));
        btnStart.setLayoutParams(new LinearLayout.LayoutParams(re.size(168), re.size(168)));
        // The spacer has a width of re.size(90) and WRAP_CONTENT height. With no content, it only
        // contributes width.
        vi.setLayoutParams(new LinearLayout.LayoutParams(re.size(90), LinearLayout.LayoutParams.WRAP_CONTENT));

        // Start stays disabled until the first selectTime call, because a disabled view does not
        // deliver clicks. Start therefore cannot report the initial 0.
        btnStart.setEnabled(false);

        linStart.addView(btnCancel);
        linStart.addView(vi);
        linStart.addView(btnStart);

        mMainContainer.addView(linStart);


        // Each grid listener passes the same number shown in its button's label.
        btn10.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(10);
            }
        });
        btn15.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(15);
            }
        });
        btn20.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(20);
            }
        });
        btn25.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(25);
            }
        });
        btn30.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(30);
            }
        });
        btn35.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(35);
            }
        });
        btn40.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(40);
            }
        });
        btn45.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(45);
            }
        });
        btn50.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTime(50);
            }
        });
        // Start forwards select_time as it stands. If no listener is registered, the click does
        // nothing.
        btnStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTimeSet(select_time);
                }

            }
        });

        // Cancelling reports a time of 0
        btnCancel.setOnClickListener(new OnClickListener() {

            // Cancel is enabled from the start, so the listener can receive 0 even before any time
            // has been chosen.
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTimeSet(0);
                }

            }
        });

    }

    /**
     * Selects a length: stores it, enables Start, and updates the highlighting of the nine
     * buttons. It is public, so code can preselect a value, and it then behaves as if the matching
     * button had been tapped.
     */
    public void selectTime(int t){
        select_time = t;
        btnStart.setEnabled(true);
        // White text on Start marks it as usable. Before this point it keeps the time_set_n colour
        // set in setting().
        btnStart.setTextColor(getResources().getColor(R.color.white));

        // Only the nine grid values have cases. Any other value is still stored and still enables
        // Start, but it leaves the previous button highlight as it was, because there is no
        // default branch.
        switch (t){
            // Each case sets the full state of all nine buttons. The chosen one gets fontW text
            // and setSelected(true), and the other eight get time_set_n and false. For example,
            // selectTime(25) after selectTime(10) clears btn10 and marks only btn25, so exactly
            // one button is marked selected.
            case 10:
                btn10.setTextColor(getResources().getColor(R.color.fontW));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));

                btn10.setSelected(true);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 15:
                btn15.setTextColor(getResources().getColor(R.color.fontW));
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setSelected(true);
                btn10.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 20:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.fontW));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(true);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 25:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.fontW));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(true);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 30:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.fontW));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(true);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 35:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.fontW));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(true);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 40:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.fontW));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(true);
                btn45.setSelected(false);
                btn50.setSelected(false);
                break;
            case 45:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.fontW));
                btn50.setTextColor(getResources().getColor(R.color.time_set_n));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(true);
                btn50.setSelected(false);
                break;
            case 50:
                btn10.setTextColor(getResources().getColor(R.color.time_set_n));
                btn15.setTextColor(getResources().getColor(R.color.time_set_n));
                btn20.setTextColor(getResources().getColor(R.color.time_set_n));
                btn25.setTextColor(getResources().getColor(R.color.time_set_n));
                btn30.setTextColor(getResources().getColor(R.color.time_set_n));
                btn35.setTextColor(getResources().getColor(R.color.time_set_n));
                btn40.setTextColor(getResources().getColor(R.color.time_set_n));
                btn45.setTextColor(getResources().getColor(R.color.time_set_n));
                btn50.setTextColor(getResources().getColor(R.color.fontW));
                btn10.setSelected(false);
                btn15.setSelected(false);
                btn20.setSelected(false);
                btn25.setSelected(false);
                btn30.setSelected(false);
                btn35.setSelected(false);
                btn40.setSelected(false);
                btn45.setSelected(false);
                btn50.setSelected(true);
                break;

        }
    }

    /**
     * This is null until setOnTimeSetClickListener is called. Both click handlers check for null,
     * so taps before registration are ignored rather than failing.
     */
    public OnTimeSetClickListener mListener;

    /**
     * Replaces any earlier listener. Passing null makes Start and Cancel do nothing when tapped.
     */
    public void setOnTimeSetClickListener(OnTimeSetClickListener l) {
        mListener = l;
    }

}
