/*
 * Adapts a list of Photo items to grid cells. Each cell is a center-cropped NetworkImageView whose
 * address is the CDN base joined to the photo's path, fetched through the app's shared image
 * loader.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvolio.manager.AppController;
import com.evvolio.manager.model.Photo;
import com.evvolio.manager.util.Constants;

import java.util.List;

/**
 * The photo grid of a match overview: one square tile a photo, loaded from the CDN host.
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {

    public PhotoAdapter(Context context, List<Photo> photoList) {
        super(context, 0, photoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only new cells get the scale type and height, so a
        // recycled cell keeps the height worked out when it was made.
        NetworkImageView v = (NetworkImageView) convertView;
        if (v == null) {
            v = new NetworkImageView(getContext());
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The row height is a third of the parent's width. For example, a 720 px parent gives
            // 240 px rows. Before layout the width is 0, so 240 is used instead.
            int size = parent.getWidth() / 3;
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
        }
        v.setImageUrl(Constants.API.EVVOLIO_CDN + getItem(position).getPhotoUrl(), AppController.getInstance().getImageLoader());
        return v;
    }
}
