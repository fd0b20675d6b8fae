/*
 * Shows one category's statuses in three horizontal rows (video, image and text), loaded from the
 * server for that category and the stored language ids. onCreate reads category_id and title from
 * the intent, finds the views and calls setupListeners. That method hides the main layout, wires
 * the "all" buttons and pull-to-refresh, and calls loadHome, which waits a second and, if online,
 * sends a "category_home" request. onResponse rebuilds the three lists, shows or hides each row,
 * binds them through setupAdapters and reveals the main layout. Each "all" button opens Status
 * with a type id and this category.
 */
package com.raldenor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.adapter.TextHomeAdapter;
import com.raldenor.app.adapter.VideoHomeAdapter;
import com.raldenor.app.adapter.ImageHomeAdapter;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ToastUtil;
import com.raldenor.app.model.StatusItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryHomeActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout mainLayout, videoLayout, dpLayout, textLayout;
    private ProgressBar progressBar;
    VideoHomeAdapter videoAdapter;
    ImageHomeAdapter dpAdapter;
    TextHomeAdapter textAdapter;
    private RecyclerView videoRecycler, dpRecycler, textRecycler;
    /**
     * Replaced by new lists on every successful response, so a refresh rebuilds the rows instead
     * of appending to them; setupAdapters must run after the replacement to bind the new lists.
     */
    private List<StatusItem> videoStatuses = new ArrayList<>(), dpStatuses = new ArrayList<>(), textStatuses = new ArrayList<>();
    private TextView videoAllButton, dpAllButton, textAllButton, videoLabel, dpLabel, textLabel;
    Context context;
    private FavouriteStore favouriteStore;
    private NetworkChecker networkChecker;
    /**
     * Both come from the launching intent's extras in onCreate; categoryId goes out with every
     * request and is forwarded to Status by onClick.
     */
    String categoryId,title;

    /**
     * Starts the network call and returns at once; the reply arrives later in onResponse.
     */
    private void startRequest(String path, LinkedHashMap<String, String> parameter, String msg) {
        new ApiRequestTask(context, "", path, parameter, this, 1, msg).execute();
    }

    private void loadHome() {
        int splashDelay = 1000;
        // Requests the statuses of this category after a short delay, if the device is online
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (networkChecker.isConnected()) {
                    // Joins the stored language ids with commas; for example ids 2 and 5 become
                    // "2,5".
                    String selectedIds = TextUtils.join(",", favouriteStore.getLanguageIds());
                    // Keys and values pair up by index, so both arrays must keep the same length
                    // and order; the LinkedHashMap keeps the parameters as language_ids, api_key,
                    // category_id.
                    String[] keys = {"language_ids", "api_key","category_id"};
                    String[] values = {selectedIds, "YOUR_API_KEY",categoryId};
                    LinkedHashMap<String, String> parameter = new LinkedHashMap<String, String>();
                    for (int i = 0; i < keys.length; i++) {
                        // The log prints "***" in place of the "api_key" value and other values as
                        // they are.
                        System.out.println(keys[i] + "......." + ("api_key".equals(keys[i]) ? "***" : values[i]));
                        parameter.put(keys[i], values[i]);
                    }

                    startRequest("category_home", parameter, "Waiting...");
                } else {
                    ToastUtil.showNoInternet(context);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, splashDelay);
    }

    public void setupListeners() {
        videoAllButton.setOnClickListener(this);
        dpAllButton.setOnClickListener(this);
        textAllButton.setOnClickListener(this);
        // The content stays hidden until the first successful response in onResponse makes it
        // visible.
        mainLayout.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHome();
                // The refresh spinner is cleared at once, while the new request itself only starts
                // after loadHome's one-second delay.
                swipeRefresh.setRefreshing(false);
            }
        });
        // Initial load; pull-to-refresh reuses the same path.
        loadHome();
    }

    @Override
    public void onResponse(String jsonResponse, String contextName) {
        String status, msg;
        System.out.println(jsonResponse + "........jsonresponse...login.." + contextName);
        // Hidden before parsing, so the bar goes away whatever the outcome.
        progressBar.setVisibility(View.GONE);
        // Only a contextName containing "category_home" is parsed; any other name only shows the
        // generic error toast.
        if (contextName.contains("category_home")) {
            try {
                JSONObject jObj = new JSONObject(jsonResponse);
                // A missing key anywhere below throws JSONException into the catch, so the lists
                // and layouts stay as they were; on the first load the main layout then stays
                // hidden.
                JSONObject jData = jObj.getJSONObject("data");
                status = jData.getString("status");
                msg = jData.getString("msg");
                if (status.equalsIgnoreCase("true")) {
                    // Both paths are prefixes joined to each item's file name by plain
                    // concatenation; with thumbnail_path "thumbs/" and status_image "a.jpg" the
                    // item image becomes "thumbs/a.jpg".
                    String thumbnailPath = jData.getString("thumbnail_path");
                    String videoPath = jData.getString("video_path");
                    videoStatuses = new ArrayList<StatusItem>();
                    dpStatuses = new ArrayList<StatusItem>();
                    textStatuses = new ArrayList<StatusItem>();
                    // The video, image and text arrays are parsed by the same steps, and every
                    // item keeps both an image and a video URL whatever its section.
                    JSONArray videoArray = jData.getJSONArray("video_status_data");
                    for (int i = 0; i < videoArray.length(); i++) {
                        JSONObject data = videoArray.getJSONObject(i);
                        String status_title = data.getString("status_title");
                        String status_flag = data.getString("status_flag");
                        String status_id = data.getString("status_id");
                        String category_id = data.getString("category_id");
                        String status_type_id = data.getString("status_type_id");
                        String status_video = videoPath + data.getString("status_video");
                        String language_id = data.getString("language_id");
                        String status_image = thumbnailPath + data.getString("status_image");
                        videoStatuses.add(new StatusItem(status_id,status_title,status_image,status_video,status_flag,status_type_id,category_id,language_id));
                    }
                    // An empty row is hidden and a non-empty one shown again, which matters when a
                    // refresh changes the counts.
                    if (videoStatuses.size() == 0) {
                        videoLayout.setVisibility(View.GONE);
                    } else {
                        videoLayout.setVisibility(View.VISIBLE);
                    }
                    JSONArray dpArray = jData.getJSONArray("dp_status_data");
                    for (int i = 0; i < dpArray.length(); i++) {
                        JSONObject data = dpArray.getJSONObject(i);
                        String status_title = data.getString("status_title");
                        String status_flag = data.getString("status_flag");
                        String status_id = data.getString("status_id");
                        String category_id = data.getString("category_id");
                        String status_type_id = data.getString("status_type_id");
                        String status_video = videoPath + data.getString("status_video");
                        String language_id = data.getString("language_id");
                        String status_image = thumbnailPath + data.getString("status_image");
                        dpStatuses.add(new StatusItem(status_id,status_title,status_image,status_video,status_flag,status_type_id,category_id,language_id));
                    }
                    if (dpStatuses.size() == 0) {
                        dpLayout.setVisibility(View.GONE);
                    } else {
                        dpLayout.setVisibility(View.VISIBLE);
                    }

                    JSONArray textArray = jData.getJSONArray("text_status_data");
                    for (int i = 0; i < textArray.length(); i++) {
                        JSONObject data = textArray.getJSONObject(i);
                        String status_title = data.getString("status_title");
                        String status_flag = data.getString("status_flag");
                        String status_id = data.getString("status_id");
                        String category_id = data.getString("category_id");
                        String status_type_id = data.getString("status_type_id");
                        String status_video = videoPath + data.getString("status_video");
                        String language_id = data.getString("language_id");
                        String status_image = thumbnailPath + data.getString("status_image");
                        textStatuses.add(new StatusItem(status_id,status_title,status_image,status_video,status_flag,status_type_id,category_id,language_id));
                    }
                    if (textStatuses.size() == 0) {
                        textLayout.setVisibility(View.GONE);
                    } else {
                        textLayout.setVisibility(View.VISIBLE);
                    }
                    // With all three lists empty the toast appears, yet the main layout is still
                    // revealed below, showing only hidden rows.
                    if (videoStatuses.size() == 0 && dpStatuses.size() == 0 && textStatuses.size() == 0) {
                        ToastUtil.show("No Status!!", context, Toast.LENGTH_SHORT);
                    }
                    // Adapters are built only after all three lists are complete, so they see the
                    // final contents.
                    setupAdapters();
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    // A status other than "true", ignoring case, shows the server's msg and leaves
                    // the rows as they were.
                    ToastUtil.show(msg, context, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
        }

    }

    public void setupAdapters() {
        videoAdapter = new VideoHomeAdapter(videoStatuses, context);
        // Each row scrolls sideways through its own horizontal LinearLayoutManager.
        videoRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.setAdapter(videoAdapter);
        dpAdapter = new ImageHomeAdapter(dpStatuses, context);
        dpRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        dpRecycler.setAdapter(dpAdapter);
        textAdapter = new TextHomeAdapter(textStatuses, context);
        textRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        textRecycler.setAdapter(textAdapter);
        // Nested scrolling is turned off on all three lists so they do not take part in a parent's
        // nested scrolling.
        textRecycler.setNestedScrollingEnabled(false);
        videoRecycler.setNestedScrollingEnabled(false);
        dpRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle args;
        // Each "all" button opens Status with the same category and a per-row type_id ("3" with
        // the video title, "2" with the image title, "1" with the text title); other view ids do
        // nothing.
        switch (v.getId()) {
            case R.id.txtvideoall:
                intent = new Intent(context, Status.class);
                args = new Bundle();
                args.putString("type_id", "3");
                args.putString("title", "Video Status");
                args.putString("cat_id", categoryId);
                intent.putExtras(args);
                startActivity(intent);
                break;
            case R.id.txtdpall:
                intent = new Intent(context, Status.class);
                args = new Bundle();
                args.putString("type_id", "2");
                args.putString("title", "Image Status");
                args.putString("cat_id", categoryId);
                intent.putExtras(args);
                startActivity(intent);
                break;
            case R.id.txttextall:
                intent = new Intent(context, Status.class);
                args = new Bundle();
                args.putString("type_id", "1");
                args.putString("title", "Text Status");
                args.putString("cat_id", categoryId);
                intent.putExtras(args);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_home);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        context = this;
        networkChecker = new NetworkChecker(context);
        favouriteStore = new FavouriteStore(context);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoRecycler = (RecyclerView) findViewById(R.id.recycler_view_video);
        dpRecycler = (RecyclerView) findViewById(R.id.recycler_view_dp);
        textRecycler = (RecyclerView) findViewById(R.id.recycler_view_text);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        videoAllButton = (TextView) findViewById(R.id.txtvideoall);
        dpAllButton = (TextView) findViewById(R.id.txtdpall);
        textAllButton = (TextView) findViewById(R.id.txttextall);
        videoLabel = (TextView) findViewById(R.id.txtvideo);
        dpLabel = (TextView) findViewById(R.id.txtdp);
        textLabel = (TextView) findViewById(R.id.txttext);
        videoLayout = (LinearLayout) findViewById(R.id.lay_video);
        dpLayout = (LinearLayout) findViewById(R.id.lay_image);
        textLayout = (LinearLayout) findViewById(R.id.lay_text);
        // The intent must carry extras holding category_id and title; without extras getExtras
        // returns null and the getString call below throws.
        Bundle bundle=getIntent().getExtras();
        categoryId=bundle.getString("category_id");
        title=bundle.getString("title");
        setTitle(title);
        // Runs last, after every view field is assigned, because it touches the buttons, layouts
        // and refresh view and starts the load.
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_home, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }else if(id == R.id.action_home){
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing MainActivity in
            // the task; zero transition resources request no animation.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
