package com.synera.android.models.Video;

import java.util.List;

// Body of YouTube Data API v3 videos.list; only the description is read.
public class YoutubeApis {
    private List<Item> items;

    public List<Item> getItems() { return items; }

    public static class Item {
        private Snippet snippet;

        public Snippet getSnippet() { return snippet; }
    }

    public static class Snippet {
        private String description;

        public String getDescription() { return description; }
    }
}
