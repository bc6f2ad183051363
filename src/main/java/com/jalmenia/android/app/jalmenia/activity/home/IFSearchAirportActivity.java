/*
 * Lets the user pick an airport by typing a query, listing earlier picks and returning the chosen
 * airport to the caller. onCreate restores the stored history from preferences and shows it as
 * cell items; each text change or Done key calls searchAirports, whose asynchronous reply goes
 * through showResults and becomes pinned items. Tapping a row runs finishWithAirport, which
 * records the pick in history, logs the query that produced results, and finishes with RESULT_OK
 * and the airport under the "airport" extra. history and lastQuery are the state these steps
 * share.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.adapter.SectionedListAdapter;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IFSearchAirportActivity extends AppCompatActivity
        implements TextWatcher {

    /**
     * Newest pick first; after each pick it is written back as a JSON array string under the
     * "history" key.
     */
    private final List<Airport> history = new ArrayList<>();
    /**
     * Last query that returned a non-empty result; while it is still null, no search log is sent.
     */
    private String lastQuery;
    private EditText searchEdit;
    private SectionedListAdapter airportAdapter;
    private RecyclerView resultsRecycler;
    private TextView emptyView;

    private void finishWithAirport(Airport airport) {
        Bundle savedBundle = new Bundle();
        savedBundle.putSerializable("airport", airport);
        saveToHistory(airport);
        // The log pairs the query with the chosen airport id; its success and failure callbacks do
        // nothing, so the screen closes without waiting on the request.
        if (lastQuery != null) {
            RestApi.instance.saveSearchLog(lastQuery, airport.getId(), NoOpAction.INSTANCE,
                    NoOpErrorHandler.INSTANCE);
        }
        Intent intent = new Intent();
        intent.putExtras(savedBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showResults(String searchWord, List<Airport> airports) {
        // Ignore results for a query that no longer matches the input
        if (searchWord.equals(searchEdit.getText().toString())) {
            // An empty reply shows the empty view but leaves the previous pinned items in the
            // adapter.
            if (!airports.isEmpty()) {
                lastQuery = searchWord;
                setResultsVisible(true);
                airportAdapter.setPinnedItems(airports);
                airportAdapter.notifyDataSetChanged();
            } else {
                setResultsVisible(false);
            }
        }
    }

    /**
     * Drops the last entry once the list holds ten or more, removes an earlier entry with the same
     * id, then inserts the pick at index 0 and rewrites the whole stored array. Example: with
     * history [A, B, C] and B picked again, B is removed and the list becomes [B, A, C].
     */
    private void saveToHistory(Airport airport) {
        if (history.size() >= 10) {
            history.remove(history.size() - 1);
        }
        int size = history.size();
        for (int i = 0; i < size; i++) {
            if (history.get(i).getId() == airport.getId()) {
                // Stopping at the first match matters because size was read before the removal, so
                // continuing would step past the end of the shrunk list.
                history.remove(history.get(i));
                break;
            }
        }
        history.add(0, airport);

        SharedPreferences preferences = PreferenceStore.INSTANCE.getSearchHistoryPrefs();
        SharedPreferences.Editor editor = preferences.edit();

        JSONArray jsonArray = new JSONArray();
        for (Airport ai : history) {
            jsonArray.put(ai.toJson());
        }
        editor.putString("history", jsonArray.toString());
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_search);

        ImageView bkImageView = findViewById(R.id.background_image);
        bkImageView.setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());

        searchEdit = findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(this);
        // Returning true for every action marks it handled, so TextView skips its default
        // handling; only Done with non-empty text starts a search.
        searchEdit.setOnEditorActionListener((textView, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    String searchText = textView.getText().toString();
                    if (searchText.length() > 0) {
                        searchAirports(searchText);
                    }
                    break;
                default:
                    break;
            }
            return true;
        });

        SharedPreferences preferences = PreferenceStore.INSTANCE.getSearchHistoryPrefs();
        String json = preferences.getString("history", null);
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    history.add(new Airport(item));
                }
            } catch (JSONException e) {
                // A malformed stored history surfaces as a RuntimeException thrown from onCreate.
                throw new RuntimeException(e);
            }
        }
        emptyView = findViewById(R.id.empty_view);
        resultsRecycler = findViewById(R.id.list_view);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        airportAdapter = new SectionedListAdapter(this, it -> {
            finishWithAirport(it);
            return Unit.INSTANCE;
        });
        resultsRecycler.setAdapter(airportAdapter);
        if (history.size() > 0) {
            airportAdapter.setCellItems(history);
            airportAdapter.notifyDataSetChanged();
        }
        int requestCode = getIntent().getIntExtra("requestCode", 0);
    }

    private void searchAirports(String searchText) {
        RestApi.instance.searchAirports(searchText,
                (word, airports) -> {
                    showResults(word, (List<Airport>) airports);
                    return Unit.INSTANCE;
                }, it -> {
                    if (it.getMessage() != null) {
                        CommonUtils.showToast(this, it.getMessage());
                    }
                    return Unit.INSTANCE;
                });
    }

    private void setResultsVisible(boolean flag) {
        if (flag) {
            emptyView.setVisibility(View.INVISIBLE);
            resultsRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            resultsRecycler.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Each edit starts a new search, so replies can arrive out of order and showResults drops
     * those for older text. Clearing the field empties the pinned items and shows the list again.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String searchText = String.valueOf(editable);
        if (searchText.length() > 0) {
            searchAirports(searchText);
        } else {
            setResultsVisible(true);
            airportAdapter.setPinnedItems(Collections.emptyList());
            airportAdapter.notifyDataSetChanged();
        }
    }

    public void back(View v) {
        finish();
    }
}
