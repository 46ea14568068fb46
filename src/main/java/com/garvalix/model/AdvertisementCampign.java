package com.garvalix.model;

import java.util.ArrayList;

public class AdvertisementCampign {
    private ArrayList<Interactive> interactive = new ArrayList<>();

    public ArrayList<Interactive> getInteractive() {
        return interactive;
    }

    public void setInteractive(ArrayList<Interactive> interactive) {
        this.interactive = interactive;
    }
}
