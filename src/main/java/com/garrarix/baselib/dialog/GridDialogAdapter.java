/*
 * Adapts a list of GridDialogBean into grid cells showing an image and a text. It treats a null
 * list as empty and returns null for out-of-range positions. It reuses recycled cells through a
 * ViewHolder kept in each view's tag.
 */
package com.garrarix.baselib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrarix.baselib.R;
import com.garrarix.baselib.entity.GridDialogBean;
import com.garrarix.baselib.view.CircleImageView;

import java.util.List;

public class GridDialogAdapter extends BaseAdapter {
    List<GridDialogBean> list;
    LayoutInflater inflater;

    public GridDialogAdapter(List<GridDialogBean> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    @Override
    public GridDialogBean getItem(int position) {
        // Bounds-checks against getCount, so with three items, positions -1 and 3 both return null
        // instead of throwing.
        return (position < 0 || position >= getCount())?null:(list != null ? list.get(position) :null) ;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell is inflated and its views looked up once; a recycled cell reuses the holder
        // stored in its tag, avoiding repeated findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog_grid, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.imageView = (CircleImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridDialogBean item = getItem(position);
        // A null bean, either a null entry in the list or a position getItem rejects, yields a
        // null view.
        if (item == null) {
            return null;
        } else {
            // An empty or null text shows as blank, and the image is set from imgRes
            // unconditionally.
            holder.textView.setText(TextUtils.isEmpty(item.text) ? "" : item.text);
            holder.imageView.setImageResource(item.imgRes);
            return convertView;
        }
    }

    public static class ViewHolder {
        TextView textView;
        CircleImageView imageView;
    }
}
