/*
 * Lists statuses of one type in a paged grid and lets a side drawer narrow them by category and
 * language. onCreate reads type_id, cat_id and the stored language ids into the filter strings and
 * asks for page 0. Each status_list reply reaches onResponse, which replaces the list at page 0 or
 * appends to it later, and on the first reply fills the two drawer lists. Scrolling to the bottom
 * asks for the current page, and a drawer tap ends in notifyCategoryChanged or
 * notifyLanguageChanged, which recompute a filter and call reload; page, isLoadingMore and
 * statusItems are shared by all these paths.
 */
package com.raldenor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.adapter.CategoryListAdapter2;
import com.raldenor.app.adapter.CategoryStatusAdapter;
import com.raldenor.app.adapter.StatusAdapter;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statuses of one type (extra type_id) page by page, filtered by category (extra cat_id, "0" for
 * all) and by the stored languages. A drawer lists the categories and languages; a tap there marks
 * or unmarks a row and reloads the list from page 0 with the marked ids.
 */
public class Status extends HomeMenuActivity implements ResponseListener {
    /**
     * This activity, used for the request, the toasts and the layout managers.
     */
    Context context;
    private NetworkChecker networkChecker;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private List<StatusItem> statusItems = new ArrayList<>();
    /**
     * Rebuilt by setupRecycler; later pages only notify it.
     */
    StatusAdapter adapter;
    /**
     * Both come from the intent extras and are not changed after onCreate.
     */
    String typeId, catId;
    /** The ids sent with status_list; "" means no filter. */
    String categoryIds, languageIds;
    /** The next page to request; at 0 the reply replaces the list. */
    int page = 0;
    /**
     * Set while a scroll-triggered request is out, so more scrolling does not send another;
     * cleared by every reply and by the offline branch.
     */
    boolean isLoadingMore = false;

    /**
     * Filled once from the first reply and then shown by categoryAdapter and languageAdapter.
     */
    List<FilterItem> categories = new ArrayList<>();
    List<FilterItem> languages = new ArrayList<>();
    CategoryStatusAdapter categoryAdapter;
    CategoryListAdapter2 languageAdapter;

    private void loadStatuses() {
        // Offline, the loading state is undone here because no reply will come to undo it.
        if (networkChecker.isConnected()) {
            // Names and values are paired by index, as home.StatusFragment sends them.
            String[] keys = {"language_ids", "api_key", "type_id", "page", "category_ids"};
            // page is the next page to fetch, so it only moves on after a reply is handled in
            // onResponse.
            String[] values = {languageIds, "YOUR_API_KEY", typeId, String.valueOf(page), categoryIds};
            LinkedHashMap<String, String> parameter = new LinkedHashMap<String, String>();
            for (int i = 0; i < keys.length; i++) {
                parameter.put(keys[i], values[i]);
            }
            new ApiRequestTask(context, "", "status_list", parameter, this, 1, "Waiting...").execute();
        } else {
            ToastUtil.showNoInternet(context);
            progressBar.setVisibility(View.GONE);
            isLoadingMore = false;
        }
    }

    /** The marked ids joined with commas; the All entry "0" alone means no filter. */
    private String markedIds(List<FilterItem> items) {
        List<String> ids = new ArrayList<>();
        for (FilterItem item : items) {
            // A row counts as marked when its selected value is "1"; the rows built in onResponse
            // use "" for unmarked.
            if (item.getSelected().equals("1")) ids.add(item.getId());
        }
        String joined = TextUtils.join(",", ids);
        // Example: marks on 3 and 7 give "3,7"; the All row alone gives "0", sent as ""; no marks
        // at all also give "".
        return joined.equals("0") ? "" : joined;
    }

    /** A new grid and adapter over the current statusItems: one column for text, else two. */
    public void setupRecycler() {
        // The grid and adapter are built again together, so each call shows a fresh adapter over
        // the present statusItems.
        recyclerView.setLayoutManager(new GridLayoutManager(context, typeId.equals("1") ? 1 : 2));
        adapter = new StatusAdapter(recyclerView, statusItems, this, this, typeId);
        recyclerView.setAdapter(adapter);
    }

    /** Starts again from page 0 with the current filters. */
    private void reload() {
        page = 0;
        isLoadingMore = false;
        // A new empty list makes the old rows disappear at once while page 0 is fetched.
        statusItems = new ArrayList<>();
        setupRecycler();
        progressBar.setVisibility(View.VISIBLE);
        loadStatuses();
    }

