/*
 * Builds a finished-match screen as one vertical stack of sections appended to an inner container:
 * a cover with schedule and score, then, for a match of type "match", a goal list, a
 * man-of-the-match card and a memo card, and in every case a lineup of attending members. The
 * constructor stores the match and both lists and calls setting(), which runs the section builders
 * in display order because each one appends to the end of mMainContainer. Taps on a section go to
 * OnFinishClickListener with a TYPE_ code. refresh swaps the lists and rebuilds only the lineup
 * rows held in attendView. shareStart and shareDone bracket a capture of the cover frame into the
 * static shareBitmap, and setCoverPic shows a local bitmap in place of the cover prompt.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evvolio.library.ui.FadeInNetworkImageView;
import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Goal;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.util.List;

public class MatchFinishView extends LinearLayout {

    /**
     * Static, so it is shared by every instance; each shareStart overwrites it with the drawing
     * cache of that view's cover frame.
     */
    public static Bitmap shareBitmap;

    private Context mContext;
    /**
     * Taken from the context's layout inflater service in the constructor; setCover and setGoal
     * inflate their XML rows with a null parent and then add them to mMainContainer themselves.
     */
    private LayoutInflater mInflater;
    /**
     * The single child of this view, vertical, into which every section is appended in order;
     * setting() sets its orientation and background.
     */
    private LinearLayout mMainContainer;
    private Resize re;

    /**
     * Read by setCover, setMom, setMemo and setting; its string fields are compared with equals,
     * so the getters used there must not return null except where setMom checks getMom for null.
     */
    private Match match;
    /**
     * Read only by setGoal; refresh replaces the reference but does not redraw the goal rows.
     */
    private List<Goal> goalList;
    /**
     * Drives the lineup rows; attend() reads it on each rebuild, and size() is called on it, so it
     * must not be null.
     */
    private List<Member> attendList;

    /**
     * Formats the match schedule into the date, weekday and time text on the cover.
     */
    private DateTimeFormat dtf;

    /**
     * These cover views are kept as fields because shareStart, shareDone and setCoverPic change
     * them after setCover has built the cover.
     */
    FrameLayout frmParent;
    FadeInNetworkImageView imvCover;
    ImageView imvShadow;
    LinearLayout linCoverChoice;
    Button btnCoverChoice;
    TextView txvCoverChoice;
    /**
     * Container for the lineup rows only, created by setLineUp; attend() empties and refills it,
     * so it must exist before attend() runs.
     */
    LinearLayout attendView;

    private int fullTime = 0;

    /**
     * Codes passed to OnFinishClickListener to say which section was tapped; the handlers here
     * send TYPE_COVER, TYPE_MOM, TYPE_MEMO and TYPE_LINEUP.
     */
    public static final int TYPE_COVER = 0;
    public static final int TYPE_ATTEND = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_MOM = 3;
    public static final int TYPE_MEMO = 4;
    public static final int TYPE_LINEUP = 5;

    /**
     * Set through setOnFinishClickListener; every click handler calls it directly, so it has to be
     * set before the user can tap a section.
     */
    OnFinishClickListener listener;

    /**
     * Receives one TYPE_ code per tap; the view does nothing else on a tap, so the receiver
     * decides what to open.
     */
    public interface OnFinishClickListener {
        void onFinishClick(int type);
    }

    /**
     * Builds the whole screen right away, so match, goalList and attendList must be ready when the
     * view is constructed. For example, a match of type "match" gets cover, goals, MOM, memo and
     * lineup, and any other type gets only cover and lineup.
     */
    public MatchFinishView(Context context, AttributeSet attrs, Match match, List<Goal> goalList, List<Member> attendList) {
        super(context, attrs);
        mContext = context;
        re = new Resize(context);
        this.match = match;
        this.goalList = goalList;
        this.attendList = attendList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inner container fills this view in both directions, and all sections go into it
        // rather than into this view.
        mMainContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mMainContainer, params);

        dtf = new DateTimeFormat(mContext);

        // Runs last, after re, dtf and mInflater exist, because every section builder uses them.
        setting();
    }

    /**
     * Only the lineup is rebuilt: the goal rows, MOM and memo sections keep what they showed
     * before. The old lists are cleared before the fields take the new references.
     */
    public void refresh(List<Goal> goalList, List<Member> attendList){
        this.goalList.clear();
        this.attendList.clear();
        this.goalList = goalList;
        this.attendList = attendList;
        // attend() empties attendView and adds one row per member of the new list.
        attend();
    }

    /**
     * Inflates the cover layout, appends it as the first section, sizes its parts, fills in
     * schedule, names and score, and picks which block to show from the cover picture and the
     * match type.
     */
    public void setCover() {
        View v = mInflater.inflate(R.layout.view_match_detail_finish_cover, null);
        frmParent = (FrameLayout) v.findViewById(R.id.frm_parent);
        imvCover = (FadeInNetworkImageView) v.findViewById(R.id.imv_cover);
        imvShadow = (ImageView) v.findViewById(R.id.imv_shadow);
        linCoverChoice = (LinearLayout) v.findViewById(R.id.lin_cover_choice);
        btnCoverChoice = (Button) v.findViewById(R.id.btn_cover_choice);
        txvCoverChoice = (TextView) v.findViewById(R.id.txv_cover_choice);
        LinearLayout linScore = (LinearLayout) v.findViewById(R.id.lin_score);
        TextView txvSchedule = (TextView) v.findViewById(R.id.txv_schedule);
        RelativeLayout relVs = (RelativeLayout) v.findViewById(R.id.rel_score);
        TextView txvTeam = (TextView) v.findViewById(R.id.txv_team);
        TextView txvVs = (TextView) v.findViewById(R.id.txv_vs);
        TextView txvHomeScore = (TextView) v.findViewById(R.id.txv_home_score);
        TextView txvHomeName = (TextView) v.findViewById(R.id.txv_home_name);
        TextView txvAwayScore = (TextView) v.findViewById(R.id.txv_away_score);
        TextView txvAwayName = (TextView) v.findViewById(R.id.txv_away_name);

        // The inflated view is added before its layout params are changed below, because
        // getLayoutParams is read from the children after they are attached.
        mMainContainer.addView(v);

        // The frame, cover image and shadow all get the same height, re.size(1080), so the shadow
        // lies over the whole cover and the captured share bitmap covers it all.
        frmParent.getLayoutParams().height = re.size(1080);
        imvCover.getLayoutParams().height = re.size(1080);
        imvShadow.getLayoutParams().height = re.size(1080);
        linScore.setPadding(re.size(45), 0, re.size(45), re.size(30));
        txvSchedule.setPadding(0, re.size(30), 0, re.size(20));
        txvCoverChoice.setPadding(0, re.size(36), 0, 0);
        btnCoverChoice.getLayoutParams().width = re.size(132);
        btnCoverChoice.getLayoutParams().height = re.size(100);

        // Text sizes use COMPLEX_UNIT_PX, so the values from re.size are taken as raw pixels and
        // not scaled again by the platform.
        txvTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(60));
        txvSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
        txvVs.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(84));
        txvHomeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
        txvAwayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
        txvHomeScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(84));
        txvAwayScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(84));
        txvCoverChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));

        // The bold font asset is loaded for both scores and the "vs" text.
        txvHomeScore.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Exo2-Bold.ttf"));
        txvAwayScore.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Exo2-Bold.ttf"));
        txvVs.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Exo2-Bold.ttf"));

        // The schedule line joins the formatted date and the location with " / ".
        String sch = dtf.getDateWithWeekDayAndTime(match.getSchedule());
        txvSchedule.setText(sch + " / " + match.getLocation());

        // The home side shows the team name and the away side shows the match title; the title
        // also fills txvTeam, which is shown instead of the score block when the type is not
        // "match".
        txvHomeName.setText(match.getTeamNm());
        txvAwayName.setText(match.getTitle());
        txvHomeScore.setText(match.getGf());
        txvAwayScore.setText(match.getGa());
        txvTeam.setText(match.getTitle());

        Log.d("match.getCover", match.getCoverPic());

        // The cover counts as set only when the picture string is neither the literal text "null"
        // nor empty; then the prompt is hidden and the image loads from the network, and otherwise
        // the prompt shows and the image is hidden.
        if(!match.getCoverPic().equals("null") && !match.getCoverPic().equals("")){
            linCoverChoice.setVisibility(View.GONE);
            imvCover.setVisibility(View.VISIBLE);
            // The stored picture value is a path that is appended to the CDN base address, loaded
            // through the app-wide Volley ImageLoader.
            String url = Constants.API.EVVOLIO_CDN + match.getCoverPic();
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            imvCover.setImageUrl(url, imageLoader);
        }else{
            linCoverChoice.setVisibility(View.VISIBLE);
            imvCover.setVisibility(View.GONE);
        }

        // Only the type "match" shows the home-versus-away score block; every other type shows the
        // single team title line.
        if(match.getType().equals("match")){
            relVs.setVisibility(View.VISIBLE);
            txvTeam.setVisibility(View.GONE);
        }else{
            relVs.setVisibility(View.GONE);
            txvTeam.setVisibility(View.VISIBLE);
        }

        // Both the prompt panel and its button report TYPE_COVER, so a tap on either opens the
        // same cover choice.
        linCoverChoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            listener.onFinishClick(TYPE_COVER);
            }
        });

        btnCoverChoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFinishClick(TYPE_COVER);
            }
        });
    }

    /**
     * Adds one inflated row per goal in list order, then a 60-unit spacer. With an empty list only
     * the spacer is added.
     */
    public void setGoal() {
        for (int i = 0; i < goalList.size(); i++) {
            final Goal goal = goalList.get(i);
            // Each row is appended as soon as it is inflated, before its children are looked up
            // and sized.
            View v = mInflater.inflate(R.layout.row_goal_time, null);
            mMainContainer.addView(v);

            RelativeLayout relParent = (RelativeLayout) v.findViewById(R.id.parent);
            TextView txvHomeGoal = (TextView) v.findViewById(R.id.txv_home_goal);
            TextView txvHomeAsist = (TextView) v.findViewById(R.id.txv_home_asist);
            TextView txvAwayGoal = (TextView) v.findViewById(R.id.txv_away_goal);
            TextView txvGkName = (TextView) v.findViewById(R.id.txv_gk_name);
            TextView txvGoalTime = (TextView) v.findViewById(R.id.txv_goal_time);
            ImageView imvHomeGoal = (ImageView) v.findViewById(R.id.imv_home_goal);
            ImageView imvAwayGoal = (ImageView) v.findViewById(R.id.imv_away_goal);
            LinearLayout linHome = (LinearLayout) v.findViewById(R.id.lin_home);
            LinearLayout linAway = (LinearLayout) v.findViewById(R.id.lin_away);
            Button btnHomeRemove = (Button) v.findViewById(R.id.btn_home_remove);
            Button btnAwayRemove = (Button) v.findViewById(R.id.btn_away_remove);

            // INVISIBLE, not GONE, so the remove buttons are hidden here but still keep their
            // space and the row layout does not shift.
            btnHomeRemove.setVisibility(View.INVISIBLE);
            btnAwayRemove.setVisibility(View.INVISIBLE);

            // Goal type "0" shows the away side with the conceded label; any other value shows the
            // home side with scorer and assist. Both sides are filled below whichever one is
            // visible.
            if(goal.getType().equals("0")){
                linHome.setVisibility(View.GONE);
                linAway.setVisibility(View.VISIBLE);
            }else{
                linHome.setVisibility(View.VISIBLE);
                linAway.setVisibility(View.GONE);
            }

            // Missing names arrive as the text "null". A missing scorer shows "-" and leaves the
            // name in brackets on the away side empty; a missing assist shows "(-)".
            String goal_name = "-";
            String as_name = "-";
            String gk_name = "";
            if(!goal.getGoalMemberNm().equals("null")){
                goal_name = goal.getGoalMemberNm();
                gk_name = "(" + goal.getGoalMemberNm() + ")";
            }

            if(!goal.getAsMemberNm().equals("null")){
                as_name = goal.getAsMemberNm();
            }

            txvHomeGoal.setText(goal_name);
            txvHomeAsist.setText("(" + as_name + ")");

            // The away side always shows the fixed conceded string, followed by the bracketed name
            // from gk_name.
            txvAwayGoal.setText(mContext.getResources().getString(R.string.match_goal_conceded));
            txvGkName.setText(gk_name);

            // A goal time of "0" shows "-"; any other value, for example "23", is shown as given.
            if(goal.getGoalTime().equals("0")){
                txvGoalTime.setText("-");
            }else{
                txvGoalTime.setText(goal.getGoalTime());
            }

            // Sizes are set after the row is attached, on the params that the inflated layout
            // already holds.
            relParent.getLayoutParams().height = re.size(164);
            relParent.setPadding(re.size(30), 0, re.size(30), 0);
            linHome.setPadding(0, 0, re.size(30), 0);
            linAway.setPadding(re.size(30), 0, 0, 0);
            btnHomeRemove.getLayoutParams().width = re.size(68);
            btnHomeRemove.getLayoutParams().height = re.size(68);
            btnAwayRemove.getLayoutParams().width = re.size(68);
            btnAwayRemove.getLayoutParams().height = re.size(68);
            txvGoalTime.getLayoutParams().width = re.size(84);
            txvGoalTime.getLayoutParams().height = re.size(84);
            imvHomeGoal.getLayoutParams().width = re.size(134);
            imvHomeGoal.getLayoutParams().height = re.size(34);
            imvAwayGoal.getLayoutParams().width = re.size(134);
            imvAwayGoal.getLayoutParams().height = re.size(34);
            txvHomeGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
            txvAwayGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
            txvHomeAsist.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
            txvGoalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
        }

        // Spacer between the goal list and the next section.
        View d60 = new View(mContext);
        d60.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, re.size(60)));
        mMainContainer.addView(d60);
    }

    /**
     * Builds a fixed-height card that shows a prompt when no man of the match is chosen, or the
     * chosen player's number, name and position otherwise; a tap on the card reports TYPE_MOM.
     */
    public void setMom() {
        final LinearLayout linMom = new LinearLayout(mContext);
        LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        linMom.setOrientation(LinearLayout.VERTICAL);
        linMom.setGravity(Gravity.CENTER_HORIZONTAL);
        linMom.setLayoutParams(params_title);
        linMom.setBackgroundResource(R.drawable.match_end_mom_bg);
        // The params object is set first with WRAP_CONTENT height, then its height is overwritten
        // to a fixed re.size(450).
        linMom.getLayoutParams().height = re.size(450);
        linMom.setPadding(re.size(30), re.size(30), re.size(30), re.size(30));

        TextView txvTitle = new TextView(mContext);
        txvTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txvTitle.setText("Man of the Match");
        txvTitle.setBackgroundResource(R.drawable.match_end_mom_title);
        txvTitle.setPadding(re.size(48), re.size(18), re.size(48), re.size(18));
        txvTitle.setTextColor(getResources().getColor(R.color.fontW));
        txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
        linMom.addView(txvTitle);

        // No choice means getMom is null, the text "null", or empty; only then the prompt text and
        // a plus icon are shown.
        if(match.getMom() == null || match.getMom().equals("null") || match.getMom().length() < 1){
            TextView txvSummary = new TextView(mContext);
            txvSummary.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txvSummary.setPadding(0, re.size(100), 0, re.size(30));
            txvSummary.setText(getResources().getString(R.string.match_finish_select_mom));
            txvSummary.setTextColor(getResources().getColor(R.color.fontW));
            txvSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
            linMom.addView(txvSummary);

            ImageView imvPlus = new ImageView(mContext);
            imvPlus.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imvPlus.setBackgroundResource(R.drawable.btn_match_end_plus_white);
            imvPlus.getLayoutParams().width = re.size(50);
            imvPlus.getLayoutParams().height = re.size(50);
            linMom.addView(imvPlus);
        }else{
            TextView txvBackNo = new TextView(mContext);
            txvBackNo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txvBackNo.setPadding(0, 0, 0, re.size(40));
            // The back number gets a "no." prefix, so a back number of "7" reads "no.7".
            txvBackNo.setText("no." + match.getMomBackNo());
            txvBackNo.setTextColor(getResources().getColor(R.color.fontW));
            txvBackNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
            linMom.addView(txvBackNo);

            TextView txvName = new TextView(mContext);
            txvName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txvName.setPadding(0, 0, 0, re.size(18));
            txvName.setText(match.getMomMemberNm());
            txvName.setTextColor(getResources().getColor(R.color.fontW));
            txvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(69));
            linMom.addView(txvName);

            TextView txvPos = new TextView(mContext);
            txvPos.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txvPos.setGravity(Gravity.CENTER);
            txvPos.setText(match.getMomPositionNm());
            txvPos.setTextColor(getResources().getColor(R.color.fontW));
            txvPos.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(30));
            txvPos.setPadding(re.size(30), 0, re.size(30), 0);
            txvPos.setBackgroundResource(R.drawable.match_end_mom_position);
            linMom.addView(txvPos);
        }

        // The card is appended after its children are built, then a 60-unit spacer follows it.
        mMainContainer.addView(linMom);

        View d60 = new View(mContext);
        d60.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, re.size(60)));
        mMainContainer.addView(d60);

        // The whole card is the tap target, so the same TYPE_MOM is sent whether it shows the
        // prompt or a chosen player.
        linMom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFinishClick(TYPE_MOM);
            }
        });
    }

    /**
     * Builds the memo section: a title bar, a one-pixel divider, then either a prompt with a plus
     * icon or the memo text, followed by a spacer; a tap reports TYPE_MEMO.
     */
    public void setMemo() {
        final LinearLayout linMemo = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        linMemo.setOrientation(LinearLayout.VERTICAL);
        linMemo.setGravity(Gravity.CENTER_HORIZONTAL);
        linMemo.setLayoutParams(params);

        TextView txvTitle = new TextView(mContext);
        // The title bar has a fixed height of re.size(120) and a white background.
        txvTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, re.size(120)));
        txvTitle.setBackgroundResource(R.color.white);
        txvTitle.setGravity(Gravity.CENTER);
        txvTitle.setText(getResources().getString(R.string.match_finish_memo));
        txvTitle.setTextColor(getResources().getColor(R.color.fontA));
        txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
        // The divider is exactly 1 raw pixel high, not passed through re.size, so it stays one
        // pixel on any screen.
        View d1 = new View(mContext);
        d1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        linMemo.addView(txvTitle);
        linMemo.addView(d1);

        // A memo of the text "null" or an empty string counts as absent and gets the 400-unit
        // prompt block; any other value is shown in full with padding on all sides.
        if(match.getMemo().equals("null") || match.getMemo().equals("")){
            LinearLayout linBeforeMemo = new LinearLayout(mContext);
            linBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, re.size(400)));
            linBeforeMemo.setBackgroundResource(R.color.white);
            linBeforeMemo.setGravity(Gravity.CENTER);
            linBeforeMemo.setOrientation(LinearLayout.VERTICAL);

            TextView txvBeforeMemo = new TextView(mContext);
            txvBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txvBeforeMemo.setText(getResources().getString(R.string.match_finish_select_memo));
            txvBeforeMemo.setTextColor(getResources().getColor(R.color.fontA));
            txvBeforeMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
            txvBeforeMemo.setPadding(0, 0, 0, re.size(30));

            ImageView imvBeforeMemo = new ImageView(mContext);
            imvBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imvBeforeMemo.setBackgroundResource(R.drawable.btn_match_end_plus_black);
            imvBeforeMemo.getLayoutParams().width = re.size(50);
            imvBeforeMemo.getLayoutParams().height = re.size(50);

            linBeforeMemo.addView(txvBeforeMemo);
            linBeforeMemo.addView(imvBeforeMemo);
            linMemo.addView(linBeforeMemo);
        }else{
            TextView txvBeforeMemo = new TextView(mContext);
            txvBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            txvBeforeMemo.setText(match.getMemo());
            txvBeforeMemo.setBackgroundColor(getResources().getColor(R.color.white));
            txvBeforeMemo.setTextColor(getResources().getColor(R.color.fontA));
            txvBeforeMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
            txvBeforeMemo.setPadding(re.size(42), re.size(42), re.size(42), re.size(42));
            linMemo.addView(txvBeforeMemo);
        }

        // Appended after its content is built, then a 60-unit spacer follows it.
        mMainContainer.addView(linMemo);

        View d60 = new View(mContext);
        d60.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, re.size(60)));
        mMainContainer.addView(d60);

        // The whole section, title included, is the tap target for TYPE_MEMO.
        linMemo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFinishClick(TYPE_MEMO);
            }
        });
    }

    /**
     * Builds the lineup section with the same title and divider pattern as the memo, holds the
     * member rows in attendView, and ends with a larger 100-unit spacer because it is always the
     * last section.
     */
    public void setLineUp() {
        final LinearLayout linLineUp = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        linLineUp.setOrientation(LinearLayout.VERTICAL);
        linLineUp.setGravity(Gravity.CENTER_HORIZONTAL);
        linLineUp.setLayoutParams(params);

        TextView txvTitle = new TextView(mContext);
        txvTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, re.size(120)));
        txvTitle.setBackgroundResource(R.color.white);
        txvTitle.setGravity(Gravity.CENTER);
        txvTitle.setText(getResources().getString(R.string.match_finish_lineup));
        txvTitle.setTextColor(getResources().getColor(R.color.fontA));
        txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
        View d1 = new View(mContext);
        d1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        linLineUp.addView(txvTitle);
        linLineUp.addView(d1);

        // attendView is made whatever the list, so attend() can fill it after a refresh; an empty
        // attend list also shows a placeholder.
        attendView = new LinearLayout(mContext);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        attendView.setLayoutParams(pp);
        attendView.setOrientation(LinearLayout.VERTICAL);
        linLineUp.addView(attendView);
        // An empty attend list at build time shows a 400-unit prompt below attendView; otherwise
        // the rows are filled now.
        if(attendList.size() < 1){
            LinearLayout linBeforeMemo = new LinearLayout(mContext);
            linBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, re.size(400)));
            linBeforeMemo.setBackgroundResource(R.color.white);
            linBeforeMemo.setGravity(Gravity.CENTER);
            linBeforeMemo.setOrientation(LinearLayout.VERTICAL);

            TextView txvBeforeMemo = new TextView(mContext);
            txvBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txvBeforeMemo.setText(getResources().getString(R.string.match_finish_select_lineup));
            txvBeforeMemo.setTextColor(getResources().getColor(R.color.fontA));
            txvBeforeMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
            txvBeforeMemo.setPadding(0, 0, 0, re.size(30));

            ImageView imvBeforeMemo = new ImageView(mContext);
            imvBeforeMemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imvBeforeMemo.setBackgroundResource(R.drawable.btn_match_end_plus_black);
            imvBeforeMemo.getLayoutParams().width = re.size(50);
            imvBeforeMemo.getLayoutParams().height = re.size(50);

            linBeforeMemo.addView(txvBeforeMemo);
            linBeforeMemo.addView(imvBeforeMemo);
            linLineUp.addView(linBeforeMemo);
        }else{
            // attendView is a field so attend() can rebuild the rows later without rebuilding the
            // whole section.
            attend();
        }

        // The section is appended last in setting(), so the lineup always sits at the bottom of
        // the stack.
        mMainContainer.addView(linLineUp);

        View d100 = new View(mContext);
        d100.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, re.size(100)));
        mMainContainer.addView(d100);

        // A tap anywhere on the section, on the prompt or on the rows, reports TYPE_LINEUP.
        linLineUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFinishClick(TYPE_LINEUP);
            }
        });
    }

    /**
     * Fixes the container's orientation and background, then appends the sections in the order
     * they appear on screen.
     */
    public void setting() {
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mMainContainer.setBackgroundResource(R.color.background);

        setCover();
        // Goals, MOM and memo exist only for the type "match"; for other types those builders
        // never run and the cover shows only the team title.
        if(match.getType().equals("match")){
            setGoal();
            setMom();
            setMemo();
        }
        // Runs for every type and must come last, since it creates attendView, which attend() and
        // refresh depend on.
        setLineUp();
    }

    public void attend() {
        // Old rows are dropped first so a rebuild from refresh shows the new list instead of
        // adding to the old one. attendView exists once setLineUp has run.
        attendView.removeAllViews();
        // One row per member in list order: a fixed-width back-number cell and a name that takes
        // the rest of the row width.
        for (int i = 0; i < attendList.size(); i++) {

            Member m = attendList.get(i);

            LinearLayout lin = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            lin.setOrientation(LinearLayout.HORIZONTAL);
            lin.setGravity(Gravity.CENTER_VERTICAL);
            lin.setLayoutParams(params);

            // A separate params object for the back number, so setting its width below does not
            // change the row or the name.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView txvBackNum = new TextView(mContext);
            txvBackNum.setLayoutParams(p);
            txvBackNum.setGravity(Gravity.CENTER);
            TextView txvName = new TextView(mContext);
            // The name reuses the row's params object, so the row height of re.size(96) set below
            // also applies to the name view.
            txvName.setLayoutParams(params);
            txvName.setGravity(Gravity.CENTER_VERTICAL);
            txvBackNum.setText(m.getBackNo());
            txvName.setText(m.getMemberName());

            lin.addView(txvBackNum);
            lin.addView(txvName);

            lin.setBackgroundResource(R.color.white);
            lin.getLayoutParams().height = re.size(96);
            txvBackNum.getLayoutParams().width = re.size(150);
            txvBackNum.setTextColor(getResources().getColor(R.color.fontA));
            txvName.setTextColor(getResources().getColor(R.color.fontA));
            txvBackNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));
            txvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(42));

            // Rows are added straight into attendView, so the next attend() call removes them all
            // again.
            attendView.addView(lin);
        }
    }

    /**
     * Replaces any earlier listener; one listener gets every section tap.
     */
    public void setOnFinishClickListener(OnFinishClickListener l){
        listener = l;
    }

    // Hides the cover controls and captures the cover area into shareBitmap
    public void shareStart(){
        // The shadow is swapped for the save-photo background so that background is part of the
        // captured image.
        imvShadow.setBackgroundResource(R.drawable.match_end_share_savephotobg);

        btnCoverChoice.setVisibility(View.GONE);
        txvCoverChoice.setVisibility(View.GONE);
        // The drawing cache is built right after the choice controls are hidden, and
        // getDrawingCache returns that cached bitmap, which is kept in the static field.
        frmParent.setDrawingCacheEnabled(true);
        frmParent.buildDrawingCache(true);
        shareBitmap = frmParent.getDrawingCache();
    }

    /**
     * Undoes the visible changes of shareStart, so the two calls are meant to run as a pair around
     * the use of shareBitmap.
     */
    public void shareDone(){
        btnCoverChoice.setVisibility(View.VISIBLE);
        txvCoverChoice.setVisibility(View.VISIBLE);
        imvShadow.setBackgroundResource(R.drawable.match_end_cover_shadow);

        // Turning the drawing cache off here ends the capture state that shareStart began on the
        // cover frame.
        frmParent.setDrawingCacheEnabled(false);
    }

    /**
     * Shows a bitmap chosen on the device in place of the cover prompt, without loading from the
     * network; the cover must already exist from setCover.
     */
    public void setCoverPic(Bitmap bitmap){

        linCoverChoice.setVisibility(View.GONE);
        imvCover.setVisibility(View.VISIBLE);
        imvCover.setLocalImageBitmap(bitmap);
        // toString is called on the bitmap, so it must not be null.
        Log.d("setCoverPic", bitmap.toString());
    }
}
