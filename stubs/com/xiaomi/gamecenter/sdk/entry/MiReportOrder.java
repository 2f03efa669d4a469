// Stand-in for the Game Center SDK's order report record.
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder {
}
