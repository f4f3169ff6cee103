/*
 * Supplies the six fixed side-menu entries: the constructor loads their titles from string
 * resources in a set order, and getView picks each row's icon by position, so the order of the
 * adds and the position branches must stay in step. The fifth row also shows its mark when the
 * database handler's isConnectNew returns true.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.util.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuAdapter extends BaseAdapter {
    private Context context;
    private List<String> navDrawerItems;

    public SlideMenuAdapter(Context context) {
        this.context = context;

        navDrawerItems = new ArrayList<>();
        // adding nav drawer items to array

        navDrawerItems.add(context.getResources().getString(R.string.side_menu_schedules));
        navDrawerItems.add(context.getResources().getString(R.string.side_menu_stats));
        navDrawerItems.add(context.getResources().getString(R.string.side_menu_squad));
        navDrawerItems.add(context.getResources().getString(R.string.side_menu_competitions));
        navDrawerItems.add(context.getResources().getString(R.string.side_menu_connect));
        navDrawerItems.add(context.getResources().getString(R.string.side_menu_setting));
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the index, which stays meaningful only while the fixed list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are reused without a holder, so the child views are looked up again on every call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.row_menu, null);
        }

        ImageView imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);
        ImageView imvNew = (ImageView) convertView.findViewById(R.id.imv_new);
        TextView txvTitle = (TextView) convertView.findViewById(R.id.txv_title);

        txvTitle.setText(navDrawerItems.get(position).toString());
        // Only the join-code row shows the mark; a recycled row must not keep it.
        imvNew.setVisibility(View.GONE);

        // Positions 0 to 5 match the six titles added in the constructor; a position outside that
        // range would keep whatever icon the recycled view already had.
        if (position == 0) {
            imvIcon.setImageResource(R.drawable.slidemenu_schedule);

        } else if (position == 1) {
            imvIcon.setImageResource(R.drawable.slidemenu_stats);

        } else if (position == 2) {
            imvIcon.setImageResource(R.drawable.slidemenu_squad);

        } else if (position == 3) {
            imvIcon.setImageResource(R.drawable.slidemenu_competition);

        } else if (position == 4) {
            imvIcon.setImageResource(R.drawable.slidemenu_connect);

            // The flag is read from the database each time this row is drawn, so the mark follows
            // the stored state whenever the list refreshes.
            DatabaseHandler db = AppController.getDatabase();

            if (db.isConnectNew()) {
                imvNew.setVisibility(View.VISIBLE);
            } else {
                imvNew.setVisibility(View.GONE);
            }

        } else if (position == 5) {
            imvIcon.setImageResource(R.drawable.slidemenu_setting);

        }
        return convertView;
    }
}
