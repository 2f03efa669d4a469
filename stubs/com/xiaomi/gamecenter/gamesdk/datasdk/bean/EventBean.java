// Stand-in for the game data SDK's event record.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class EventBean {
}
