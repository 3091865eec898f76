package com.norsanex.lutfipassenger.model;

/**
 * The surge of a SurgeResponse. No field of it is read.
 */
public class Surge {
}
