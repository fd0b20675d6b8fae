/*
 * Base for the image, text and video detail screens: a subclass calls setupDetail from onCreate
 * with its layout, title and type id, which wires the toolbar, views and grid and then starts
 * loadStatuses. loadStatuses waits one second, builds the status_list parameters from the stored
 * category and language filters and sends them through ApiRequestTask with this activity as
 * listener. onResponse parses the reply and gives the list to the subclass's buildAdapter. Only
 * page 0 is requested, so the related list is a single page.
 */
package com.raldenor.app.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenor.app.R;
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
 * What the three detail screens share: the toolbar and its menu, and a list of more statuses of the
 * same type (status_list, page 0, the stored filters) below the shown status.
 */
public abstract class DetailActivity extends HomeMenuActivity implements ResponseListener {
    /**
     * Set to this activity in setupDetail; the delayed request and the toasts use it.
     */
    Context context;
    private NetworkChecker networkChecker;
    private FavouriteStore selection;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Replaced by each successful reply.
     */
    List<StatusItem> statusItems = new ArrayList<>();
    /**
     * Sent as type_id and also used to choose the column count.
     */
    String typeId;

    /** The adapter that shows the related statuses. */
    abstract RecyclerView.Adapter buildAdapter(List<StatusItem> items);

    /**
     * Sets the layout and the toolbar, then asks for the related statuses. The layout holds a
     * toolbar, a recyclerView and a progressBar.
     */
    void setupDetail(int layoutId, String title, String typeId) {
        // The layout goes first because setupToolbar and the findViewById calls below look inside
        // it.
        setContentView(layoutId);
        setupToolbar(title);
        context = this;
        this.typeId = typeId;
        networkChecker = new NetworkChecker(context);
        selection = new FavouriteStore(context);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Type "1" (text) uses one column; every other type uses two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, typeId.equals("1") ? 1 : 2));
        recyclerView.setNestedScrollingEnabled(false);
        // Runs last, once progressBar, networkChecker and selection exist, since it uses all
        // three.
        loadStatuses();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadStatuses() {
        showLoading();
        // The request is posted to run one second later on this thread's Handler; the progress bar
        // is already showing during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Filters are sent as home/StatusFragment sends them: the "0" (All) entry alone
                // means no filter.
                String categoryIds = TextUtils.join(",", selection.getCategoryIds());
                // Example: stored category ids [0] join to "0" and become ""; [0, 4] join to "0,4"
                // and are sent unchanged.
                if (categoryIds.equals("0")) categoryIds = "";
                String languageIds = TextUtils.join(",", selection.getLanguageIds());
                if (languageIds.equals("0")) languageIds = "";
                // Connectivity is checked when the delayed runnable runs, not when setupDetail was
                // called.
                if (networkChecker.isConnected()) {
                    String[] keys = {"language_ids", "api_key", "type_id", "page", "category_ids"};
                    // Each value pairs with the key at the same index; page is always "0" here.
                    String[] values = {languageIds, "YOUR_API_KEY", typeId, "0", categoryIds};
                    LinkedHashMap<String, String> parameter = new LinkedHashMap<String, String>();
                    for (int i = 0; i < keys.length; i++) {
                        parameter.put(keys[i], values[i]);
                    }
                    // This activity is the listener, so the reply comes back through onResponse.
                    new ApiRequestTask(context, "", "status_list", parameter, DetailActivity.this, 1, "Waiting...").execute();
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showNoInternet(context);
                }
            }
        }, 1000);
    }

    @Override
    public void onResponse(String jsonResponse, String contextName) {
        // The bar is hidden for every reply, whether it succeeds or fails.
        progressBar.setVisibility(View.GONE);
        if (contextName.contains("status_list")) {
            try {
                JSONObject jData = new JSONObject(jsonResponse).getJSONObject("data");
                String msg = jData.getString("msg");
                // The status field is compared as text, ignoring case; any other value shows the
                // server's msg instead of a list.
                if (jData.getString("status").equalsIgnoreCase("true")) {
                    String thumbPath = jData.getString("thumbnail_path");
                    String videoPath = jData.getString("video_path");
                    // The thumbnail and video base paths from the reply are handed to
                    // StatusItem.listOf along with the status array.
                    statusItems = StatusItem.listOf(jData.getJSONArray("status_data"), thumbPath, videoPath);
                    // A new adapter from the subclass replaces any earlier one.
                    recyclerView.setAdapter(buildAdapter(statusItems));
                } else {
                    ToastUtil.show(msg, context, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                // A reply missing data, msg, status, either path or status_data ends up here.
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
        }
    }
}
