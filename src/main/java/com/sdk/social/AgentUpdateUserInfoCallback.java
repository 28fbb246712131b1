/*
 * Posts the result of a plain user-info request as a Message2: applyParams copies the result's
 * fields into a fresh map, which is sent as a JSON object string, so a null result sends "{}" with
 * the flag false.
 */
package com.sdk.social;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

import app.launch.Message2;
import app.lifecycle.ResultCallback;
import app.lifecycle.BaseConfig;

public class AgentUpdateUserInfoCallback implements ResultCallback {
   public final AgentUpdateUserInfoTask task;

   public AgentUpdateUserInfoCallback(AgentUpdateUserInfoTask task) {
      this.task = task;
   }

   @Override
   public void onResult(BaseConfig result) {
      // The user info goes to the game (Message2 code 1); null means none.
      HashMap<String, String> userInfo = new HashMap<>();
      if(result != null) {
         result.applyParams(userInfo);
      }
      EventBus.getDefault().post(new Message2(1, result != null, new JSONObject(userInfo).toString()));
   }
}
