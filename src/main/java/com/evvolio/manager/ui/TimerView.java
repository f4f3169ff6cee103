/*
 * Draws a circular countdown dial: setProgress stores the elapsed and limit times and invalidates,
 * and onDraw hands the canvas to configure. configure paints a rim disc, then a wedge for the
 * remaining share, then a gradient disc on top, so only a ring of the wedge shows. All geometry
 * comes from resize.size of fixed values, with the centre at size(325) in a size(650) square.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evvolio.manager.R;
import com.evvolio.manager.util.Resize;

public class TimerView extends View {

    private Context mContext;

    int currentTime = 0;
    int fullTime = 0;

    private Resize resize;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        resize = new Resize(context);
    }

    /**
     * 현재 진행도를 설정한다.
     * @param current   현재 시간
     * @param fullNum   제한 시간
     */
    public void setProgress(int current, int fullNum) {
        this.currentTime = current;
        this.fullTime = fullNum;
        // invalidate schedules onDraw, so the dial changes on the next frame.
        invalidate();
    }

    /**
     * 화면을 그린다.
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        configure(canvas);
    }

    /**
     * 프로그레스 상태를 그린다.
     * @param canvas
     */
    public void configure(Canvas canvas) {
        // Remaining fraction as a float; for example, full 60 and current 15 give p = 0.75, and
        // barProgress (equal to 360 * p) is 270, swept counterclockwise from the top. A fullTime
        // of 0, its initial value, gives NaN or infinity rather than an exception.
        float p = ((float) (fullTime - currentTime) / (float) fullTime);

        // 진행도 계산
        float barProgress = 360 - (360 * (1 - p));

        Paint rimPaint = new Paint();
        Paint barPaint = new Paint();
        Paint innerPaint = new Paint();

        // 테두리 컬러
        rimPaint.setColor(getResources().getColor(R.color.rim));

        // 바 컬러
        barPaint.setColor(getResources().getColor(R.color.bar));

        // 내부 그라데이션
        Shader shader = new LinearGradient(resize.size(325), 0, resize.size(325), resize.size(650), getResources().getColor(R.color.timer_inner_from), getResources().getColor(R.color.timer_inner_to), Shader.TileMode.CLAMP);
        innerPaint.setShader(shader);

        rimPaint.setAntiAlias(true);
        barPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);

        RectF oval = new RectF();
        oval.set(0, 0, resize.size(650), resize.size(650));

        // 원 백그라운드
        canvas.drawCircle(resize.size(325), resize.size(325), resize.size(325), rimPaint);

        // 프로그레스 표시
        canvas.drawArc(oval, -90f, -barProgress, true, barPaint);

        // 내부 그리기
        canvas.drawCircle(resize.size(325), resize.size(325), resize.size(315), innerPaint);

    }
}
