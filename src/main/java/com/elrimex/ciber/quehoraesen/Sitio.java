package com.elrimex.ciber.quehoraesen;

/**
 * One place found by the geocoding search, with its coordinates and address parts as text.
 */
class Sitio {
    /**
     * Coordinates stay as the text parsed, e.g. "-2.25". Any field may be null or empty.
     */
    String latitude;
    String longitude;
    String locality;
    String sublocality;
    String adminArea1;
    String adminArea2;
    String adminArea3;
    String country;
}
