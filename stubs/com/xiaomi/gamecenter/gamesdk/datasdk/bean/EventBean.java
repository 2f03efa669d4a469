// Stand-in for the game data SDK's event record: the element and its value on a page, or an anti-addiction event and its duration.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class EventBean {
    public String pageName;
    public String cpver;
    public String elementId;
    public String elementValue;
    public String cpId;
    public String sM;
    public String sC;
    public long duration;
    public List<ItemBean> items;
}
