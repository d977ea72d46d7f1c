/*
 * Holds one doctor's profile as plain String fields and a list of picture strings, each behind a
 * getter and a setter. It does not implement Serializable, so it cannot be put into a Bundle as
 * Serializable or sit in a Serializable object that gets serialized.
 */
package com.norriza.yiqimei.entity.hospital;

import java.util.List;

/**
 * A doctor.
 */
public class Doctor {

    /**
     * Every String field stays null until set, so string concatenation with an unset one yields
     * the text "null": "Dr. " + null gives "Dr. null".
     */
    private String id;
    private String name;
    private String avatar;
    private String description;
    private String professional_title;
    private String hospital_address;
    private String telephon_number;
    /**
     * Reading pictures before it is set gives null, not an empty list, so check it before
     * iterating.
     */
    private List<String> pictures;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProfessional_title() {
        return professional_title;
    }

    public void setProfessional_title(String professional_title) {
        this.professional_title = professional_title;
    }

    public String getHospital_address() {
        return hospital_address;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }

    public String getTelephon_number() {
        return telephon_number;
    }

    public void setTelephon_number(String telephon_number) {
        this.telephon_number = telephon_number;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
