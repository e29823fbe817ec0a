// Stand-in for EasyAdapter's com.yuyh.easyadapter.abslistview.EasyLVAdapter (not on any registry): a BaseAdapter
// over a list that inflates the layout once per row and lets convert() fill it through an EasyLVHolder.
package com.yuyh.easyadapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class EasyLVAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected int[] layoutIds;

    public EasyLVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EasyLVHolder holder = convertView == null ? new EasyLVHolder(mContext, layoutIds[0], parent)
                : (EasyLVHolder) convertView.getTag();
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(EasyLVHolder holder, int position, T t);
}
