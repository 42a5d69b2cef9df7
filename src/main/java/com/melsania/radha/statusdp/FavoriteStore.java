package com.melsania.radha.statusdp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The favorite photos, kept by URL in the app's preferences so that they survive a restart.
 */
public class FavoriteStore {

    private static final String KEY = "favorites";
    private final SharedPreferences preferences;

    public FavoriteStore(Context context) {
        // The same name serves as the preferences file and as the key of the set.
        preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public boolean contains(StatusItem item) {
        return urls().contains(item.getUrl());
    }

    public void add(StatusItem item) {
        // Each change reads a copy, edits it and writes the whole set back. Adding a URL that is
        // already there, or removing one that is absent, leaves the set as it was.
        Set<String> urls = urls();
        urls.add(item.getUrl());
        preferences.edit().putStringSet(KEY, urls).apply();
    }

    public void remove(StatusItem item) {
        Set<String> urls = urls();
        urls.remove(item.getUrl());
        preferences.edit().putStringSet(KEY, urls).apply();
    }

    // A copy: the set that the preferences hand out must not be changed.
    private Set<String> urls() {
        // This is empty when nothing has been stored yet.
        return new HashSet<>(preferences.getStringSet(KEY, new HashSet<String>()));
    }
}
