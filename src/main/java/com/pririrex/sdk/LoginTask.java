/*
 * Runnable queued by PlatformManager.login(int) that looks up the agent for agentId when it runs
 * and, if one is registered, starts queryUser with a LoginCallback.
 */
package com.pririrex.sdk;

import com.plugin.base.BasePlugin;

public class LoginTask implements Runnable {
    public final int agentId;
    public LoginTask(PlatformManager outer, final int agentId) {
        this.agentId = agentId;
    }
    
    @Override
    public void run() {
        BasePlugin agent = PlatformManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.queryUser(new LoginCallback(this));
        }
    }
}
