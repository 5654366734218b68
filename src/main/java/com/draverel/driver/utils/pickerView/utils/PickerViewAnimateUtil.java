package com.draverel.driver.utils.pickerView.utils;

import android.view.Gravity;

import com.draverel.driver.R;

/**
 * This util class define the animation of show and dismiss picker view with
 * specific gravity settings.
 *
 */

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

	/**
	 * Get default animation resource when show or dismiss pickerview dialog
	 *
	 * @param gravity  gravity of the picker view; only Gravity.BOTTOM has an animation.
	 * @param isInAnim true for show animation. false for dismiss animation.
	 * @return Animation resource will be used by pickerview dialog, or -1 if none.
	 */
	public static int getAnimationResource(int gravity, boolean isInAnim) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return INVALID;
    }
}
