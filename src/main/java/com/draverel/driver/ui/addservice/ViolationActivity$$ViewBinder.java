/*
 * Wires a ViolationActivity to its layout: bind looks up each required view by id through the
 * finder, casts five of them into the target's fields and gives four views a click listener that
 * forwards to target.onViewClicked, which then switches on the view id. Two views, iv_back and
 * Query, only get listeners and are not stored. unbind clears the five fields but leaves the
 * listeners on the views, so bind must run before the activity reads any of those fields.
 */
package com.draverel.driver.ui.addservice;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

/**
 * The type bound lets one binder serve ViolationActivity and any subclass, because it only touches
 * members declared there.
 */
public class ViolationActivity$$ViewBinder<T extends ViolationActivity> implements ButterKnife.ViewBinder<T> {
        @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
        
                // findRequiredView fails instead of returning null when the id is missing from the
                // layout, and the quoted text names the field and method in that error.
                view = (View) finder.findRequiredView(source,  R.id.QueryHistory,"field 'QueryHistory' and method 'onViewClicked'");
                target.QueryHistory = (TextView) finder.castView(view, R.id.QueryHistory, "field 'QueryHistory'");
                // A DebouncingOnClickListener ignores further taps until the current one has been
                // delivered, so a fast double tap calls onViewClicked once rather than twice.
                view.setOnClickListener(
                new DebouncingOnClickListener() {
                        @Override
                      public void doClick(View v) {
                                                target.onViewClicked(v);
                      }
                        });
                view = (View) finder.findRequiredView(source,  R.id.SelectVNumber,"field 'SelectVNumber' and method 'onViewClicked'");
                target.SelectVNumber = (RelativeLayout) finder.castView(view, R.id.SelectVNumber, "field 'SelectVNumber'");
                view.setOnClickListener(
                new DebouncingOnClickListener() {
                        @Override
                      public void doClick(View v) {
                                                target.onViewClicked(v);
                      }
                        });
                // The three text fields get no listener; the activity only reads and writes their
                // text.
                view = (View) finder.findRequiredView(source,  R.id.IllegalNumber,"field 'IllegalNumber'");
                target.IllegalNumber = (EditText) finder.castView(view, R.id.IllegalNumber, "field 'IllegalNumber'");
        
                view = (View) finder.findRequiredView(source,  R.id.IllegalFa,"field 'IllegalFa'");
                target.IllegalFa = (EditText) finder.castView(view, R.id.IllegalFa, "field 'IllegalFa'");
        
                view = (View) finder.findRequiredView(source,  R.id.IllegalVin,"field 'IllegalVin'");
                target.IllegalVin = (EditText) finder.castView(view, R.id.IllegalVin, "field 'IllegalVin'");
        
                // Bound for the click only, so no field holds this view and unbind has nothing to
                // clear for it.
                view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
                view.setOnClickListener(
                new DebouncingOnClickListener() {
                        @Override
                      public void doClick(View v) {
                                                target.onViewClicked(v);
                      }
                        });
                view = (View) finder.findRequiredView(source, R.id.Query, "method 'onViewClicked'");
                view.setOnClickListener(
                new DebouncingOnClickListener() {
                        @Override
                      public void doClick(View v) {
                                                target.onViewClicked(v);
                      }
                        });
             }
        
             /**
              * Dropping these references lets the views be collected with the activity; the click
              * listeners set in bind are not removed here.
              */
             @Override public void unbind(T target) {
                target.QueryHistory = null;
                target.SelectVNumber = null;
                target.IllegalNumber = null;
                target.IllegalFa = null;
                target.IllegalVin = null;
             }
           }
