/*
 * Runnable queued by PlatformManager.updateUserInfo(int, int) that registers an update callback on
 * the agent for agentId, resolved at run time.
 */
package com.pririrex.sdk;

import com.plugin.base.BasePlugin;

public class UpdateUserInfoTask implements Runnable{
    public final int agentId;
    public final int type;
    public UpdateUserInfoTask(PlatformManager outer, final int agentId, final int type) {
        this.agentId = agentId;
        this.type = type;
    }
    
    @Override
    public void run()
    {
        BasePlugin agent = PlatformManager.getInstance().getAgent(agentId);
        if (agent != null)
        {
            // Type 0 selects the untyped setCallback with UpdateInfoCallback; any other value,
            // negatives included, is passed on with UpdateInfoRetryCallback.
            if (type == 0)
            {
                agent.setCallback(new UpdateInfoCallback(this));
            }
            else
            {
                agent.setCallbackWithType(new UpdateInfoRetryCallback(this), type);
            }
        }
    }
    
}
