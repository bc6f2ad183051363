/*
 * An activity whose only work is to inflate the activity_cancel_account layout when created; it
 * keeps no state and defines no handlers.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;

public final class IFCancelAccountActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cancel_account);
    }
}
