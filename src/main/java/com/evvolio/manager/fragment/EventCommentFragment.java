/*
 * Lets the user pick a quarter from four tabs and type a comment for a match event. The tab click
 * handlers each highlight their own tab, dim the other three and record the chosen quarter in
 * selected_round. When the arguments mark it as a modification, the saved comment text is put into
 * the edit box once the view exists. getEventContent reads the typed text, so it only works after
 * onCreateView has run.
 */
package com.evvolio.manager.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolio.manager.R;

public class EventCommentFragment extends Fragment {

    TextView txvQ1, txvQ2, txvQ3, txvQ4;
    EditText edtComment;
    /**
     * Chosen quarter, 1 to 4; quarter 1 is the default until a tab is tapped.
     */
    int selected_round = 1;
    boolean is_modify = false;
    int modify_event_time = 0;
    String modify_event_content;

    public EventCommentFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment starts in create mode with an empty comment.
        if (getArguments() != null) {
            is_modify = getArguments().getBoolean("is_modify");
            modify_event_time = getArguments().getInt("event_time");
            modify_event_content = getArguments().getString("event_content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_event_comment, container, false);

        txvQ1 = (TextView)v.findViewById(R.id.txv_1q);
        txvQ2 = (TextView)v.findViewById(R.id.txv_2q);
        txvQ3 = (TextView)v.findViewById(R.id.txv_3q);
        txvQ4 = (TextView)v.findViewById(R.id.txv_4q);
        edtComment = (EditText)v.findViewById(R.id.edt_comment);

        txvQ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab gets the active background and fontA colour; the other three get
                // the disabled background and fontW. The other three handlers follow the same
                // pattern for their own tab.
                txvQ1.setBackgroundResource(R.drawable.selector_basic);
                txvQ2.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ3.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ4.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ1.setTextColor(getResources().getColor(R.color.fontA));
                txvQ2.setTextColor(getResources().getColor(R.color.fontW));
                txvQ3.setTextColor(getResources().getColor(R.color.fontW));
                txvQ4.setTextColor(getResources().getColor(R.color.fontW));
                selected_round = 1;
            }
        });

        txvQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txvQ2.setBackgroundResource(R.drawable.selector_basic);
                txvQ1.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ3.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ4.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ1.setTextColor(getResources().getColor(R.color.fontW));
                txvQ2.setTextColor(getResources().getColor(R.color.fontA));
                txvQ3.setTextColor(getResources().getColor(R.color.fontW));
                txvQ4.setTextColor(getResources().getColor(R.color.fontW));
                selected_round = 2;
            }
        });

        txvQ3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txvQ3.setBackgroundResource(R.drawable.selector_basic);
                txvQ2.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ1.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ4.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ1.setTextColor(getResources().getColor(R.color.fontW));
                txvQ2.setTextColor(getResources().getColor(R.color.fontW));
                txvQ3.setTextColor(getResources().getColor(R.color.fontA));
                txvQ4.setTextColor(getResources().getColor(R.color.fontW));
                selected_round = 3;
            }
        });

        txvQ4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txvQ4.setBackgroundResource(R.drawable.selector_basic);
                txvQ2.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ3.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ1.setBackgroundResource(R.drawable.btn_selector_basic_disable);
                txvQ1.setTextColor(getResources().getColor(R.color.fontW));
                txvQ2.setTextColor(getResources().getColor(R.color.fontW));
                txvQ3.setTextColor(getResources().getColor(R.color.fontW));
                txvQ4.setTextColor(getResources().getColor(R.color.fontA));
                selected_round = 4;
            }
        });

        // Prefilling must happen here, after edtComment is found, because setting writes into it.
        if(is_modify){
            setting();
        }

        return v;
    }

    /**
     * Puts the comment passed in the arguments into the edit box; edtComment must already be set.
     */
    public void setting(){
        edtComment.setText(modify_event_content);
    }

    public String getEventContent(){
        return edtComment.getText().toString();
    }
}
