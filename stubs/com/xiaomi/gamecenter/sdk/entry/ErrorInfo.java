// Stand-in for the Game Center service's connection error record (the stand-in service never reports one).
package com.xiaomi.gamecenter.sdk.entry;

public class ErrorInfo {
}
