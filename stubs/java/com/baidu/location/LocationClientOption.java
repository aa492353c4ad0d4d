// Stand-in for the Baidu map/location/search SDK: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    /** Below 1000 ms: one fix only. */
    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
