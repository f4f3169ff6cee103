/*
 * Shows one match as a single list row: getView reads the match, its photos, substitutions,
 * attendance and starting lineup from the DatabaseHandler on each call, then fills the text
 * fields, a tabbed lineup pager and a photo grid. The row count is fixed at one, so the adapter
 * acts as a container for this one overview. subTimeList is state shared between the outer adapter
 * and the inner MatchPagerAdapter: setSubTimeList fills it, and the pager takes its page count and
 * titles from it. setting writes a fixed starting lineup to the database and then calls
 * notifyDataSetChanged, so getView reloads everything from the new data.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evvolio.library.ui.RoundImageView;
import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.model.NewLineUp;
import com.evvolio.manager.model.NewMatch;
import com.evvolio.manager.model.NewMember;
import com.evvolio.manager.model.Photo;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one row ever exists, and the view fields below belong to that row; getView reassigns them
 * on every call, so they always point at the row bound most recently.
 */
public class MatchOverViewAdapter extends BaseAdapter {

    ImageLoader imageLoader;
    Context mContext;
    LayoutInflater mInflater;

    DateTimeFormat dtf;

    EditText edtName, edtDate, edtTime, edtStadium;
    ViewPager pager_lineup;
    TabLayout tl_lineup;
    MatchPagerAdapter adapter;

    GridView gridView;
    PhotoAdapter adapter_photo;

    /**
     * Identifies the match that every database read and write in this class is scoped to.
     */
    int match_id;
    DatabaseHandler db;

    /**
     * Distinct substitution minutes as strings, strictly increasing. MatchPagerAdapter reads it
     * for its page count and titles, so it must be filled before a pager is built.
     */
    List<String> subTimeList;

