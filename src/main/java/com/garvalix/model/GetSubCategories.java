package com.garvalix.model;

public class GetSubCategories {
    private String id = "";
    private String name = "";

    public GetSubCategories(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
