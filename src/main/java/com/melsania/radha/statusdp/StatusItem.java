package com.melsania.radha.statusdp;

/**
 * One photo of PhotosActivity.photoList: its name (the file name without extension) and its URL.
 */
public class StatusItem {

    /**
     * Both fields are set only once. To point a photo elsewhere, replace its list entry.
     */
    private final String name;
    private final String url;

    public StatusItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
