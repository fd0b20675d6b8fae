/*
 * Reads a search query from the launching intent, asks the server for matching results, and shows
 * them as a two-column category grid plus three tabs of video, image and text statuses.
 * startSearch hides the result views, shows the progress bar, waits one second and, if the device
 * is connected, sends the "search" request. The reply comes back through onResponse, which parses
 * the "data" object, stores the three status arrays as JSON strings and the two paths in fields,
 * then builds the grid and the tabs from them. Those fields are shared by onResponse, setupTabs
 * and the tab listener, so setupTabs must only run after onResponse has filled them. Submitting a
 * new query from the search view runs the same flow again, and closing the search view finishes
 * the activity.
 */
package com.raldenor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.adapter.LanguageAdapter2;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ToastUtil;
import com.raldenor.app.fragment.ImageStatusFragment;
import com.raldenor.app.fragment.TextStatusFragment;
import com.raldenor.app.fragment.VideoStatusFragment;
import com.raldenor.app.model.FilterItem;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements ResponseListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ProgressBar progressBar;
    MaterialSearchView searchView;
    /**
     * The three *Data strings hold JSON arrays as text, and an empty array is the string "[]"; the
     * paths come from the same reply and are passed to every tab.
     */
    String searchQuery, videoData, imageData, textData, thumbPath, videoPath, currentPage;
    Context context;
    NetworkChecker connectionChecker;
    private RecyclerView recyclerView;
    private List<FilterItem> categories;
    LanguageAdapter2 categoryAdapter;
    FavouriteStore session;


    /**
     * onResponse only acts on a request name containing "search". That is the word passed here as
     * path, so the two must stay in step.
     */
    private void startRequest(String path, LinkedHashMap<String, String> params, String msg) {
        // Passes this activity as the ResponseListener, which is how the server reply reaches
        // onResponse.
        new ApiRequestTask(context, "", path, params, this, 1, msg).execute();
    }


    /**
     * Builds a fresh fragment for each tab and gives it its own array string under "arraylist"
     * together with both paths. The tabs are added in the order video, image, text, so they sit at
     * positions 0, 1 and 2, and the casts in the tab listener depend on that order.
     */
    private void setupTabs() {
        Bundle bundleVideo = new Bundle();
        bundleVideo.putString("arraylist", videoData);
        bundleVideo.putString("thumb_path", thumbPath);
        bundleVideo.putString("video_path", videoPath);

        VideoStatusFragment videoFragment = new VideoStatusFragment();
        videoFragment.setArguments(bundleVideo);

        Bundle bundleImage = new Bundle();
        bundleImage.putString("arraylist", imageData);
        bundleImage.putString("thumb_path", thumbPath);
        bundleImage.putString("video_path", videoPath);

        ImageStatusFragment imageFragment = new ImageStatusFragment();
        imageFragment.setArguments(bundleImage);


        Bundle bundleText = new Bundle();
        bundleText.putString("arraylist", textData);
        bundleText.putString("thumb_path", thumbPath);
        bundleText.putString("video_path", videoPath);

        TextStatusFragment textFragment = new TextStatusFragment();
        textFragment.setArguments(bundleText);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(videoFragment, "Video");
        pagerAdapter.addFragment(imageFragment, "Image");
        pagerAdapter.addFragment(textFragment, "Text");

        viewPager.setAdapter(pagerAdapter);

        viewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setupWithViewPager creates one tab per adapter page and takes each tab's label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // hand the current results to the fragment of the selected tab
                int selectedPos = tab.getPosition();
                if (selectedPos == 0) {
                    // instantiateItem returns the fragment the pager already holds at that
                    // position, or gets one from getItem, so the cast matches the fragment added
                    // for position 0.
                    VideoStatusFragment fragment = (VideoStatusFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
                    fragment.loadStatuses(videoData);
                }
                else if (selectedPos == 1){
                    ImageStatusFragment fragment = (ImageStatusFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
                    fragment.loadStatuses(imageData);
                }
                else if (selectedPos == 2){
                    TextStatusFragment fragment = (TextStatusFragment) viewPager.getAdapter().instantiateItem(viewPager, 2);
                    fragment.loadStatuses(textData);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Makes a new adapter over the current categories list on every call, so it must run after
     * categories has been refilled. Nested scrolling is turned off for the grid, and the grid lays
     * items out two per row.
     */
    public void setupCategoryList() {
        recyclerView.setNestedScrollingEnabled(false);
        categoryAdapter = new LanguageAdapter2(categories, SearchActivity.this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onResponse(String response, String requestName) {

        System.out.println(response + "........jsonresponse...login.." + requestName);
        progressBar.setVisibility(View.GONE);

        if (requestName.contains("search")) {
            try {
                JSONObject mainobj = new JSONObject(response);
                JSONObject jobj = mainobj.getJSONObject("data");


                String msg = jobj.getString("msg");
                String status = jobj.getString("status");
                // The status is compared as text and case is ignored, so "TRUE" also counts as
                // success; for any other value the server's msg is shown instead.
                if (status.equalsIgnoreCase("true")) {

                    String thumb_path = jobj.getString("thumbnail_path");
                    String video_path = jobj.getString("video_path");
                    JSONArray video_status_data = jobj.getJSONArray("video_status_data");
                    JSONArray image_status_data = jobj.getJSONArray("dp_status_data");
                    JSONArray text_status_data = jobj.getJSONArray("text_status_data");




                    // Replaces the list rather than clearing it, so categories from an earlier
                    // query are not carried over into the new grid.
                    categories = new ArrayList<FilterItem>();
                    JSONArray category_data = jobj.getJSONArray("category_data");

                    for (int i = 0; i < category_data.length(); i++) {


                        JSONObject object = category_data.getJSONObject(i);

                        String category_image = object.getString("category_image");
                        String category_name = object.getString("category_name");
                        String category_id = object.getString("category_id");


                        categories.add(new FilterItem(category_id,category_name,category_image));
                    }

                    // The grid adapter is rebuilt even when there are no categories; in that case
                    // the grid is simply hidden.
                    setupCategoryList();
                    if(category_data.length() == 0){
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                    }


                    thumbPath = thumb_path;
                    videoPath = video_path ;
                    // toString on an empty JSONArray gives "[]", which is the value the checks
                    // below compare against.
                    videoData = video_status_data.toString();
                    imageData = image_status_data.toString();
                    textData = text_status_data.toString();

                    // Example: a reply with no videos, no images and no texts gives "[]" three
                    // times, so the tabs and pager stay hidden and setupTabs is not called.
                    if(videoData.equals("[]") && imageData.equals("[]") && textData.equals("[]")){
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                    }else {
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        setupTabs();
                    }

                    // "Result not found." appears only when the category grid and all three status
                    // arrays are empty at the same time.
                    if(category_data.length() == 0 && videoData.equals("[]") && imageData.equals("[]") && textData.equals("[]")){
                        ToastUtil.show("Result not found.", context, Toast.LENGTH_SHORT);
                    }


                } else {
                    ToastUtil.show(msg, context, Toast.LENGTH_SHORT);
                }


            } catch (JSONException e) {
                ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }

        }
        else {
            // Any reply to a request whose name does not contain "search" is treated as an error.
            ToastUtil.show("Some error occured", context, Toast.LENGTH_SHORT);
        }

    }


    /**
     * Hides the old results first, so nothing from an earlier query shows while the new request is
     * loading.
     */
    public void startSearch() {

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        // The Handler is created on the main thread, so the request starts on the main thread
        // about 1000 ms after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectionChecker.isConnected()) {

                    // keyList and valueList are matched by index, so both arrays must keep the
                    // same length and order. Because LinkedHashMap keeps insertion order, the
                    // parameters go into the map as api_key first, then search_query.
                    String[] keyList = {"api_key", "search_query"};
                    String[] valueList = {"YOUR_API_KEY", searchQuery};
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    for (int i = 0; i < keyList.length; i++) {
                        System.out.println(keyList[i] + ".......");
                        params.put(keyList[i], valueList[i]);
                    }
                    startRequest("search", params, "Waiting...");
                } else {
                    ToastUtil.showNoInternet(context);

                }
            }
        }, 1000);
    }



    /**
     * fragments and titles are parallel lists that addFragment always extends together. That keeps
     * the same index valid in getItem and getPageTitle, for every position below getCount.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onBackPressed(){

        // While the search view is open, back only closes it and does not go back directly.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;
        connectionChecker = new NetworkChecker(this);

        // The launching intent must carry extras containing "search_query"; without any extras,
        // getExtras returns null and this line throws.
        searchQuery = getIntent().getExtras().getString("search_query");

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        searchView.setVoiceSearch(true);
        searchView.setVisibility(View.VISIBLE);
        session = new FavouriteStore(this);

        // Starts with an empty list, so categories is never null before the first reply arrives.
        categories = new ArrayList<FilterItem>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        setTitle("Search");
        // The search can start before the views are fully in place because the request itself only
        // runs one second later.
        startSearch();


        currentPage = "1";


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Links the search view to the search menu item, opens it right away and fills it with the
        // current query. Passing false to setQuery shows the text without submitting it again.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty submit only shows a hint toast and sends no request.
                if (query.equals("")) {
                    ToastUtil.show("Enter text to search...", SearchActivity.this, Toast.LENGTH_SHORT);

                } else {
                    searchQuery = query;
                    startSearch();
                }


                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the search view's default handling; only
                // a submitted query triggers a search.
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {

            }
            @Override
            public void onSearchViewClosed() {
                // Closing the search view ends this screen, so the search bar stays open for the
                // whole life of the activity.
                finish();
            }
        });



        searchView.showSearch();
        searchView.setQuery(searchQuery, false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toolbar's up arrow, turned on in onCreate, closes this activity.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
