// Stand-in for the wheel picker library com.wx.wheelview, which no registry here serves: a small
// working replacement with only the members this app calls (named in README.md).
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A list of wheelSize rows whose middle row is the selection: when a scroll comes to rest, the
 * row nearest the middle snaps into it and is reported.
 */
public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    private int wheelSize = 3;
    private boolean loop;
    private BaseWheelAdapter<T> adapter;
    private List<T> data;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        setOnScrollListener(this);
    }

    private int getRowHeight() {
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        int padding = getRowHeight() * (wheelSize / 2);
        setPadding(0, padding, 0, padding);
        requestLayout();
    }

    public void setWheelData(List<T> list) {
        data = list;
        adapter.setData(list);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        adapter.setLoop(loop);
    }

    /**
     * Puts row position of the data in the middle and reports it.
     */
    @Override
    public void setSelection(int position) {
        select(loop ? data.size() * (BaseWheelAdapter.LOOP_REPEAT / 2) + position : position);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getRowHeight() * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        int middle = getFirstVisiblePosition() + nearestMiddleChild();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(getFirstVisiblePosition() + i == middle ? style.selectedTextColor : style.textColor);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
            select(getFirstVisiblePosition() + nearestMiddleChild());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int nearestMiddleChild() {
        int nearest = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (Math.abs(getChildAt(i).getTop() - getPaddingTop()) < Math.abs(getChildAt(nearest).getTop() - getPaddingTop())) {
                nearest = i;
            }
        }
        return nearest;
    }

    private void select(int listPosition) {
        setSelectionFromTop(listPosition, 0);
        if (listener != null) {
            listener.onItemSelected(listPosition % data.size(), data.get(listPosition % data.size()));
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public static class WheelViewStyle {
        public int backgroundColor;
        public int textColor;
        public int selectedTextColor;
    }
}
