package com.norsanex.lutfipassenger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norsanex.lutfipassenger";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_PRODUCTION = true;
  public static final String BASE_URL = "https://cars-backend.service-host.example/api/v1/";
  public static final String BASE_URL_TICKET = "https://cars-ticket.service-host.example/api/v1/";
  public static final String SURGE_BASE = "http://surge.service-host.example/";
  public static final String HOST = "https://cars-backend.service-host.example/";
  public static final String TRACKING_URL = "https://cars-tracking.service-host.example/";
  public static final String APPLINKS = "https://passenger.service-host.example/";
  public static final Long pingInterval = 30L;
  public static final boolean IS_MOCKLOCATION_ENABLED = false;
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "2.7.6";
}
