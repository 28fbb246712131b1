/*
 * Keeps one registry of social login agents (SocialLoginSdk objects) and routes the game's calls
 * to them by type. init, run once from activityOnCreate, reads agent class names from encrypted
 * config entries, loads each by reflection, and falls back to DefaultSocialAgent when no name was
 * found; an agent joins the list only when its own init calls back. Activity lifecycle events are
 * forwarded to every listed agent, and most requests are posted through ThreadUtils.post2 and look
 * the agent up by getType at run time, so a missing agent makes them do nothing. The wxAppid value
 * is handed to callbacks that registered before it was set.
 */
package com.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlaTix.social.login.DefaultSocialAgent;
import com.garlaTix.social.login.SocialLoginSdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.config.client.ConfigClient;
import app.startup2.AdSdkManager;
import app.asset.codec.EncryptedAssetLoader;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.lifecycle.BaseConfig;
import app.lifecycle.ResultCallback;
import app.lifecycle.StringCallback;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
   /**
    * Created on the first getInstance call; most request methods look agents up through
    * getInstance(), not through this, so they always use this one instance.
    */
   private static AgentManager instance = null;
   /**
    * Agents in the order their init completed; getAgent returns the first whose getType matches,
    * so a second agent of the same type is never chosen.
    */
   private List<SocialLoginSdk> agents;
   /**
    * Set before any loading starts, so init's body runs at most once per instance even when config
    * or agent loading fails or throws.
    */
   private boolean initialized;
   /**
    * Static and shared by all instances: loadConfig clears it and adds one agent class name per
    * config entry, and init loads each name in order.
    */
   private static final List<String> configValues;
   /**
    * Volatile because registerWxConfigCallback reads it outside any lock; empty or null means not
    * yet known.
    */
   private volatile String wxAppid;
   /**
    * 0 until init runs, then 1 unless the asset read in init names another type from 2 to 4.
    */
   private int defaultAgentType;
   /**
    * Callbacks waiting for wxAppid, created on the first registerWxConfigCallback call; the
    * copy-on-write list lets flushWxConfigCallbacks remove entries while its iterator walks an
    * unchanged snapshot.
    */
   private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
   
   /**
    * Returns the live list, not a copy, so the init callback in loadAgent can add to it from
    * inside an anonymous class.
    */
   public static List getAgents(AgentManager manager) {
      return manager.agents;
   }

   /**
    * Hands the current wxAppid, whatever it is, to each waiting callback and removes that
    * callback, so each is called once; with no list or no waiting callback it only logs.
    */
   private void flushWxConfigCallbacks() {
      synchronized(AgentManager.class) {
         if(wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
            Iterator iterator = wxConfigCallbacks.iterator();

            while(iterator.hasNext()) {
               StringCallback callback = (StringCallback)iterator.next();
               callback.onValue(wxAppid);
               wxConfigCallbacks.remove(callback);
            }

         } else {
            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 179), StringDecoder2.decodeString(new byte[]{}, 11));
         }
      }
   }

   /**
    * Fills configValues: a key from ConfigClient selects encrypted entries, each entry is parsed
    * as an XML document, and the text of the first element with one fixed tag is added. A null
    * context leaves the old values in place.
    */
   private void loadConfig(Context context) {
      AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 252), StringDecoder.decodeString(new byte[]{}, 245));
      if(context == null) {
         return;
      }
      // Clearing here means a second call replaces the class names instead of appending to them.
      configValues.clear();

      boolean noEntries = false;
      try {
         // The loop sits inside this try, so one entry that fails to parse stops every later
         // entry; values added before it stay.
         try {
            String configKey = ConfigClient.getDefault().lookup(StringDecoder2.decodeString(new byte[]{}, 189));
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 13) + configKey);
            List entries = EncryptedAssetLoader.loadEntries(context, configKey);
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 207), StringDecoder2.decodeString(new byte[]{}, 247) + entries);
            if(entries != null && entries.size() != 0) {
               Iterator iterator = entries.iterator();

               while(iterator.hasNext()) {
                  String entry = (String)iterator.next();
                  // getBytes uses the platform default charset to turn the entry back into bytes
                  // for the parser.
                  Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                  if(root != null) {
                     AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 225), StringDecoder2.decodeString(new byte[]{}, 219));
                     // item(0) is null when the tag is absent, so such entries add nothing; only
                     // the first match in an entry counts.
                     Element item = (Element)root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 196)).item(0);
                     if(item != null) {
                        configValues.add(item.getTextContent());
                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 227) + item.getTextContent());
                     }
                  }
               }
            } else {
               noEntries = true;
            }
         } catch (IOException e) {
            e.printStackTrace();
         } catch (ParserConfigurationException e) {
            e.printStackTrace();
         } catch (SAXException e) {
            e.printStackTrace();
         }
      } catch (Throwable t) {
         AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 87));
         throw t;
      }

      // noEntries only picks the log message; with no entries configValues stays empty, which
      // makes init load the default agent.
      if(noEntries) {
         AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 173), StringDecoder2.decodeString(new byte[]{}, 208));
         return;
      }
      AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 227), StringDecoder.decodeString(new byte[]{}, 10));
   }

   /**
    * Loads className with this class's loader and, only if it is a SocialLoginSdk, creates it
    * through its no-argument constructor and calls init with the app context. The agent enters the
    * list only when init runs the completion Runnable, so an agent whose init never calls back is
    * never found. Unknown classes and construction errors end in the empty catch.
    */
   private void loadAgent(final String className) {
      String message = StringDecoder2.decodeString(new byte[]{}, 44) + className;
      AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 39), message);
      if(className == null) {
         return;
      }

      Class ownerClass = getClass();
      Class<SocialLoginSdk> agentBase = SocialLoginSdk.class;
      ClassLoader classLoader = ownerClass.getClassLoader();
      try {
         Class loaded = classLoader.loadClass(className);
         // isAssignableFrom accepts the agent base type itself and any subclass or implementation;
         // any other class is skipped.
         if(agentBase.isAssignableFrom(loaded)) {
            final SocialLoginSdk agent = (SocialLoginSdk)loaded.newInstance();
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 214), StringDecoder2.decodeString(new byte[]{}, 186));
            agent.init(AdSdkManager.getInstance2().getContext(), new Runnable() {
               @Override
               public void run() {
                  String doneMessage = StringDecoder.decodeString(new byte[]{}, 63) + className;
                  AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 141), doneMessage);
                  // Registration happens here, inside the agent's own init callback, not right
                  // after newInstance.
                  getAgents(AgentManager.this).add(agent);
               }
            });
         }
      } catch (Exception e) {
      }
   }

   /**
    * Lazily creates the shared instance on first call and returns the same one afterwards.
    */
   public static AgentManager getInstance() {
      if(instance == null) {
         instance = new AgentManager();
      }

      return instance;
   }

   /**
    * Each activity method forwards one Activity event to every listed agent in list order; an
    * agent added after an event has fired does not receive that event.
    */
   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      Iterator iterator = agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onActivityResult(activity, requestCode, resultCode, data);
      }

   }

   public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
      Iterator iterator = agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onConfigurationChanged(activity, configuration);
      }

   }

   /**
    * init runs first so the config is read and agents loaded before onCreate is forwarded; only
    * agents whose init has already called back get onCreate, and later calls skip init's body.
    */
   public void activityOnCreate(Activity activity) {
      this.init();
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onCreate(activity);
      }

   }

   public void activityOnDestroy(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onDestroy(activity);
      }

   }

   public void activityOnNewIntent(Activity activity, Intent intent) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onNewIntent(activity, intent);
      }

   }

   public void activityOnPause(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onPause(activity);
      }

   }

   public void activityOnRestart(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onRestart(activity);
      }

   }

   public void activityOnResume(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onResume(activity);
      }

   }

   public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onSaveInstanceState(activity, bundle);
      }

   }

   public void activityOnStop(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onStop(activity);
      }

   }

   public void activityonStart(Activity activity) {
      Iterator iterator = this.agents.iterator();

      while(iterator.hasNext()) {
         SocialLoginSdk agent = (SocialLoginSdk)iterator.next();
         agent.onStart(activity);
      }

   }

   /**
    * Passes the request to the agent of agentType with a callback that ignores the answer; with no
    * such agent nothing happens.
    */
   public void askPeopleForSomething(int requestCode, String[] targets, String title, String content, int agentType) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         agent.askPeopleForSomething(requestCode, targets, title, content, new ResultCallback() {
            @Override
            public void onResult(BaseConfig result) {
               // The answer is for the game's native side; no Java code takes it.
            }
         });
      }

   }

   /**
    * Linear search in list order: with agents of types [1, 3], type 3 returns the second, and type
    * 2 runs off the end and returns null.
    */
   public SocialLoginSdk getAgent(int type) {
      Iterator iterator = this.agents.iterator();

      SocialLoginSdk agent;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         agent = (SocialLoginSdk)iterator.next();
      } while(agent.getType() != type);

      return agent;
   }

   /**
    * Uses defaultAgentType, which is 0 before init, so before init this finds only an agent
    * reporting type 0.
    */
   public SocialLoginSdk getDefaultAgent() {
      return this.getAgent(this.defaultAgentType);
   }

   /**
    * Copies the agent's login result into a new map through applyParams; returns null when the
    * agent is missing or has no result.
    */
   public HashMap<String, String> getLoginResult(int agentType) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         BaseConfig loginResult = agent.getLoginResult();
         if(loginResult != null) {
            HashMap<String, String> map = new HashMap<>();
            loginResult.applyParams(map);
            return map;
         }
      }

      return null;
   }

   /**
    * Same as getLoginResult but for getUserInfo: a fresh map per call, null when there is no agent
    * or no info.
    */
   public HashMap<String, String> getUserInfo(int agentType) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         BaseConfig userInfo = agent.getUserInfo();
         if(userInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            userInfo.applyParams(map);
            return map;
         }
      }

      return null;
   }

   /**
    * Synchronized on this instance and guarded by initialized, so concurrent or repeated calls
    * load agents only once; after loading, the default type is read from an XML asset.
    */
   public void init() {
      synchronized(this) {
         if(!this.initialized) {
            this.initialized = true;
            this.loadConfig(AdSdkManager.getInstance2().getContext());
            Iterator iterator = configValues.iterator();

            while(iterator.hasNext()) {
               String className = (String)iterator.next();
               this.loadAgent(className);
            }
            // No agent class in the config: load the default agent.
            if(configValues.isEmpty()) {
               // The test is on configValues, not agents: if names were listed but none loaded,
               // the default agent is not loaded either.
               this.loadAgent(DefaultSocialAgent.class.getName());
            }

            this.defaultAgentType = 1;

            // Only the first element with the fixed tag is read; any exception, including a
            // missing asset, leaves the type at 1 through the empty catch.
            try {
               InputStream stream = AdSdkManager.getInstance2().getContext().getAssets().open(StringDecoder2.decodeString(new byte[]{}, 134));
               Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
               if(root != null) {
                  Element item = (Element)root.getElementsByTagName(StringDecoder2.decodeString(new byte[]{}, 246)).item(0);
                  if(item != null) {
                     String value = item.getTextContent();
                     // Compared case-insensitively against four names in order; the first match
                     // picks 1, 2, 3 or 4, and any other text keeps 1.
                     if(value.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 192))) {
                        this.defaultAgentType = 1;
                     } else if(value.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 26))) {
                        this.defaultAgentType = 2;
                     } else if(value.equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 206))) {
                        this.defaultAgentType = 3;
                     } else if(value.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 47))) {
                        this.defaultAgentType = 4;
                     }
                  }
               }
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * Runs on ThreadUtils.post2. Nothing happens when params is null or lacks the marker key;
    * otherwise the agent type comes from a second key through Integer.parseInt, which throws
    * NumberFormatException inside the posted task if that value is missing or not a number. The
    * agent's answer is ignored.
    */
   public void invite(final HashMap<String, String> params) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            if(params != null) {
               String marker = params.get(StringDecoder.decodeString(new byte[]{}, 244));
               if(marker == null) {
                  return;
               }

               SocialLoginSdk agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decodeString(new byte[]{}, 151))));
               if(agent != null) {
                  agent.invite(params, new ResultCallback() {
                     @Override
                     public void onResult(BaseConfig result) {}
                  });
               }
            }

         }
      });
   }

   /**
    * Same checks as invite but run on the caller's thread, so a bad type value throws to the
    * caller; FALSE is returned for null params, a missing marker or no agent.
    */
   public Boolean inviteEnable(HashMap<String, String> params) {
      if(params != null) {
         String marker = params.get(StringDecoder.decodeString(new byte[]{}, 113));
         if(marker == null) {
            return Boolean.FALSE;
         }

         SocialLoginSdk agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder2.decodeString(new byte[]{}, 170))));
         if(agent != null) {
            return agent.inviteEnable();
         }
      }

      return Boolean.FALSE;
   }

   /**
    * isInited, isLogined and isSupportSocialAgent all return false when no agent has that type, so
    * false can mean missing as well as not ready.
    */
   public boolean isInited(int agentType) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         return agent.isInited();
      } else {
         return false;
      }
   }

   public boolean isLogined(int agentType) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         return agent.isLogined();
      } else {
         return false;
      }
   }

   public boolean isSupportSocialAgent(int agentType) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         return agent.isSupport();
      } else {
         return false;
      }
   }

   /**
    * Runs on the caller's thread and does nothing when the agent is missing.
    */
   public void launchMiniProgram(int agentType, String userName, String path) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         agent.launchMiniProgram(userName, path);
      }

   }

   /**
    * Handles only type 3; other types return at once. If a fixed package is installed, an Activity
    * is started with a fixed action and a URI made of a fixed prefix plus appPath; if the package
    * is absent or that start throws, a second Intent opens a fixed prefix plus fallbackPath, and
    * errors from that start reach the caller.
    */
   public void launchPage(int type, String appPath, String fallbackPath) {
      if(type == 3) {
         Context context;
         try {
            // getPackageInfo throws when the package is not installed, which leaves context null
            // and goes to the fallback.
            AdSdkManager.getInstance2().getContext().getPackageManager().getPackageInfo(StringDecoder2.decodeString(new byte[]{}, 105), 0);
            context = AdSdkManager.getInstance2().getContext();
         } catch (Exception e) {
            context = null;
         }

         // Open the page in the installed app first, otherwise use the fallback address.
         if(context != null) {
            String action = StringDecoder2.decodeString(new byte[]{}, 163);
            try {
               Uri uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 41) + appPath);
               context.startActivity(new Intent(action, uri));
               return;
            } catch (Exception e) {
            }
         }

         Context fallbackContext = AdSdkManager.getInstance2().getContext();
         Uri uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 188) + fallbackPath);
         String action = StringDecoder.decodeString(new byte[]{}, 205);
         fallbackContext.startActivity(new Intent(action, uri));
      }
   }

   /**
    * Queues an AgentSimpleLoginTask; the result arrives as a Message2 event, not a return value,
    * and no event is posted when the agent is missing.
    */
   public void login(int agentType) {
      ThreadUtils.post2(new AgentSimpleLoginTask(this, agentType));
   }

   /**
    * Same, with loginType passed on to the agent through AgentLoginTask.
    */
   public void login(int agentType, int loginType) {
      ThreadUtils.post2(new AgentLoginTask(this, agentType, loginType));
   }

   /**
    * The callback must be non-null: it gets the agent's result, or null on the posted thread when
    * no agent has that type.
    */
   public void login(final int agentType, final ResultCallback callback) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            SocialLoginSdk agent = getInstance().getAgent(agentType);
            if(agent != null) {
               agent.login(callback);
            } else {
               callback.onResult(null);
            }
         }
      });
   }

   /**
    * logout and openApplication run on ThreadUtils.post2 and do nothing without a matching agent.
    */
   public void logout(int agentType) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            SocialLoginSdk agent = getInstance().getAgent(agentType);
            if(agent != null) {
               agent.logout();
            }

         }
      });
   }

   public void openApplication(int agentType) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            SocialLoginSdk agent = getInstance().getAgent(agentType);
            if(agent != null) {
               agent.openApplication();
            }

         }
      });
   }

   /**
    * Always asks agent type 1; the callback must be non-null and receives null when that agent is
    * missing.
    */
   public void openWxCustomer(final String corpId, final String url, final ResultCallback callback) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            SocialLoginSdk agent = getInstance().getAgent(1);
            if(agent != null) {
               agent.openWxCustomer(corpId, url, callback);
            } else {
               callback.onResult(null);
            }
         }
      });
   }

   /**
    * The list is created before the null check, so even a null callback creates it. A non-empty
    * wxAppid is delivered at once; otherwise the callback waits for setWxAppid, which delivers
    * whatever value it is given.
    */
   public void registerWxConfigCallback(StringCallback callback) {
      if(wxConfigCallbacks == null) {
         wxConfigCallbacks = new CopyOnWriteArrayList<>();
      }

      if(callback == null) {
         return;
      }

      if(!TextUtils.isEmpty(wxAppid)) {
         callback.onValue(wxAppid);
         return;
      }

      wxConfigCallbacks.add(callback);
   }

   public void setUserInfo(int agentType, HashMap<String, String> userInfo) {
      SocialLoginSdk agent = getInstance().getAgent(agentType);
      if(agent != null) {
         agent.setUserInfo(userInfo);
      }

   }

   /**
    * Stores the value first, so flushWxConfigCallbacks and later registrations see it.
    */
   public void setWxAppid(String wxAppid) {
      this.wxAppid = wxAppid;
      this.flushWxConfigCallbacks();
   }

   /**
    * Same flow as invite: posted, skipped when params is null or lacks the marker key, agent type
    * parsed with Integer.parseInt, answer ignored.
    */
   public void share(final HashMap<String, String> params) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            if(params != null) {
               String marker = params.get(StringDecoder2.decodeString(new byte[]{}, 104));
               if(marker == null) {
                  return;
               }

               SocialLoginSdk agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decodeString(new byte[]{}, 138))));
               if(agent != null) {
                  agent.share(params, new ResultCallback() {
                     @Override
                     public void onResult(BaseConfig result) {
                        // The answer is for the game's native side; no Java code takes it.
                     }
                  });
               }
            }

         }
      });
   }

   /**
    * Type 0 asks for plain user info and any other value a typed request; either result arrives as
    * a Message2 event with code 1.
    */
   public void updateUserInfo(int agentType, int type) {
      ThreadUtils.post2(new AgentUpdateUserInfoTask(this, agentType, type));
   }

   /**
    * The callback must be non-null; it receives null when no agent has that type.
    */
   public void updateUserInfo(final int agentType, final ResultCallback callback) {
      ThreadUtils.post2(new Runnable() {
         @Override
         public void run() {
            SocialLoginSdk agent = getInstance().getAgent(agentType);
            if(agent != null) {
               agent.updateUserInfo(callback);
            } else {
               callback.onResult(null);
            }
         }
      });
   }

   static {
      // Builds the shared configValues list as an anonymous ArrayList subclass through a
      // one-element array; it exists before any instance and is cleared only by loadConfig.
      List[] entries=new List[] {new ArrayList<String>() {
        
     }};
      configValues = entries[0];
   }

   /**
    * Starts with no agents and defaultAgentType 0; nothing is loaded until init.
    */
   public AgentManager() {
      this.agents = new ArrayList();
      this.initialized = false;
      this.defaultAgentType = 0;
   }


}
