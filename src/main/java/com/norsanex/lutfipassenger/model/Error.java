package com.norsanex.lutfipassenger.model;

/**
 * The error object of a response. No field of it is read.
 */
public class Error {
}
