// Stand-in for the GDT ad SDK's marker interface of its in-app screens.
package com.qq.e.base;

public interface IInApp {
}
