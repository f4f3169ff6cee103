/*
 * Walks the user through adding a match event as a series of ViewFlipper pages, for example choose
 * a scorer, choose a second member, then set the time. setting picks the pages and member lists
 * from event_type and the static member list of MatchDetailActivity, and it fills the shared Event
 * as members are tapped. Each tap records the member and moves to the next page, while
 * setPrevFlipper moves back. fl is told of every page change and must be set before the first
 * flip, since it is called without a null check.
 */
package com.evvolio.manager.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.evvolio.manager.MatchDetailActivity;
import com.evvolio.manager.R;
import com.evvolio.manager.adapter.GoalAddAdapter;
import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.Member;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends Fragment{
    View viewTime;
    int event_type;
    int event_first_id, event_second_id = 0;
    String event_first_name, event_second_name;
    int event_time;
    int selected_quarter = 1;
    ViewFlipper vf;
    ListView firstListView, secondListView;
    List<Member> firstList, secondList, memberList;
    boolean is_modify;
    Event event;
    GoalAddAdapter firstAdapter,secondAdapter;


    /**
     * Example: with 3 pages showing index 2, 2 + 1 equals 3, so this is the last page.
     */
    public boolean isLastFlipper(){
        Log.d(Integer.toString(vf.getChildCount()),Integer.toString(vf.getDisplayedChild()+1));
        if(vf.getChildCount() == vf.getDisplayedChild()+1){
            return true;
        }else{
            return false;
        }
    }
    public int getSelectedFlipper(){
        return vf.getDisplayedChild();
    }
    /**
     * Goes back one page with the right-push animations, the opposite of the forward flips.
     */
    public void setPrevFlipper(){
        vf.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        vf.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        vf.showPrevious();
        fl.onFlipper();
    }
    public Event getEvent(){
        return event;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            event_type = getArguments().getInt("event_type");
        }
        event = new Event();
    }

    public void setting() {

        firstList = new ArrayList<>();
        secondList = new ArrayList<>();
        // Reads the static member list directly, so it must be filled before this fragment builds
        // its view.
        memberList = MatchDetailActivity.memberList;

        Log.d("event_type", Integer.toString(event_type));


        // A goal for uses the same list on both member pages, so both show every member.
        if(event_type == Event.TYPE_GOAL_FOR){
            firstList = memberList;
            secondList = memberList;
            vf.addView(firstListView);
            vf.addView(secondListView);
            vf.addView(viewTime);

        }else if(event_type == Event.TYPE_GOAL_AGAINST){
            // Keeps the first member plus every goalkeeper. Example: members [A FW, B GK, C DF]
            // give [A, B].
            for(int i=0; i<memberList.size();i++){
                if(i==0 || memberList.get(i).getPositionCd().equals("GK")){
                    firstList.add(memberList.get(i));
                }
            }
            vf.addView(firstListView);
            vf.addView(viewTime);

        }else if(event_type == Event.TYPE_CARD_RED){
            firstList = memberList;
            vf.addView(firstListView);
            vf.addView(viewTime);

        }else if(event_type == Event.TYPE_CARD_YELLOW){
            firstList = memberList;
            vf.addView(firstListView);
            vf.addView(viewTime);

        }else if(event_type == Event.TYPE_SUBSTITUTION){

        }else if(event_type == Event.TYPE_LINEUP){

        }else if(event_type == Event.TYPE_PHOTO){

        }else if(event_type == Event.TYPE_COMMENT){
            vf.addView(viewTime);

        }

        event.setEventType(event_type);
        // The time starts at 0 for every new event.
        event.setEventTime(0);

        // Both adapters are always created. The second list stays empty unless it is a goal for.
        firstAdapter = new GoalAddAdapter(getActivity(),R.layout.row_goal,firstList);
        secondAdapter = new GoalAddAdapter(getActivity(),R.layout.row_goal,secondList);

        firstListView.setAdapter(firstAdapter);
        secondListView.setAdapter(secondAdapter);

        firstAdapter.setOnGoalClickListener(new GoalAddAdapter.OnGoalClickListener() {
            @Override
            public void onGoal(String member_id, String member_nm) {
                // member_id must be numeric or parseInt throws. The first pick becomes the event's
                // first item, then the flipper moves on.
                event.setEventFirstItem(Integer.parseInt(member_id),member_nm);
                vf.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
                vf.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
                vf.showNext();
                fl.onFlipper();
            }
        });
        secondAdapter.setOnGoalClickListener(new GoalAddAdapter.OnGoalClickListener() {
            @Override
            public void onGoal(String member_id, String member_nm) {
                event.setEventSecondItem(Integer.parseInt(member_id), member_nm);
                vf.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
                vf.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
                vf.showNext();
                fl.onFlipper();
            }
        });
    }

    OnFlipperChangeListener fl;

    public void setOnFlipperChangeListener(OnFlipperChangeListener l){
        fl=l;
    }

    public interface OnFlipperChangeListener {
        public abstract void onFlipper();
    }

    public EventFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_event, container, false);

        // Forward animations are set here so the first showNext slides left.
        vf = (ViewFlipper)v.findViewById(R.id.viewFlipper);
        vf.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        vf.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));

        firstListView = new ListView(getActivity());
        secondListView = new ListView(getActivity());
        viewTime =  inflater.inflate(R.layout.view_event_time,null);

        // setting runs after vf and the page views exist, because it adds them to the flipper.
        setting();

        return v;
    }

}
