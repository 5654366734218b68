/*
 * Builds a KeyboardView in code, lays it over the bottom of the activity's content and keeps the
 * typed plate in a StringBuilder. Each key goes through pressKey, which edits the text, lets
 * switchKeyboard pick the province or letter keyboard by the text's length, and reports the text
 * to the LicenseKeyClick. Showing and hiding only toggle visibility, so the text survives between
 * showings.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draverel.driver.R;

/**
 * Licence-plate keyboard laid over the bottom of the activity. With no text it offers the
 * province abbreviations, after that letters and digits. Every key hands the whole plate typed
 * so far to returnString; "确定" calls ok().
 */
public class LicenseKeyboardUtil {

    /**
     * The plate never grows past 8 characters; keys pressed at that length are dropped.
     */
    private static final int MAX_LENGTH = 8;
    private final KeyboardView keyboardView;
    private final Keyboard provinces;
    private final Keyboard letters;
    private final LicenseKeyClick click;
    private final StringBuilder plate = new StringBuilder();

    public LicenseKeyboardUtil(Activity activity, LicenseKeyClick click) {
        this.click = click;
        provinces = new Keyboard(activity, R.xml.plate_provinces);
        letters = new Keyboard(activity, R.xml.plate_letters);
        keyboardView = new KeyboardView(activity, null);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(provinces);
        keyboardView.setVisibility(View.GONE);
        // Only onKey does anything; presses, releases, text input and swipes are ignored.
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                pressKey(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Added to the content frame with bottom gravity, so it floats above the layout instead of
        // pushing it up. It starts hidden.
        content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void pressKey(int code) {
        // Done reports ok() and returns early, so the text is unchanged and returnString is not
        // called.
        if (code == Keyboard.KEYCODE_DONE) {
            click.ok();
            return;
        }
        if (code == Keyboard.KEYCODE_DELETE) {
            if (plate.length() > 0) {
                plate.deleteCharAt(plate.length() - 1);
            }
        } else if (plate.length() < MAX_LENGTH) {
            // Any other key code is taken as the character the key types.
            plate.append((char) code);
        }
        // Runs after each edit, so deleting the last character brings the province keyboard back
        // and typing the first one switches to letters.
        switchKeyboard();
        // Called even when nothing changed, such as a delete on empty text or a key pressed at
        // full length.
        click.returnString(plate.toString());
    }

    private void switchKeyboard() {
        Keyboard keyboard = plate.length() == 0 ? provinces : letters;
        if (keyboardView.getKeyboard() != keyboard) {
            keyboardView.setKeyboard(keyboard);
        }
    }

    public void showKeyboard() {
        // Picks the keyboard first, so the view reopens on the right layout for the text kept from
        // earlier.
        switchKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean iskeyboardShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public interface LicenseKeyClick {
        void returnString(String plate);

        void ok();
    }
}
