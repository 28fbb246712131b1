// Stand-in for the native bridge class com.bljzkx.ycfoqs, whose native library is not in the project:
// the native ad-data request returns nothing.
package com.bljzkx;

public class ycfoqs {

    public static String XQRTkhcMxrTRGN(String sectionId, int imgWidth, int imgHeight, int videoWidth, int videoHeight, int flag) {
        return "";
    }
}
