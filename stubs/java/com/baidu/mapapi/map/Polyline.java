// Stand-in for the Baidu map/location/search SDK: the polyline overlay type (none is drawn here).
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
