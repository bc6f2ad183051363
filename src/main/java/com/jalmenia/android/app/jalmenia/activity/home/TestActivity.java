/*
 * Minimal screen that only inflates the activity_test layout and has no behavior of its own.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;

public final class TestActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_test);
  }
}
