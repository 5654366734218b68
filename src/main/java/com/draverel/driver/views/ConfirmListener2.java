package com.draverel.driver.views;

/** The two buttons of a ConfirmDialog2. */
public interface ConfirmListener2 extends ConfirmListener {
}
