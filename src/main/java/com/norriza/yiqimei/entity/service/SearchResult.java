/*
 * Wraps the two parts of a search answer, each in its own object holding a data list. A caller
 * reaches hospitals through getHospitals().getData().
 */
package com.norriza.yiqimei.entity.service;

import com.norriza.yiqimei.entity.hospital.HospitalInfo;

import java.util.List;

/**
 * Answer of search/keyword: the goods and the hospitals found.
 */
public class SearchResult {

    /**
     * Either wrapper, and the data list inside it, is null when not set, so both levels need a
     * null check. A result with goods only leaves getHospitals() null.
     */
    private GoodsResult goods;
    private HospitalResult hospitals;

    public GoodsResult getGoods() {
        return goods;
    }

    public void setGoods(GoodsResult goods) {
        this.goods = goods;
    }

    public HospitalResult getHospitals() {
        return hospitals;
    }

    public void setHospitals(HospitalResult hospitals) {
        this.hospitals = hospitals;
    }

    /**
     * Goods found.
     */
    public static class GoodsResult {

        private List<Goods> data;

        public List<Goods> getData() {
            return data;
        }

        public void setData(List<Goods> data) {
            this.data = data;
        }
    }

    /**
     * Hospitals found.
     */
    public static class HospitalResult {

        private List<HospitalInfo> data;

        public List<HospitalInfo> getData() {
            return data;
        }

        public void setData(List<HospitalInfo> data) {
            this.data = data;
        }
    }
}
