package com.garvalix.model;

import android.graphics.Rect;

import java.util.ArrayList;

public class Images {
    private ArrayList<String> imageURL = new ArrayList<>();
    private ArrayList<Rect> dimen = new ArrayList<>();
    private int count;
    private String text = "";

    public Images(ArrayList<String> imageURL, ArrayList<Rect> dimen, int count, String text) {
        this.imageURL = imageURL;
        this.dimen = dimen;
        this.count = count;
        this.text = text;
    }

    public ArrayList<String> getImageURL() {
        return imageURL;
    }

    public ArrayList<Rect> getDimen() {
        return dimen;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }
}
