/*
 * Draws a thin vertical rail with a minute label and turns touches on it into list jumps. When the
 * bound ListView's adapter implements FastScrollBarAdapter, it supplies the keywords. The touch
 * height picks a keyword; its position is selected and its number becomes the shown minute. On
 * touch down, the first event of the group at that position is remembered. On release, that event
 * and the final minute go to the OnActionUpListener.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.EventGroup;

/**
 * A vertical rail beside a list of minute groups. Dragging along it scrolls the bound list to the
 * minute under the finger; releasing it moves the first event of the group where the drag began
 * to that minute. setTime shows the minute in view.
 */
public class FastScrollBar extends View {

    public interface FastScrollBarAdapter {
        /**
         * A negative result means the keyword has no row, and onTouchEvent then skips the jump.
         */
        int getPosition(String keyword);

        String getKeyword(int index);

        int getKeywordLength();
    }

    public interface OnActionUpListener {
        void onActionUp(Event event, int event_time);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private OnActionUpListener actionUpListener;
    private int time;
    private Event draggedEvent;

    public FastScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void bindView(ListView listView) {
        this.listView = listView;
    }

    public void setOnActionUpListener(OnActionUpListener listener) {
        actionUpListener = listener;
    }

    public void setTime(int time) {
        this.time = time;
        invalidate();
    }

    private FastScrollBarAdapter adapter() {
        return listView != null && listView.getAdapter() instanceof FastScrollBarAdapter
                ? (FastScrollBarAdapter) listView.getAdapter() : null;
    }

    /** The keyword under the height y, or null when there are none. */
    private String keywordAt(float y) {
        FastScrollBarAdapter adapter = adapter();
        if (adapter == null || adapter.getKeywordLength() == 0 || getHeight() == 0) return null;
        // Splits the height evenly among the keywords. With 90 keywords on a 900 px rail, y 455
        // gives index 45. The clamp keeps touches above or below the view inside the range.
        int index = (int) (y / getHeight() * adapter.getKeywordLength());
        return adapter.getKeyword(Math.max(0, Math.min(adapter.getKeywordLength() - 1, index)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        String keyword = keywordAt(e.getY());
        // With no adapter, no keywords or a zero height, the touch is not handled here.
        if (keyword == null) return false;
        int position = adapter().getPosition(keyword);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            Object item = position < 0 ? null : listView.getAdapter().getItem(position);
            // Only a non-empty EventGroup gives a dragged event. Any other item, or a missing row,
            // clears it.
            draggedEvent = item instanceof EventGroup && !((EventGroup) item).getEventList().isEmpty()
                    ? ((EventGroup) item).getEventList().get(0) : null;
        }
        if (position >= 0) listView.setSelection(position);
        // Keywords must be integer strings, or parseInt throws NumberFormatException.
        setTime(Integer.parseInt(keyword));
        if (e.getAction() == MotionEvent.ACTION_UP && draggedEvent != null && actionUpListener != null) {
            actionUpListener.onActionUp(draggedEvent, time);
            // Cleared so that a later release without a fresh touch down does not repeat the move.
            draggedEvent = null;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a translucent 4 px line down the center, then the minute near the top, e.g. 45'.
        paint.setColor(0x33000000);
        canvas.drawRect(getWidth() / 2f - 2, 0, getWidth() / 2f + 2, getHeight(), paint);
        paint.setColor(0xFF212121);
        canvas.drawText(time + "'", getWidth() / 2f, paint.getTextSize(), paint);
    }
}
