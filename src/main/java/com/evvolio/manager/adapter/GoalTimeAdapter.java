/*
 * Lists goals as rows that show, depending on the goal's type, either a home block with scorer,
 * assist and a remove button, or an away block with a conceded label and its own remove button.
 * Tapping the row reports the goal's fields to OnGoalModifyListener. Tapping a remove button calls
 * OnGoalRemoveListener at once, while the row shrinks over ANIMATION_DURATION; only then is the
 * goal taken out of goalList and the list notified. A collapsed row is flagged with needInflate,
 * so getView inflates a fresh view instead of reusing its shrunken, hidden layout. All sizes are
 * set in pixels from re.size on every bind.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.model.Goal;
import com.evvolio.manager.util.Resize;

import java.util.ArrayList;
import java.util.List;

public class GoalTimeAdapter extends ArrayAdapter<Goal> {

	private Context mContext;
	private int mLayout;
	private LayoutInflater mInflater;
	private List<Goal> goalList;
	private Resize re;
	OnGoalRemoveListener removeListener;
	OnGoalModifyListener modifyListener;
	
	public interface OnGoalRemoveListener {
	    public void onGoalRemove(boolean isHome, int position);
	}
	
	public interface OnGoalModifyListener {
	    public void onGoalModify(boolean isHome, int position, String goal_member_id, String goal_member_nm, String as_member_id,  String as_member_nm, String goal_time);
	}
	
	public GoalTimeAdapter(Context context, int layout, List<Goal> goal_list) {
		super(context, layout, goal_list);
		mContext = context;
		mLayout = layout;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.goalList = goal_list; 
		re = new Resize(context);
	}
	
	/**
	 * Returns a new list with the adapter's current items in order. The Goal objects are shared
	 * with the adapter, not copied.
	 */
	public List<Goal> getItemList() {
		List<Goal> returnList = new ArrayList<Goal>();
		
		for(int i = 0; i< getCount(); i++)
		{
			Goal g = getItem(i);
			returnList.add(g);
		}
		return returnList;
	}
	
	class ViewHolder {
		RelativeLayout relParent;
		LinearLayout linHome;
		LinearLayout linAway;
		TextView txvHomeGoal;
		TextView txvHomeAsist;
		TextView txvAwayGoal;
		TextView txvGkName;
		TextView txvGoalTime;
		Button btnHomeRemove;
		Button btnAwayRemove;
		ImageView imvHomeGoal;
		ImageView imvAwayGoal;
		/**
		 * Set to true once the row has been collapsed for removal, so getView discards this view
		 * rather than rebinding it.
		 */
		boolean needInflate;
	}
	
	public int getCount() {
        return super.getCount();
    }
	
	public long getItemId(int position) {
        return super.getItemId(position);
    }
	
	/**
	 * In milliseconds, the unit Animation.setDuration takes.
	 */
	static final int ANIMATION_DURATION = 200;
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
        final Goal goal = getItem(position);
		ViewHolder h;	
		
		// Logs the scorer name under a tag made from the position.
		Log.d(Integer.toString(position), goal.getGoalMemberNm());
		
        if (v == null) {
            h = new ViewHolder();
            v = mInflater.inflate(mLayout, parent,false);
            h.relParent = 	(RelativeLayout) v.findViewById(R.id.parent);
            h.txvHomeGoal = (TextView)v.findViewById(R.id.txv_home_goal);
	        h.txvHomeAsist = (TextView)v.findViewById(R.id.txv_home_asist);
	        h.txvAwayGoal = (TextView)v.findViewById(R.id.txv_away_goal);
	        h.txvGkName = (TextView)v.findViewById(R.id.txv_gk_name);
	        h.txvGoalTime =  (TextView)v.findViewById(R.id.txv_goal_time);
	        h.imvHomeGoal = (ImageView)v.findViewById(R.id.imv_home_goal);
			h.imvAwayGoal = (ImageView)v.findViewById(R.id.imv_away_goal);
	        h.linHome = 	(LinearLayout) v.findViewById(R.id.lin_home);
	        h.linAway = 	(LinearLayout) v.findViewById(R.id.lin_away);
	        h.btnHomeRemove = (Button) v.findViewById(R.id.btn_home_remove);
			h.btnAwayRemove = (Button) v.findViewById(R.id.btn_away_remove);
			h.needInflate = false;
			
	        v.setTag(h);
        }
        else
        {
        	ViewHolder k = (ViewHolder)v.getTag();
        	// a collapsed row must not be reused, so inflate a fresh one
        	if(k.needInflate)
        	{        		
        		h = new ViewHolder();
                v = mInflater.inflate(mLayout, parent,false);
                h.relParent =		(RelativeLayout) v.findViewById(R.id.parent);
                h.txvHomeGoal =		(TextView)v.findViewById(R.id.txv_home_goal);
				h.txvHomeAsist =	(TextView)v.findViewById(R.id.txv_home_asist);
				h.txvAwayGoal =		(TextView)v.findViewById(R.id.txv_away_goal);
				h.txvGkName =		(TextView)v.findViewById(R.id.txv_gk_name);
				h.txvGoalTime =		(TextView)v.findViewById(R.id.txv_goal_time);
				h.imvHomeGoal = 	(ImageView)v.findViewById(R.id.imv_home_goal);
				h.imvAwayGoal = 	(ImageView)v.findViewById(R.id.imv_away_goal);
				h.linHome = 		(LinearLayout) v.findViewById(R.id.lin_home);
				h.linAway = 		(LinearLayout) v.findViewById(R.id.lin_away);
				h.btnHomeRemove = 	(Button) v.findViewById(R.id.btn_home_remove);
				h.btnAwayRemove = 	(Button) v.findViewById(R.id.btn_away_remove);
				// The fresh holder starts with needInflate false, so this new view can be recycled
				// normally.
				h.needInflate = false;
				
		        v.setTag(h);        		
        	}
        	else
        	{
        		h = (ViewHolder)v.getTag();
        	}
        }
        
        // Type "0" shows only the away block and its remove button, and any other type shows only
        // the home block. Both sides are set each time because a recycled row may have shown the
        // other one.
        if(goal.getType().equals("0")) {
        	h.btnHomeRemove.setVisibility(View.GONE);
        	h.linHome.setVisibility(View.GONE);
        	h.btnAwayRemove.setVisibility(View.VISIBLE);
        	h.linAway.setVisibility(View.VISIBLE);
        }
        else {
        	h.btnHomeRemove.setVisibility(View.VISIBLE);
        	h.linHome.setVisibility(View.VISIBLE);
        	h.btnAwayRemove.setVisibility(View.GONE);
        	h.linAway.setVisibility(View.GONE);
        }
        
        // A scorer shows only when the member id is not "0" and the name is not the text "null".
        // Otherwise the row shows "-" and an empty bracketed name. The same name fills both the
        // scorer field and the bracketed txvGkName field.
        if(!goal.getMemberId().equals("0") && !goal.getGoalMemberNm().equals("null")) {
        	h.txvHomeGoal.setText(goal.getGoalMemberNm());
        	h.txvGkName.setText("(" +goal.getGoalMemberNm() +")");
        }
        else {
        	h.txvHomeGoal.setText("-");
        	h.txvGkName.setText("");
        }
        
        // The assist follows the same rule: id "0" or the name "null" shows "(-)".
        if(!goal.getAsMemberId().equals("0") && !goal.getAsMemberNm().equals("null"))
        	h.txvHomeAsist.setText("(" +goal.getAsMemberNm() +")");
        else
        	h.txvHomeAsist.setText("(-)");
        
        h.txvAwayGoal.setText(mContext.getResources().getString(R.string.match_goal_conceded));
        
        // A goal time of "0" shows as "-".
        if(goal.getGoalTime().equals("0"))
        	h.txvGoalTime.setText("-");
        else
        	h.txvGoalTime.setText(goal.getGoalTime());
       
        // Every bind reapplies these dimensions, including to recycled rows.
        h.relParent.getLayoutParams().height = re.size(164);
        h.relParent.setPadding(re.size(30), 0, re.size(30), 0);
        h.linHome.setPadding(0, 0, re.size(30), 0);
        h.linAway.setPadding(re.size(30), 0, 0, 0);
        h.btnHomeRemove.getLayoutParams().width = re.size(68);
        h.btnHomeRemove.getLayoutParams().height = re.size(68);
        h.btnAwayRemove.getLayoutParams().width = re.size(68);
        h.btnAwayRemove.getLayoutParams().height = re.size(68);
        h.txvGoalTime.getLayoutParams().width = re.size(84);
        h.txvGoalTime.getLayoutParams().height = re.size(84);
        h.imvHomeGoal.getLayoutParams().width = re.size(134);
        h.imvHomeGoal.getLayoutParams().height = re.size(34);
        h.imvAwayGoal.getLayoutParams().width = re.size(134);
        h.imvAwayGoal.getLayoutParams().height = re.size(34);
        h.txvHomeGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
        h.txvAwayGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
        h.txvHomeAsist.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
        h.txvGkName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
        h.txvGoalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
        
        // row is what collapses. The v in the click callbacks is the clicked button.
        final View row = v;
        h.btnHomeRemove.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Nothing happens without a remove listener. With one, the collapse starts and the
        		// listener hears at once, about 200 ms before deleteCell's end handler removes the
        		// goal from the list.
        		if(removeListener!=null) {
        			deleteCell(row, goal);
        			// position is the one captured when this row was bound.
        			removeListener.onGoalRemove(true, position);
        		}
        	}
        });
        
        h.btnAwayRemove.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		if(removeListener!=null){
        			deleteCell(row, goal);
        			removeListener.onGoalRemove(false, position);
        		}
        	}
        });
            
        // The goal's fields are copied into finals so the row listener reports the values the row
        // was bound with.
        final String goal_type = goal.getType();
		final String member_id = goal.getMemberId();
		final String goal_member_nm = goal.getGoalMemberNm();
		final String as_member_id = goal.getAsMemberId();
		final String as_member_nm = goal.getAsMemberNm();
		final String goal_time = goal.getGoalTime();
        h.relParent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	if(modifyListener!=null) {
            		// Only type "1" is reported with isHome true. Any other type, including "0",
            		// is reported with isHome false.
            		if(goal_type.equals("1")) 
            			modifyListener.onGoalModify(true, position, member_id, goal_member_nm, as_member_id, as_member_nm, goal_time);
            		else
            			modifyListener.onGoalModify(false, position, member_id, goal_member_nm, as_member_id, as_member_nm, goal_time);
            	}
            }
        });
            
        return v;
	}
	
	public void setOnGoalRemoveListener(OnGoalRemoveListener l) {
		removeListener = l;
	}
	
	public void setOnGoalModifyListener(OnGoalModifyListener l) {
		modifyListener = l;
	}
	
	/**
	 * After the collapse, this removes the row's goal from the list backing the adapter, flags the
	 * view with needInflate and notifies the list. The goal itself is removed, not the position it
	 * was bound at, since another removal may have shifted the list in the meantime.
	 */
	private void deleteCell(final View v, final Goal goal) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// List.remove(Object) drops the first element equal to goal, and leaves the list
				// unchanged if there is none.
				goalList.remove(goal);
				
				// v is the collapsed row, and its tag is the holder that getView set.
				ViewHolder v_del = (ViewHolder)v.getTag();
				v_del.needInflate = true;
				
		        notifyDataSetChanged();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		};
		collapse(v, al);
	}
	
	private void collapse(final View v, Animation.AnimationListener al) {
	    // The starting height is read once before the animation, so every frame scales from the
	    // same value.
	    final int initialHeight = v.getMeasuredHeight();
	
	    Animation anim = new Animation()
	    {
	        @Override
	        protected void applyTransformation(float interpolatedTime, Transformation t)
	        {
	            // On the last frame the row is hidden with GONE, rather than being given a height
	            // of 0.
	            if(interpolatedTime == 1)
	            {
	                v.setVisibility(View.GONE);
	            }
	            else
	            {
	                // Example: with an initial height of 164 px, interpolatedTime 0.25 gives 164 -
	                // 41 = 123, and 0.5 gives 82.
	                v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
	                v.requestLayout();
	            }
	        }
	
	        @Override
	        public boolean willChangeBounds()
	        {
	            // Tells the animation framework that the view's bounds change on each frame, so
	            // layout follows the shrinking height.
	            return true;
	        }
	    };
	
	    if(al!=null) {
	        anim.setAnimationListener(al);
	    }
	    anim.setDuration(ANIMATION_DURATION);
	    // The listener attached above fires when the animation ends, which is when deleteCell
	    // removes the goal.
	    v.startAnimation(anim);
	}
}
