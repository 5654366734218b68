/*
 * Limits an EditText to six numeric password characters and replaces its drawing. onDraw never
 * calls super, so neither the text nor the cursor is painted. It draws only a bordered row of six
 * cells and one dot per typed character, while the white background is still painted before
 * onDraw.
 */
package com.draverel.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit payment password box: numeric input of at most 6 digits, drawn as six cells with a
 * dot in each cell that holds a digit. The digits themselves are never shown.
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        // The display density is the pixel count of one dp, so the border is 1 dp wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float half = borderPaint.getStrokeWidth() / 2;
        float cell = w / LENGTH;
        // The outer rectangle is inset by half the stroke, so the whole border stays inside the
        // view.
        canvas.drawRect(half, half, w - half, h - half, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            // Five dividers, one at each boundary between neighbouring cells.
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // A 600 x 100 view has 100 px cells and dots of radius 12.5 centred in them.
        float radius = Math.min(cell, h) / 8;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cell * i + cell / 2, h / 2, radius, dotPaint);
        }
    }
}
