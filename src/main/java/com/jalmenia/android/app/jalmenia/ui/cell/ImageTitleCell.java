/*
 * A list row that binds one BannerItem, showing its picture in a thumbnail view and its title in a
 * text view. The base cell inflates the row layout and receives the click listener. This class
 * only finds the two child views once and then fills them on each bind.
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

import org.jetbrains.annotations.NotNull;

public final class ImageTitleCell extends BaseCell<BannerItem>{
    @NotNull
    private final TextView titleView;
    @NotNull
    private final ImageView thumbView;

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bind( final BannerItem data) {
        super.bind(data);
        CharSequence imageUrl = data.getImageUrl();
        boolean noImage;
        // A null URL and an empty URL both count as no image. A URL made only of spaces is still
        // passed on to the loader.
        if (imageUrl != null && imageUrl.length() != 0) {
            noImage = false;
        } else {
            noImage = true;
        }

        if (noImage) {
            // Resource id 0 clears the drawable, so a cell bound again does not keep the previous
            // banner's picture.
            this.thumbView.setImageResource(0);
        } else {
            UiHelper.loadUrl(this.thumbView, data.getImageUrl(), 0);
        }

        this.titleView.setText(data.getTitle());
    }

    /**
     * super must run first, because it inflates the layout whose container is searched here. The
     * casts fail if the layout ids point at views of other types.
     */
    public ImageTitleCell(@NotNull Context context,  final Function2<? super BaseCell<BannerItem>, ? super BannerItem, Unit> clickListener) {
        super(context, clickListener, R.layout.cell_image_title_row_in_list);
        View view = this.getContainer().findViewById(R.id.cell_title);
        this.titleView = (TextView)view;
        view = this.getContainer().findViewById(R.id.cell_thumb);
        this.thumbView = (ImageView)view;
    }
}
