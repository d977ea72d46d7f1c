/*
 * Fields are filled one by one through the setters. In the JSON, each getter's name after "get"
 * gives the key, such as screen_height, while deviceId keeps its camel case. The screen sizes are
 * ints that stay 0 until they are set, and no unit is fixed here.
 */
package com.norriza.yiqimei.entity;

/**
 * Device description sent with profile events; the getters decide the JSON keys.
 */
public class DeviceInfo {

    private String brand;
    private String deviceId;
    private int screen_height;
    private int screen_width;
    private String operating_system;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public String getOperating_system() {
        return operating_system;
    }

    public void setOperating_system(String operating_system) {
        this.operating_system = operating_system;
    }
}
