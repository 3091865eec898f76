package com.norsanex.lutfipassenger.model;

/**
 * Response of removing a favourite place. No field of it is read.
 */
public class DeleteFavResponse {
}
