// Stand-in for the GDT ad SDK's marker interface of the app's start activity.
package com.qq.e.base;

public interface IStart {
}
