/*
 * Looks up a drawable by its resource name in the app package.
 */
package com.norsanex.lutfipassenger.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesUtils {

    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable then throws
     * Resources.NotFoundException.
     */
    public static Drawable getResourceByName(String name){
        Resources res = LutfiApp.getApplication().getResources();
        int id = res.getIdentifier(name,"drawable", LutfiApp.getApplication().getPackageName());
        return res.getDrawable(id);
    }

}
