/*
 * Shows a paged grid of video statuses loaded through a "status_list" request, with category and
 * language filter panels whose applied choices are kept in FavouriteStore. onCreateView binds
 * views and adapters, then initViews wires pull-to-refresh and scroll-to-bottom paging and starts
 * the first fetch. Replies come back through onResponse, which fills statusList, advances
 * pageNumber and fills the two filter lists once. pageNumber and loadingMore are shared by the
 * fetch, reply and reset paths: setting pageNumber to 0 makes the next reply replace the list
 * instead of appending to it. Applying a filter writes the selections to the store and reloads
 * from page zero.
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

public class VideoStatusFragment extends Fragment implements View.OnClickListener , ResponseListener {
    private RecyclerView videoRecyclerView;
    private NetworkChecker networkChecker;
    private ProgressBar progressBar;
    /**
     * Holds the applied category and language ids; read on every fetch and each time a panel
     * opens, written only by the apply methods.
     */
    private FavouriteStore filterPreferences;
    Context context;
    List<StatusItem> statusList;
    ProgressDialog progressDialog;
    String title,typeId;
    ContentAdapter statusAdapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Page sent with the next request. Zero means the next successful reply replaces the list and
     * rebuilds the adapter; only onResponse advances it.
     */
    int pageNumber=0;
    /**
     * Set by the scroll listener while a page request is out. Cleared by every reply, by refresh
     * and reset, and by the offline branch of fetchStatusList.
     */
    boolean loadingMore=false;
    RecyclerView categoryRecycler;
     LinearLayout loadingLayout,categoryLayout,categoryAlertLayout;
    TextView categoryText,categoryCancelButton,categoryApplyButton;
    CategoryListAdapter categoryAdapter;
    RecyclerView languageRecycler;
     LinearLayout languageLayout,languageAlertLayout;
    TextView languageText,languageCancelButton,languageApplyButton;
    CategoryAdapter languageAdapter;
    /**
     * The same list instance is given to categoryAdapter in onCreateView, so onResponse fills it
     * in place. Once filled, its first entry is "All" with id "0".
     */
    List<FilterItem> categoryList=new ArrayList<>();
     boolean categoryExpanded=false;
    List<FilterItem> languageList=new ArrayList<>();
    boolean languageExpanded=false;
    ImageView languageArrow,categoryArrow;
    int pendingCount=0;

    /**
     * Comma-joined category ids from the last fetch, with a lone "0" turned into an empty string.
     */
    String categoryIds;

    /**
     * The fragment is passed as the listener, so the reply for each request arrives in onResponse.
     */
    private void postRequest(String url, LinkedHashMap<String, String> params, String message){
        new ApiRequestTask(context,"",url,params, this, 1,message).execute();
    }

    /**
     * All eight views route to onClick. The two alert layouts have no case there, so a click on
     * them does nothing, but having a listener makes them clickable.
     */
    private void registerClickListeners() {
        categoryLayout.setOnClickListener(this);
        categoryAlertLayout.setOnClickListener(this);
        categoryApplyButton.setOnClickListener(this);
        categoryCancelButton.setOnClickListener(this);

        languageLayout.setOnClickListener(this);
        languageAlertLayout.setOnClickListener(this);
        languageCancelButton.setOnClickListener(this);
        languageApplyButton.setOnClickListener(this);
    }

    /**
     * Builds the five request parameters from the stored filters, the fixed type id and the
     * current page, then posts them. With no connection it only shows a message and clears the
     * loading state.
     */
    private void fetchStatusList(){
        // The stored ids are joined with commas, for example ids 3 and 7 become "3,7".
        categoryIds = TextUtils.join(",", filterPreferences.getCategoryIds());
        // The "All" entry has id "0"; when it is the only id stored, the filter is sent empty. A
        // mixed set such as "0,3" is sent unchanged.
        if (categoryIds.equals("0")) categoryIds = "";
        String languageIds = TextUtils.join(",", filterPreferences.getLanguageIds());
        if (languageIds.equals("0")) languageIds = "";

        if (networkChecker.isConnected()) {
            int count = 5;
            String[] key = new String[count];
            key[0] = "language_ids";
            key[1] = "api_key";
            key[2] = "type_id";
            key[3] = "page";
            key[4] = "category_ids";

            String[] value = new String[count];
            value[0] = languageIds;
            value[1] = "YOUR_API_KEY";
            value[2] = typeId;
            value[3] = String.valueOf(pageNumber);
            value[4] = categoryIds;

            // LinkedHashMap keeps the insertion order, so the parameters go out in the same order
            // as the key array.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < key.length; i++) {
                // the api key is not written to the log
                System.out.println(key[i] + "......." + (key[i].equals("api_key") ? "***" : value[i]));
                params.put(key[i], value[i]);
            }
            postRequest("status_list", params, "Waiting...");

        } else {
            ToastUtil.showNoInternet(context);
            // No reply will come, so the indicators that wait for one are cleared here.
            loadingMore = false;
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (progressDialog != null) progressDialog.cancel();
        }
    }

    /**
     * Needs the views bound first, since it uses swipeRefresh, videoRecyclerView and
     * loadingLayout. statusAdapter does not exist yet when the first fetch goes out; the page-zero
     * reply creates it through setupRecyclerView.
     */
    public void initViews() {
        loadingLayout.setVisibility(View.GONE);

        //Initializing the SwipeRefreshLayout and setting up the on refresh listener
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty list and a new adapter are installed at once, so old items disappear
                // before the reply arrives. The page-zero reply then replaces the list again.
                pageNumber = 0;
                loadingMore = false;
                statusList = new ArrayList<>();
                setupRecyclerView();
                swipeRefresh.setRefreshing(true);
                fetchStatusList();
            }
        });

        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. canScrollVertically with a positive direction
                // asks about scrolling down, and false means the bottom has been reached.
                if (dy > 0) {
                    //check for scroll down
                    // A page already asked for is not asked for again before its reply.
                    if (!loadingMore && !videoRecyclerView.canScrollVertically(View.FOCUS_DOWN) ) {

                        loadingMore = true;
                        progressBar.setVisibility(View.VISIBLE);
                        fetchStatusList();
                    }
                }
            }
        });

        fetchStatusList();
    }

    @Override
    public void onResponse(String jsonResponse,String requestName) {
        System.out.println(jsonResponse + "........jsonresponse...login.."+requestName);
        if(swipeRefresh!=null){
            swipeRefresh.setRefreshing(false);
        }
        if(progressDialog!=null){
            progressDialog.cancel();
        }
        // Every reply hides all three loading indicators, whatever its request name or outcome.
        progressBar.setVisibility(View.GONE);
        loadingMore = false;


        // A reply whose request name does not contain "status_list" is treated as a failure.
        if(requestName.contains("status_list")) {


            hideLoading();
            try {
                // The body must be an object with a "data" object holding msg, status,
                // thumbnail_path, video_path, status_data, category_data and language_data. A
                // missing key throws JSONException and only the error toast below is shown.
                JSONObject jsonObject = new JSONObject(jsonResponse).getJSONObject("data");

                String message = jsonObject.getString("msg");
                String datastatus = jsonObject.getString("status");

                    // The status text is compared to "true" ignoring case. Any other value shows
                    // the server's msg and leaves the list and page unchanged.
                    if (datastatus.equalsIgnoreCase("true")) {

                        String thumbnailPath = jsonObject.getString("thumbnail_path");
                        String videoPath = jsonObject.getString("video_path");


                        // Page zero starts a new list. Later pages append to the list instance
                        // statusAdapter already holds, so notifyDataSetChanged below is enough to
                        // show them.
                        if (pageNumber == 0) {
                            statusList = new ArrayList<>();
                        }

                        JSONArray statusArray = jsonObject.getJSONArray("status_data");

                        for (int i = 0; i < statusArray.length(); i++) {

                            JSONObject object = statusArray.getJSONObject(i);

                            String statusFlag = object.getString("status_flag");
                            String statusId = object.getString("status_id");
                            String categoryId = object.getString("category_id");
                            String statusTitle = object.getString("status_title");
                            // This local typeId shadows the field, so the field keeps the value
                            // set in onCreateView.
                            String typeId = object.getString("status_type_id");
                            // Item paths are relative and get the reply's base paths prefixed. For
                            // example, video_path "media/" and status_video "a.mp4" give
                            // "media/a.mp4".
                            String statusVideo = videoPath + object.getString("status_video");
                            String languageId = object.getString("language_id");
                            String statusImage = thumbnailPath + object.getString("status_image");

                            statusList.add(new StatusItem(statusId, statusTitle, statusImage, statusVideo, statusFlag, typeId, categoryId, languageId));

                        }

                        // Page zero always advances to 1, even when it is empty. A later empty
                        // page does not advance, so the next scroll to the bottom asks for the
                        // same page again. For example, after pages 0 and 1, pageNumber is 2; an
                        // empty reply keeps it at 2.
                        if (pageNumber == 0) {
                            setupRecyclerView();
                            if (statusArray.length() == 0) {
                                ToastUtil.show("No Status!!", context, 3);
                            }
                            pageNumber = pageNumber + 1;
                        } else {
                            if (statusArray.length() == 0) {
                                ToastUtil.show("No More Status", context, 3);
                            } else {

                                statusAdapter.notifyDataSetChanged();

                                pageNumber = pageNumber + 1;
                            }
                        }

                        // The filter lists are filled only from the first successful reply that
                        // finds them empty. Later replies leave them, and the user's selection
                        // flags, untouched.
                        if(categoryList.size()==0) {
                            categoryList.add(new FilterItem("0", "All", "", ""));
                            JSONArray categoryArray = jsonObject.getJSONArray("category_data");
                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject object = categoryArray.getJSONObject(i);

                                String imgUrl = object.getString("category_image");
                                // These values are discarded, but getString still throws if the
                                // key is missing, so both keys must be present.
                                object.getString("category_flag");
                                String name = object.getString("category_name");
                                String id = object.getString("category_id");
                                object.getString("language_id");

                                categoryList.add(new FilterItem(id, name, imgUrl, ""));
                            }

                            categoryAdapter.notifyDataSetChanged();
                        }

                        if(languageList.size()==0) {
                            languageList.add(new FilterItem("0", "All", "", ""));
                            JSONArray languagesArray = jsonObject.getJSONArray("language_data");

                            for (int i = 0; i < languagesArray.length(); i++) {
                                JSONObject object = languagesArray.getJSONObject(i);

                                String name = object.getString("language_name");
                                String id = object.getString("language_id");
                                languageList.add(new FilterItem(id,name,"",""));
                            }
                            languageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(message, context, Toast.LENGTH_SHORT);
                    }
            } catch (JSONException je) {
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                je.printStackTrace();

            }


        }
        else{
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
            progressBar.setVisibility(View.GONE);
            hideLoading();
        }
    }

    /**
     * Closes the language panel first so only one panel is open at a time. On opening, each item's
     * selected flag is reset from the store, which drops choices the user made before pressing
     * cancel.
     */
    public void toggleCategoryPanel() {
        hideLanguagePanel();
        languageExpanded = false;
        if (categoryExpanded) {
            categoryAlertLayout.setVisibility(View.GONE);
            categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
            categoryLayout.setBackgroundResource(R.color.transparent);
            categoryExpanded = false;
        } else {
            categoryAlertLayout.setVisibility(View.VISIBLE);
            categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_up);
            categoryLayout.setBackgroundResource(R.color.white);
            categoryExpanded = true;

            FilterItem filterItem;

            for(int i=0;i<categoryList.size();i++){
                filterItem=categoryList.get(i);
                if(filterPreferences.getCategoryIds().contains(filterItem.getId())){
                    // "1" marks an item as selected and an empty string marks it as not selected;
                    // the apply methods test for exactly "1".
                    filterItem.setSelected("1");
                }
                else{
                    filterItem.setSelected("");
                }
            }
            notifyCategoryAdapter();
        }
    }

    /**
     * The cancel path closes the panel without touching the store. The next open re-marks the
     * items from the stored ids.
     */
    public void hideCategoryPanel(){
        categoryAlertLayout.setVisibility(View.GONE);
        categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        categoryLayout.setBackgroundResource(R.color.transparent);
        categoryExpanded = false;
    }

    /**
     * Makes the store match the selected flags. Each item marked "1" is added if absent, and every
     * other item is removed if present. For example, a store of {2} with item 2 unmarked and item
     * 5 marked becomes {5}. The panel is then closed and the list reloaded from page zero.
     */
    public void applyCategoryFilter(){
        FilterItem filterItem;
        for(int i=0;i<categoryList.size();i++){
            filterItem=categoryList.get(i);
            if(filterItem.getSelected().equals("1")){
                if(!filterPreferences.hasCategory(filterItem.getId())){
                    filterPreferences.addCategory(filterItem.getId());
                }
            }
            else {
                if(filterPreferences.hasCategory(filterItem.getId())){
                    filterPreferences.removeCategory(filterItem.getId());
                }
            }
        }
        categoryAlertLayout.setVisibility(View.GONE);
        categoryArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        categoryLayout.setBackgroundResource(R.color.transparent);
        resetAndReload();
        categoryExpanded = false;
    }

    /**
     * Mirror of toggleCategoryPanel for languages. It closes the category panel first and, on
     * opening, re-marks each language from the stored ids.
     */
    public void toggleLanguagePanel(){
        hideCategoryPanel();
        categoryExpanded = false;

        if (languageExpanded) {
            languageAlertLayout.setVisibility(View.GONE);
            languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
            languageLayout.setBackgroundResource(R.color.transparent);
            languageExpanded = false;
        } else {
            languageAlertLayout.setVisibility(View.VISIBLE);
            languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_up);
            languageLayout.setBackgroundResource(R.color.white);
            languageExpanded = true;

            FilterItem filterItem;
            for(int i=0;i<languageList.size();i++){
                filterItem=languageList.get(i);
                if(filterPreferences.getLanguageIds().contains(filterItem.getId())){
                    filterItem.setSelected("1");
                }
                else{
                    filterItem.setSelected("");
                }
            }
            notifyLanguageAdapter();
        }
    }

    /**
     * The cancel path for languages, which leaves the store unchanged.
     */
    public void hideLanguagePanel(){
        languageAlertLayout.setVisibility(View.GONE);
        languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        languageLayout.setBackgroundResource(R.color.transparent);
        languageExpanded = false;
    }

    /**
     * Same add and remove sync as applyCategoryFilter, applied to the language ids, followed by a
     * reload from page zero.
     */
    public void applyLanguageFilter(){
        FilterItem filterItem;
        for(int i=0;i<languageList.size();i++){
            filterItem=languageList.get(i);
            if(filterItem.getSelected().equals("1")){
                if(!filterPreferences.hasLanguage(filterItem.getId())){
                    filterPreferences.addLanguage(filterItem.getId());
                }
            }
            else {
                if(filterPreferences.hasLanguage(filterItem.getId())){
                    filterPreferences.removeLanguage(filterItem.getId());
                }
            }
        }
        languageAlertLayout.setVisibility(View.GONE);
        languageArrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        languageLayout.setBackgroundResource(R.color.transparent);
        resetAndReload();
        languageExpanded = false;
    }

    public void notifyCategoryAdapter(){
        categoryAdapter.notifyDataSetChanged();
    }

    public void notifyLanguageAdapter(){
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * Also hidden in initViews. onResponse calls this on both its success and failure branches.
     */
    public void hideLoading(){
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a modal dialog that onResponse, or the offline branch of fetchStatusList, cancels
     * through the progressDialog field. Each call creates a new dialog. The list is emptied and
     * the adapter rebuilt before the page-zero request is sent.
     */
    public void resetAndReload(){
        pageNumber = 0;
        loadingMore = false;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressBar.setVisibility(View.GONE);
        statusList = new ArrayList<>();
        setupRecyclerView();
        fetchStatusList();
    }

    /**
     * Uses one column when typeId is "1" and two otherwise. The adapter wraps the current
     * statusList instance, so every place that assigns a new list calls this method again.
     */
    public void setupRecyclerView() {
        GridLayoutManager layoutManagerContent = new GridLayoutManager(context, 2);
        if(typeId.equals("1")){
            layoutManagerContent = new GridLayoutManager(context, 1);
        }

        videoRecyclerView.setLayoutManager(layoutManagerContent);
        statusAdapter = new ContentAdapter(videoRecyclerView, statusList, getActivity(), getContext(), typeId);
        videoRecyclerView.setAdapter(statusAdapter);
        videoRecyclerView.setHasFixedSize(true);
        // Up to 50 off-screen item views are kept in the cache instead of being rebound.
        videoRecyclerView.setItemViewCacheSize(50);
        videoRecyclerView.setDrawingCacheEnabled(true);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. Ids with no case here, such as the alert layouts, do nothing.
        switch (v.getId()) {
            case R.id.layCategory:
                toggleCategoryPanel();
                break;
            case R.id.textViewCategoryCancel:
                hideCategoryPanel();
                break;
            case R.id.textViewCategoryApply:
                applyCategoryFilter();
                break;
            case R.id.layLanguage:
                toggleLanguagePanel();
                break;
            case R.id.textViewLanguageCancel:
                hideLanguagePanel();
                break;
            case R.id.textViewLanguageApply:
                applyLanguageFilter();
                break;
        }
    }

    /**
     * Order matters: context and helpers come first, then the views are bound, then both filter
     * adapters are built before initViews sends the first request whose reply notifies them. Click
     * listeners are registered last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, null);
        statusList=new ArrayList<>();
        context = getContext();
        networkChecker = new NetworkChecker(context);
        filterPreferences=new FavouriteStore(context);
        title="Video Status";
        // Sent as type_id on every request. It also selects the two-column grid in
        // setupRecyclerView.
        typeId="3";

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        videoRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_video);
        loadingLayout = (LinearLayout) view.findViewById(R.id.laylaoding);
        categoryRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewCategory);
        categoryLayout = (LinearLayout) view.findViewById(R.id.layCategory);
        categoryAlertLayout = (LinearLayout) view.findViewById(R.id.layalertCategory);
        categoryText = (TextView) view.findViewById(R.id.textViewCategory);
        categoryCancelButton = (TextView) view.findViewById(R.id.textViewCategoryCancel);
        categoryApplyButton = (TextView) view.findViewById(R.id.textViewCategoryApply);
        categoryArrow=(ImageView)view.findViewById(R.id.imageViewCategoryArrow);
        languageRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewLanguage);
        languageLayout = (LinearLayout) view.findViewById(R.id.layLanguage);
        languageAlertLayout = (LinearLayout) view.findViewById(R.id.layalertLanguage);
        languageText = (TextView) view.findViewById(R.id.textViewLanguage);
        languageCancelButton = (TextView) view.findViewById(R.id.textViewLanguageCancel);
        languageApplyButton = (TextView) view.findViewById(R.id.textViewLanguageApply);
        languageArrow=(ImageView)view.findViewById(R.id.imageViewLanguageArrow);

        // New lists are created before the adapters are built around them, so the adapters and
        // onResponse share the same instances.
        categoryList=new ArrayList<>();
        categoryAdapter = new CategoryListAdapter(categoryList,context,this);
        LinearLayoutManager layoutManagerCategory = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        categoryRecycler.setLayoutManager(layoutManagerCategory);
        categoryRecycler.setAdapter(categoryAdapter);

        languageList=new ArrayList<>();
        languageAdapter = new CategoryAdapter(languageList,context,this);
        LinearLayoutManager layoutManagerLanguage = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        languageRecycler.setLayoutManager(layoutManagerLanguage);
        languageRecycler.setAdapter(languageAdapter);

        initViews();
        registerClickListeners();
        return  view;
    }
}
