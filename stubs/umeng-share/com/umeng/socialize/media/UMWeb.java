// Stand-in for com.umeng.socialize's UMWeb (unserved library): a web link to share, with title, text and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title, description, thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return title + " | " + description + " | " + url + " | " + thumb;
    }
}