    @Override
    public void onResponse(String jsonResponse, String contextName) {
        // Both loading flags are cleared before any check, so even a failed reply lets scrolling
        // ask again.
        progressBar.setVisibility(View.GONE);
        isLoadingMore = false;
        if (!contextName.contains("status_list")) {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
            return;
        }
        try {
            JSONObject jData = new JSONObject(jsonResponse).getJSONObject("data");
            String msg = jData.getString("msg");
            // A false status leaves the list and page as they are and shows the server's msg.
            if (!jData.getString("status").equalsIgnoreCase("true")) {
                ToastUtil.show(msg, context, Toast.LENGTH_SHORT);
                return;
            }
            String thumbUrl = jData.getString("thumbnail_path");
            String videoUrl = jData.getString("video_path");
            // At page 0 the reply replaces the list instead of adding to it.
            if (page == 0) statusItems = new ArrayList<>();
            JSONArray dataArray = jData.getJSONArray("status_data");
            statusItems.addAll(StatusItem.listOf(dataArray, thumbUrl, videoUrl));
            // Example: a first reply of 20 items builds the grid and moves page to 1; a later
            // reply of 20 appends them and moves page on; an empty later reply only toasts and
            // leaves page unchanged, so the next scroll asks for the same page again.
            if (page == 0) {
                setupRecycler();
                if (dataArray.length() == 0) ToastUtil.show("No Status!!", context, 3);
                // Page 0 always moves on, even when it came back empty.
                page += 1;
            } else if (dataArray.length() == 0) {
                ToastUtil.show("No More Status", context, 3);
            } else {
                adapter.notifyDataSetChanged();
                page += 1;
            }

            // The drawer lists are filled once: All first, cat_id and the stored languages marked.
            if (categories.size() == 0) {
                // All is marked only when the screen was opened with cat_id "0".
                categories.add(new FilterItem("0", "All", "", catId.equals("0") ? "1" : ""));
                JSONArray catArray = jData.getJSONArray("category_data");
                for (int i = 0; i < catArray.length(); i++) {
                    JSONObject object = catArray.getJSONObject(i);
                    String id = object.getString("category_id");
                    // A category is marked when its id equals the opening cat_id.
                    categories.add(new FilterItem(id, object.getString("category_name"),
                            object.getString("category_image"), id.equals(catId) ? "1" : ""));
                }
                categoryAdapter.notifyDataSetChanged();
            }
            if (languages.size() == 0) {
                List<String> stored = new FavouriteStore(context).getLanguageIds();
                // All is marked when no language is stored or the stored ids include "0"; each
                // language whose id is stored is marked as well.
                languages.add(new FilterItem("0", "All", "", stored.isEmpty() || stored.contains("0") ? "1" : ""));
                JSONArray langArray = jData.getJSONArray("language_data");
                for (int i = 0; i < langArray.length(); i++) {
                    JSONObject object = langArray.getJSONObject(i);
                    String id = object.getString("language_id");
                    languages.add(new FilterItem(id, object.getString("language_name"), "",
                            stored.contains(id) ? "1" : ""));
                }
                languageAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A reply missing data, status_data, a path or a drawer array ends up here, after any
            // statuses already added above.
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /** Called by CategoryStatusAdapter after a tap changed the category marks. */
    public void notifyCategoryChanged() {
        // Expects the adapter to have changed the selected values already; the marks are read back
        // into categoryIds.
        categoryAdapter.notifyDataSetChanged();
        categoryIds = markedIds(categories);
        reload();
    }

    /** Called by CategoryListAdapter2 after a tap changed the language marks. */
    public void notifyLanguageChanged() {
        languageAdapter.notifyDataSetChanged();
        // The drawer's marks replace languageIds, which started from the stored ids.
        languageIds = markedIds(languages);
        reload();
    }

    /** Shows the loading view while a further page loads; the reply hides it. */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_status);
        setupToolbar(getIntent().getStringExtra("title"));
        context = this;
        networkChecker = new NetworkChecker(context);
        typeId = getIntent().getStringExtra("type_id");
        catId = getIntent().getStringExtra("cat_id");
        // cat_id "0" means all categories and is sent as no filter.
        categoryIds = catId.equals("0") ? "" : catId;
        languageIds = TextUtils.join(",", new FavouriteStore(context).getLanguageIds());
        // A stored "0" alone stands for all languages and is sent as no filter.
        if (languageIds.equals("0")) languageIds = "";

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        RecyclerView categoryRecycler = (RecyclerView) findViewById(R.id.recyclerViewCategory);
        // Each drawer adapter gets the list it shows and this activity to call back on a tap.
        categoryAdapter = new CategoryStatusAdapter(categories, this);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context));
        categoryRecycler.setAdapter(categoryAdapter);
        RecyclerView languageRecycler = (RecyclerView) findViewById(R.id.recyclerViewLanguage);
        languageAdapter = new CategoryListAdapter2(languages, this);
        languageRecycler.setLayoutManager(new LinearLayoutManager(context));
        languageRecycler.setAdapter(languageAdapter);

        // Once the list's bottom is reached on a downward scroll, the next page is asked for.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                // canScrollVertically(1) being false means there is no room left below; dy > 0
                // limits this to downward scrolls.
                if (dy > 0 && !isLoadingMore && !recycler.canScrollVertically(1)) {
                    isLoadingMore = true;
                    showLoading();
                    loadStatuses();
                }
            }
        });
        // An empty grid is in place before the first reply, which builds it again.
        setupRecycler();
        loadStatuses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super inflates the main_home items, and the filter item is added beside them.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.status, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Filter opens the drawer from the end side; the back arrow and home go to
        // HomeMenuActivity.
        if (item.getItemId() == R.id.action_filter) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
