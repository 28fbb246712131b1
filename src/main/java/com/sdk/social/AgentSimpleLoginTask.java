/*
 * Runnable that finds the agent of agentType through the AgentManager singleton and starts a
 * default login, answered by AgentSimpleLoginCallback; without that agent nothing happens.
 */
package com.sdk.social;

import com.garlaTix.social.login.SocialLoginSdk;

public class AgentSimpleLoginTask implements Runnable {
   public final int agentType;

   public AgentSimpleLoginTask(AgentManager manager, int agentType) {
      this.agentType = agentType;
   }

   @Override
   public  void run() {
      SocialLoginSdk agent = AgentManager.getInstance().getAgent(agentType);
      if(agent != null) {
         agent.login(new AgentSimpleLoginCallback(this));
      }

   }
}
