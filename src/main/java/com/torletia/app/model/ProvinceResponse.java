package com.torletia.app.model;

import java.util.List;

/**
 * Reply of the district list query.
 */
public class ProvinceResponse {
    private List<ProvinceBean> list;

    public List<ProvinceBean> getList() {
        return list;
    }
}
