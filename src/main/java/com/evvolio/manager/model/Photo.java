/*
 * Holds one match photo: its id, the match it belongs to, an image URL and a time value. setPhoto
 * sets all four together and the getters read them back. Before setPhoto runs, the ints are 0 and
 * the URL is null.
 */
package com.evvolio.manager.model;

public class Photo {

    int photo_id;
    int match_id;
    String photo_url;
    int photo_time;

    public void setPhoto(int photo_id, int match_id, String photo_url, int photo_time){
        this.photo_id = photo_id;
        this.match_id = match_id;
        this.photo_url = photo_url;
        this.photo_time = photo_time;
    }

    public int getPhotoId(){ return this.photo_id; }

    public int getMatchId(){ return this.match_id; }

    public String getPhotoUrl(){ return this.photo_url; }

    public int getPhotoTime(){ return this.photo_time; }

}
