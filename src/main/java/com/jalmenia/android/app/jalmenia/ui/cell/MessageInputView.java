/*
 * Inflates the row layout once and keeps the view, which the list takes through getView. Edits
 * flow out through the TextWatcher to onChange, while setText and setInputEnabled let the owner
 * push state in.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.jvm.functions.Function1;

/**
 * List row holding one multi-line text input (an order's memo). Every edit is reported to onChange.
 */
public final class MessageInputView {
    private final Function1<? super String, kotlin.Unit> onChange;

    private final View view;

    private final EditText input;

    public MessageInputView(Context context, Function1<? super String, kotlin.Unit> onChange) {
        super();
        this.onChange = onChange;
        // With a null root the layout's own root parameters are dropped, which is why the view
        // gets explicit ones below.
        this.view = LayoutInflater.from(context).inflate(R.layout.cell_message_input, null);
        this.input = this.view.findViewById(R.id.cell_message_input_view);
        // Inflated without a parent: match the parent's width, wrap the content's height.
        this.view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // A null Editable is reported as an empty string, so onChange never receives null.
                MessageInputView.this.onChange.invoke(s == null ? "" : s.toString());
            }
        });
    }

    public final View getView() {
        return this.view;
    }

    /**
     * setText also fires afterTextChanged, so filling the row from saved data calls onChange with
     * that same text.
     */
    public final void setText(String text) {
        this.input.setText(text);
    }

    /**
     * Disabling keeps the text shown but stops the user from editing it.
     */
    public final void setInputEnabled(boolean enabled) {
        this.input.setEnabled(enabled);
    }
}
