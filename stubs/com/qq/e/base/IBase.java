// Stand-in for the GDT (Tencent ad SDK) marker interface com.qq.e.base.IBase; the code only tests `instanceof`.
package com.qq.e.base;

public interface IBase {
}
