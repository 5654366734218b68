/*
 * Binds NewWalletActivity's views and click handlers for ButterKnife. It looks up myMoney,
 * canCarry and OverdraftPrompt into the activity's fields and attaches a DebouncingOnClickListener
 * to six views. Five of those listeners forward the clicked View to onViewClicked(View), while the
 * trading view calls the no-argument onViewClicked(). unbind only nulls the three fields and
 * leaves the click listeners in place.
 */
package com.draverel.driver.ui.mywallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class NewWalletActivity$$ViewBinder<T extends NewWalletActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks this id. The description string is used only
        // to name the field or method in that failure.
        view = (View) finder.findRequiredView(source, R.id.myMoney, "field 'myMoney'");
        target.myMoney = (TextView) finder.castView(view, R.id.myMoney, "field 'myMoney'");
        view = (View) finder.findRequiredView(source, R.id.canCarry, "field 'canCarry'");
        target.canCarry = (TextView) finder.castView(view, R.id.canCarry, "field 'canCarry'");
        // OverdraftPrompt is both a bound field and a click target. The same view is cast into the
        // field and then given a listener.
        view = (View) finder.findRequiredView(source, R.id.OverdraftPrompt, "field 'OverdraftPrompt' and method 'onViewClicked'");
        target.OverdraftPrompt = (TextView) finder.castView(view, R.id.OverdraftPrompt, "field 'OverdraftPrompt'");
        // DebouncingOnClickListener drops taps that arrive while an earlier tap is still pending,
        // so a quick double tap does not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recharge, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.withdrawal, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RichScan, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.trading, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                // This view calls the no-argument overload, which matches the separate
                // @OnClick(R.id.trading) method, not the shared switch.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three fields are cleared. The listeners set in bind still reference target
        // until the views themselves are released.
        target.myMoney = null;
        target.canCarry = null;
        target.OverdraftPrompt = null;
    }
}
