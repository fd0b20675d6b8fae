/*
 * Shows every category in a three-column grid, using the same "splash" request as the category
 * chooser but prefixing each image name with the server's image_path. onCreate finds the views and
 * calls loadCategories, which waits splashDelay milliseconds and, if online, starts an
 * ApiRequestTask with this activity as listener. onResponse hides the progress bar, appends one
 * FilterItem per category_data entry, and then calls setupGrid to bind a HomeCategoryAdapter over
 * the list. The toolbar offers up navigation and a jump back to MainActivity.
 */
package com.raldenor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.adapter.HomeCategoryAdapter;
import com.raldenor.app.util.ApiRequestTask;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.NetworkChecker;
import com.raldenor.app.util.ResponseListener;
import com.raldenor.app.util.ToastUtil;
import com.raldenor.app.model.FilterItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMainActivity extends AppCompatActivity implements ResponseListener {
    private RecyclerView recyclerView;
    Context context;
    private NetworkChecker networkChecker;
    ProgressBar progressBar;
    private HomeCategoryAdapter adapter;
    /**
     * Filled by onResponse and bound by setupGrid; onCreate replaces it with a fresh empty list.
     */
    private List<FilterItem> categories = new ArrayList<FilterItem>();
    private FavouriteStore favouriteStore;
    /**
     * Delay in milliseconds before loadCategories sends its request; 1000 gives a one-second wait.
     */
    int splashDelay = 1000;
    /**
     * Starts the network call and returns at once; the reply arrives later in onResponse.
     */
    private void startRequest(String path, LinkedHashMap<String, String> parameter,String msg) {
        new ApiRequestTask(context, "",path, parameter,this, 1,msg).execute();
    }
    /**
     * Runs only after categories is filled; with three columns, seven categories fill three rows.
     */
    public void setupGrid() {
        adapter = new HomeCategoryAdapter(categories, CategoryMainActivity.this);
        GridLayoutManager layoutManager = new GridLayoutManager(CategoryMainActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onResponse(String jsonResponse, String contextName) {
        String status,msg;
        System.out.println(jsonResponse + "........jsonresponse...login.." + contextName);
        // Hidden before parsing, so the bar goes away on every outcome.
        progressBar.setVisibility(View.GONE);
        // Only a contextName containing "splash" is parsed; any other name shows the generic error
        // toast.
        if (contextName.contains("splash")) {
            try {
                JSONObject jObj = new JSONObject(jsonResponse);
                JSONObject jData = jObj.getJSONObject("data");
                msg = jData.getString("msg");
                status = jData.getString("status");
                // Compared ignoring case; anything other than "true" shows the server's msg
                // instead of the grid.
                if (status.equalsIgnoreCase("true")) {
                    JSONArray dataArray = jData.getJSONArray("category_data");
                    // Read once and joined to each category_image by concatenation, so "img/" and
                    // "c1.png" give "img/c1.png"; a missing image_path throws JSONException before
                    // any item is added.
                    String imagePath = jData.getString("image_path");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject  object= dataArray.getJSONObject(i);
                        String category_image = imagePath + object.getString("category_image");
                        String category_name = object.getString("category_name");
                        String category_id = object.getString("category_id");
                        categories.add(new FilterItem(category_id,category_name,category_image));
                    }
                    setupGrid();
                }else{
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
    public void loadCategories(){
        // Requests the category list after a short delay, if the device is online
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (networkChecker.isConnected()) {
                    String[] keys = {"api_key"};
                    String[] values = {"YOUR_API_KEY"};
                    LinkedHashMap<String, String> parameter = new LinkedHashMap<String, String>();
                    for (int i = 0; i < keys.length; i++) {
                        // The log prints "***" in place of the "api_key" value and other values as
                        // they are.
                        System.out.println(keys[i] + "......." + ("api_key".equals(keys[i]) ? "***" : values[i]));
                        parameter.put(keys[i], values[i]);
                    }
                    startRequest("splash", parameter,"Waiting...");
                } else {
                    ToastUtil.showNoInternet(context);
                }
            }
        }, splashDelay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_main);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        // context has to be set before the helpers are built from it and before loadCategories
        // uses it.
        context = this;
        networkChecker = new NetworkChecker(context);
        favouriteStore = new FavouriteStore(this);
        categories = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setTitle("All Category");
        loadCategories();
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
