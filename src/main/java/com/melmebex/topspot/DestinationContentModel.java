/*
 * Holds one city-guide place as TopSpotDAOImpl reads it, plus a distance set later. Natural
 * ordering compares distance alone, so sorting a list puts the nearest place first.
 */
package com.melmebex.topspot;

/**
 * A place of the city guide (tb_destination): where to eat or what to visit. Lists sort by
 * distance, which a search sets from the event's default position.
 */
public class DestinationContentModel implements Comparable<DestinationContentModel> {
    private String sight_name;
    private String address1;
    private String neighbourhood_name2;
    /**
     * Defaults to 0.0 when the column is null, since Cursor.getDouble returns 0 there.
     */
    private double latitude;
    private double longitude;
    /**
     * Copied from the query's type by TopSpotDAOImpl rather than read from the row.
     */
    private TopSpotDAOImpl.TopSpotType topSpotType;
    /**
     * Stays 0 until setDistance is called, so unsorted places all tie.
     */
    private float distance;

    public String getSight_name() {
        return sight_name;
    }

    public void setSight_name(String sight_name) {
        this.sight_name = sight_name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getNeighbourhood_name2() {
        return neighbourhood_name2;
    }

    public void setNeighbourhood_name2(String neighbourhood_name2) {
        this.neighbourhood_name2 = neighbourhood_name2;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public TopSpotDAOImpl.TopSpotType getTopSpotType() {
        return topSpotType;
    }

    public void setTopSpotType(TopSpotDAOImpl.TopSpotType topSpotType) {
        this.topSpotType = topSpotType;
    }

    /** In miles. */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Float.compare orders by distance, e.g. 0.4 before 1.2, and returns 0 for equal distances;
     * places with equal distances keep their order in a stable sort.
     */
    @Override
    public int compareTo(DestinationContentModel other) {
        return Float.compare(distance, other.distance);
    }
}
