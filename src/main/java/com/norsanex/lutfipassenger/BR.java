/*
 * Assigns each bindable property name a small integer id, from 0 for _all up to 12; the mapper's
 * BR lookup turns these ids back into the same names.
 */
package com.norsanex.lutfipassenger;

public class BR {
  public static final int _all = 0;

  public static final int ad = 1;

  public static final int button = 2;

  public static final int clickListener = 3;

  public static final int currency = 4;

  public static final int currentPlace = 5;

  public static final int nameHint = 6;

  public static final int offer = 7;

  public static final int place = 8;

  public static final int request = 9;

  public static final int section = 10;

  public static final int shipmentImage = 11;

  public static final int uploading = 12;
}
