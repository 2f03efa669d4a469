// Stand-in for the game data SDK's page record: the page, its version and view id, where it was reached from, and its items.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class PageBean {
    public String pageName;
    public String cpver;
    public String pvId;
    public String cpId;
    public String sM;
    public String sC;
    public String sP;
    public List<ItemBean> items;
}
