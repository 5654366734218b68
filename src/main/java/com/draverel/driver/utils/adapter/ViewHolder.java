/*
 * Created or reused through get. A convertView whose tag is a ViewHolder is reused with only its
 * position updated. Otherwise, the row layout is inflated, and the new holder stores itself as the
 * view's tag. getView looks each child view up by id and caches it. Every setter returns this, so
 * calls can be chained inside a convert.
 */
package com.draverel.driver.utils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Holder of one list row: inflates the row once, keeps it as the row's tag and caches its views by id.
 */
public class ViewHolder {
    /**
     * Keyed by view id. An id that findViewById cannot find is looked up again on the next call,
     * because a stored null reads the same as a miss.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // Inflated with attachToRoot false, so the parent's layout params apply but the list, not
        // the inflater, adds the row.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView without a ViewHolder tag is not reused; a fresh row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A reused row keeps its cached child views; only the position changes.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** color is a "#rrggbb" text. */
    public ViewHolder setTextColor(int viewId, String color) {
        TextView view = getView(viewId);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        view.setTextColor(Color.parseColor(color));
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /** Loads the picture at url (through the server setting) into the ImageView. */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // The url is handed to Glide as given, and the request is tied to the ImageView's own
        // context.
        Glide.with(view.getContext()).load(url).into(view);
        return this;
    }

    public ViewHolder setGlideImageBitmap(Context context, int viewId, File file) {
        ImageView view = getView(viewId);
        // Here the caller's context, not the view's, scopes the Glide request.
        Glide.with(context).load(file).into(view);
        return this;
    }

    @SuppressWarnings("deprecation")
    public ViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
