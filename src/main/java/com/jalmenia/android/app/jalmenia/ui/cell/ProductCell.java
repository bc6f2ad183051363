/*
 * Product row built on BaseCell over GoodsItem. bind fills in the name and a price with a currency
 * sign in front, loads the wide image from its URL through UiHelper, and shows or hides the label
 * heading.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ProductCell extends BaseCell<GoodsItem> {
  /**
   * Spacer that is shown and hidden together with the title, so the gap appears only when a label
   * exists.
   */
  private final View topGap;
  private final TextView titleView;
  private final ImageView imageView;
  private final TextView nameView;
  private final TextView priceView;

  public ProductCell(Context context,
                     Function2<? super BaseCell<GoodsItem>, ? super GoodsItem, Unit> callback) {
    super(context, callback, R.layout.cell_goods_product);
    View view = this.getContainer().findViewById(R.id.cell_top_gap);
    this.topGap = view;
    view = this.getContainer().findViewById(R.id.cell_title);
    this.titleView = (TextView)view;
    view = this.getContainer().findViewById(R.id.cell_img);
    this.imageView = (ImageView)view;
    view = this.getContainer().findViewById(R.id.cell_name);
    this.nameView = (TextView)view;
    view = this.getContainer().findViewById(R.id.cell_price);
    this.priceView = (TextView)view;
  }

  @Override
  @SuppressLint({"SetTextI18n"})
  public void bind(GoodsItem data) {
    super.bind(data);
    this.nameView.setText(data.getName());
    // Plain string concatenation of whatever getPrice returns; no formatting or rounding happens
    // here.
    this.priceView.setText("￥" + data.getPrice());
    CharSequence wideImg = data.getWideImg();
    // Null and empty URLs both reset the image to resource 0, so a recycled cell does not keep the
    // previous product's picture.
    if (wideImg == null || wideImg.length() == 0) {
      this.imageView.setImageResource(0);
    } else {
      ImageView image = this.imageView;
      String url = data.getWideImg();
      if (url == null) {
        Intrinsics.throwNpe();
      }

      UiHelper.loadUrl(image, url, 0);
    }

    CharSequence label = data.getLabel();
    // Both branches set visibility because cells are reused. GONE removes the title and the gap
    // from the layout, so the row collapses when there is no label.
    if (label == null || label.length() == 0) {
      this.titleView.setVisibility(View.GONE);
      this.topGap.setVisibility(View.GONE);
    } else {
      this.titleView.setVisibility(View.VISIBLE);
      this.topGap.setVisibility(View.VISIBLE);
      this.titleView.setText(data.getLabel());
    }
  }

}
