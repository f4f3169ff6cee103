/*
 * Lets the user build an eleven-slot lineup on a square pitch by tapping a slot and then a member
 * from a list. Tapping a slot frame only records its index in current_player. Tapping a row in the
 * member list copies that member's id, name and picture into lineUpList at that index, and
 * setProfilePic then redraws the matching picture and name. getMemberList fetches the team's
 * members from the server, parses them into memberList, sorts them by name and shows them through
 * the adapter. setLocation sizes the pitch to the screen width and places the eleven frames once
 * the first layout has run.
 */
package com.evvolio.manager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.library.ui.RoundImageView;
import com.evvolio.manager.adapter.MemberAdapter;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLineUpActivity extends ActionBarActivity{
    /**
     * Shows memberList; its click callback, set in onCreate, is what fills the selected slot.
     */
    MemberAdapter adapter;

    /**
     * Pitch container, resized in setLocation to a square whose side is the screen width.
     */
    FrameLayout frmGround;
    /**
     * Tappable frame for each of the 11 slots; frame N selects index N-1 and is positioned in
     * setLocation.
     */
    FrameLayout frmPlayer1;
    FrameLayout frmPlayer2;
    FrameLayout frmPlayer3;
    FrameLayout frmPlayer4;
    FrameLayout frmPlayer5;
    FrameLayout frmPlayer6;
    FrameLayout frmPlayer7;
    FrameLayout frmPlayer8;
    FrameLayout frmPlayer9;
    FrameLayout frmPlayer10;
    FrameLayout frmPlayer11;

    /**
     * Picture for each slot; setProfilePic loads into the one matching current_player, and until
     * then the launcher icon set in onCreate is shown.
     */
    RoundImageView imvPlayer1;
    RoundImageView imvPlayer2;
    RoundImageView imvPlayer3;
    RoundImageView imvPlayer4;
    RoundImageView imvPlayer5;
    RoundImageView imvPlayer6;
    RoundImageView imvPlayer7;
    RoundImageView imvPlayer8;
    RoundImageView imvPlayer9;
    RoundImageView imvPlayer10;
    RoundImageView imvPlayer11;

    /**
     * Name label for each slot, written by setProfilePic.
     */
    TextView txvPlayer1;
    TextView txvPlayer2;
    TextView txvPlayer3;
    TextView txvPlayer4;
    TextView txvPlayer5;
    TextView txvPlayer6;
    TextView txvPlayer7;
    TextView txvPlayer8;
    TextView txvPlayer9;
    TextView txvPlayer10;
    TextView txvPlayer11;

    /**
     * Number of slots and the size of lineUpList; it has to stay at 11 because setProfilePic only
     * maps indices 0 to 10 to views.
     */
    int player_cnt = 11;
    /**
     * Index of the selected slot, 0 to 10; it starts at 0, so a member tapped before any frame
     * fills slot 1.
     */
    int current_player = 0;
    /**
     * One Member per slot, index-aligned with the slot views; entries stay empty placeholders
     * until a member is chosen for them.
     */
    List<Member> lineUpList;
    /**
     * Backing list shared with the adapter; the server response appends to this same instance, so
     * it must not be replaced after the adapter is built.
     */
    List<Member> memberList;
    ListView listView;
    ImageLoader imageLoader;

    /**
     * CDN prefix joined with each member's profile_pic path to form image URLs; getMemberList
     * declares its own local url, which hides this field there.
     */
    String url = Constants.API.EVVOLIO_CDN;

    /**
     * Fills lineUpList with player_cnt empty Members, so get(current_player) is always in range
     * even before any member is chosen.
     */
    public void setLineUp(){
        lineUpList = new ArrayList<>();
        for(int ii=0;ii<player_cnt;ii++){
            Member member = new Member();
            lineUpList.add(member);
        }
    }
    /**
     * Shows the member stored at current_player in that slot's views; for example current_player 3
     * picks imvPlayer4 and txvPlayer4.
     */
    public void setProfilePic(){
        RoundImageView imageView = null;
        TextView textView     = null;
        if(current_player==0)        {imageView=imvPlayer1;textView=txvPlayer1;}
        else if(current_player==1)   {imageView=imvPlayer2;textView=txvPlayer2;}
        else if(current_player==2)   {imageView=imvPlayer3;textView=txvPlayer3;}
        else if(current_player==3)   {imageView=imvPlayer4;textView=txvPlayer4;}
        else if(current_player==4)   {imageView=imvPlayer5;textView=txvPlayer5;}
        else if(current_player==5)   {imageView=imvPlayer6;textView=txvPlayer6;}
        else if(current_player==6)   {imageView=imvPlayer7;textView=txvPlayer7;}
        else if(current_player==7)   {imageView=imvPlayer8;textView=txvPlayer8;}
        else if(current_player==8)   {imageView=imvPlayer9;textView=txvPlayer9;}
        else if(current_player==9)   {imageView=imvPlayer10;textView=txvPlayer10;}
        else if(current_player==10)  {imageView=imvPlayer11;textView=txvPlayer11;}
        // The image URL is the CDN prefix followed by the stored profile_pic value, loaded through
        // the shared ImageLoader.
        imageView.setImageUrl(url + lineUpList.get(current_player).getProfilePic(), imageLoader);
        textView.setText(lineUpList.get(current_player).getMemberName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_line_up);

        // Created before the adapter because the adapter is given this list and later sees the
        // members appended to it.
        memberList = new ArrayList<>();
        // The placeholders must exist before any click can reach lineUpList.get.
        setLineUp();

        listView = (ListView)findViewById(R.id.lv);
        adapter = new MemberAdapter(getApplicationContext(), R.layout.row_member, memberList, true);

        listView.setAdapter(adapter);

        adapter.setMemberClickListener(new MemberAdapter.OnMemberClickListener() {
            @Override
            public void onClick(Member member) {
                // Copies the tapped member's id, name and picture into the selected slot's own
                // Member instead of storing the tapped object.
                lineUpList.get(current_player).setLineUp(member.getMemberId(),member.getMemberName(),member.getProfilePic());
                setProfilePic();
            }
        });


        frmGround = (FrameLayout)findViewById(R.id.frm_ground);

        frmPlayer1 = (FrameLayout)findViewById(R.id.frm_player1);
        frmPlayer2 = (FrameLayout)findViewById(R.id.frm_player2);
        frmPlayer3 = (FrameLayout)findViewById(R.id.frm_player3);
        frmPlayer4 = (FrameLayout)findViewById(R.id.frm_player4);
        frmPlayer5 = (FrameLayout)findViewById(R.id.frm_player5);
        frmPlayer6 = (FrameLayout)findViewById(R.id.frm_player6);
        frmPlayer7 = (FrameLayout)findViewById(R.id.frm_player7);
        frmPlayer8 = (FrameLayout)findViewById(R.id.frm_player8);
        frmPlayer9 = (FrameLayout)findViewById(R.id.frm_player9);
        frmPlayer10 = (FrameLayout)findViewById(R.id.frm_player10);
        frmPlayer11 = (FrameLayout)findViewById(R.id.frm_player11);

        imvPlayer1 = (RoundImageView)findViewById(R.id.imv_player1);
        imvPlayer2 = (RoundImageView)findViewById(R.id.imv_player2);
        imvPlayer3 = (RoundImageView)findViewById(R.id.imv_player3);
        imvPlayer4 = (RoundImageView)findViewById(R.id.imv_player4);
        imvPlayer5 = (RoundImageView)findViewById(R.id.imv_player5);
        imvPlayer6 = (RoundImageView)findViewById(R.id.imv_player6);
        imvPlayer7 = (RoundImageView)findViewById(R.id.imv_player7);
        imvPlayer8 = (RoundImageView)findViewById(R.id.imv_player8);
        imvPlayer9 = (RoundImageView)findViewById(R.id.imv_player9);
        imvPlayer10 = (RoundImageView)findViewById(R.id.imv_player10);
        imvPlayer11 = (RoundImageView)findViewById(R.id.imv_player11);

        txvPlayer1 = (TextView)findViewById(R.id.txv_player1);
        txvPlayer2 = (TextView)findViewById(R.id.txv_player2);
        txvPlayer3 = (TextView)findViewById(R.id.txv_player3);
        txvPlayer4 = (TextView)findViewById(R.id.txv_player4);
        txvPlayer5 = (TextView)findViewById(R.id.txv_player5);
        txvPlayer6 = (TextView)findViewById(R.id.txv_player6);
        txvPlayer7 = (TextView)findViewById(R.id.txv_player7);
        txvPlayer8 = (TextView)findViewById(R.id.txv_player8);
        txvPlayer9 = (TextView)findViewById(R.id.txv_player9);
        txvPlayer10 = (TextView)findViewById(R.id.txv_player10);
        txvPlayer11 = (TextView)findViewById(R.id.txv_player11);

        // frame layout set
        Handler h = new Handler();
        // getWidth on the frames returns 0 until layout has run, so setLocation is posted to run
        // 100 ms later instead of being called directly from onCreate.
        h.postDelayed(new Runnable() {
            public void run() {
                setLocation();
            }
        }, 100);

        // Placeholder image for every slot until a member with a picture is chosen.
        imvPlayer11.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer1.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer2.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer3.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer4.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer5.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer6.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer7.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer8.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer9.setDefaultImageResId(R.mipmap.ic_launcher);
        imvPlayer10.setDefaultImageResId(R.mipmap.ic_launcher);
        // Assigned after the views; it is first used in setProfilePic, which only runs from a
        // click after onCreate has finished.
        imageLoader = AppController.getInstance().getImageLoader();


        // Each frame only records its index; the slot is filled by the next tap on a member row.
        frmPlayer1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 0;
            }
        });
        frmPlayer2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 1;
            }
        });
        frmPlayer3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 2;
            }
        });
        frmPlayer4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 3;
            }
        });
        frmPlayer5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 4;
            }
        });
        frmPlayer6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 5;
            }
        });
        frmPlayer7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 6;
            }
        });
        frmPlayer8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 7;
            }
        });
        frmPlayer9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 8;
            }
        });
        frmPlayer10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 9;
            }
        });
        frmPlayer11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_player = 10;
            }
        });

        // Started last, once the adapter is in place to receive the parsed rows.
        getMemberList();
    }
    /**
     * Fetches the members of the team in the stored Auth with a POST to MEMBER_ALL, followed by
     * the team id, a slash and the device language code such as en.
     */
    public void getMemberList(){
        DatabaseHandler db = AppController.getDatabase();
        Auth auth = db.getAuth();
        String url = Constants.API.MEMBER_ALL + auth.getTeamId() + "/" + Locale.getDefault().getLanguage().toString();
        StringRequest req = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object with a result array; getString throws JSONException for
                    // any missing key, which ends the parse, leaving earlier members in memberList
                    // but skipping the sort and notifyDataSetChanged.
                    JSONObject obj = new JSONObject(response);

                    JSONArray result = obj.getJSONArray("result");
                    if (result.length() != 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject c = result.getJSONObject(i);

                            String member_id = c.getString("member_id");
                            String team_id = c.getString("team_id");
                            String member_nm = c.getString("member_nm");
                            String position = c.getString("position");
                            String back_no = c.getString("back_no");
                            String position_cd = c.getString("position_cd");
                            String order = c.getString("order");
                            String position_nm = c.getString("position_nm");
                            String match_cnt = c.getString("match_cnt");
                            String attend_cnt = c.getString("attend_cnt");
                            String goal_cnt = c.getString("goal_cnt");
                            String assist_cnt = c.getString("assist_cnt");
                            String mom_cnt = c.getString("mom_cnt");
                            String profile_pic = c.getString("profile_pic");

                            Member member = new Member(member_id, team_id, member_nm, position, back_no,
                                    position_cd, order, position_nm, match_cnt, attend_cnt, goal_cnt, assist_cnt, mom_cnt);
                            // profile_pic is not among the constructor arguments, so it is set on
                            // the member afterwards.
                            member.setProfilePic(profile_pic);
                            // Rows are appended to whatever memberList already holds.
                            memberList.add(member);
                        }
                        // Sorts by name ignoring case, so bob comes after Alice; this only runs
                        // when the result array is non-empty.
                        Collections.sort(memberList, new Comparator<Member>() {
                            public int compare(Member m1, Member m2) {
                                return m1.getMemberName().compareToIgnoreCase(m2.getMemberName());
                            }
                        });
                    }
                    // Called even for an empty result, so the list view refreshes either way.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }
    /**
     * Makes the pitch a square of side w, the screen width in pixels, and places each frame by
     * subtracting half its measured width from a target centre; all offsets are raw pixels, not
     * scaled by density.
     */
    public void setLocation(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        frmGround.getLayoutParams().width = w;
        frmGround.getLayoutParams().height = w;
        frmGround.requestLayout();

        // Centre column: with w = 1080 and a 100 px frame, x = 540 - 50 = 490.
        frmPlayer1.setX(w/2-frmPlayer1.getWidth()/2);
        // Paired slots put one centre at w - 650 and its partner at w - (w - 650), which is simply
        // 650 from the left; with w = 1080 those centres are 430 and 650. Pairs at 300, 250 and
        // 600 follow the same pattern.
        frmPlayer2.setX(w - 650 -frmPlayer2.getWidth()/2);
        frmPlayer3.setX(w  -(w-650) - frmPlayer3.getWidth()/2);
        frmPlayer4.setX(w - 300 -frmPlayer4.getWidth()/2);        // right
        frmPlayer5.setX(w  -(w-300) - frmPlayer5.getWidth()/2);   // left
        frmPlayer6.setX(w/2-frmPlayer6.getWidth()/2);             // center
        frmPlayer7.setX(w - 250 -frmPlayer7.getWidth()/2);        // right
        frmPlayer8.setX(w  -(w-250) - frmPlayer8.getWidth()/2);
        frmPlayer9.setX(w - 600 -frmPlayer9.getWidth()/2);
        frmPlayer10.setX(w -(w- 600) - frmPlayer10.getWidth()/2);
        frmPlayer11.setX(w/2-frmPlayer11.getWidth()/2);

        // y is w minus an offset, so slot 1 at w - 100 sits lowest and slot 11 at w - 700 highest;
        // with w = 1080 they are at 980 and 380.
        frmPlayer1.setY(w-100);
        frmPlayer2.setY(w-300);
        frmPlayer3.setY(w-300);
        frmPlayer4.setY(w-250);
        frmPlayer5.setY(w-250);
        frmPlayer6.setY(w-400);
        frmPlayer7.setY(w-500);
        frmPlayer8.setY(w-500);
        frmPlayer9.setY(w-600);
        frmPlayer10.setY(w-600);
        frmPlayer11.setY(w-700);
    }
}
