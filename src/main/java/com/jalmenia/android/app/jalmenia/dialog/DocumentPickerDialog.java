/*
 * Shows a full-width picker of nine document-type rows, labelled from the shared titles list, and
 * makes a row's icon visible when its title is already in existTitles. The constructor looks up
 * the rows into two parallel lists, buttons and icons, in the same order, so index i in each list
 * and titles.get(i) all refer to the same row. Tapping any row except the first flips its icon,
 * then passes that title and whether it was added to documentClick, and then closes the dialog.
 * The titles list is filled once in the static initializer and shared by every instance through
 * the companion.
 */
package com.jalmenia.android.app.jalmenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Document;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 旅行证件选择
 * @property [itemButtons] 证件类型选择按钮
 * @property [itemIcons] 证件选择状态
 */
public final class DocumentPickerDialog {
    public static final DocumentPickerDialog.Companion companion = new DocumentPickerDialog.Companion((DefaultConstructorMarker)null);
    /**
     * Its order must match the item1 to item9 rows, because row index is labelled with
     * titles.get(index) and reported with the same index.
     */
    private static final List<String> titles;
    private final Dialog dialog;
    private final List<View> itemButtons;
    private final List<ImageView> itemIcons;

    /**
     * 显示对话框
     */
    public final void show() {
        this.dialog.show();
    }

    public DocumentPickerDialog(Context context, final List<String> existTitles, final Function2<? super String, ? super Boolean, Unit> documentClick) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(existTitles, "existTitles");
        Intrinsics.checkParameterIsNotNull(documentClick, "documentClick");
        this.dialog = new Dialog(context);
        this.itemButtons = (List)(new ArrayList());
        this.itemIcons = (List)(new ArrayList());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_document_picker);
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        window = this.dialog.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the
            // screen width and is only as tall as its content.
            window.setLayout(-1, -2);
        }

        View view = this.dialog.findViewById(R.id.item1_btn);
        this.itemButtons.add((View)view);
        view = this.dialog.findViewById(R.id.item2_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item3_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item4_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item5_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item6_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item7_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item8_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item9_btn);
        this.itemButtons.add(view);
        view = this.dialog.findViewById(R.id.item1_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item2_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item3_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item4_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item5_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item6_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item7_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item8_icon);
        this.itemIcons.add((ImageView)view);
        view = this.dialog.findViewById(R.id.item9_icon);
        this.itemIcons.add((ImageView)view);
        // count is nine here, so titles must hold at least nine entries, or titles.get throws
        // IndexOutOfBoundsException.
        int count = this.itemButtons.size();

        for(int index = 0; index < count; ++index) {
            View button = (View)this.itemButtons.get(index);
            // Each row's text label is found inside that row by the view tag "101" rather than by
            // an id.
            View tagView = button.findViewWithTag("101");
            TextView textLabel = (TextView)tagView;
            final ImageView icon = (ImageView)this.itemIcons.get(index);
            textLabel.setText(titles.get(index));
            // 第一项不可点击，其余项标记已存在的证件
            if (index != 0) {
                int i = 0;

                // A type counts as existing only on exact string equality. The first match shows
                // the icon and stops the scan, so duplicate entries in existTitles change nothing.
                for(int existCount = existTitles.size(); i < existCount; ++i) {
                    String existTitle = (String)existTitles.get(i);
                    String title = (String)titles.get(index);
                    if (Intrinsics.areEqual(existTitle, title)) {
                        icon.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                // index is copied into a final local so that each listener reports the row it was
                // attached to.
                final int position = index;
                ((View)this.itemButtons.get(index)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // 4 is View.INVISIBLE. An invisible icon means this tap adds the type, and
                        // any other visibility means it removes it. For example, a row marked
                        // visible from existTitles gives add = false, and its icon is hidden.
                        boolean add = icon.getVisibility() == 4;
                        if (add) {
                            icon.setVisibility(View.VISIBLE);
                        } else {
                            icon.setVisibility(View.INVISIBLE);
                        }

                        documentClick.invoke(DocumentPickerDialog.companion.getTitles().get(position), add);
                        // The dialog closes after a single tap, so one showing reports at most one
                        // change.
                        DocumentPickerDialog.this.dialog.dismiss();
                    }
                });
            }
        }

    }

    static {
        // Runs once when the class is loaded, so every dialog uses the same list instance.
        List documentTypeNames = Document.Companion.getDocumentTypeNames();
        titles = documentTypeNames;
    }

    /**
     * DocumentPickerDialog 伴生对象
     */
    public static final class Companion {
        public final List<String> getTitles() {
            return DocumentPickerDialog.titles;
        }

        /**
         * Only the static companion field creates an instance, through the public constructor that
         * takes the marker and delegates here.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
