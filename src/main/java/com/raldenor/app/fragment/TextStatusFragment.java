/*
 * Shows text statuses from a JSON array string as a single-column list. onCreateView inflates the
 * layout, sets type code "1" and reads the JSON text plus thumbnail and video base paths from the
 * arguments. loadStatuses waits 500 ms, builds a new list and adapter, parses each JSON object
 * into a StatusItem and shows the list. It depends on onCreateView having set the views, type code
 * and paths.
 */
package com.raldenor.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.adapter.ContentAdapter;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextStatusFragment extends Fragment {
    ContentAdapter adapter;
    String statusJson;
    private Context context;
    private List<StatusItem> statusItems;
    String title;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private String statusType;
    String thumbPath, videoPath;

    /**
     * Saves the JSON, swaps the list for the spinner and defers the work by 500 ms on a Handler
     * bound to the calling thread's Looper.
     */
    public void loadStatuses(String json) {
        this.statusJson = json;
        progressBar.setVisibility(View.VISIBLE); //show progressbar
        recyclerView.setVisibility(View.GONE); // hide recyclerview
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh list and adapter on each call mean reloads replace, not append.
                statusItems = new ArrayList<>();
                GridLayoutManager layoutManager;
                layoutManager = new GridLayoutManager(context, 2);
                // Type "1" is set in onCreateView, so this branch always applies here and the list
                // uses one column.
                if (statusType.equals("1")) {
                    layoutManager = new GridLayoutManager(context, 1); // set text status to single line

                }
                recyclerView.setLayoutManager(layoutManager);
                adapter = new ContentAdapter(recyclerView, statusItems, getActivity(), getContext(), statusType);
                recyclerView.setAdapter(adapter);
                // Only the literal "[]" skips parsing; whitespace variants are parsed into zero
                // items.
                if (!statusJson.equals("[]")) { // if list is not empty
                    try {
                        // A missing key makes getString throw; parsing stops there, earlier items
                        // remain and a toast appears.
                        JSONArray array = new JSONArray(statusJson);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String flag = jsonObject.getString("status_flag");
                            String id = jsonObject.getString("status_id");
                            String catId = jsonObject.getString("category_id");
                            String name = jsonObject.getString("status_title");
                            String typeId = jsonObject.getString("status_type_id");
                            // Base path plus file name: "t/" and "x.png" give "t/x.png"; a null
                            // base gives a "null" prefix.
                            String videoLink = videoPath + jsonObject.getString("status_video");
                            String languageId = jsonObject.getString("language_id");
                            String thumbLink = thumbPath + jsonObject.getString("status_image");
                            statusItems.add(new StatusItem(id, name, thumbLink, videoLink, flag, typeId, catId, languageId));
                        }
                    } catch (JSONException e) {
                        ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                    }
                }
                // Runs after success or the error toast alike, so the spinner never stays visible.
                progressBar.setVisibility(View.GONE); // hide progressbar
                recyclerView.setVisibility(View.VISIBLE); // show recyclerview
                // Items were added after the adapter was attached, so this call is needed to show
                // them.
                adapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        context = getContext();
        title = "Text Status";

        // Passed to ContentAdapter and used in loadStatuses to pick one column.
        statusType = "1"; // 1 for text 2 for image 3 for video

        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progressBar);

        // With no arguments, the JSON and both paths remain null.
        if (getArguments() != null) {
            statusJson = getArguments().getString("arraylist");// receive json
            thumbPath = getArguments().getString("thumb_path");//receive thumb url path
            videoPath = getArguments().getString("video_path"); //receive video url path
        }

        return rootView;
    }
}
