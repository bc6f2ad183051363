/*
 * Category row built on BaseCell over SectionData. The base constructor is given the category
 * layout, and bind shows the section's name with a background picked by its selected flag.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NameCell extends BaseCell<SectionData> {
  private final TextView nameLabel;

  public NameCell(
      Context context,
      Function2<? super BaseCell<SectionData>, ? super SectionData, Unit> callback) {
    super(context, callback, R.layout.cell_goods_category);
    View view = this.getContainer().findViewById(R.id.cell_name);
    this.nameLabel = (TextView) view;
  }

  @Override
  @SuppressLint({"SetTextI18n"})
  public void bind(SectionData data) {
    // The base bind runs first. The label and the colour are set on every bind, so a recycled row
    // reflects the current selected state; parseColor reads both literals as opaque ARGB values.
    super.bind(data);
    this.nameLabel.setText(data.getName());
    this.nameLabel.setBackgroundColor(Color.parseColor(data.isSelected() ? "#fff1f1f1" : "#ffffffff"));
  }

}
