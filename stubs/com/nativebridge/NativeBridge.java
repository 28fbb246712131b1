// Stand-in for the native bridge behind TextCodec's natives: its library is not shipped, so init loads nothing.
package com.nativebridge;

public class NativeBridge {
    public static void init() {
    }
}
