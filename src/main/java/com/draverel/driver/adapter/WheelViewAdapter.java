package com.draverel.driver.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * 获取View的个数
     *
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 获取指定位置的视图
     *
     * @param position    视图的位置
     * @param convertView 视图
     * @param parent      父对象
     * @return 指定位置的视图
     */
    public View getItem(int position, View convertView, ViewGroup parent);

    /**
     * 获取空的View
     *
     * @param convertView 视图
     * @param parent      父对象
     * @return empty item
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册观察者
     *
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销注册
     *
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
