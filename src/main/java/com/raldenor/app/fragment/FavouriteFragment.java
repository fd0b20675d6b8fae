/*
 * Lists the user's favourite statuses. onCreateView prepares the store, the network check and the
 * views, then calls setupRefresh. setupRefresh reads the favourite ids from FavouriteStore: with
 * no ids it shows an empty list without any request, otherwise it posts the ids to the
 * favourite_list path through ApiRequestTask. onResponse arrives on the main thread, hides the
 * progress bar, parses the reply and builds a new adapter each time. The adapter gets this
 * fragment, so it can call setupRefresh again.
 */
package com.raldenor.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.adapter.StatusListenerAdapter;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The favourite text statuses: the stored favourite ids are sent as favourite_list, and the reply
 * is listed. A removal in a row calls setupRefresh, which reloads the list without it.
 */
public class FavouriteFragment extends Fragment implements ResponseListener {

    /**
     * setupRefresh and onResponse both depend on the fields set in onCreateView, so neither can
     * run before it.
     */
    Context context;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Replaced by a new list on every successful refresh rather than changed in place, and null
     * until the first one.
     */
    private List<StatusItem> statusItems;
    private FavouriteStore favouriteStore;
    private NetworkChecker networkChecker;

    private void showList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is built each time, so old rows are dropped. The "1" argument goes to the
        // adapter unchanged.
        recyclerView.setAdapter(new StatusListenerAdapter(recyclerView, statusItems, getActivity(), getContext(), "1", this));
    }

    public void setupRefresh() {
        // The ids are joined with commas: ["12","35"] becomes "12,35", and an empty id list
        // becomes "".
        String statusIds = TextUtils.join(",", favouriteStore.getFavouriteIds());
        // With no favourites, no request goes out; the empty list and the toast are shown at once.
        if (statusIds.equals("")) {
            statusItems = new ArrayList<>();
            showList();
            ToastUtil.show("No Favourite Status", context, Toast.LENGTH_SHORT);
        } else if (networkChecker.isConnected()) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("api_key", "YOUR_API_KEY");
            params.put("status_ids", statusIds);
            progressBar.setVisibility(View.VISIBLE);
            // "" selects the api_url setting and method 1 sends a POST. The path "favourite_list"
            // comes back as the request name that onResponse checks.
            new ApiRequestTask(context, "", "favourite_list", params, this, 1, "Waiting...").execute();
        } else {
            ToastUtil.showNoInternet(context);
        }
    }

    @Override
    public void onResponse(String responseString, String requestName) {
        progressBar.setVisibility(View.GONE);
        // ApiRequestTask hands its path on as the request name, so only a favourite_list reply is
        // parsed here.
        if (requestName.contains("favourite_list")) {
            try {
                // A failed connection hands on text such as "Error: ..." that is not JSON, so it
                // falls into the catch and shows "Some error occured".
                JSONObject jsonObject = new JSONObject(responseString).getJSONObject("data");
                String message = jsonObject.getString("msg");
                // The status is compared as a string and case-insensitively, so "true" and "TRUE"
                // both count as success.
                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                    String thumbnailPath = jsonObject.getString("thumbnail_path");
                    String videoPath = jsonObject.getString("video_path");
                    // Every status's file names get these two reply paths put in front of them.
                    statusItems = StatusItem.listOf(jsonObject.getJSONArray("status_data"), thumbnailPath, videoPath);
                    showList();
                    // An empty status_data array still replaces the list, so rows removed
                    // elsewhere disappear, and the toast appears.
                    if (statusItems.size() == 0) {
                        ToastUtil.show("No Favourite Status", context, Toast.LENGTH_SHORT);
                    }
                } else {
                    // On a refusal the server's own msg is shown, for example the invalid-key text
                    // the tests expect.
                    ToastUtil.show(message, context, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, null);
        context = getContext();
        favouriteStore = new FavouriteStore(context);
        networkChecker = new NetworkChecker(context);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        setupRefresh();
        return view;
    }
}
