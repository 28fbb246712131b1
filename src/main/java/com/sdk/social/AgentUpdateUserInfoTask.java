/*
 * Runnable that asks the agent of agentType for fresh user info: type 0 uses the untyped
 * updateUserInfo with AgentUpdateUserInfoCallback, and any other type is passed on with
 * AgentUpdateUserInfoWithTypeCallback; both post Message2 code 1.
 */
package com.sdk.social;

import com.garlaTix.social.login.SocialLoginSdk;

public  class AgentUpdateUserInfoTask implements Runnable {
   public final int agentType;
   public final int type;

   public AgentUpdateUserInfoTask(AgentManager manager, int agentType, int type) {
      this.agentType = agentType;
      this.type = type;
   }

   @Override
   public void run() {
      SocialLoginSdk agent = AgentManager.getInstance().getAgent(agentType);
      if(agent != null) {
         int requestType = type;
         if(requestType == 0) {
            agent.updateUserInfo(new AgentUpdateUserInfoCallback(this));
         } else {
            agent.updateUserInfo(new AgentUpdateUserInfoWithTypeCallback(this), requestType);
         }
      }

   }
}
