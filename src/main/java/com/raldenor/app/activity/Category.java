/*
 * Shows a two-column grid of categories loaded from the server. onCreate finds the views and calls
 * loadCategories, which waits one second and, if the device is online, starts an ApiRequestTask on
 * the "splash" path with this activity as listener. The reply arrives in onResponse, which hides
 * the progress bar, appends one FilterItem per category_data entry to the categories list, and
 * only then calls setupGrid to bind a LanguageAdapter over that list. The toolbar's up arrow
 * closes the screen and the home action returns to MainActivity.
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
import com.raldenor.app.adapter.LanguageAdapter;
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

public class Category extends AppCompatActivity implements ResponseListener {
    private RecyclerView recyclerView;
    Context context;
    private NetworkChecker networkChecker;
    ProgressBar progressBar;
    LanguageAdapter adapter;
    /**
     * Filled by onResponse and handed to the adapter by setupGrid; onCreate replaces it with a
     * fresh empty list.
     */
    private List<FilterItem> categories = new ArrayList<FilterItem>();
    FavouriteStore favouriteStore;
    /**
     * Starts the network call and returns at once; the result comes back later through onResponse
     * on this activity.
     */
    private void startRequest(String path, LinkedHashMap<String, String> parameter,String msg) {
        new ApiRequestTask(context, "",path, parameter,this, 1,msg).execute();
    }
    /**
     * Runs only after categories is filled, because the adapter is built over the list as it
     * stands then; with two columns, five categories fill three rows.
     */
    public void setupGrid() {
        adapter = new LanguageAdapter(categories, Category.this);
        GridLayoutManager layoutManager = new GridLayoutManager(Category.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onResponse(String jsonResponse, String contextName) {
        String status,msg;
        System.out.println(jsonResponse + "........jsonresponse...login.." + contextName);
        // Hidden before any parsing, so the bar goes away on success, on a server-reported failure
        // and on malformed JSON alike.
        progressBar.setVisibility(View.GONE);
        // Only a contextName containing "splash" is parsed; any other name just shows the generic
        // error toast.
        if (contextName.contains("splash")) {
            try {
                // Any missing key makes getJSONObject, getString or getJSONArray throw
                // JSONException, which lands in the catch below and leaves the grid unset.
                JSONObject jObj = new JSONObject(jsonResponse);
                JSONObject jData = jObj.getJSONObject("data");
                msg = jData.getString("msg");
                status = jData.getString("status");
                // Compared ignoring case, so "true" and "TRUE" both count as success; any other
                // value shows the server's msg instead.
                if (status.equalsIgnoreCase("true")) {
                    JSONArray dataArray = jData.getJSONArray("category_data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject  object= dataArray.getJSONObject(i);
                        String category_image = object.getString("category_image");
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
        int splashDelay = 1000;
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
        setContentView(R.layout.act_category);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        // context has to be set before NetworkChecker and FavouriteStore are built from it and
        // before loadCategories uses it.
        context = this;
        networkChecker = new NetworkChecker(context);
        favouriteStore = new FavouriteStore(this);
        categories = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setTitle("Choose Category");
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
            // the task; passing zero resources to overridePendingTransition requests no transition
            // animation.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
