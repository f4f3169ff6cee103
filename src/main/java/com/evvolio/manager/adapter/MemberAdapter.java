/*
 * Binds a list of Member objects to rows showing back number, name and position, with an optional
 * checkbox that writes each row's checked state back into its Member through setSelect. Rows are
 * recycled through a ViewHolder stored as the row's tag. Tapping a row toggles its checkbox and
 * then passes the Member to a registered OnMemberClickListener. getMemberIdList returns the same
 * list, so callers read the selections from it.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Member;

import java.util.List;

public class MemberAdapter extends ArrayAdapter<Member> {
    private final Context mContext;
    private final List<Member> memberList;

    private LayoutInflater mInflater;

    /**
     * Controls only whether the checkbox is visible; selection state is still bound and written
     * either way.
     */
    private boolean is_checkbox = false;

    OnMemberClickListener listener;
    public MemberAdapter(Context c, int layoutResourceId, final List<Member> members, boolean is_checkbox) {
        super(c, layoutResourceId, members);
        this.is_checkbox = is_checkbox;

        this.mContext = c;
        this.memberList = members;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder = null;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.row_member, null);
            viewHolder = new ViewHolder();

            viewHolder.relParent = (RelativeLayout) rowView.findViewById(R.id.attend_rel_parent);
            viewHolder.txvBackNo = (TextView) rowView.findViewById(R.id.txv_back_no);
            viewHolder.txvName = (TextView) rowView.findViewById(R.id.txv_name);
            viewHolder.txvPosition = (TextView) rowView.findViewById(R.id.txv_position);
            viewHolder.checkbox = (CheckBox) rowView.findViewById(R.id.check);

            // Installed once per inflated row. It reads the row's current position from the
            // checkbox tag, so a recycled view writes to the member it now shows.
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int taggedPosition = (Integer) buttonView.getTag();
                    memberList.get(taggedPosition).setSelect(buttonView.isChecked());

                }
            });
            rowView.setTag(viewHolder);
            rowView.setTag(R.id.check, viewHolder.checkbox);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        if (is_checkbox){
            viewHolder.checkbox.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.checkbox.setVisibility(View.GONE);
        }

        // Must be set before setChecked below, because setChecked can fire the change listener,
        // which reads this tag; a stale tag from a recycled row would overwrite the previous
        // member's selection.
        viewHolder.checkbox.setTag(position);

        viewHolder.txvBackNo.setText(memberList.get(position).getBackNo());
        viewHolder.txvName.setText(memberList.get(position).getMemberName());
        // The position label is looked up in the app-wide position list by the member's position
        // code.
        viewHolder.txvPosition.setText(AppController.getPositionList().get(memberList.get(position).getPositionCd()));

        viewHolder.checkbox.setChecked(memberList.get(position).getIsSelect());

        final ViewHolder vh = viewHolder;
        final Member member = memberList.get(position);

        viewHolder.relParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the checkbox to the opposite of the stored flag, and the change listener
                // then stores the new value in the member. The click listener is called
                // afterwards, even when the checkbox is hidden.
                vh.checkbox.setChecked(!memberList.get(position).getIsSelect());

                if (listener != null) {
                    listener.onClick(member);
                }
            }
        });

        return rowView;
    }

    /**
     * Returns the adapter's own list, whose select flags hold the current checkbox states.
     */
    public List<Member> getMemberIdList() {
        return memberList;
    }

    public void setMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        protected RelativeLayout relParent;
        protected TextView txvBackNo;
        protected TextView txvName;
        protected TextView txvPosition;
        protected CheckBox checkbox;
    }

    public interface OnMemberClickListener {
        void onClick(Member member);
    }

}
