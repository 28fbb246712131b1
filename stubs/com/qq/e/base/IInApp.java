// Stand-in for the GDT (Tencent ad SDK) marker interface IInApp: activities that carry it get the in-app ad layouts.
package com.qq.e.base;

public interface IInApp {
}
