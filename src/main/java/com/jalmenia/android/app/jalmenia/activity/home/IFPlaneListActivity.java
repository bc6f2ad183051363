/*
 * Shows the flight quotes for a route passed in through the launching Intent and opens a detail
 * screen for the quote the user taps. onCreate reads routeType and the serialized "data" list of
 * DeliverySchedule, picks a flag image, and hands a valid list to showRouteInfo, which fills the
 * header and asks RestApi for flights whose results land in the CellListAdapter. The adapter calls
 * back into onCellSelected, which reuses the stored searchPlanes and routeType, so onCreate must
 * set both before a tap can open details.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.adapter.CellListAdapter;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.ui.cell.PlaneListCell;

import java.util.ArrayList;

import kotlin.Unit;

public final class IFPlaneListActivity extends AppCompatActivity
        implements CellListAdapter.OnCellSelectListener {
    private TextView routeView;
    private TextView dateView;
    private CellListAdapter adapter;
    /**
     * Set only when the Intent carried a usable schedule list; it stays null otherwise, which
     * keeps onCellSelected from opening details.
     */
    private ArrayList<DeliverySchedule> searchPlanes;
    private RecyclerView recyclerView;
    private int routeType;
    private TextView emptyView;

    /**
     * Needs a non-empty list, since it reads element 0. The top line shows the first entry's
     * departure airport as city then name; dateView, despite its name, gets an arrival airport.
     */
    @SuppressLint("SetTextI18n")
    private void showRouteInfo(ArrayList<DeliverySchedule> deliverySchedules) {
        routeView.setText(deliverySchedules.get(0).getFirst().getCityName()
                + ' ' + deliverySchedules.get((0)).getFirst().getName());
        // Route type 3 ends at the arrival airport of the last entry
        if (routeType == 3) {
            dateView.setText(deliverySchedules.get(deliverySchedules.size() - 1).getSecond().getCityName()
                    + ' ' + deliverySchedules.get(deliverySchedules.size() - 1).getSecond().getName());
        } else {
            dateView.setText(deliverySchedules.get(0).getSecond().getCityName()
                    + ' ' + deliverySchedules.get(0).getSecond().getName());
        }

        // Success replaces the whole adapter list and shows the empty view for zero results, while
        // INVISIBLE keeps its layout space. A failure only raises a toast, and only when the
        // exception has a message.
        RestApi.instance.searchFlights(deliverySchedules, it -> {
            adapter.replaceData(it, true);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(it.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            return Unit.INSTANCE;
        }, it -> {
            if (it.getMessage() != null) {
                CommonUtils.showToast(this, it.getMessage());
            }
            return Unit.INSTANCE;
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plane_list);

        ImageView bkImageView = findViewById(R.id.background_image);
        bkImageView.setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());

        routeView = findViewById(R.id.route);
        dateView = findViewById(R.id.date);
        emptyView = findViewById(R.id.empty_view);
        ImageView tripFlag = findViewById(R.id.trip_flag);

        recyclerView = findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CellListAdapter(this, 0, this);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        int id = R.drawable.trip_flag_default;
        routeType = getIntent().getIntExtra("routeType", 0);

        // Route types 1 to 3 each pick their own flag; any other value, including the default 0
        // for a missing extra, keeps the default flag.
        switch (routeType) {
            case 1:
                id = R.drawable.bg_invite;
                break;
            case 2:
                id = R.drawable.bg_onway;
                break;
            case 3:
                id = R.drawable.bg_link;
                break;
        }
        tripFlag.setImageResource(id);

        Object temp = intent.getSerializableExtra("data");
        // Only the first element's type is checked before the unchecked cast; an empty or absent
        // list leaves the header blank and no search runs.
        if (temp != null && temp instanceof ArrayList && ((ArrayList<?>) temp).size() > 0 && ((ArrayList<?>) temp).get(0) instanceof DeliverySchedule) {
            searchPlanes = (ArrayList<DeliverySchedule>) temp;
            showRouteInfo(searchPlanes);
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onCellSelected(PlaneListCell cell, AircraftQuote data) {
        // Details open only with a loaded schedule and a route type from 1 to 3; the tapped quote,
        // the full schedule list and the route type travel on to the next screen.
        if (searchPlanes != null && (routeType >= 1 && routeType <= 3)) {
            Intent intent = new Intent(this, IFPlaneDetailActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("searchPlane", searchPlanes);
            intent.putExtra("routeType", routeType);
            startActivity(intent);
        }
    }
}
