/*
 * Pairs an optional location fix with whether GPS is enabled.
 */
package com.norsanex.lutfipassenger.utils

import com.norsanex.lutfipassenger.model.AcurateLocation

class LocationResults(val accurateLocation: AcurateLocation?, val gpsEnable: Boolean = false) {}
