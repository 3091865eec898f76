// Stand-in for the OPPWA payment SDK, which no registry serves. The answer to a brand validation
// request; no such request is made here.
package com.oppwa.mobile.connect.payment;

public class BrandsValidation {
}
