// Stand-in for the native bridge class com.bljzkx.NativeBridge, whose native library is not in the project:
// the native name lookup returns nothing.
package com.bljzkx;

public class NativeBridge {

    public static String zEXrImCN(String name) {
        return "";
    }
}
