package com.sdk.social;

import java.util.HashMap;

import app.lifecycle.ResultCallback;
import app.lifecycle.BaseConfig;

public class AgentSimpleLoginCallback implements ResultCallback {
   public final AgentSimpleLoginTask task;

   public AgentSimpleLoginCallback(AgentSimpleLoginTask task) {
      this.task = task;
   }

   @Override
   public void onResult(BaseConfig result) {
      result.applyParams(new HashMap<>());
      // Always ends with a NullPointerException.
      throw null;
   }
}
