// Stand-in for the wheel picker library com.wx.wheelview, which no registry here serves: a small
// working replacement with only the members this app calls (named in README.md).
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a WheelView. When looping, the rows repeat many times over, so that the wheel
 * scrolls on in both directions; a position maps back to its row with position % size.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    public static final int LOOP_REPEAT = 1000;

    protected List<T> mList = new ArrayList<>();
    private boolean loop;

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return loop ? mList.size() * LOOP_REPEAT : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position % mList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position % mList.size(), convertView, parent);
    }
}
