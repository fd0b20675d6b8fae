/*
 * Shows a paged list of text statuses fetched from the server, filtered by the category and
 * language ids kept in FavouriteStore. onCreateView finds the views and builds both filter
 * adapters, then setupListeners sends the first request. requestStatusList reads the stored
 * selections and passes the parameters to ApiRequestTask, and the reply comes back to onResponse
 * because this fragment is the listener. onResponse appends items, advances pageNumber and fills
 * the filter lists once. pageNumber, loadingMore and statusList are shared by pull-to-refresh,
 * scroll loading and filter changes, and setupRecycler must run again whenever statusList is
 * replaced.
 */
package com.raldenor.app.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.adapter.CategoryAdapter;
import com.raldenor.app.adapter.ContentAdapter;
import com.raldenor.app.adapter.CategoryListAdapter;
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

// Fragment screen for status items shown as text status with filter support.
public class StatusTextFragment extends Fragment implements View.OnClickListener, ResponseListener {

    Context context;
    String viewType;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView statusRecycler;
    private ProgressBar progressBar;
    /**
     * Page number sent with the next request. At 0 the next successful reply replaces statusList
     * and rebuilds the adapter. It rises by one after each page-0 reply and after each later reply
     * that has items, and it goes back to 0 on refresh or when a filter is applied.
     */
    int pageNumber = 0;
    /**
     * Set while a load-more request is pending, so scroll events at the bottom send no second
     * request. Cleared at the start of onResponse, in the offline branch, and on reset.
     */
    boolean loadingMore = false;
    List<StatusItem> statusList;
    ContentAdapter statusAdapter;
    private NetworkChecker connectionChecker;
    ProgressDialog progressDialog;
    private FavouriteStore selectionStore;
    String title;
    /**
     * Category choices shown in the category panel. Once filled, entry 0 is "All" with id "0",
     * followed by the server categories.
     */
    List<FilterItem> categoryItems = new ArrayList<>();
    CategoryListAdapter categoryAdapter;
    RecyclerView categoryRecycler;
    /**
     * Comma-joined category ids sent as category_ids. Empty when only "All" is stored.
     */
    String selectedCategoryIds;
    LinearLayout categoryToggleLayout, categoryPanel;
    TextView categoryText, categoryCancelText, categoryApplyText;
    ImageView categoryArrowImage;
    /**
     * Tracks whether the category panel is visible, so a tap on its header closes it instead of
     * opening it again.
     */
    boolean categoryPanelOpen = false;
    List<FilterItem> languageItems = new ArrayList<>();
    CategoryAdapter languageAdapter;
    RecyclerView languageRecycler;
    boolean languagePanelOpen = false;
    TextView languageText, languageCancelText, languageApplyText;
    ImageView languageArrowImage;
    LinearLayout languageToggleLayout, languagePanel, loadingLayout;
    int requestCount = 0;


    /**
     * Every request goes through this method. Because this fragment is passed as the listener, the
     * reply arrives in onResponse on this instance.
     */
    private void sendRequest(String url, LinkedHashMap<String, String> params, String message) {
        new ApiRequestTask(context, "",
                url, params, this, 1, message)
                .execute();
    }


    // Method to set all listeners
    private void bindClickListeners() {
        categoryToggleLayout.setOnClickListener(this);
        categoryPanel.setOnClickListener(this);
        categoryCancelText.setOnClickListener(this);
        categoryApplyText.setOnClickListener(this);
        languageToggleLayout.setOnClickListener(this);
        languagePanel.setOnClickListener(this);
        languageCancelText.setOnClickListener(this);
        languageApplyText.setOnClickListener(this);

    }


