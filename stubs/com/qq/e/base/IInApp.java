// Stand-in for the com.qq.e SDK's activity marker IInApp (checked with instanceof only).
package com.qq.e.base;

public interface IInApp {
}
