package com.sdk.social;

import org.greenrobot.eventbus.EventBus;

import app.launch.Message2;
import app.lifecycle.ResultCallback;
import app.lifecycle.BaseConfig;

public class AgentLoginCallback implements ResultCallback {
   public final AgentLoginTask task;

   public AgentLoginCallback(AgentLoginTask task) {
      this.task = task;
   }

   @Override
   public void onResult(BaseConfig result) {
      // The login result goes to the game (Message2 code 0); null means not signed in.
      EventBus.getDefault().post(new Message2(0, result != null));
   }
}
