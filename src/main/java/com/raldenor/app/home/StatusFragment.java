/*
 * Shows a paged list of status items fetched from the "status_list" endpoint, with two drop-down
 * panels that filter the list by category and by language. onCreateView finds the views, builds
 * both filter adapters and then calls setupListeners, which sends the first request and wires
 * pull-to-refresh and scroll-to-bottom paging. Every request goes through loadStatuses, which
 * reads the filter ids from FavouriteStore. Each reply comes back in onResponse, which fills or
 * extends statusItems, advances page, and fills the category and language lists from the first
 * successful reply. Opening a panel copies the stored ids into each FilterItem's selected flag,
 * and Apply writes the flags back to the store and restarts from page 0 through resetAndReload.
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
import com.raldenor.app.adapter.CategoryListAdapter;
import com.raldenor.app.adapter.ContentAdapter;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ToastUtil;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.model.StatusItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusFragment extends Fragment implements View.OnClickListener, ResponseListener {

    /**
     * Zero-based page sent with the next request. It moves to 1 after any page-0 reply and moves
     * on from later pages only when a reply holds items. Refresh and resetAndReload set it back to
     * 0.
     */
    int page = 0;
    Context context;
    String title;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView videoRecycler;
    private NetworkChecker connection;
    private FavouriteStore selection;
    /**
     * Set by the scroll listener when it asks for the next page. It is cleared by onResponse, by
     * the offline branch of loadStatuses, and by refresh and reset, so scrolling does not send a
     * second page request while one is waiting.
     */
    boolean isLoadingMore = false;
    /**
     * The list given to ContentAdapter. Page 0 replaces it with a new list, so setupRecycler must
     * then build a new adapter over it, while later pages add to it in place and only notify.
     */
    List<StatusItem> statusItems;
    ContentAdapter videoAdapter;
    /**
     * Comma-joined category ids from the last request, or empty when the stored selection is just
     * "0".
     */
    String categoryIds;
    /**
     * Sent as type_id and read by setupRecycler: "1" gives one column and any other value gives
     * two. onCreateView sets it to "2" before the first request.
     */
    String viewType;
    private ProgressBar progressBar;

    LinearLayout loadingLayout;

    /**
     * Filled once from category_data with an "All" entry of id "0" first. Each entry's selected
     * flag is the text "1" for checked and "" otherwise.
     */
    List<FilterItem> categories = new ArrayList<>();
    LinearLayout categoryLayout;
    LinearLayout categoryAlertLayout;
    TextView categoryLabel;
    TextView categoryCancelButton;
    TextView categoryApplyButton;
    CategoryListAdapter categoryAdapter;
    RecyclerView categoryRecycler;
    /**
     * True while the category panel is shown. Each toggle hides the other panel first, so both
     * panels are not open together.
     */
    boolean categoryExpanded = false;
    ImageView categoryArrow;


    List<FilterItem> languages = new ArrayList<>();
    LinearLayout languageLayout;
    LinearLayout languageAlertLayout;
    TextView languageLabel;
    TextView languageCancelButton;
    TextView languageApplyButton;
    CategoryAdapter languageAdapter;
    RecyclerView languageRecycler;
    boolean languageExpanded = false;
    ImageView languageArrow;

    int pendingCount = 0;
    /**
     * Created by resetAndReload and cancelled when any reply arrives or when the device is
     * offline. It stays null until the first filter apply.
     */
    ProgressDialog progressDialog;


    /**
     * ApiRequestTask gets this fragment as its listener, so the reply is handled by onResponse.
     */
    private void sendRequest(String url, LinkedHashMap<String, String> params, String message){
        new ApiRequestTask(context, "", url, params, this, 1, message).execute();
    }

    /**
     * The panel bodies are bound too, so taps on a panel's background reach onClick, whose case
     * for them does nothing.
     */
    private void bindClickListeners(){
        categoryLayout.setOnClickListener(this);
        categoryAlertLayout.setOnClickListener(this);
        categoryCancelButton.setOnClickListener(this);
        categoryApplyButton.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        languageAlertLayout.setOnClickListener(this);
        languageCancelButton.setOnClickListener(this);
        languageApplyButton.setOnClickListener(this);
    }

    /**
     * Sends one status_list request for the current page with the stored filters. With no network
     * it shows a toast and clears the waiting indicators, and page and the list stay as they are.
     */
    private void loadStatuses(){
        // Build category string
        categoryIds = TextUtils.join(",", selection.getCategoryIds());
        // A stored selection of just "0" (All) is sent as an empty filter. For example, ["3","7"]
        // is sent as "3,7" and ["0"] as "", while ["0","3"] stays "0,3".
        if (categoryIds.equals("0")) categoryIds = "";
        String languageId = TextUtils.join(",", selection.getLanguageIds());
        if (languageId.equals("0")) languageId = "";

        // Perform request if network available
        if(connection.isConnected()){
            // Names and values are paired by index, so both arrays must keep the same length and
            // order; LinkedHashMap keeps that order in the request.
            String[] params = new String[]{"language_ids", "api_key", "type_id", "page", "category_ids"};
            String[] values = new String[]{languageId, "YOUR_API_KEY", viewType, String.valueOf(page), categoryIds};
            LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
            for(int i=0;i<params.length;i++){
                System.out.println(params[i] + "......." + values[i]);
                requestParams.put(params[i], values[i]);
            }
            sendRequest("status_list", requestParams, "Waiting...");
        } else {
            ToastUtil.showNoInternet(context);
            // No reply will come, so the indicators that wait for one are cleared here.
            isLoadingMore = false;
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            if (progressDialog != null) progressDialog.cancel();
        }
    }

    /**
     * Runs once from onCreateView. The first request is sent from here, so the two filter adapters
     * must already exist, because its reply notifies them.
     */
    public void setupListeners(){
        loadingLayout.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 0 and gives the recycler an empty list, so the old
                // items disappear while page 0 reloads.
                page = 0;
                isLoadingMore = false;
                statusItems = new ArrayList<>();
                setupRecycler();
                // The spinner stays on until onResponse, or loadStatuses offline, turns it off.
                refreshLayout.setRefreshing(true);
                loadStatuses();
            }
        });
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. A next page is asked for once the list can no
                // longer scroll down, which means its end is visible.
                if (dy > 0) {
                    // A page already asked for is not asked for again before its reply.
                    if (!isLoadingMore && !videoRecycler.canScrollVertically(View.FOCUS_DOWN)) {
                        isLoadingMore = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadStatuses();
                    }
                }
            }

        });
        // First request, for page 0, with the stored filters.
        loadStatuses();
    }

    /**
     * Clears the refresh spinner, the dialog and isLoadingMore first, whatever the reply. A
     * missing key or malformed body lands in the JSONException branch with a generic toast. Page
     * stays unchanged if the failure comes before the page step.
     */
    @Override
    public void onResponse(String response, String requestId) {
        System.out.println(response+"........jsonresponse...login.."+requestId);

        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
        if(progressDialog != null)
            progressDialog.cancel();
        isLoadingMore = false;
        try{
            if(requestId.contains("status_list")){
                progressBar.setVisibility(View.GONE);
                hideLoading();

                // The payload is under "data", and its status is compared with the text "true",
                // ignoring case.
                JSONObject jsonObject= new JSONObject(response).getJSONObject("data");
                String msg = jsonObject.getString("msg");
                if(jsonObject.getString("status").equalsIgnoreCase("true")) {
                    // These paths are prefixes joined to each item's file name. For example, a
                    // video_path of "v/" plus a status_video of "a.mp4" gives "v/a.mp4".
                    String thumbUrl = jsonObject.getString("thumbnail_path");
                    String videoUrl = jsonObject.getString("video_path");

                    // Page 0 starts a fresh list, and later pages append to the list the adapter
                    // already holds.
                    if(page == 0) statusItems = new ArrayList<StatusItem>();
                    JSONArray jsonArray = jsonObject.getJSONArray("status_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String status_flag = object.getString("status_flag");
                        String status_id = object.getString("status_id");
                        String category_id = object.getString("category_id");
                        String title = object.getString("status_title");
                        String type_id = object.getString("status_type_id");
                        String statusVideoUrl = videoUrl + object.getString("status_video");
                        String language_id = object.getString("language_id");
                        String imageUrl = thumbUrl + object.getString("status_image");
                        statusItems.add(new StatusItem(status_id, title, imageUrl, statusVideoUrl, status_flag, type_id, category_id, language_id));
                    }

                    // Page 0 builds a new adapter and moves page to 1 even when empty. On a later
                    // page an empty reply leaves page unchanged, so the next scroll to the bottom
                    // asks for that same page again.
                    if (page == 0) {
                        setupRecycler();
                        if(jsonArray.length() == 0)
                            ToastUtil.show("No Status!!", context, 3);
                        page += 1;
                    } else {
                        if (jsonArray.length() == 0) {
                            ToastUtil.show("No More Status", context, 3);
                        } else {
                            videoAdapter.notifyDataSetChanged();
                            page += 1;
                        }
                    }

                    // Get categories data too
                    if (categories.size() == 0) {
                        // Runs only while the list is empty, so only the first successful reply's
                        // category_data is read. "All" with id "0" goes first, matching the "0"
                        // handling in loadStatuses.
                        categories.add(new FilterItem("0", "All", "", ""));
                        JSONArray catArray = jsonObject.getJSONArray("category_data");
                        for (int i = 0; i < catArray.length(); i++) {
                            JSONObject object = catArray.getJSONObject(i);
                            String imageUrl = object.getString("category_image");
                            // The value is discarded, but getString throws if the key is absent,
                            // so each entry must still carry category_flag and language_id.
                            object.getString("category_flag");
                            String name = object.getString("category_name");
                            String catid = object.getString("category_id");
                            object.getString("language_id");
                            categories.add(new FilterItem(catid, name, imageUrl, ""));
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }

                    // Get language data too
                    if (languages.size() == 0) {
                        // Filled the same way as categories, once, with "All" (id "0") first.
                        languages.add(new FilterItem("0", "All", "", ""));
                        JSONArray langArray = jsonObject.getJSONArray("language_data");
                        for (int i = 0; i < langArray.length(); i++) {
                            JSONObject object = langArray.getJSONObject(i);
                            String name = object.getString("language_name");
                            String langid = object.getString("language_id");
                            languages.add(new FilterItem(langid, name, "", ""));
                        }
                        languageAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A reply whose status is not "true" shows the server's msg and leaves page
                    // and the list as they were.
                    ToastUtil.show(msg, context, Toast.LENGTH_SHORT);
                }
            } else {
                // Any reply whose request id does not contain "status_list" only gets a generic
                // toast and clears the loaders.
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                hideLoading();
            }
        } catch (JSONException ex) {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
            ex.printStackTrace();
        }
    }

    /**
     * Closes the language panel, then opens or closes this one. On opening, each item's flag is
     * reset from the store, so checks left by Cancel do not carry over; for example, a store
     * holding ["0"] marks only "All".
     */
    public void toggleCategoryPanel(){
        hideLanguagePanel();
        languageExpanded = false;
        if(categoryExpanded){
            categoryAlertLayout.setVisibility(View.GONE);
            categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
            categoryLayout.setBackgroundResource(R.color.transparent);
            categoryExpanded = false;
        } else {
            categoryAlertLayout.setVisibility(View.VISIBLE);
            categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_up);
            categoryLayout.setBackgroundResource(R.color.white);
            categoryExpanded = true;

            // Mark the currently selected categories
            for(int i=0;i<categories.size();i++){
                FilterItem fItem = categories.get(i);
                if(selection.getCategoryIds().contains(fItem.getId())){
                    fItem.setSelected("1");
                } else {
                    fItem.setSelected("");
                }
            }
            refreshCategories();
        }
    }

    /**
     * Used by Cancel. It leaves the store untouched and the edited flags in place until the next
     * open overwrites them.
     */
    public void hideCategoryPanel(){
        categoryAlertLayout.setVisibility(View.GONE);
        categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        categoryLayout.setBackgroundResource(R.color.transparent);
        categoryExpanded = false;
    }

    /**
     * Writes every listed item's flag to the store: "1" adds the id if missing, and anything else
     * removes it if present. For example, with All, 3 and 7 listed, only 7 checked and the store
     * holding 0 and 3, the store ends with just 7.
     */
    public void applyCategories(){
        for(int i=0;i<categories.size();i++){
            FilterItem fItem = categories.get(i);
            if(fItem.getSelected().equals("1")){
                // Selected
                if(!selection.hasCategory(fItem.getId())){
                    selection.addCategory(fItem.getId());
                }
            } else {
                // Not selected
                if(selection.hasCategory(fItem.getId())){
                    selection.removeCategory(fItem.getId());
                }
            }
        }

        // Hide views
        categoryAlertLayout.setVisibility(View.GONE);
        categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        categoryLayout.setBackgroundResource(R.color.transparent);
        // Sends a fresh page-0 request with the new filters.
        resetAndReload();
        categoryExpanded = false;
    }

    /**
     * Mirrors toggleCategoryPanel for languages: it closes the category panel and, on opening,
     * resets each flag from the stored language ids.
     */
    public void toggleLanguagePanel(){
        hideCategoryPanel();
        categoryExpanded = false;
        if(languageExpanded){
            languageAlertLayout.setVisibility(View.GONE);
            languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
            languageLayout.setBackgroundResource(R.color.transparent);
            languageExpanded = false;
        } else {
            languageAlertLayout.setVisibility(View.VISIBLE);
            languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_up);
            languageLayout.setBackgroundResource(R.color.white);
            languageExpanded = true;

            // Mark the currently selected languages
            for(int i=0;i<languages.size();i++){
                FilterItem fItem = languages.get(i);
                if(selection.getLanguageIds().contains(fItem.getId())){
                    fItem.setSelected("1");
                } else {
                    fItem.setSelected("");
                }
            }
            refreshLanguages();
        }
    }

    public void hideLanguagePanel(){
        languageAlertLayout.setVisibility(View.GONE);
        languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        languageLayout.setBackgroundResource(R.color.transparent);
        languageExpanded = false;
    }

    /**
     * Mirrors applyCategories for language ids, then reloads from page 0.
     */
    public void applyLanguages(){
        for(int i=0;i<languages.size();i++){
            FilterItem fItem = languages.get(i);
            if(fItem.getSelected().equals("1")){
                // Selected
                if(!selection.hasLanguage(fItem.getId())){
                    selection.addLanguage(fItem.getId());
                }
            } else {
                // Not selected
                if(selection.hasLanguage(fItem.getId())){
                    selection.removeLanguage(fItem.getId());
                }
            }
        }

        // Hide views
        languageAlertLayout.setVisibility(View.GONE);
        languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        languageLayout.setBackgroundResource(R.color.transparent);
        resetAndReload();
        languageExpanded = false;
    }

    public void refreshCategories(){
        categoryAdapter.notifyDataSetChanged();
    }

    public void refreshLanguages(){
        languageAdapter.notifyDataSetChanged();
    }

    public void hideLoading(){
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a modal dialog that an outside touch cannot close, and empties the list before the
     * request. A new dialog is made on each call, and the reply or the offline branch cancels it.
     */
    public void resetAndReload(){
        page = 0;
        isLoadingMore = false;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressBar.setVisibility(View.GONE);
        statusItems = new ArrayList<StatusItem>();
        setupRecycler();
        loadStatuses();
     }

    /**
     * Builds a new layout manager and adapter over the current statusItems each time, so it must
     * run whenever that field gets a new list.
     */
    public void setupRecycler(){
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // viewType "1" gives one column per row; any other value keeps the two-column grid.
        if (viewType.equals("1")){
            layoutManager = new GridLayoutManager(context, 1);
        }
        videoRecycler.setLayoutManager(layoutManager);
        videoAdapter = new ContentAdapter(videoRecycler, statusItems, getActivity(), getContext(), viewType);
        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views before they are rebound.
        videoRecycler.setItemViewCacheSize(50);
        videoRecycler.setDrawingCacheEnabled(true);
    }

    /**
     * Header rows toggle their panels and Apply and Cancel act on them. The panel-body ids fall
     * through to no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layCategory:
                toggleCategoryPanel();
                break;
            case R.id.layLanguage:
                toggleLanguagePanel();
                break;
            case R.id.layalertCategory:
            case R.id.layalertLanguage:
                break;
            case R.id.textViewCategoryApply:
                applyCategories();
                break;
            case R.id.textViewCategoryCancel:
                hideCategoryPanel();
                break;
            case R.id.textViewLanguageApply:
                applyLanguages();
                break;
            case R.id.textViewLanguageCancel:
                hideLanguagePanel();
                break;
            default:
                break;
        }
    }

    /**
     * Context, network checker and store are set before anything uses them. viewType is set before
     * setupListeners because loadStatuses sends it. The recycler gets no adapter until the first
     * page-0 reply.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentview = inflater.inflate(R.layout.fragment_status, null);
        statusItems= new ArrayList<StatusItem>();
        context = getContext();
        connection = new NetworkChecker(context);
        selection = new FavouriteStore(context);

        title = "Image Status";
        viewType = "2";
        refreshLayout = currentview.findViewById(R.id.pullToRefresh);
        progressBar = currentview.findViewById(R.id.progressBar);
        videoRecycler = (RecyclerView) currentview.findViewById(R.id.recycler_view_video);
        loadingLayout = currentview.findViewById(R.id.laylaoding);

        categoryRecycler = currentview.findViewById(R.id.recyclerViewCategory);
        categoryLayout = currentview.findViewById(R.id.layCategory);
        categoryAlertLayout = currentview.findViewById(R.id.layalertCategory);
        categoryLabel = currentview.findViewById(R.id.textViewCategory);
        categoryCancelButton = currentview.findViewById(R.id.textViewCategoryCancel);
        categoryApplyButton = currentview.findViewById(R.id.textViewCategoryApply);
        categoryArrow = currentview.findViewById(R.id.imageViewCategoryArrow);

        languageRecycler = currentview.findViewById(R.id.recyclerViewLanguage);
        languageLayout = currentview.findViewById(R.id.layLanguage);
        languageAlertLayout = currentview.findViewById(R.id.layalertLanguage);
        languageLabel = currentview.findViewById(R.id.textViewLanguage);
        languageCancelButton = currentview.findViewById(R.id.textViewLanguageCancel);
        languageApplyButton = currentview.findViewById(R.id.textViewLanguageApply);
        languageArrow = currentview.findViewById(R.id.imageViewLanguageArrow);

        // Each adapter gets the same list object that onResponse later fills, so a notify is
        // enough to show the entries.
        categories = new ArrayList<>();
        categoryAdapter = new CategoryListAdapter(categories, context, this);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        languages = new ArrayList<>();
        languageAdapter = new CategoryAdapter(languages, context, this);
        languageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        languageRecycler.setAdapter(languageAdapter);

        setupListeners();
        bindClickListeners();

        return currentview;
    }
}
