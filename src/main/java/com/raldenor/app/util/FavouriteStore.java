/*
 * Each public method reads or rewrites one preference key through ids and put. The stored string
 * is parsed again on every call, and no list is kept between calls.
 */
package com.raldenor.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Three id sets kept in shared preferences, each as one comma-separated value in the order the ids
 * were added: the categories and languages the user follows, and the favourite statuses.
 */
public class FavouriteStore {
    private static final String CATEGORIES = "category_ids";
    private static final String LANGUAGES = "language_ids";
    private static final String FAVOURITES = "favourite_ids";

    private SharedPreferences preferences;

    public FavouriteStore(Context context) {
        preferences = context.getSharedPreferences("favourite_store", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new ArrayList on each call, so callers can change it without touching the store.
     * For example, "4,9" reads as ["4","9"].
     */
    private List<String> ids(String key) {
        String value = preferences.getString(key, "");
        List<String> list = new ArrayList<>();
        // The empty check is needed because "".split(",") yields one empty string, which would
        // otherwise count as an id. Ids must not contain commas, or they split into two on the
        // next read.
        if (!value.isEmpty()) list.addAll(Arrays.asList(value.split(",")));
        return list;
    }

    private void put(String key, String id, boolean add) {
        List<String> list = ids(key);
        // Removing first keeps each id at most once. Adding "9" to "4,9,7" gives "4,7,9", so a
        // re-added id moves to the end; removing an absent id leaves the list unchanged but still
        // rewrites the value.
        list.remove(id);
        if (add) list.add(id);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next ids call already sees the change.
        preferences.edit().putString(key, TextUtils.join(",", list)).apply();
    }

    public List<String> getCategoryIds() {
        return ids(CATEGORIES);
    }

    public boolean hasCategory(String id) {
        return ids(CATEGORIES).contains(id);
    }

    public void addCategory(String id) {
        put(CATEGORIES, id, true);
    }

    public void removeCategory(String id) {
        put(CATEGORIES, id, false);
    }

    public List<String> getLanguageIds() {
        return ids(LANGUAGES);
    }

    public boolean hasLanguage(String id) {
        return ids(LANGUAGES).contains(id);
    }

    public void addLanguage(String id) {
        put(LANGUAGES, id, true);
    }

    public void removeLanguage(String id) {
        put(LANGUAGES, id, false);
    }

    public List<String> getFavouriteIds() {
        return ids(FAVOURITES);
    }

    public boolean isFavourite(String id) {
        return ids(FAVOURITES).contains(id);
    }

    public void addFavourite(String id) {
        put(FAVOURITES, id, true);
    }

    public void removeFavourite(String id) {
        put(FAVOURITES, id, false);
    }
}
