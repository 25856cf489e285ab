/*
 * A mutable Serializable record of one hadith: title, description, publication date, a timestamp
 * and a favourite flag, each read and written through its own getter and setter with no checks or
 * conversion.
 */
package com.quaretra.utils;

import java.io.Serializable;

/**
 * One hadith record: a row of the Hadith table, or an item of the feed.
 */
public class HItem implements Serializable {
    private String title;
    private String description;
    private String pubDate;
    private long currentTime;
    /**
     * Favourite flag held as an int; the tests expect 1 after a row is marked favourite and 0
     * after it is unmarked.
     */
    private int isFav;

    /**
     * Every field keeps its Java default here (null strings, zero numbers) until a setter runs.
     */
    public HItem() {
    }

    /**
     * currentTime and isFav stay 0, so a record built here starts unmarked.
     */
    public HItem(String title, String description, String pubDate) {
        this.title = title;
        this.description = description;
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
}
