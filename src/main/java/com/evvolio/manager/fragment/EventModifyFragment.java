/*
 * Builds the edit screen for an existing match event. It reads the event's type, time, and the ids
 * and names of its two members from the arguments. It then inflates the modify layout and finds
 * the quarter labels, a test label and the two member spinners.
 */
package com.evvolio.manager.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvolio.manager.R;

public class EventModifyFragment extends Fragment {

    int event_type;
    int event_first_id, event_second_id;
    String event_first_name, event_second_name;
    int event_time;

    TextView txv1Q,txv2Q,txv3Q,txv4Q,txvTest;
    Spinner spinner_first, spinner_second;

    public EventModifyFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the event fields keep their Java defaults: 0 for the numbers and null
        // for the names.
        if (getArguments() != null) {
            event_type = getArguments().getInt("event_type");
            event_time = getArguments().getInt("event_time");
            event_first_id = getArguments().getInt("event_first_id");
            event_second_id = getArguments().getInt("event_second_id");
            event_first_name = getArguments().getString("event_first_name");
            event_second_name = getArguments().getString("event_second_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_event_modify, container, false);

        txvTest = (TextView)v.findViewById(R.id.txv_test);
        txv1Q = (TextView)v.findViewById(R.id.txv_1q);
        txv2Q = (TextView)v.findViewById(R.id.txv_2q);
        txv3Q = (TextView)v.findViewById(R.id.txv_3q);
        txv4Q = (TextView)v.findViewById(R.id.txv_4q);
        spinner_first = (Spinner)v.findViewById(R.id.spinner_first);
        spinner_second = (Spinner)v.findViewById(R.id.spinner_second);

        // Runs once the quarter labels and spinners have been found, so it can use them.
        setting();

        return v;
    }

    public void setting(){

    }
}
