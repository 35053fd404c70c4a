/*
 * Stand-in for Baidu's navigation SDK (a navigation engine, which no registry serves): one point of a
 * route (longitude first, then latitude), in one of the coordinate systems the engine knows.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum CoordinateType {
        GCJ02, BD09_MC, WGS84, BD09LL
    }

    final double longitude;
    final double latitude;
    final String name;
    final String description;
    final CoordinateType coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }
}
