package com.norsanex.lutfipassenger.model;

/**
 * The data of an EstimatedTripValuesResponse. No field of it is read.
 */
public class EstimatedTripValues {
}
