/*
 * A RecyclerView view holder that looks up child views of its item by id once and caches them, so
 * repeated binds skip findViewById. Every setter goes through getView. Most of them silently skip
 * a null view and return either this or nothing, which lets adapters chain calls such as
 * setText(...).setImageResource(...).
 */
package com.draverel.driver.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id, with one map per item view, so a cached view never belongs to another row.
     */
    private HashMap<Integer, View> mViews = new HashMap<Integer, View>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * A cache miss, including an id that is absent from the item, stores the findViewById result,
     * and a stored null is looked up again next time. Because the cast is unchecked, a wrong
     * target type fails with ClassCastException at the caller's assignment rather than here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getView(Integer viewId) {
        //先从缓存中取，没有则查找并缓存
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /* 设置控件的值 */
    public BaseHolder setText(Integer viewId, String value) {
        TextView textView = this.getView(viewId);
        if (textView != null)
            textView.setText(value);
        return this;
    }

    /* 设置控件的值 */
    public BaseHolder setText(Integer viewId, CharSequence text) {
        TextView textView = this.getView(viewId);
        if (textView != null)
            textView.setText(text);
        return this;
    }

    /* 设置ImageView的值 */
    public BaseHolder setImageResource(Integer viewId, Integer resId) {
        ImageView imageView = this.getView(viewId);
        if (imageView != null)
            imageView.setImageResource(resId);
        return this;
    }

    /* 获取tv对象 */
    public TextView setTextView(Integer viewId) {
        // Despite the set prefix, this only fetches the TextView.
        return this.getView(viewId);
    }

    /* 获取任意view对象 */
    public View getMyView(Integer viewId) {
        return this.getView(viewId);
    }

    public void setViewVisibility(int viewId, int state) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setVisibility(state);
        }
    }

    /* 设置控件的ImageResource */
    public void setImageResource(int viewId, int drawableId) {
        // Requires the id to exist in the item, because the view is used without a null check.
        ImageView view = this.getView(viewId);
        view.setImageResource(drawableId);
    }

    /* 设置控件的OnClickListener */
    public void setOnClick(int id, View.OnClickListener onClickListener) {
        View view = this.getView(id);
        if (view != null)
            view.setOnClickListener(onClickListener);
    }

    /* 设置控件的OnLongClicklListener */
    public void setOnLongClick(int id, View.OnLongClickListener onClickListener) {
        View view = this.getView(id);
        if (view != null)
            view.setOnLongClickListener(onClickListener);
    }

    /* 设置控件的setOnTouchListener */
    public void setOnTouchListener(int id, View.OnTouchListener touchListener) {
        View view = this.getView(id);
        if (view != null)
            view.setOnTouchListener(touchListener);
    }

    /*------------------------------get/set方法-----------------------*/

    public CheckBox getCheckBox(int id) {
        return this.getView(id);
    }

    public void setCheckChange(int id, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox checkBox = this.getView(id);
        if (checkBox != null)
            checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * INVISIBLE hides the image but keeps its layout space, so the rest of the row does not shift.
     */
    public void setImageVisibility(Integer viewId) {

        ImageView imageView = this.getView(viewId);
        if (imageView != null)
            imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Like setImageVisibility, this keeps the checkbox's space while hiding it.
     */
    public void setCheckVisibility(Integer viewId) {

        CheckBox checkBox = this.getView(viewId);
        if (checkBox != null)
            checkBox.setVisibility(View.INVISIBLE);
    }

    public TextView getTextView(Integer viewId) {

        return this.getView(viewId);
    }


}
