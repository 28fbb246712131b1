package com.sdk.social;

import java.util.HashMap;

import app.lifecycle.ResultCallback;
import app.lifecycle.BaseConfig;

public class AgentUpdateUserInfoWithTypeCallback implements ResultCallback {
   public final AgentUpdateUserInfoTask task;

   public AgentUpdateUserInfoWithTypeCallback(AgentUpdateUserInfoTask task) {
      this.task = task;
   }

   @Override
   public void onResult(BaseConfig result) {
      result.applyParams(new HashMap<>());
      // Always ends with a NullPointerException.
      throw null;
   }
}
