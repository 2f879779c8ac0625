/*
 * Mutable holder for one venue's four text columns, filled by VenuesDAOImpl and read by
 * VenuesListAdapter. Every field starts null and stays null when its column is NULL.
 */
package com.melmebex.venues;

/** One venue or hotel of the event (tb_venues). */
public class VenuesModel {
    private String hotelName;
    private String address;
    private String phone;
    private String description;

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
