// Stand-in for the com.qq.e SDK's activity marker IBase (checked with instanceof only).
package com.qq.e.base;

public interface IBase {
}
