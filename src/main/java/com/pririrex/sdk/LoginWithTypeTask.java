/*
 * Runnable queued by PlatformManager.login(int, int) that resolves the agent for agentId through
 * the singleton at run time and calls its login with a LoginWithTypeCallback and loginType. When
 * no agent matches, nothing happens and no callback fires.
 */
package com.pririrex.sdk;

import com.plugin.base.BasePlugin;

public class LoginWithTypeTask implements Runnable {
    public final int agentId;
    public final int loginType;
    public LoginWithTypeTask(PlatformManager outer, final int agentId, final int loginType) {
        this.agentId = agentId;
        this.loginType = loginType;
    }
    
    @Override
    public void run() {
        BasePlugin agent = (BasePlugin)PlatformManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.login(new LoginWithTypeCallback(this), loginType);
        }
    }
}
