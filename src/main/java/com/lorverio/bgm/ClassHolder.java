/*
 * Holds a public, reassignable array of Class objects that starts empty.
 */
package com.lorverio.bgm;

public class ClassHolder {
    public Class[] clzz = new Class[]{};
}
