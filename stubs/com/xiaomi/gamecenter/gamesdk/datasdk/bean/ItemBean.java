// Stand-in for the game data SDK's item record.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
}
