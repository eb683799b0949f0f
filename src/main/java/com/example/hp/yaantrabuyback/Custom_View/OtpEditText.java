/*
 * All three constructors run init, so every instance gets the same setup whether built in code or
 * inflated from a layout. init fixes the length once, limits input to it, switches to the numeric
 * keyboard and attaches a watcher. The watcher reads the length and listener fields at each edit,
 * so a listener set later is still honoured.
 */
package com.example.hp.yaantrabuyback.Custom_View;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.example.hp.yaantrabuyback.callback.StringCallback;

/**
 * A field for a numeric code of android:maxLength digits (6 by default); typing the last digit
 * hands the code to the complete listener.
 */
public class OtpEditText extends AppCompatEditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private int length = 6;
    private StringCallback onCompleteListener;

    public OtpEditText(Context context) {
        super(context);
        init(null);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null)
            length = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", length);
        // setFilters replaces the whole filter array, leaving exactly one length cap equal to the
        // length the watcher compares against.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves the text exactly full, so changing one digit of
                // a complete code calls the listener again; with no listener set, nothing happens.
                if (s.length() == length && onCompleteListener != null)
                    onCompleteListener.onText(s.toString());
            }
        });
    }

    public void setOnCompleteListener(StringCallback listener) {
        onCompleteListener = listener;
    }
}
