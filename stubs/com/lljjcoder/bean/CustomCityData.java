// Stand-in for citypickerview's com.lljjcoder.bean.CustomCityData (not on any registry): one province, city or
// district of a custom picker tree, with its children.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomCityData {
    private String id;
    private String name;
    private List<CustomCityData> list = new ArrayList<>();

    public CustomCityData(String name) {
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

    public List<CustomCityData> getList() {
        return list;
    }

    public void setList(List<CustomCityData> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return name;
    }
}