    // Builds the filter parameters and requests the current page of statuses
    private void requestStatusList() {
        // Joins the stored ids with commas, so ids "3" and "7" give "3,7". Only the exact string
        // "0" is cleared to mean no filter. A list such as "0","3" gives "0,3", which is sent
        // unchanged.
        selectedCategoryIds = TextUtils.join(",", selectionStore.getCategoryIds());

        if (selectedCategoryIds.equals("0")) {
            selectedCategoryIds = "";
        }

        String languageIds = TextUtils.join(",", selectionStore.getLanguageIds());

        if (languageIds.equals("0")) {
            languageIds = "";
        }

        if (connectionChecker.isConnected()) {
            // keys and values are paired by index, so both arrays must keep the same length and
            // order. A key added to one needs its value at the same position in the other.
            String[] keys = {"language_ids", "api_key",

                    "type_id", "page",

                    "category_ids"};

            String[] values = {languageIds, "YOUR_API_KEY",

                    viewType, String.valueOf(pageNumber),

                    selectedCategoryIds};

            // A LinkedHashMap keeps insertion order, so the parameters reach the request in the
            // order of keys.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();

            for (int i = 0; i < keys.length; i++) {
                // Logs each pair but prints "***" instead of the api_key value.
                System.out.println(keys[i] + "......." + (keys[i].equals("api_key") ? "***" : values[i]));
                params.put(keys[i], values[i]);
            }

            sendRequest("status_list", params, "Waiting...");
        } else {
            ToastUtil.showNoInternet(context);
            // No reply will come, so the indicators that wait for one are cleared here.
            loadingMore = false;
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            if (progressDialog != null) progressDialog.cancel();
        }

    }

