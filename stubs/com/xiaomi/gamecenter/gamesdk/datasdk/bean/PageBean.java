// Stand-in for the game data SDK's page record.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
}
