/*
 * Loads an ad's image into a shaped image view with Glide and makes a tap open the ad's link. When
 * the ad's web_view flag is 1 the link opens through a view intent; otherwise its text is shown in
 * a message dialog.
 */
package com.norsanex.lutfipassenger.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norsanex.lutfipassenger.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;

public class  ADDataBinder {

    public static void setImageUrl(ShapeableImageView shapeableImageView, Ad ad) {
        final Context mContext = shapeableImageView.getContext();

        Glide.with(mContext)
                .load(ad.getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(shapeableImageView);

        shapeableImageView.setOnClickListener(v -> {
            try {
                // Any web_view value other than 1, including 0, shows the link as dialog text
                // instead of launching an activity. Failures while launching are only printed.
                if (ad.getWeb_view() == 1) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(ad.getLink())));
                } else {
                    Utils.messageDialog(mContext, ad.getLink(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
