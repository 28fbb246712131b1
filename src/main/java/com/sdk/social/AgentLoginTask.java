/*
 * Runnable that finds the agent of agentType through the AgentManager singleton and starts a login
 * of loginType, which AgentLoginCallback answers; without that agent nothing is posted.
 */
package com.sdk.social;

import com.garlaTix.social.login.SocialLoginSdk;

public class AgentLoginTask implements Runnable {
   public final int agentType;
   public final int loginType;

   public AgentLoginTask(AgentManager manager, int agentType, int loginType) {
      this.agentType = agentType;
      this.loginType = loginType;
   }

   @Override
   public void run() {
      SocialLoginSdk agent = AgentManager.getInstance().getAgent(agentType);
      if(agent != null) {
         agent.login(loginType, new AgentLoginCallback(this));
      }

   }
}
