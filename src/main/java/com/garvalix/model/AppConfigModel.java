/*
 * Mutable holder for configuration values: six String settings and three lists, one per nested
 * type, which callers fill through setters and read back through getters. Every String starts as
 * "" and every list as an empty ArrayList, so a fresh instance returns no nulls until a setter is
 * given one. The three nested classes are inner (non-static) classes, so code outside this class
 * needs an enclosing instance to create one, as in config.new HomeText().
 */
package com.garvalix.model;

import java.util.ArrayList;

public class AppConfigModel {
    private String issues = "";
    private String mags = "";
    private String free_trial = "";
    private String default_banner = "";
    private String bannerImg = "";
    /**
     * Kept as a String, not a boolean, so callers compare its text themselves; it starts as "".
     */
    private String isTrialAvailable = "";
    /**
     * Getters hand back these live lists, so adding to a returned list changes this model
     * directly.
     */
    private ArrayList<HomePageBanners> banners = new ArrayList<>();
    private ArrayList<HomeText> homeTexts = new ArrayList<>();
    private ArrayList<IssueText> issueTexts = new ArrayList<>();

    public String getFree_trial() {
        return free_trial;
    }

    public void setFree_trial(String free_trial) {
        this.free_trial = free_trial;
    }

    public String getIssues() {
        return issues;
    }

    public void setIssues(String issues) {
        this.issues = issues;
    }

    public String getMags() {
        return mags;
    }

    public void setMags(String mags) {
        this.mags = mags;
    }

    public ArrayList<HomePageBanners> getBanners() {
        return banners;
    }

    /**
     * Stores the caller's list reference as is, with no copy; passing null here makes getBanners
     * return null.
     */
    public void setBanners(ArrayList<HomePageBanners> banners) {
        this.banners = banners;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getDefault_banner() {
        return default_banner;
    }

    public void setDefault_banner(String default_banner) {
        this.default_banner = default_banner;
    }

    public ArrayList<HomeText> getHomeTexts() {
        return homeTexts;
    }

    public void setHomeTexts(ArrayList<HomeText> homeTexts) {
        this.homeTexts = homeTexts;
    }

    public ArrayList<IssueText> getIssueTexts() {
        return issueTexts;
    }

    public void setIssueTexts(ArrayList<IssueText> issueTexts) {
        this.issueTexts = issueTexts;
    }

    public String getIsTrialAvailable() {
        return isTrialAvailable;
    }

    public void setIsTrialAvailable(String isTrialAvailable) {
        this.isTrialAvailable = isTrialAvailable;
    }

    //Text list model
    public class HomeText {
        /**
         * Unlike HomePageBanners, these fields have no initializer, so getTitle and getType return
         * null until set.
         */
        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * Same two fields and accessors as HomeText, kept as a separate type for the issueTexts list.
     */
    public class IssueText {
        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Both fields start as "" rather than null.
     */
    public class HomePageBanners {
        private String store_id = "";
        private String thumb = "";

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