    // Sets up pull-to-refresh and load-more on scroll, then loads the first page
    public void setupListeners() {
        // Hides the loading layout before any request is sent.
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting from page 0 with a new empty list makes the next reply replace the
                // content instead of adding to it.
                pageNumber = 0;
                loadingMore = false;
                statusList = new ArrayList();

                // Rebuilds the adapter over the new empty list, so the old items disappear at once
                // while the request runs.
                setupRecycler();

                // The spinner is switched off again at the start of onResponse, or offline by
                // requestStatusList.
                refreshLayout.setRefreshing(true);

                requestStatusList();
            }
        });

        statusRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) //check for scroll down
                {

                    // A positive argument only asks whether the list can still scroll down. This
                    // fires on downward scroll events once the bottom is reached, and one sends a
                    // request for the current pageNumber unless a page is already being loaded.
                    if (!loadingMore && !statusRecycler.canScrollVertically(View.FOCUS_DOWN) ) {

                        loadingMore = true;

                        progressBar.setVisibility(View.VISIBLE);
                        requestStatusList();
                    }
                }
            }
        });

        // First load. pageNumber is 0 here, so statusAdapter is created by setupRecycler when this
        // reply arrives.
        requestStatusList();

    }


    // Method to process the response data
    @Override
    public void onResponse(String responseString, String requestName) {
        // All waiting indicators are cleared before the request name is checked, so a failed or
        // unexpected reply never leaves a spinner or dialog on screen.
        System.out.println(responseString + "........jsonresponse...login.." + requestName);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if(progressDialog != null){
            progressDialog.cancel();
        }

        progressBar.setVisibility(View.GONE);
        loadingMore = false;

        // Only responses whose request name contains "status_list" are parsed. Anything else is
        // shown as an error.
        if (requestName.contains("status_list")) {
            hideLoading();

            try {
                // Every field below is read with getString or getJSONArray, which throw
                // JSONException when a key is missing. That makes each key required, and a missing
                // key ends in the catch block.
                JSONObject jsonObject = new JSONObject(responseString).getJSONObject("data");

                String message = jsonObject.getString("msg");

                String status = jsonObject.getString("status");

                // The "status" string is compared to "true" ignoring case. Any other value shows
                // the server's msg and changes nothing.
                if (status.equalsIgnoreCase("true")) {
                    String thumbnailPath = jsonObject.getString("thumbnail_path");
                    String videoPath = jsonObject.getString("video_path");

                    // Only a page-0 reply starts a fresh list. Later pages are appended to the
                    // existing statusList.
                    if (pageNumber == 0) {
                        statusList = new ArrayList<>();
                    }


                    JSONArray statusData = jsonObject.getJSONArray("status_data");

                    for (int i = 0; i < statusData.length(); i++) {
                        JSONObject itemObject = statusData.getJSONObject(i);

                        {

                            String statusFlag = itemObject.getString("status_flag");

                            String statusId = itemObject.getString("status_id");

                            String categoryId = itemObject.getString("category_id");

                            String statusTitle = itemObject.getString("status_title");

                            String typeId = itemObject.getString("status_type_id");

                            String videoData = itemObject.getString("status_video");

                            // Each media URL is the base path joined directly to the file name.
                            // For example, video_path "media/" and status_video "a.mp4" give
                            // "media/a.mp4", so the server must supply any separator.
                            String videoUrl = videoPath + videoData;

                            String language_id = itemObject.getString("language_id");

                            String imageData = itemObject.getString("status_image");

                            String imageUrl = thumbnailPath + imageData;

                            statusList.add(new StatusItem(statusId, statusTitle, imageUrl, videoUrl, statusFlag, typeId, categoryId, language_id
                            ));
                        }
                    }

                    // For page 0 the adapter is built over the new list, and the page advances
                    // even when there are no items. A later empty page leaves pageNumber
                    // unchanged, so reaching the bottom again requests the same page.
                    if (pageNumber == 0) {
                        setupRecycler();

                        if(statusData.length() == 0){
                            ToastUtil.show("No Status!!", context, 3);
                        }
                        pageNumber += 1;
                    } else {
                        if (statusData.length() == 0) {

                            ToastUtil.show("No More Status", context, 3);
                        } else {

                            statusAdapter.notifyDataSetChanged();
                            pageNumber += 1;
                        }
                    }


                    // The filter lists are filled only from the first successful response. They
                    // are emptied again only when the view is created, in onCreateView. The "All"
                    // entry with id "0" is always first.
                    if (categoryItems.size() == 0) {
                        // This "All" entry goes in before category_data is read. If reading
                        // category_data then fails, the list is no longer empty and later replies
                        // skip this block.
                        categoryItems.add(new FilterItem("0", "All", "", ""));

                        JSONArray categoryData = jsonObject.getJSONArray("category_data");

                        for (int i = 0; i < categoryData.length(); i++) {
                            JSONObject itemObject = categoryData.getJSONObject(i);

                            String imageData = itemObject.getString("category_image");

                            // The value is read and discarded, so the key still must be present or
                            // parsing stops.
                            itemObject.getString("category_flag");

                            String categoryName = itemObject.getString("category_name");

                            String categoryId = itemObject.getString("category_id");

                            // Read only so that a missing language_id fails parsing. The value is
                            // not stored in the FilterItem.
                            itemObject.getString("language_id");
                            categoryItems.add(new FilterItem(categoryId, categoryName, imageData, ""
                            ));
                        }

                        categoryAdapter.notifyDataSetChanged();
                    }


                    // Same fill-once rule as the categories: "All" with id "0" first, then one
                    // entry per language_data element.
                    if (languageItems.size() == 0) {
                        languageItems.add(new FilterItem("0", "All", "", ""));

                        JSONArray languageData = jsonObject.getJSONArray("language_data");

                        for (int i = 0; i < languageData.length(); i++) {
                            JSONObject itemObject = languageData.getJSONObject(i);

                            String languageName = itemObject.getString("language_name");

                            String languageId = itemObject.getString("language_id");
                            languageItems.add(new FilterItem(languageId, languageName, "", ""
                            ));
                        }

                        languageAdapter.notifyDataSetChanged();
                    }


                } else {
                    ToastUtil.show(message, context, Toast.LENGTH_SHORT
                    );
                }
            } catch (JSONException e) {
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT
                );

                e.printStackTrace();
            }
        } else {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT
            );
            progressBar.setVisibility(View.GONE);
            hideLoading();

        }

    }

    // Method to toggle the category filter panel
    public void toggleCategoryPanel() {
        // Closes the language panel first, so at most one filter panel is open at a time.
        closeLanguagePanel();

        languagePanelOpen = false;

        if (categoryPanelOpen) {
            categoryPanel.setVisibility(View.GONE);
            categoryArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down);
            categoryToggleLayout.setBackgroundResource(R.color.transparent);

            categoryPanelOpen = false;
        } else {
            categoryPanel.setVisibility(View.VISIBLE);
            categoryArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_up);
            categoryToggleLayout.setBackgroundResource(R.color.white);

            categoryPanelOpen = true;

            // When the panel opens, each item's selected flag is set from the store: "1" if its id
            // is stored, empty otherwise. Changes dropped with Cancel are undone here the next
            // time the panel opens.
            for (int i = 0; i < categoryItems.size(); i++) {
                FilterItem category = categoryItems.get(i);

                if (selectionStore.getCategoryIds().contains(category.getId()
                )) {
                    category.setSelected("1");
                } else {
                    category.setSelected("");
                }
            }

            refreshCategoryAdapter();
        }
    }

    // Method to hide the category filter panel
    public void closeCategoryPanel() {

        // Only hides the panel. The items' selected flags are left as they are until the next open
        // re-syncs them from the store.
        categoryPanel.setVisibility(View.GONE);
        categoryArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down);
        categoryToggleLayout.setBackgroundResource(R.color.transparent);

        categoryPanelOpen = false;
    }

    // Method to store the selected category filters
    public void applyCategoryFilter() {

        // Makes the store match the panel: every id flagged "1" is added if absent, and every
        // other listed id is removed if present. Ids not in categoryItems stay untouched.
        for (int i = 0; i < categoryItems.size(); i++) {
            FilterItem category = categoryItems.get(i);

            if (category.getSelected().equals("1")) {
                if (!selectionStore.hasCategory(category.getId()
                )) {
                    selectionStore.addCategory(category.getId()
                    );
                }
            } else {
                if (selectionStore.hasCategory(category.getId()
                )) {
                    selectionStore.removeCategory(category.getId()
                    );
                }

            }
        }

        categoryPanel.setVisibility(View.GONE);
        categoryArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down);
        categoryToggleLayout.setBackgroundResource(R.color.transparent);

        // Reloads from page 0 with the new selection. requestStatusList reads the store again, so
        // the ids just saved go out in the request.
        resetAndReload();

        categoryPanelOpen = false;
    }

    // Method to toggle the language filter panel
    public void toggleLanguagePanel() {
        // Closes the category panel first, mirroring toggleCategoryPanel.
        closeCategoryPanel();

        categoryPanelOpen = false;

        if (languagePanelOpen) {
            languagePanel.setVisibility(View.GONE);
            languageArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down);
            languageToggleLayout.setBackgroundResource(R.color.transparent);

            languagePanelOpen = false;
        } else {
            languagePanel.setVisibility(View.VISIBLE);
            languageArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_up);
            languageToggleLayout.setBackgroundResource(R.color.white);

            languagePanelOpen = true;

            // Re-syncs each language's selected flag from the stored language ids, so selections
            // that were not applied are dropped.
            for (int i = 0; i < languageItems.size(); i++) {
                FilterItem language = languageItems.get(i);

                if (selectionStore.getLanguageIds().contains(language.getId()
                )) {
                    language.setSelected("1");
                } else {
                    language.setSelected("");
                }
            }

            refreshLanguageAdapter();
        }
    }

    // Method to hide the language filter panel
    public void closeLanguagePanel() {

        languagePanel.setVisibility(View.GONE);
        languageArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down);
        languageToggleLayout.setBackgroundResource(R.color.transparent);

        languagePanelOpen = false;
    }

    // Method to store the selected language filters
    public void applyLanguageFilter() {

        // Adds language ids flagged "1" to the store and removes the others that are present,
        // leaving the store equal to the panel's flags for every listed language.
        for (int i = 0; i < languageItems.size(); i++) {
            FilterItem language = languageItems.get(i);

            if (language.getSelected().equals("1")) {
                if (!selectionStore.hasLanguage(language.getId()
                )) {
                    selectionStore.addLanguage(language.getId()
                    );
                }
            } else {
                if (selectionStore.hasLanguage(language.getId()
                )) {
                    selectionStore.removeLanguage(language.getId()
                    );
                }

            }

        }

        languagePanel.setVisibility(View.GONE);
        languageArrowImage.setImageResource(R.drawable.ic_keyboard_arrow_down);
        languageToggleLayout.setBackgroundResource(R.color.transparent);

        // Applying a language filter restarts paging from page 0 with the updated store.
        resetAndReload();

        languagePanelOpen = false;
    }

    // Method to refresh the category list
    public void refreshCategoryAdapter() {
        categoryAdapter.notifyDataSetChanged();
    }

    // Method to refresh the language list
    public void refreshLanguageAdapter() {
        languageAdapter.notifyDataSetChanged();
    }

    // Method to hide the loading
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    // Method to reset the pagination and to apply the newly selected filters
    public void resetAndReload() {
        // Clearing loadingMore here lets scroll loading start again once the new first page has
        // arrived.
        pageNumber = 0;
        loadingMore = false;

        // A modal dialog shows while the reload runs. onResponse cancels it, or requestStatusList
        // cancels it when offline.
        progressDialog = new ProgressDialog(
                context);
        progressDialog.setMessage(
                "Please Wait....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        progressBar.setVisibility(View.GONE);

        // A new empty list is created and setupRecycler wraps it in a new adapter before the
        // request, so the old results are cleared at once.
        statusList = new ArrayList<>();

        setupRecycler();

        requestStatusList();
    }

    // Method to check the viewType and assign for spanCount
    public void setupRecycler() {
        // The grid has two columns by default and one when viewType is "1". onCreateView sets
        // viewType to "1", so this screen uses a single column.
        int spanCount = 2;

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(
                context, spanCount);


        if(viewType.equals( "1") ){
            spanCount = 1;
            mLayoutManager = new GridLayoutManager(context, spanCount);
        }

        statusRecycler.setLayoutManager(mLayoutManager);

        // A new adapter is built over the current statusList on each call. This is why every place
        // that replaces statusList calls this method.
        statusAdapter = new ContentAdapter(statusRecycler, statusList,
                getActivity(), getContext(), viewType);

        statusRecycler.setAdapter(statusAdapter);

        statusRecycler.setHasFixedSize(true);

        statusRecycler.setItemViewCacheSize(50);

        statusRecycler.setDrawingCacheEnabled(true);
    }

    // Overridden method to listen the click listeners
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layCategory:
                toggleCategoryPanel();

                break;
            case R.id.layLanguage:
                toggleLanguagePanel();

                break;
            // Clicks on the panel backgrounds are received here but trigger no action.
            case R.id.layalertCategory:
                break;
            case R.id.layalertLanguage:
                break;
            case R.id.textViewCategoryCancel:
                closeCategoryPanel();

                break;
            case R.id.textViewCategoryApply:
                applyCategoryFilter();

                break;
            case R.id.textViewLanguageCancel:
                closeLanguagePanel();

                break;
            case R.id.textViewLanguageApply:
                applyLanguageFilter();

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout parameters set on its root are not
        // applied from a container.
        View view = inflater.inflate(R.layout.fragment_status_text,
                null);

        // These fields must be set before setupListeners runs, because the first request uses
        // connectionChecker, selectionStore and viewType.
        statusList = new ArrayList<>();
        context = getContext();
        connectionChecker = new NetworkChecker(context);
        selectionStore = new FavouriteStore(context);
        title = "Text Status";
        viewType = "1";
        refreshLayout = view.findViewById(R.id.pullToRefresh);
        progressBar = view.findViewById(R.id.progressBar);
        statusRecycler = view.findViewById(R.id.recycler_view_video);
        loadingLayout = view.findViewById(R.id.laylaoding);
        categoryRecycler = view.findViewById(R.id.recyclerViewCategory);
        categoryToggleLayout = view.findViewById(R.id.layCategory);
        categoryPanel = view.findViewById(R.id.layalertCategory);
        categoryText = view.findViewById(R.id.textViewCategory);
        categoryCancelText = view.findViewById(R.id.textViewCategoryCancel);
        categoryApplyText = view.findViewById(R.id.textViewCategoryApply);
        categoryArrowImage = view.findViewById(R.id.imageViewCategoryArrow);

        languageRecycler = view.findViewById(R.id.recyclerViewLanguage);
        languageToggleLayout = view.findViewById(R.id.layLanguage);
        languagePanel = view.findViewById(R.id.layalertLanguage);
        languageText = view.findViewById(R.id.textViewLanguage);
        languageCancelText = view.findViewById(R.id.textViewLanguageCancel);
        languageApplyText = view.findViewById(R.id.textViewLanguageApply);
        languageArrowImage = view.findViewById(R.id.imageViewLanguageArrow);


        // The filter lists are recreated each time the view is created, so they are empty and
        // refill from the next successful reply.
        categoryItems = new ArrayList<>();
        categoryAdapter = new CategoryListAdapter(categoryItems, context,
                StatusTextFragment.this);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        languageItems = new ArrayList<>();
        languageAdapter = new CategoryAdapter(languageItems, context,
                StatusTextFragment.this);
        languageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        languageRecycler.setAdapter(languageAdapter);

        // The adapters must exist before this call, because the first request's reply notifies
        // categoryAdapter and languageAdapter.
        setupListeners();

        bindClickListeners();

        return view;
    }


}
