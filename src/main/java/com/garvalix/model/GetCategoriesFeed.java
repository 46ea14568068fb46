package com.garvalix.model;

import java.util.ArrayList;

public class GetCategoriesFeed {
    private String categoryId = "";
    private String categoryName = "";
    private ArrayList<GetSubCategories> subCategoryArray = new ArrayList<>();

    public GetCategoriesFeed(String categoryId, String categoryName, ArrayList<GetSubCategories> subCategoryArray) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.subCategoryArray = subCategoryArray;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<GetSubCategories> getSubCategoryArray() {
        return subCategoryArray;
    }

    public void setSubCategoryArray(ArrayList<GetSubCategories> subCategoryArray) {
        this.subCategoryArray = subCategoryArray;
    }
}
