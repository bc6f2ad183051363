/*
 * Lets the user pick one area record from a list read out of a raw JSON resource, and hands that
 * record back to the calling activity. onCreate parses the resource into TripRecord rows, builds a
 * list of group tags in the order they first appear, and puts renamed copies of six fixed ids at
 * the top under a "common" tag. Two vertical RecyclerViews show the records (AreaAdapter with
 * AreaCell) and the tags (TagAdapter with TagCell). A tap goes from the cell's click listener
 * through the adapter's click-handler lambda to the handler the activity passed in. A tag tap
 * scrolls the record list to that tag's first row, and a record tap finishes the activity with the
 * record as its result.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.TripRecord;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;

public final class IFChooseAreaCodeActivity extends AppCompatActivity {
    /**
     * Holds its own copy of the records to show, filled through setAreas; the caller must notify
     * the adapter after each change.
     */
    private final class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<TripRecord> areas;
        private final Function1<TripRecord, Unit> chooseArea;
        private final Context context;

        public AreaAdapter(Context context, Function1<? super TripRecord, Unit> chooseArea) {
            this.context = context;
            // Unchecked cast, kept so the field can call invoke with a plain TripRecord.
            this.chooseArea = (Function1<TripRecord, Unit>) chooseArea;
            this.areas = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AreaViewHolder) {
                // Only the first row of each group shows the group tag.
                String str = null;
                // A row shows its group tag only when its code differs from the row above. For
                // example, codes [C, C, A, A, B] give tags at positions 0, 2 and 4 and null
                // elsewhere, so each group has one header.
                if (position <= 0 || !Intrinsics.areEqual(this.areas.get(position - 1).getCode(), this.areas.get(position).getCode())) {
                    str = this.areas.get(position).getCode();
                }
                ((AreaViewHolder) holder).bind(str, this.areas.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType is ignored, so every row uses the same AreaCell layout, and each cell
            // reports taps through a new handler bound to this adapter.
            IFChooseAreaCodeActivity.AreaCell areaCell = new IFChooseAreaCodeActivity.AreaCell(this.context, new AreaCellClickHandler());
            return new AreaViewHolder(areaCell);
        }

        private final class AreaViewHolder extends RecyclerView.ViewHolder {
            private final IFChooseAreaCodeActivity.AreaCell cell;

            public AreaViewHolder(IFChooseAreaCodeActivity.AreaCell areaCell) {
                super(areaCell.getContainer());
                this.cell = areaCell;
            }

            public final void bind(String str, TripRecord tripRecord) {
                this.cell.bind(str, tripRecord);
            }
        }

        /**
         * Arity-1 Kotlin lambda handed to each cell; it forwards the tapped record to the
         * chooseArea callback the activity supplied.
         */
        private final class AreaCellClickHandler extends Lambda<Unit> implements Function1<TripRecord, Unit> {
            AreaCellClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(TripRecord tripRecord) {
                onAreaCellClick(tripRecord);
                return Unit.INSTANCE;
            }

            public final void onAreaCellClick(TripRecord tripRecord) {
                AreaAdapter.this.chooseArea.invoke(tripRecord);
            }
        }

        /**
         * Replaces the contents rather than the list object, so the adapter never holds the
         * caller's list. The view only updates after notifyDataSetChanged.
         */
        public final void setAreas(List<TripRecord> list) {
            this.areas.clear();
            this.areas.addAll(list);
        }

        @Override
        public int getItemCount() {
            return this.areas.size();
        }
    }

    private final class AreaCell {
        private final View container;
        private final TextView nameView;
        /**
         * Null until the first bind, and reset on every bind, so a reused cell always reports the
         * record it currently shows.
         */
        private TripRecord selectedArea;
        private final TextView tagView;
        private final TextView codeView;

        public AreaCell(Context context, Function1<? super TripRecord, Unit> cellSelect) {
            // Inflated with no parent, so the layout root's own size params are not applied; the
            // next lines set them explicitly.
            View view = LayoutInflater.from(context).inflate(R.layout.cell_country_area, null);
            this.container = view;
            View tag = this.container.findViewById(R.id.country_area_tag);
            this.tagView = (TextView) tag;
            View name = this.container.findViewById(R.id.country_area_name);
            this.nameView = (TextView) name;
            View code = this.container.findViewById(R.id.country_area_code);
            this.codeView = (TextView) code;
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TripRecord area = AreaCell.this.selectedArea;
                    // A tap before any bind has no record and is ignored.
                    if (area != null) {
                        cellSelect.invoke(area);
                    }
                }
            });
        }

        public final View getContainer() {
            return this.container;
        }

        /**
         * str may be null for rows that are not the first of their group, which leaves the tag
         * view empty.
         */
        public final void bind(String str, TripRecord tripRecord) {
            this.selectedArea = tripRecord;
            this.tagView.setText(str);
            this.nameView.setText(tripRecord.getLocalName());
            this.codeView.setText(tripRecord.getDialCode());
        }
    }

    private final class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Receives the tapped tag's label text, which is the only key used to find the matching
         * records.
         */
        private final Function1<String, Unit> chooseTag;
        private final Context context;
        private final List<String> tags;

        public TagAdapter(Context context, Function1<? super String, Unit> chooseTag) {
            this.context = context;
            this.chooseTag = (Function1<String, Unit>) chooseTag;
            this.tags = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TagViewHolder) {
                ((TagViewHolder) holder).bind(this.tags.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            IFChooseAreaCodeActivity.TagCell tagCell = new IFChooseAreaCodeActivity.TagCell(this.context, new TagCellClickHandler());
            return new TagViewHolder(tagCell);
        }

        private final class TagCellClickHandler extends Lambda<Unit> implements Function1<String, Unit> {
            TagCellClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(String str) {
                onTagCellClick(str);
                return Unit.INSTANCE;
            }

            public final void onTagCellClick(String str) {
                TagAdapter.this.chooseTag.invoke(str);
            }
        }

        private final class TagViewHolder extends RecyclerView.ViewHolder {
            private final IFChooseAreaCodeActivity.TagCell cell;

            public TagViewHolder(IFChooseAreaCodeActivity.TagCell tagCell) {
                // The bare TextView is the whole item view, with no wrapping layout.
                super(tagCell.getTextView());
                this.cell = tagCell;
            }

            public final void bind(String str) {
                this.cell.bindTag(str);
            }
        }

        public final void setTags(List<String> list) {
            this.tags.clear();
            this.tags.addAll(list);
        }

        @Override
        public int getItemCount() {
            return this.tags.size();
        }
    }

    private final class TagCell {
        private final TextView textView;

        public TagCell(Context context, Function1<? super String, Unit> cellSelect) {
            TextView label = new TextView(context);
            this.textView = label;
            label.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            this.textView.setSingleLine(true);
            // Unit 2 is scaled pixels (sp) and gravity 17 is CENTER.
            this.textView.setTextSize(2, 12.0f);
            this.textView.setTextColor(context.getResources().getColor(R.color.color_navigator));
            this.textView.setGravity(17);
            this.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // Sends the text currently displayed, so the tag is identified by its label,
                    // not by its position.
                    cellSelect.invoke(TagCell.this.getTextView().getText().toString());
                }
            });
        }

        public final TextView getTextView() {
            return this.textView;
        }

        public final void bindTag(String str) {
            this.textView.setText(str);
        }
    }

    /**
     * Static bridge that lets AreaSelectHandler reach the private finishWithArea.
     */
    public static final void setResultArea(IFChooseAreaCodeActivity activity, TripRecord tripRecord) {
        activity.finishWithArea(tripRecord);
    }

    private final void finishWithArea(TripRecord tripRecord) {
        Intent intent = new Intent();
        intent.putExtra("data", tripRecord);
        // -1 is RESULT_OK; the caller reads the chosen record from the "data" extra.
        setResult(-1, intent);
        finish();
    }

    public final void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Every failure in setup, including checked JSON and IO exceptions, is rethrown unchanged
        // through sneakyThrow.
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_choose_area_code);
            ((ImageView) findViewById(R.id.background_image)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
            List<TripRecord> areas = new ArrayList<>();
            List<String> tags = new ArrayList<>();
            List<TripRecord> commonAreas = new ArrayList<>();
            String string = getString(R.string.title_common_country_area);
            // The common tag always takes index 0 of the tag list, ahead of the codes found in the
            // resource.
            tags.add(string);
            InputStream inputStream = getResources().openRawResource(R.raw.area);
            Reader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            // A fresh InputStreamReader is never a BufferedReader, so this always wraps it with an
            // 8192-char buffer.
            BufferedReader bufferedReader = inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
            String json;
            try {
                // The reader is closed on both paths. On failure, closeFinally keeps the original
                // exception and attaches any close error to it as suppressed.
                json = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            // The resource must be a JSON array whose every element is itself an array;
            // getJSONArray throws otherwise, and each inner array becomes one TripRecord.
            JSONArray jsonArray = new JSONArray(json);
            Iterable<Integer> indices = RangesKt.until(0, jsonArray.length());
            List<JSONArray> rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator<Integer> indexIterator = indices.iterator();
            while (indexIterator.hasNext()) {
                rows.add(jsonArray.getJSONArray(((IntIterator) indexIterator).nextInt()));
            }
            Iterator<JSONArray> rowIterator = rows.iterator();
            while (rowIterator.hasNext()) {
                JSONArray row = rowIterator.next();
                TripRecord tripRecord = new TripRecord(row);
                // The code is read before any rename, so the tag list gets the record's real code
                // rather than the common title.
                String rowCode = tripRecord.getCode();
                // These six ids are moved into the common group. Their record object is renamed to
                // the common title here, and only this object goes into commonAreas.
                if (tripRecord.getId() == 232 || tripRecord.getId() == 209 || tripRecord.getId() == 17 || tripRecord.getId() == 187 || tripRecord.getId() == 143 || tripRecord.getId() == 87) {
                    tripRecord.setCode(getString(R.string.title_common_country_area));
                    commonAreas.add(tripRecord);
                }
                // The linear contains check keeps tags unique and in first-seen order. For
                // example, codes A, B, A give the tags [common, A, B].
                if (!CollectionsKt.contains(tags, rowCode)) {
                    String code = rowCode;
                    tags.add(code);
                }
                // A second record is built from the same row, so the regular listing keeps its
                // real code. Each common id therefore appears twice: once at the top and once in
                // its own group.
                areas.add(new TripRecord(row));
            }
            // Common areas are listed first, in this order.
            List<Integer> commonIds = CollectionsKt.listOf(new Integer[]{232, 209, 17, 187, 143, 87});
            List<TripRecord> sortedCommonAreas = new ArrayList<>();
            // Orders the common records by the id list rather than by resource order. If the
            // resource holds id 17 before 232, the result is [232, 17]. An id missing from the
            // resource is skipped, and only the first match per id is taken.
            Iterator<Integer> idIterator = commonIds.iterator();
            while (true) {
                if (!idIterator.hasNext()) {
                    break;
                }
                int id = idIterator.next().intValue();
                Iterator<TripRecord> commonIterator = commonAreas.iterator();
                while (true) {
                    if (commonIterator.hasNext()) {
                        TripRecord next = commonIterator.next();
                        if (next.getId() == id) {
                            sortedCommonAreas.add(next);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // The common records now form the top rows. Since they all carry the common title as
            // code, only row 0 shows that tag.
            areas.addAll(0, sortedCommonAreas);
            RecyclerView recyclerView = findViewById(R.id.list_view);
            RecyclerView recyclerView2 = findViewById(R.id.list_view2);
            IFChooseAreaCodeActivity.AreaAdapter areaAdapter = new IFChooseAreaCodeActivity.AreaAdapter(this, new AreaSelectHandler());
            // Orientation 1 is VERTICAL, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            recyclerView.setAdapter(areaAdapter);

            // Local class so it can capture areas, sortedCommonAreas and recyclerView from this
            // method.
            final class TagSelectHandler extends Lambda<Unit> implements Function1<String, Unit> {
                TagSelectHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(String str) {
                    onTagSelected(str);
                    return Unit.INSTANCE;
                }

                public final void onTagSelected(String str) {
                    int size;
                    // The toast shows the tapped tag text on every tap, even when no matching row
                    // is found.
                    CommonUtils.showToast(IFChooseAreaCodeActivity.this, str);
                    if (Intrinsics.areEqual(str, IFChooseAreaCodeActivity.this.getString(R.string.title_common_country_area))) {
                        // The common group always starts at row 0.
                        size = 0;
                    } else {
                        // Skip the common areas at the top and find the first area of the tag.
                        size = sortedCommonAreas.size();
                        int size2 = areas.size();
                        while (true) {
                            if (size >= size2) {
                                // No record has this code, so the method returns without
                                // scrolling.
                                return;
                            }
                            if (Intrinsics.areEqual(str, areas.get(size).getCode())) {
                                break;
                            } else {
                                size++;
                            }
                        }
                    }
                    recyclerView.scrollToPosition(size);
                }
            }

            IFChooseAreaCodeActivity.TagAdapter tagAdapter = new IFChooseAreaCodeActivity.TagAdapter(this, new TagSelectHandler());
            recyclerView2.setLayoutManager(new LinearLayoutManager(this, 1, false));
            recyclerView2.setAdapter(tagAdapter);
            // The lists are filled only after both adapters are attached, so notifyDataSetChanged
            // is what makes the rows appear.
            areaAdapter.setAreas(areas);
            areaAdapter.notifyDataSetChanged();
            tagAdapter.setTags(tags);
            tagAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as it is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...) so the compiler sees that
        // path end.
        throw (T) thrown;
    }

    /**
     * Passed to AreaAdapter as its chooseArea callback; a record tap ends here and closes the
     * activity with that record.
     */
    private final class AreaSelectHandler extends Lambda<Unit> implements Function1<TripRecord, Unit> {
        AreaSelectHandler() {
            super(1);
        }

        @Override
        public Unit invoke(TripRecord tripRecord) {
            onAreaSelected(tripRecord);
            return Unit.INSTANCE;
        }

        public final void onAreaSelected(TripRecord tripRecord) {
            IFChooseAreaCodeActivity.setResultArea(IFChooseAreaCodeActivity.this, tripRecord);
        }
    }
}
