/*
 * Builds the home screen from one server reply. onCreateView looks up every view and sets up the
 * context, network checker and favourites store. initViews then wires the click and
 * pull-to-refresh listeners and calls fetchDashboard, which sends the saved favourite category and
 * language ids as a "dashboard" request through ApiRequestTask, with this fragment as the
 * listener. onResponse parses the reply into the list fields, shows or hides each section by
 * whether its list is empty, and refills the banner slider before bindAdapters attaches fresh
 * adapters. onClick opens the category screen or a Status listing, with extras chosen by which
 * "all" label was tapped.
 */
package com.raldenor.app.home;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.slidertypes.TextSliderView;
import com.raldenor.app.R;
import com.raldenor.app.adapter.HomeCategoryAdapter;
import com.raldenor.app.adapter.ImageHomeAdapter;
import com.raldenor.app.adapter.MainCategoryAdapter;
import com.raldenor.app.adapter.TextHomeAdapter;
import com.raldenor.app.adapter.VideoHomeAdapter;
import com.raldenor.app.activity.CategoryMainActivity;
import com.raldenor.app.activity.Status;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.Prefs;
import com.raldenor.app.util.ToastUtil;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.model.SliderItem;
import com.raldenor.app.model.StatusItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the six "all" labels and as the ResponseListener for its own
 * dashboard request, so both label taps and server replies come back into this class.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        ResponseListener {

    /**
     * Taken from getContext in onCreateView and used for each request, toast, adapter and Intent
     * built here; it stays null until the view has been created.
     */
    Context context;
    /**
     * Hold the comma-joined favourite ids from the latest fetchDashboard call, e.g. category ids 3
     * and 7 are stored as "3,7".
     */
    String categoryIds, languageIds;
    MainCategoryAdapter mainCategoryAdapter;
    HomeCategoryAdapter popularCategoryAdapter;
    /**
     * Replaced with new instances on each bindAdapters call; the two video adapters share a class
     * but wrap different lists, and the two image adapters below do the same.
     */
    VideoHomeAdapter videoAdapter, trendVideoAdapter;
    ImageHomeAdapter dpAdapter, trendImageAdapter;
    TextHomeAdapter textAdapter;
    /**
     * Section containers whose visibility onResponse sets from whether the matching list is empty;
     * trendLayout wraps both trending rows and is hidden only when both of those lists are empty.
     */
    LinearLayout categoryLayout, videoLayout, imageLayout,
            textLayout, trendLayout, trendVideoLayout,
            trendImageLayout, popularCategoryLayout;
    private RecyclerView mainCategoryRecycler, categoryRecycler, videoRecycler,
            dpRecycler, textRecycler, trendVideoRecycler, trendImageRecycler;
    private TextView videoAllText, dpAllText, textAllText, categoryAllText,
            trendImageText, trendVideoText;
    /**
     * Data lists filled by onResponse. Each one is swapped for a new ArrayList before parsing, so
     * adapters bound to an earlier reply keep their own lists until bindAdapters replaces them.
     */
    private List<FilterItem> mainCategories = new ArrayList<>();
    private List<FilterItem> popularCategories = new ArrayList<>();
    private List<StatusItem> videoStatuses = new ArrayList<>();
    private List<StatusItem> popularVideoStatuses = new ArrayList<>();
    private List<StatusItem> dpStatuses = new ArrayList<>();
    private List<StatusItem> popularDpStatuses = new ArrayList<>();
    private List<StatusItem> textStatuses = new ArrayList<>();
    private List<SliderItem> sliders = new ArrayList<>();
    /**
     * Parent of all sections; initViews hides it, and only a successful parse in onResponse shows
     * it, so the screen stays blank until the first good reply.
     */
    private LinearLayout mainLayout;
    /**
     * Maps slide title to image URL and is rebuilt on each reply; two slides with the same title
     * keep only the later URL here, while sliders keeps both entries.
     */
    HashMap<String, String> sliderImages;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private NetworkChecker networkChecker;
    /**
     * Banner carousel; onResponse clears it before adding slides, and it starts hidden in
     * onCreateView.
     */
    private SliderLayout slider;
    private FavouriteStore favouriteStore;

    /**
     * Each call builds and executes a new ApiRequestTask, so repeated refreshes start separate
     * requests rather than reusing one.
     */
    private void sendRequest(String url, LinkedHashMap<String, String> params, String msg) {
        // This fragment is the listener handed to the task; onResponse matches on the "dashboard"
        // name that fetchDashboard passes as url.
        new ApiRequestTask(context, "", url, params, this, 1, msg).execute();
    }

    /**
     * Rebuilds the parameters from the current favourites on each call, so a category or language
     * change saved elsewhere is picked up by the next refresh.
     */
    private void fetchDashboard() {
        // TextUtils.join puts commas only between elements, e.g. ids [3, 7] give "3,7" with no
        // trailing comma.
        categoryIds = TextUtils.join(",", favouriteStore.getCategoryIds());
        languageIds = TextUtils.join(",", favouriteStore.getLanguageIds());
        // Offline, no request is sent and onResponse will not run, so the progress bar has to be
        // hidden in this branch instead.
        if (networkChecker.isConnected()) {
            String[] keys = new String[3];
            String[] values = new String[3];
            keys[0] = "api_key";
            values[0] = "YOUR_API_KEY";
            keys[1] = "category_ids";
            values[1] = categoryIds;
            keys[2] = "language_ids";
            values[2] = languageIds;
            // LinkedHashMap keeps insertion order, so the parameters go out as api_key,
            // category_ids, language_ids, the same order as the array indices.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                // the api key is not written to the log
                System.out.println(keys[i] + "......." + (i == 0 ? "***" : values[i]));
                params.put(keys[i], values[i]);
            }
            sendRequest("dashboard", params, "Waiting...");
        } else {
            ToastUtil.showNoInternet(context);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the six "all" labels to onClick, where each tap is routed by view id, and ends by
     * issuing the first dashboard request.
     */
    public void initViews() {
        videoAllText.setOnClickListener(this);
        dpAllText.setOnClickListener(this);
        textAllText.setOnClickListener(this);
        categoryAllText.setOnClickListener(this);
        trendImageText.setOnClickListener(this);
        trendVideoText.setOnClickListener(this);
        // Stays hidden until onResponse finishes a successful parse and makes it visible.
        mainLayout.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDashboard();
                // setRefreshing(false) runs right after the request is started, not when the reply
                // arrives, so the pull spinner disappears at once.
                refreshLayout.setRefreshing(false);
            }
        });
        fetchDashboard();
    }

    /**
     * The progress bar is hidden first, for every outcome. Only a from containing "dashboard" is
     * parsed; any other value shows the generic error toast and changes nothing else.
     */
    @Override
    public void onResponse(String result, String from) {
        System.out.println(result + "........jsonresponse...login.." + from);
        progressBar.setVisibility(View.GONE);
        if (from.contains("dashboard")) {
            try {
                JSONObject mainObj = new JSONObject(result);
                // All fields live under the "data" object; a missing key makes getString,
                // getJSONObject or getJSONArray throw JSONException, which lands in the catch
                // below.
                JSONObject object = mainObj.getJSONObject("data");
                String status = object.getString("status");
                String message = object.getString("msg");
                // status is compared as text ignoring case, so "true" and "TRUE" both pass;
                // anything else shows the server's msg as a toast and leaves the current lists and
                // views unchanged.
                if (status.equalsIgnoreCase("true")) {
                    // Example: app_version "12" with an installed version code of 10 takes the
                    // update branch; an installed version code of 12 or more clears the flag
                    // instead.
                    int lastVersion = Integer.valueOf(object.getString("app_version"));
                    // newer version on the server: notify only once
                    if (lastVersion > networkChecker.getVersionCode()) {
                        // The flag is set here and cleared once that version is installed, so a
                        // later, higher app_version triggers another notice.
                        if (!Prefs.getBoolean(context, "isupdate", false)) {
                            networkChecker.notifyUpdate();
                            Prefs.putBoolean(context,"isupdate",true);
                        }
                    } else {
                        Prefs.putBoolean(context, "isupdate", false);
                    }
                    // Fresh lists rather than clear(), so the adapters still attached from the
                    // previous reply keep their old lists while parsing runs, until bindAdapters
                    // replaces them.
                    mainCategories = new ArrayList<>();
                    popularCategories = new ArrayList<>();
                    videoStatuses = new ArrayList<>();
                    popularVideoStatuses = new ArrayList<>();
                    dpStatuses = new ArrayList<>();
                    popularDpStatuses = new ArrayList<>();
                    textStatuses = new ArrayList<>();
                    sliders = new ArrayList<>();

                    // image_path is joined to each category_image by plain concatenation, e.g.
                    // "cat/" + "a.png" gives "cat/a.png", and the same prefix serves both the main
                    // and popular category arrays.
                    String category_path = object.getString("image_path");
                    JSONArray categories = object.getJSONArray("category_data");
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject categoryObject = categories.getJSONObject(i);
                        String image = categoryObject.getString("category_image");
                        String category_name = categoryObject.getString("category_name");
                        String category_id = categoryObject.getString("category_id");
                        mainCategories.add(new FilterItem(category_id, category_name, category_path + image));
                    }
                    // Each section follows the same rule: GONE for an empty list, VISIBLE
                    // otherwise, so a section that comes back empty on refresh disappears and
                    // reappears once it has items.
                    if (mainCategories.size() == 0) {
                        categoryLayout.setVisibility(View.GONE);
                    } else {
                        categoryLayout.setVisibility(View.VISIBLE);
                    }
                    JSONArray trendCategories = object.getJSONArray("popular_category_data");
                    for (int i = 0; i < trendCategories.length(); i++) {
                        JSONObject categoryObject = trendCategories.getJSONObject(i);
                        String image = categoryObject.getString("category_image");
                        String category_name = categoryObject.getString("category_name");
                        String category_id = categoryObject.getString("category_id");
                        popularCategories.add(new FilterItem(category_id, category_name, category_path + image));
                    }
                    if (popularCategories.size() == 0) {
                        popularCategoryLayout.setVisibility(View.GONE);
                    } else {
                        popularCategoryLayout.setVisibility(View.VISIBLE);
                    }

                    // thumbnail_path and video_path are shared by all four status arrays below, so
                    // dp and text entries also get a status_video URL built from video_path.
                    String thumbnail_path = object.getString("thumbnail_path");
                    String video_path = object.getString("video_path");

                    JSONArray videoStatusArray = object.getJSONArray("video_status_data");
                    for (int i = 0; i < videoStatusArray.length(); i++) {
                        JSONObject videoObject = videoStatusArray.getJSONObject(i);
                        String status_flag = videoObject.getString("status_flag");
                        String status_title = videoObject.getString("status_title");
                        String status_id = videoObject.getString("status_id");
                        String category_id = videoObject.getString("category_id");
                        String status_type_id = videoObject.getString("status_type_id");
                        String video = video_path + videoObject.getString("status_video");
                        String language_id = videoObject.getString("language_id");
                        String thumbnail = thumbnail_path + videoObject.getString("status_image");
                        // Argument order is id, title, thumbnail, video, flag, type id, category
                        // id, language id; the other status loops below pass their values in the
                        // same order.
                        videoStatuses.add(new StatusItem(status_id, status_title, thumbnail, video,
                                status_flag, status_type_id, category_id, language_id));
                    }

                    if (videoStatuses.size() == 0) {
                        videoLayout.setVisibility(View.GONE);
                    } else {
                        videoLayout.setVisibility(View.VISIBLE);
                    }

                    JSONArray videoPopular = object.getJSONArray("popular_video_status_data");
                    for (int i = 0; i < videoPopular.length(); i++) {
                        JSONObject videoObject = videoPopular.getJSONObject(i);
                        String status_flag = videoObject.getString("status_flag");
                        String status_title = videoObject.getString("status_title");
                        String status_id = videoObject.getString("status_id");
                        String category_id = videoObject.getString("category_id");
                        String status_type_id = videoObject.getString("status_type_id");
                        String video = video_path + videoObject.getString("status_video");
                        String language_id = videoObject.getString("language_id");
                        String thumbnail = thumbnail_path + videoObject.getString("status_image");
                        popularVideoStatuses.add(new StatusItem(status_id, status_title, thumbnail, video,
                                status_flag, status_type_id, category_id, language_id));
                    }

                    if (popularVideoStatuses.size() == 0) {
                        trendVideoLayout.setVisibility(View.GONE);
                    } else {
                        trendVideoLayout.setVisibility(View.VISIBLE);
                    }

                    sliderImages = new HashMap<>();
                    // Clearing before the loop keeps a refresh from adding the new slides after
                    // the ones from the previous reply.
                    slider.removeAllSliders();

                    String slide_path = object.getString("slider_path");
                    JSONArray sliderArray = object.getJSONArray("slider_data");
                    for (int i = 0; i < sliderArray.length(); i++) {
                        JSONObject sliderObject = sliderArray.getJSONObject(i);
                        String title = sliderObject.getString("slider_title");
                        String slider_id = sliderObject.getString("slider_id");
                        String cat_id = sliderObject.getString("slider_category");
                        String slider_url = slide_path + sliderObject.getString("slider_image");
                        sliderImages.put(title, slider_url);
                        sliders.add(new SliderItem(slider_id, title, slider_url, cat_id));
                        // Each slide shows its title as the description and loads its image from
                        // the joined slider_path URL.
                        slider.addSlider(new TextSliderView(context).description(title).image(slider_url));
                    }

                    if (sliders.size() == 0) {
                        slider.setVisibility(View.GONE);
                    } else {
                        slider.setVisibility(View.VISIBLE);
                    }

                    JSONArray imageStatus = object.getJSONArray("dp_status_data");
                    for (int i = 0; i < imageStatus.length(); i++) {
                        JSONObject imageObject = imageStatus.getJSONObject(i);
                        String status_flag = imageObject.getString("status_flag");
                        String status_title = imageObject.getString("status_title");
                        String status_id = imageObject.getString("status_id");
                        String category_id = imageObject.getString("category_id");
                        String status_type_id = imageObject.getString("status_type_id");
                        String video = video_path + imageObject.getString("status_video");
                        String language_id = imageObject.getString("language_id");
                        String thumbnail = thumbnail_path + imageObject.getString("status_image");
                        dpStatuses.add(new StatusItem(status_id, status_title, thumbnail, video,
                                status_flag, status_type_id, category_id, language_id));
                    }

                    if (dpStatuses.size() == 0) {
                        imageLayout.setVisibility(View.GONE);
                    } else {
                        imageLayout.setVisibility(View.VISIBLE);
                    }

                    JSONArray imagePopular = object.getJSONArray("popular_dp_status_data");
                    for (int i = 0; i < imagePopular.length(); i++) {
                        JSONObject imageObject = imagePopular.getJSONObject(i);
                        String status_flag = imageObject.getString("status_flag");
                        String status_title = imageObject.getString("status_title");
                        String status_id = imageObject.getString("status_id");
                        String category_id = imageObject.getString("category_id");
                        String status_type_id = imageObject.getString("status_type_id");
                        String video = video_path + imageObject.getString("status_video");
                        String language_id = imageObject.getString("language_id");
                        String thumbnail = thumbnail_path + imageObject.getString("status_image");
                        popularDpStatuses.add(new StatusItem(status_id, status_title, thumbnail, video,
                                status_flag, status_type_id, category_id, language_id));
                    }

                    if (popularDpStatuses.size() == 0) {
                        trendImageLayout.setVisibility(View.GONE);
                    } else {
                        trendImageLayout.setVisibility(View.VISIBLE);
                    }


                    JSONArray textArray = object.getJSONArray("text_status_data");
                    for (int i = 0; i < textArray.length(); i++) {
                        JSONObject textObject = textArray.getJSONObject(i);
                        String status_id = textObject.getString("status_id");
                        String status_title = textObject.getString("status_title");
                        String status_flag = textObject.getString("status_flag");
                        String category_id = textObject.getString("category_id");
                        String status_type_id = textObject.getString("status_type_id");
                        String video = video_path + textObject.getString("status_video");
                        String language_id = textObject.getString("language_id");
                        String thumbnail = thumbnail_path + textObject.getString("status_image");
                        textStatuses.add(new StatusItem(status_id, status_title, thumbnail, video,
                                status_flag, status_type_id, category_id, language_id));
                    }

                    if (textStatuses.size() == 0) {
                        textLayout.setVisibility(View.GONE);
                    } else {
                        textLayout.setVisibility(View.VISIBLE);
                    }

                    // Example: no popular videos but three popular dp entries leaves trendLayout
                    // visible with only the trending image row shown.
                    if (popularVideoStatuses.size() == 0 && popularDpStatuses.size() == 0) {
                        trendLayout.setVisibility(View.GONE);
                    } else {
                        trendLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs only after every array has parsed; if any key was missing, the
                    // exception skips this call and the main layout, so the old adapters stay
                    // while some section visibilities may already have changed.
                    bindAdapters();
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(message, context, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Creates new adapters and layout managers over the current list fields on each call; the
     * popular categories use a two-column vertical grid and all other rows a horizontal
     * LinearLayoutManager.
     */
    public void bindAdapters() {
        mainCategoryAdapter = new MainCategoryAdapter(mainCategories, context);
        mainCategoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mainCategoryRecycler.setAdapter(mainCategoryAdapter);
        popularCategoryAdapter = new HomeCategoryAdapter(popularCategories, context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        categoryRecycler.setAdapter(popularCategoryAdapter);
        videoAdapter = new VideoHomeAdapter(videoStatuses, context);
        videoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.setAdapter(videoAdapter);
        trendVideoAdapter = new VideoHomeAdapter(popularVideoStatuses, context);
        trendVideoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        trendVideoRecycler.setAdapter(trendVideoAdapter);
        dpAdapter = new ImageHomeAdapter(dpStatuses, context);
        dpRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dpRecycler.setAdapter(dpAdapter);
        trendImageAdapter = new ImageHomeAdapter(popularDpStatuses, context);
        trendImageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        trendImageRecycler.setAdapter(trendImageAdapter);
        textAdapter = new TextHomeAdapter(textStatuses, context);
        textRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        textRecycler.setAdapter(textAdapter);
        // Nested scrolling is turned off for the text, video and dp rows; the trending and
        // category rows keep the default.
        textRecycler.setNestedScrollingEnabled(false);
        videoRecycler.setNestedScrollingEnabled(false);
        dpRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Each known label builds its own Intent; type_id goes with the title, e.g. "3" with both
     * video titles and "2" with both image titles, and the three plain "all" labels pass cat_id
     * "0".
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            // The category screen is started without extras.
            case R.id.txtcategoryall:
                intent = new Intent(context, CategoryMainActivity.class);
                break;
            case R.id.txtdpall:
                intent = new Intent(context, Status.class);
                bundle = new Bundle();
                bundle.putString("type_id", "2");
                bundle.putString("title", "DP Status");
                bundle.putString("cat_id", "0");
                intent.putExtras(bundle);
                break;
            case R.id.txttextall:
                intent = new Intent(context, Status.class);
                bundle = new Bundle();
                bundle.putString("type_id", "1");
                bundle.putString("title", "Text Status");
                bundle.putString("cat_id", "0");
                intent.putExtras(bundle);
                break;
            case R.id.txttrendimage:
                intent = new Intent(context, Status.class);
                bundle = new Bundle();
                bundle.putString("type_id", "2");
                bundle.putString("title", "Trending Image Status");
                bundle.putString("cat_id", "14");
                intent.putExtras(bundle);
                break;
            case R.id.txttrendvideo:
                intent = new Intent(context, Status.class);
                bundle = new Bundle();
                bundle.putString("type_id", "3");
                bundle.putString("title", "Trending Video Status");
                bundle.putString("cat_id", "14");
                intent.putExtras(bundle);
                break;
            case R.id.txtvideoall:
                intent = new Intent(context, Status.class);
                bundle = new Bundle();
                bundle.putString("type_id", "3");
                bundle.putString("title", "Video Status");
                bundle.putString("cat_id", "0");
                intent.putExtras(bundle);
                break;
            // Any other view id returns before startActivity, so intent is always assigned when
            // that call is reached.
            default:
                return;
        }

        startActivity(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root parameters are not resolved against
        // container; the view is returned for the fragment to attach.
        View v = inflater.inflate(R.layout.fragment_home, null);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.pullToRefresh);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        categoryRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_category);
        videoRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_video);
        dpRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_dp);
        textRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_text);
        mainLayout = (LinearLayout) v.findViewById(R.id.lay_main);
        mainCategoryRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_main_category);
        trendVideoRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_trend_video);
        trendImageRecycler = (RecyclerView) v.findViewById(R.id.recycler_view_trend_image);
        videoAllText = (TextView) v.findViewById(R.id.txtvideoall);
        dpAllText = (TextView) v.findViewById(R.id.txtdpall);
        textAllText = (TextView) v.findViewById(R.id.txttextall);
        categoryAllText = (TextView) v.findViewById(R.id.txtcategoryall);
        trendImageText = (TextView) v.findViewById(R.id.txttrendimage);
        trendVideoText = (TextView) v.findViewById(R.id.txttrendvideo);
        categoryLayout = (LinearLayout) v.findViewById(R.id.lay_main_category);
        videoLayout = (LinearLayout) v.findViewById(R.id.lay_video);
        imageLayout = (LinearLayout) v.findViewById(R.id.lay_image);
        textLayout = (LinearLayout) v.findViewById(R.id.lay_text);
        trendLayout = (LinearLayout) v.findViewById(R.id.lay_trend);
        trendVideoLayout = (LinearLayout) v.findViewById(R.id.lay_trend_video);
        trendImageLayout = (LinearLayout) v.findViewById(R.id.lay_trend_image);
        popularCategoryLayout = (LinearLayout) v.findViewById(R.id.lay_category);
        // context, networkChecker and favouriteStore must be set before initViews, because initViews
        // calls fetchDashboard straight away and it reads all three.
        context = getContext();
        networkChecker = new NetworkChecker(context);
        favouriteStore = new FavouriteStore(context);
        // The slider starts hidden and only a reply with at least one slide makes it visible.
        slider = (SliderLayout) v.findViewById(R.id.banner_slider);
        slider.setVisibility(View.GONE);
        // initViews comes last because it immediately calls fetchDashboard, which uses the views
        // looked up above as well as the three fields just set.
        initViews();
        return v;
    }
}
