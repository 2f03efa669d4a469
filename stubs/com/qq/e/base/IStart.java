// Stand-in for the com.qq.e SDK's activity marker IStart (checked with instanceof only).
package com.qq.e.base;

public interface IStart {
}
