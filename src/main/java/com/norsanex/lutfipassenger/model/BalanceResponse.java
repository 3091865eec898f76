package com.norsanex.lutfipassenger.model;

/**
 * Response of passenger/getBalance. No field of it is read.
 */
public class BalanceResponse {
}
