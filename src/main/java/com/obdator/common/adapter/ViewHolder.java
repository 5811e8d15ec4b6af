/*
 * Holds one inflated ListView row. get inflates a new row and tags it with its holder when no view
 * is recycled; otherwise it recovers the holder from the recycled view's tag. getView caches each
 * id lookup, and the chainable setters build on it, with images loaded through Glide.
 */
package com.obdator.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A CommonAdapter row: its views, looked up once.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get finds this holder again through this tag when the row comes back as convertView, so
        // the cast there needs every recycled view to be one inflated here.
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id is stored as null, so the next call looks it up again rather than using
            // a cached result.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        Glide.with(convertView.getContext()).load(url).into((ImageView) getView(viewId));
        return this;
    }
}
