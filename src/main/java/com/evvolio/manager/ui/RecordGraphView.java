/*
 * Shows goals for and against as two counts and as a ring chart whose filled arc is the share of
 * goals for. The constructor builds a 320-unit square holding the inner GraphView above an
 * inflated text layout. Later, setting(gf, ga) stores the counts in the outer fields, writes them
 * to the labels and invalidates the graph, whose onDraw reads those same fields.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.util.Resize;

public class RecordGraphView extends LinearLayout {

	private Context mContext;
	private Resize re;
	private LayoutInflater mInflater;

	private LinearLayout mMainContainer;

	/**
	 * Goals for and against, read by GraphView on every draw; both stay 0 until setting(gf, ga) is
	 * called.
	 */
	private int gf = 0;
	private int ga = 0;
	
	GraphView gv;
	LinearLayout linGfGaCnt, linGfGa;
	TextView txvGfCnt, txvGaCnt, txvGf, txvGa;
	View v_1, v_2;

	public RecordGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		re = new Resize(context);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMainContainer = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addView(mMainContainer,params);

		setting();

	}

	public void setting(){

		//임시 메인 컨테이너 설정
		mMainContainer.setOrientation(LinearLayout.VERTICAL);
		mMainContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		mMainContainer.setBackgroundResource(R.color.white);

		//돌아갈 그래프
		gv = new GraphView(mContext);
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.view_graph_text, null);
		
		RelativeLayout rel = new RelativeLayout(mContext); 
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rel.setLayoutParams(params);
		// Fixed square that matches the 320-unit box GraphView draws into.
		rel.getLayoutParams().width = re.size(320);
		rel.getLayoutParams().height = re.size(320);
		rel.addView(gv);
		
		//뷰 아이디 검색
		linGfGaCnt = (LinearLayout) view.findViewById(R.id.lin_gf_ga_cnt);
		linGfGa = (LinearLayout) view.findViewById(R.id.lin_gf_ga);
		txvGfCnt = (TextView) view.findViewById(R.id.txv_gf_cnt);
		txvGaCnt = (TextView) view.findViewById(R.id.txv_ga_cnt);
		txvGf = (TextView) view.findViewById(R.id.txv_gf);
		txvGa = (TextView) view.findViewById(R.id.txv_ga);
		
		v_1 = view.findViewById(R.id.v_1);
		v_2 = view.findViewById(R.id.v_2);
		
		//리사이즈
		linGfGaCnt.getLayoutParams().height = re.size(100);
		linGfGaCnt.getLayoutParams().width = re.size(300);
		linGfGa.getLayoutParams().height = re.size(50);
		linGfGa.getLayoutParams().width = re.size(300);
		mMainContainer.setPadding(0, 0, 0, re.size(50));
		
		txvGfCnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(68));
		txvGaCnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(68));
		txvGf.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(34));
		txvGa.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(34));
		
		// Graph first, then the counts and labels below it in the vertical container.
		mMainContainer.addView(rel);
		mMainContainer.addView(view);
		
	}
	
	public void setting(int gf, int ga){
		
		this.gf = gf;
		this.ga = ga;
		
		txvGfCnt.setText(Integer.toString(gf));
		txvGaCnt.setText(Integer.toString(ga));

		// Only requests a redraw; the new counts reach the chart through the outer fields.
		gv.set();
		
	}
	
	/**
	 * Inner, non-static class, so drawing can read the outer gf, ga and re directly.
	 */
	public class GraphView extends View{

		public GraphView(Context context) {
			super(context);
		}
		
		public void set(){
			invalidate();
		}

		@Override
		public void onDraw(Canvas canvas) {
			configure(canvas);
		}
		
		public void configure(Canvas canvas){
			
			// sweep works out to the gf share of 360 degrees: with gf 3 and ga 1, total is 4,
			// graph 0.75, angle 90 and sweep 270.
			float total = gf + ga;
			float graph = (float) gf / total;
			float angle = (1 - graph) * 360;
			float sweep = 360f - angle;
			
			Paint rimPaint, barPaint, innerPaint;
			
			rimPaint = new Paint();
			barPaint = new Paint();
			innerPaint = new Paint();
			
			rimPaint.setColor(getResources().getColor(R.color.rim_graph));
			barPaint.setColor(getResources().getColor(R.color.bar_graph));
			innerPaint.setColor(getResources().getColor(R.color.inner_graph));
			
			rimPaint.setAntiAlias(true);
			barPaint.setAntiAlias(true);
			innerPaint.setAntiAlias(true);
			
			RectF myRect = new RectF();
			myRect.set(0,0,re.size(320),re.size(320));
			
			// Three layers: a full rim disc of radius 160, then a wedge starting at -90 (twelve
			// o'clock) and sweeping clockwise, then an inner disc of radius 130 over the centre,
			// which leaves a ring 30 units wide.
			canvas.drawCircle(re.size(160), re.size(160), re.size(160), rimPaint);
			canvas.drawArc(myRect, -90, sweep, true, barPaint);
			canvas.drawCircle(re.size(160), re.size(160), re.size(130), innerPaint);
			
		}
		
	}

	
}