    /**
     * setSubTimeList runs last because it needs both db and subTimeList assigned; calling it
     * earlier would dereference null fields.
     */
    public MatchOverViewAdapter(Context context, int match_id) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dtf = new DateTimeFormat(context);
        db = AppController.getDatabase();
        this.match_id = match_id;
        subTimeList = new ArrayList<String>();
        imageLoader = AppController.getInstance().getImageLoader();
        setSubTimeList();
    }

    @Override
    public int getCount() {
        // Always one row, because the whole match overview is a single item.
        return 1;
    }

    @Override
    public String getItem(int position) {
        // Returns null for every position; the row's data is read straight from the database in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Refreshed first so that the pager created below sees the current substitution times.
        setSubTimeList();
        View view = convertView;

        NewMatch match = db.getMatch(match_id);
        List<Photo> photoList = db.getPhotoList(match_id);

        // A missing match or photo list is replaced by an empty object, so the code below needs no
        // null checks.
        if (match == null) {
            match = new NewMatch();
        }
        if (photoList == null) {
            photoList = new ArrayList<>();
        }

        if (null == mInflater) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row is reused as it is; only its contents are refreshed below.
        if (null == view) {
            view = mInflater.inflate(R.layout.row_match_overview, parent, false);
        }

        edtName = (EditText) view.findViewById(R.id.edt_team_name);
        edtDate = (EditText) view.findViewById(R.id.edt_date);
        edtTime = (EditText) view.findViewById(R.id.edt_time);
        edtStadium = (EditText) view.findViewById(R.id.edt_stadium);
        // All four fields are set only when a team name exists; otherwise the row keeps whatever
        // the layout or the recycled view already shows.
        if (match.getTeamNm() != null) {
            edtName.setText(match.getTeamNm());
            edtDate.setText(dtf.getDate(match.getSchedule()));
            edtTime.setText(dtf.getTime(match.getSchedule()));
            edtStadium.setText(match.getLocation());
        }

        pager_lineup = (ViewPager) view.findViewById(R.id.pager_lineup);
        tl_lineup = (TabLayout) view.findViewById(R.id.tl_lineup);
        // A new MatchPagerAdapter is created on each getView so the pager reflects the freshly
        // read lineup and subTimeList; setupWithViewPager then builds one tab per page from
        // getPageTitle.
        pager_lineup.setAdapter(new MatchPagerAdapter());
        tl_lineup.setupWithViewPager(pager_lineup);

        // Copies at most the first six photos: the loop breaks right after index 5 is added. With
        // 10 stored photos, indexes 0 to 5 are kept; with 3 photos, all 3 are kept.
        List<Photo> sixPhotoList = new ArrayList<Photo>();
        for (int i = 0; i < db.getPhotoList(match_id).size();i++){
            Photo p = db.getPhotoList(match_id).get(i);
            sixPhotoList.add(p);
            if (i == 5){
                break;
            }
        }

        gridView = (GridView) view.findViewById(R.id.gridView);
        // The grid gets its own PhotoAdapter over the trimmed list.
        adapter_photo = new PhotoAdapter(mContext, sixPhotoList);
        gridView.setAdapter(adapter_photo);

        return view;
    }

    /**
     * Keeps a substitution time only if it is greater than every time already kept, starting from
     * -1 so that a time of 0 is kept. For example, stored times 22, 22, 34 give "22", "34", and
     * times 30, 20, 40 give "30", "40". Each step queries the database list again.
     */
    public void setSubTimeList() {
        // Rebuilt from scratch on every call
        subTimeList.clear();
        int before_time = -1;
        for (int i = 0; i < db.getSubstitutionList(match_id).size(); i++) {
            if (before_time < db.getSubstitutionList(match_id).get(i).getSubTime()) {
                subTimeList.add(Integer.toString(db.getSubstitutionList(match_id).get(i).getSubTime()));
                before_time = db.getSubstitutionList(match_id).get(i).getSubTime();
            }
        }
    }

    /**
     * Seeds the database with the fixed lineup and then notifies the list, which makes getView
     * rebuild the row and its pager from the new data.
     */
    public void setting() {

        setDebugList();

        notifyDataSetChanged();
    }

    /**
     * Builds eleven starting entries whose first and third arguments equal their list index, 0 to
     * 10, and stores them for this match.
     */
    public void setDebugList() {

        List<NewLineUp> sList = new ArrayList<NewLineUp>();
        NewLineUp lineup0 = new NewLineUp();
        lineup0.setStarting(0, match_id, 0, 102644, "", "", "102644", "/img/user_profile/73ea115241323805a61a3471b919cbd0");

        NewLineUp lineup1 = new NewLineUp();
        lineup1.setStarting(1, match_id, 1, 105802, "", "", "105802", "/img/user_profile/2125b14c9d268779280ac972a7936da7");

        NewLineUp lineup2 = new NewLineUp();
        lineup2.setStarting(2, match_id, 2, 105795, "", "", "105795", "/img/user_profile/947fd2ccb2dde22d813c6b9586d69ab4");

        NewLineUp lineup3 = new NewLineUp();
        lineup3.setStarting(3, match_id, 3, 102645, "", "", "102645", "/img/user_profile/9faca1eddeb695bccf1e7742b591831d");

        NewLineUp lineup4 = new NewLineUp();
        lineup4.setStarting(4, match_id, 4, 105803, "", "", "105803", "/img/user_profile/c047e1ad5e4ea40cd55e00bfd448cd1c");

        NewLineUp lineup5 = new NewLineUp();
        lineup5.setStarting(5, match_id, 5, 105796, "", "", "105796", "/img/user_profile/6428987904d2087b65243fadfe1a1047");

        NewLineUp lineup6 = new NewLineUp();
        lineup6.setStarting(6, match_id, 6, 105790, "", "", "105790", "/img/user_profile/11a0e8f5cc8ccbd73f1120edee23a7fc");

        NewLineUp lineup7 = new NewLineUp();
        lineup7.setStarting(7, match_id, 7, 105804, "", "", "105804", "/img/user_profile/757f20b4a678a392853ad1cc2263a9c8");

        NewLineUp lineup8 = new NewLineUp();
        lineup8.setStarting(8, match_id, 8, 105797, "", "", "105797", "/img/user_profile/104ece86ebd8c48eaf9610b524834f5b");

        NewLineUp lineup9 = new NewLineUp();
        lineup9.setStarting(9, match_id, 9, 105791, "", "", "105791", "/img/user_profile/72730474a34109cce31ce617e391f532");

        NewLineUp lineup10 = new NewLineUp();
        lineup10.setStarting(10, match_id, 10, 144281, "", "", "144281", "/img/user_profile/9241244a0bcb31a66f9b1645d4b95e22");

        sList.add(lineup0);
        sList.add(lineup1);
        sList.add(lineup2);
        sList.add(lineup3);
        sList.add(lineup4);
        sList.add(lineup5);
        sList.add(lineup6);
        sList.add(lineup7);
        sList.add(lineup8);
        sList.add(lineup9);
        sList.add(lineup10);

        // All eleven entries are written in one call, in the index order in which they were added.
        db.createStartingList(match_id, sList);

        NewLineUp sub1 = new NewLineUp();
        sub1.setSubstitution(0, match_id, 22, 105792, "105792", 105804, "105804", 22);

        NewLineUp sub2 = new NewLineUp();
        sub2.setSubstitution(0, match_id, 34, 105792, "105792", 105804, "105804", 34);



        Photo photo1 = new Photo();
        Photo photo2 = new Photo();
        Photo photo3 = new Photo();
        Photo photo4 = new Photo();
        Photo photo5 = new Photo();
        Photo photo6 = new Photo();

        photo1.setPhoto(2,match_id,"/img/user_profile/72730474a34109cce31ce617e391f532",30);
        photo2.setPhoto(3,match_id,"/img/user_profile/9241244a0bcb31a66f9b1645d4b95e22",40);
        photo3.setPhoto(4,match_id,"/img/user_profile/72730474a34109cce31ce617e391f532",40);
        photo4.setPhoto(5,match_id,"/img/user_profile/9241244a0bcb31a66f9b1645d4b95e22",50);
        photo5.setPhoto(6,match_id,"/img/user_profile/72730474a34109cce31ce617e391f532",60);
        photo6.setPhoto(7,match_id,"/img/user_profile/9241244a0bcb31a66f9b1645d4b95e22",10);

    }

    /**
     * Builds one page per tab: page 0 for attendance, page 1 for the starting lineup, and one more
     * page for each entry in subTimeList. For example, two substitution times give four pages.
     */
    public class MatchPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return subTimeList.size() + 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager discard and re-instantiate every page when
            // notifyDataSetChanged is called on this adapter, instead of keeping old views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing the view with
            // the key object is enough.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Attended";
            } else if (position == 1) {
                return "Starting";
            } else {
                // Pages from 2 onward are titled by substitution minute; for example, position 3
                // maps to subTimeList index 1.
                return subTimeList.get(position - 2);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page inflates the same layout and differs only by the visibility switch below,
            // so every page from 1 onward shows the same starting lineup.
            View v = mInflater.inflate(R.layout.view_match_lineup_pager, null);

            FrameLayout frmGround = (FrameLayout) v.findViewById(R.id.frm_ground);
            LinearLayout linAttend = (LinearLayout) v.findViewById(R.id.lin_attend);

            FrameLayout frmPlayer1 = (FrameLayout) v.findViewById(R.id.frm_player1);
            FrameLayout frmPlayer2 = (FrameLayout) v.findViewById(R.id.frm_player2);
            FrameLayout frmPlayer3 = (FrameLayout) v.findViewById(R.id.frm_player3);
            FrameLayout frmPlayer4 = (FrameLayout) v.findViewById(R.id.frm_player4);
            FrameLayout frmPlayer5 = (FrameLayout) v.findViewById(R.id.frm_player5);
            FrameLayout frmPlayer6 = (FrameLayout) v.findViewById(R.id.frm_player6);
            FrameLayout frmPlayer7 = (FrameLayout) v.findViewById(R.id.frm_player7);
            FrameLayout frmPlayer8 = (FrameLayout) v.findViewById(R.id.frm_player8);
            FrameLayout frmPlayer9 = (FrameLayout) v.findViewById(R.id.frm_player9);
            FrameLayout frmPlayer10 = (FrameLayout) v.findViewById(R.id.frm_player10);
            FrameLayout frmPlayer11 = (FrameLayout) v.findViewById(R.id.frm_player11);

            TextView txvPlayer1 = (TextView) v.findViewById(R.id.txv_player1);
            TextView txvPlayer2 = (TextView) v.findViewById(R.id.txv_player2);
            TextView txvPlayer3 = (TextView) v.findViewById(R.id.txv_player3);
            TextView txvPlayer4 = (TextView) v.findViewById(R.id.txv_player4);
            TextView txvPlayer5 = (TextView) v.findViewById(R.id.txv_player5);
            TextView txvPlayer6 = (TextView) v.findViewById(R.id.txv_player6);
            TextView txvPlayer7 = (TextView) v.findViewById(R.id.txv_player7);
            TextView txvPlayer8 = (TextView) v.findViewById(R.id.txv_player8);
            TextView txvPlayer9 = (TextView) v.findViewById(R.id.txv_player9);
            TextView txvPlayer10 = (TextView) v.findViewById(R.id.txv_player10);
            TextView txvPlayer11 = (TextView) v.findViewById(R.id.txv_player11);

            RoundImageView imvPlayer1 = (RoundImageView) v.findViewById(R.id.imv_player1);
            RoundImageView imvPlayer2 = (RoundImageView) v.findViewById(R.id.imv_player2);
            RoundImageView imvPlayer3 = (RoundImageView) v.findViewById(R.id.imv_player3);
            RoundImageView imvPlayer4 = (RoundImageView) v.findViewById(R.id.imv_player4);
            RoundImageView imvPlayer5 = (RoundImageView) v.findViewById(R.id.imv_player5);
            RoundImageView imvPlayer6 = (RoundImageView) v.findViewById(R.id.imv_player6);
            RoundImageView imvPlayer7 = (RoundImageView) v.findViewById(R.id.imv_player7);
            RoundImageView imvPlayer8 = (RoundImageView) v.findViewById(R.id.imv_player8);
            RoundImageView imvPlayer9 = (RoundImageView) v.findViewById(R.id.imv_player9);
            RoundImageView imvPlayer10 = (RoundImageView) v.findViewById(R.id.imv_player10);
            RoundImageView imvPlayer11 = (RoundImageView) v.findViewById(R.id.imv_player11);

            // Page 0 shows the attendance list and hides the pitch; every other page does the
            // reverse.
            if (position == 0) {
                frmGround.setVisibility(View.GONE);
                linAttend.setVisibility(View.VISIBLE);
            } else {
                frmGround.setVisibility(View.VISIBLE);
                linAttend.setVisibility(View.GONE);
            }

            //Attend
            for (int i = 0; i < db.getAttendList(match_id).size(); i++) {

                // Attendees are placed two per row. With 5 attendees the rows hold (0,1), (2,3)
                // and (4), and the right half of the last row stays unfilled.
                NewMember attend = db.getAttendList(match_id).get(i);
                View row = mInflater.inflate(R.layout.row_attend, null);

                TextView txvBackNo1 = (TextView) row.findViewById(R.id.txv_back_no_1);
                TextView txvName1 = (TextView) row.findViewById(R.id.txv_name_1);
                txvBackNo1.setText(attend.getBackNo());
                txvName1.setText(attend.getMemberName());

                if (i < db.getAttendList(match_id).size() - 1) {
                    NewMember attend2 = db.getAttendList(match_id).get(i + 1);

                    TextView txvBackNo2 = (TextView) row.findViewById(R.id.txv_back_no_2);
                    TextView txvName2 = (TextView) row.findViewById(R.id.txv_name_2);
                    txvBackNo2.setText(attend2.getBackNo());
                    txvName2.setText(attend2.getMemberName());

                    // Skips the member just placed in the right half; together with the loop's own
                    // increment, the index advances by two.
                    i++;
                }

                linAttend.addView(row);
            }


            //Starting
            for (int i = 0; i < db.getStartingList(match_id).size(); i++) {
                NewLineUp lineup = db.getStartingList(match_id).get(i);

                // Coordinates come from the paired arrays at the same index. Index 1 is placed at
                // (-400, 600), and index 4 mirrors it at (400, 600).
                int[] formationX = get4123x();
                int[] formationY = get4123y();

                FrameLayout frmPlayer = null;
                TextView txvPlayer = null;
                RoundImageView imvPlayer = null;

                // Starting indexes 0 to 10 map to slots 1 to 11, matching the eleven entries of
                // each coordinate array.
                if (i == 0) {
                    frmPlayer = frmPlayer1;
                    txvPlayer = txvPlayer1;
                    imvPlayer = imvPlayer1;
                } else if (i == 1) {
                    frmPlayer = frmPlayer2;
                    txvPlayer = txvPlayer2;
                    imvPlayer = imvPlayer2;
                } else if (i == 2) {
                    frmPlayer = frmPlayer3;
                    txvPlayer = txvPlayer3;
                    imvPlayer = imvPlayer3;
                } else if (i == 3) {
                    frmPlayer = frmPlayer4;
                    txvPlayer = txvPlayer4;
                    imvPlayer = imvPlayer4;
                } else if (i == 4) {
                    frmPlayer = frmPlayer5;
                    txvPlayer = txvPlayer5;
                    imvPlayer = imvPlayer5;
                } else if (i == 5) {
                    frmPlayer = frmPlayer6;
                    txvPlayer = txvPlayer6;
                    imvPlayer = imvPlayer6;
                } else if (i == 6) {
                    frmPlayer = frmPlayer7;
                    txvPlayer = txvPlayer7;
                    imvPlayer = imvPlayer7;
                } else if (i == 7) {
                    frmPlayer = frmPlayer8;
                    txvPlayer = txvPlayer8;
                    imvPlayer = imvPlayer8;
                } else if (i == 8) {
                    frmPlayer = frmPlayer9;
                    txvPlayer = txvPlayer9;
                    imvPlayer = imvPlayer9;
                } else if (i == 9) {
                    frmPlayer = frmPlayer10;
                    txvPlayer = txvPlayer10;
                    imvPlayer = imvPlayer10;
                } else if (i == 10) {
                    frmPlayer = frmPlayer11;
                    txvPlayer = txvPlayer11;
                    imvPlayer = imvPlayer11;
                }

                txvPlayer.setText(lineup.getMemberName());

                ViewHelper.setX(frmPlayer, formationX[i]);
                ViewHelper.setY(frmPlayer, formationY[i]);

                imvPlayer.setDefaultImageResId(R.mipmap.ic_launcher);
                // The image URL is the CDN prefix from Constants joined with the member's profile
                // path.
                imvPlayer.setImageUrl(Constants.API.EVVOLIO_CDN + lineup.getProfilePic(), imageLoader);
            }

            // The page must be added to the container here, because destroyItem removes it through
            // the same reference.
            container.addView(v);

            return v;
        }

    }

    /**
     * Horizontal offsets for starting indexes 0 to 10, paired by index with get4123y. The values
     * are symmetric around 0; for example, indexes 2 and 3 get -160 and 160.
     */
    public int[] get4123x() {
        return new int[]{0, -400, -160, 160, 400, 0, -140, 140, -270, 270, 0};
    }

    /**
     * Vertical offsets matched by index to get4123x; index 0 has the largest value, 845, and index
     * 10 the smallest, 110.
     */
    public int[] get4123y() {
        return new int[]{845, 600, 680, 680, 600, 500, 330, 330, 160, 160, 110};
    }
}
