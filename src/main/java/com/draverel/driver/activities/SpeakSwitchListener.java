package com.draverel.driver.activities;

import com.draverel.driver.utils.UserManager;
import com.draverel.driver.view.SpeakSwitchButton;

/** QiangOrderActivity's speech switch: whether pushed goods are read aloud is kept. */
class SpeakSwitchListener implements SpeakSwitchButton.OnChangeListener {
	SpeakSwitchListener(QiangOrderActivity activity) {
	}

	@Override
	public void onChange(SpeakSwitchButton button, boolean switchOn) {
		UserManager.getInstance().setSpeakSwitchOn(switchOn);
	}
}
