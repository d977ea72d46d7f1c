/*
 * Holds one hospital as text fields, an int distance, an int reserved count, four float scores,
 * two string lists and a longitude and latitude pair, each with a plain getter and setter. Nothing
 * here is computed. SearchResult.HospitalResult carries a list of these.
 */
package com.norriza.yiqimei.entity.hospital;

import java.util.List;

/**
 * A hospital; distance in metres.
 */
public class HospitalInfo {

    private String id;
    private String name;
    private String image;
    private String logo;
    private String address;
    private String aptitude;              //资质
    private String properties;
    private String introduce;
    private String telephon_number;
    /**
     * This is an int in metres, so 1500 means 1.5 km. A display in kilometres must divide by
     * 1000.0, not 1000, to keep the fraction: 1500 / 1000 gives 1. A value of 0 is both a real
     * distance and what an unset field holds.
     */
    private int distance;                 //距离(米)
    private int reserved_count;
    /**
     * Scores are floats, so 4.5f is exact but 4.8f is stored only approximately. Format them to a
     * fixed number of decimals before showing them. They read 0.0f when unset.
     */
    private float scores;                 //评分
    /**
     * The three part scores sit beside the overall scores as independent floats. Nothing here
     * derives one from the others.
     */
    private float postoperation_score;
    private float attitude_score;
    private float environment_score;
    /**
     * specials and pictures are null until set, not empty lists.
     */
    private List<String> specials;
    private List<String> pictures;
    /**
     * Longitude comes before latitude here, so an API taking (latitude, longitude) needs them
     * swapped. Both default to 0.0, which is a real point on the globe and cannot mark a missing
     * location.
     */
    private double longitude;
    private double latitude;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAptitude() {
        return aptitude;
    }

    public void setAptitude(String aptitude) {
        this.aptitude = aptitude;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTelephon_number() {
        return telephon_number;
    }

    public void setTelephon_number(String telephon_number) {
        this.telephon_number = telephon_number;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getReserved_count() {
        return reserved_count;
    }

    public void setReserved_count(int reserved_count) {
        this.reserved_count = reserved_count;
    }

    public float getScores() {
        return scores;
    }

    public void setScores(float scores) {
        this.scores = scores;
    }

    public float getPostoperation_score() {
        return postoperation_score;
    }

    public void setPostoperation_score(float postoperation_score) {
        this.postoperation_score = postoperation_score;
    }

    public float getAttitude_score() {
        return attitude_score;
    }

    public void setAttitude_score(float attitude_score) {
        this.attitude_score = attitude_score;
    }

    public float getEnvironment_score() {
        return environment_score;
    }

    public void setEnvironment_score(float environment_score) {
        this.environment_score = environment_score;
    }

    public List<String> getSpecials() {
        return specials;
    }

    public void setSpecials(List<String> specials) {
        this.specials = specials;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
