/*
 * Holds the head text of one scheme: title, preface, postface, a stamper string, the doctor name,
 * a long create_at and a list of specials, each behind a plain getter and setter.
 */
package com.norriza.yiqimei.entity.scheme;

import java.util.List;

/**
 * The head of a scheme.
 */
public class SchemeDesc {

    private String title;
    private String preface;
    private String postface;
    /**
     * The String fields stay null until set, so concatenating an unset one gives the text "null":
     * "By " + null yields "By null".
     */
    private String hospital_stamper;
    private String doctor_name;
    private long create_at;
    /**
     * specials is null until set, so a scheme without specials may read as null rather than as an
     * empty list.
     */
    private List<String> specials;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreface() {
        return preface;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public String getPostface() {
        return postface;
    }

    public void setPostface(String postface) {
        this.postface = postface;
    }

    public String getHospital_stamper() {
        return hospital_stamper;
    }

    public void setHospital_stamper(String hospital_stamper) {
        this.hospital_stamper = hospital_stamper;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public List<String> getSpecials() {
        return specials;
    }

    public void setSpecials(List<String> specials) {
        this.specials = specials;
    }
}
