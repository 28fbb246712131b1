// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): an image of an ad's material.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
