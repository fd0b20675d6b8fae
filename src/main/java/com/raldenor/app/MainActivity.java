/*
 * Hosts the main screen: a bottom navigation swaps one fragment at a time into frame_container,
 * the toolbar's search view hands a submitted query to SearchActivity, and the options menu either
 * opens Category or shows the favourites in that same container. showFragment is the one path by
 * which the tabs, the first start and the favourites item change the shown fragment. The search
 * view is found in onCreate and tied to the toolbar's search item in onCreateOptionsMenu, which
 * the framework calls after onCreate, so searchView is set by then; onBackPressed relies on it
 * too.
 */
package com.raldenor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.raldenor.app.activity.Category;
import com.raldenor.app.activity.SearchActivity;
import com.raldenor.app.fragment.FavouriteFragment;
import com.raldenor.app.home.HomeFragment;
import com.raldenor.app.home.StatusFragment;
import com.raldenor.app.home.StatusSaverFragment;
import com.raldenor.app.home.StatusTextFragment;
import com.raldenor.app.home.VideoStatusFragment;
import com.raldenor.app.util.ToastUtil;

/**
 * The main screen: five tabs in a bottom navigation, search from the toolbar, and a menu that opens
 * the category choice or shows the favourites.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Found in onCreate; used by the query listener, onCreateOptionsMenu and onBackPressed.
     */
    MaterialSearchView searchView;

    /**
     * Replaces whatever is in frame_container, so only one screen fragment shows at a time; no
     * back-stack entry is added, so Back leaves the activity instead of returning to the previous
     * tab.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submission only shows a hint; a query made of spaces is not empty and
                // is sent.
                if (query.equals("")) {
                    ToastUtil.show("Enter text to search...", MainActivity.this, Toast.LENGTH_SHORT);
                } else {
                    // SearchActivity gets the text in the search_query extra; the search box is
                    // then closed so it is shut when the user comes back.
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    intent.putExtra("search_query", query);
                    startActivity(intent);
                    searchView.closeSearch();
                }
                // True tells the search view that the submit was handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves typing to the search view's own handling; nothing is searched until
                // submit.
                return false;
            }
        });

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The video, image, text and saver ids each get a fresh fragment; any other id,
                // the home item included, shows HomeFragment.
                switch (item.getItemId()) {
                    case R.id.navigation_video:
                        showFragment(new VideoStatusFragment());
                        return true;
                    case R.id.navigation_image:
                        showFragment(new StatusFragment());
                        return true;
                    case R.id.navigation_text:
                        showFragment(new StatusTextFragment());
                        return true;
                    case R.id.navigation_saver:
                        showFragment(new StatusSaverFragment());
                        return true;
                    default:
                        showFragment(new HomeFragment());
                        return true;
                }
            }
        });
        // On a recreate the fragment manager restores the shown fragment, so HomeFragment is added
        // only on the first start.
        if (savedInstanceState == null) showFragment(new HomeFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Links the search view to the toolbar's search action, so tapping that action opens the
        // search box.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Category opens as its own screen, while favourites replaces the fragment in place like a
        // tab.
        if (item.getItemId() == R.id.action_category) {
            startActivity(new Intent(this, Category.class));
            return true;
        } else if (item.getItemId() == R.id.action_favourite) {
            showFragment(new FavouriteFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box and only otherwise leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
