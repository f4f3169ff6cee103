/*
 * Holds a stadium's id, name, address, phone, URL, lat and lng as Strings, country, and an
 * is_new_stadium flag. setStadiumList fills everything, while setStadiumId and setIsNewStadium
 * change single values afterwards. Both int fields start at 0.
 */
package com.evvolio.manager.model;

public class Stadium {

    int stadium_id = 0;
    String stadium_nm;
    String address;
    String phone_no;
    String url;
    /**
     * Kept as Strings. Callers must parse lat and lng before using them as numbers, and a null or
     * malformed value fails at that point.
     */
    String lat;
    String lng;
    String country;
    int is_new_stadium = 0;

    /**
     * Overwrites all nine fields in parameter order. A later setStadiumId or setIsNewStadium call
     * replaces just its own value.
     */
    public void setStadiumList(int stadium_id, String stadium_nm, String address, String phone_no, String url, String lat, String lng, String country, int is_new_stadium){

        this.stadium_id = stadium_id;
        this.stadium_nm = stadium_nm;
        this.address = address;
        this.phone_no = phone_no;
        this.url = url;
        this.lat = lat;
        this.lng = lng;
        this.country = country;
        this.is_new_stadium = is_new_stadium;

    }

    public void setStadiumId(int stadium_id){

        this.stadium_id = stadium_id;

    }

    public void setIsNewStadium(int is_new_stadium){
        this.is_new_stadium = is_new_stadium;
    }

    public int getStadiumId(){ return this.stadium_id; }

    public String getStadiumName(){ return this.stadium_nm; }

    public String getPhoneNo(){ return this.phone_no; }

    public String getUrl(){ return this.url; }

    public String getLatitude(){ return this.lat; }

    public String getLongitude(){ return this.lng; }

    public String getAddress(){ return this.address; }

    public String getCountry(){ return this.country; }

    public int getIsNewStadium(){ return this.is_new_stadium; }
}
