package com.brivalio.ydjys.bean;

import java.io.Serializable;

/** A picked map place, passed back to the chat screen under the extra "AddressBase". */
public class ChatAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address, name, cityName, district, photo;
    private double latitude, longitude;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setName(String name) { this.name = name; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public void setDistrict(String district) { this.district = district; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
