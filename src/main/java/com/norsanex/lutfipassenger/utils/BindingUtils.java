/*
 * Looks up a string resource by id through the application's Resources.
 */
package com.norsanex.lutfipassenger.utils;

public class BindingUtils {


    public static String string(int res) {
        return LutfiApp.getApplication().getResources().getString(res);
    }


}
