/*
 * AgentManager keeps a single registry of SocialAgent plugins and routes activity lifecycle events
 * and social actions (login, share, invite, user info) to the agent whose getType matches a
 * requested integer. init runs once per instance: loadAgentPlugins fills the static agentConfigs
 * list with class names taken from parsed XML texts, loadAgent creates an instance of each named
 * class, and an XML asset then sets defaultAgentType. An agent joins the agents list only when its
 * own init runs the completion runnable, so a lookup made before that returns null. Many actions
 * are posted through HandlerUtils.post4 instead of running on the caller's thread. A separate
 * wxAppid value holds ResultCallback listeners in a queue until setWxAppid supplies it.
 */
package com.O.ooo.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.plugin.social.agent.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.service.api.ConfigHolder;
import app.service.api.ModelCallback;
import app.service.api.ResultCallback;
import app.util.EncryptedAssetLoader;
import app.util.HandlerUtils;
import app.util.Logger;
import app.boot.AppLauncher;
import app.service.core.runtime.config.AdListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {

    /**
     * Class names of the agent plugins, as read by loadAgentPlugins and then passed one by one to
     * loadAgent by init. The list is static, so it is shared by every AgentManager instance and is
     * cleared on each reload.
     */
    private static final List<String> agentConfigs = new ArrayList<String>() {
    };
    /**
     * Created on the first call to getInstance and returned by every later call.
     */
    private static AgentManager instance = null;
    /**
     * Filled only by the completion runnables passed to agent init in loadAgent. The lifecycle
     * forwarders and getAgent walk it in order of registration, so when two agents report the same
     * type, getAgent returns the one added first.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * Set at the start of init, so plugin loading and config parsing happen at most once per
     * instance, even if that first attempt fails part way.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs. init sets it to 1 and then to 2, 3 or 4 if the config asset names
     * one of those agents.
     */
    private int defaultAgentType = 0;
    /**
     * A null or empty value means no appid has been supplied yet. While that holds,
     * registerWxConfigCallback queues its callbacks instead of calling them.
     */
    private volatile String wxAppid;
    /**
     * Created the first time registerWxConfigCallback is called. It is a copy-on-write list, so
     * flushWxCallbacks can remove entries while it iterates: the iterator walks a snapshot and
     * cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ResultCallback> wxConfigCallbacks;

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Passes the current wxAppid to each queued callback and removes it, so each callback fires
     * once. It holds the class lock while doing so. A null or empty queue only produces a debug
     * log.
     */
    private void flushWxCallbacks() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                Iterator<ResultCallback> it = wxConfigCallbacks.iterator();
                while (it.hasNext()) {
                    ResultCallback cb = it.next();
                    cb.onResult(wxAppid);
                    wxConfigCallbacks.remove(cb);
                }
            } else {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 45));
            }
        }
    }

    /**
     * Asks AdListener for a config value that names an asset file, loads its decrypted texts
     * through EncryptedAssetLoader, and parses each text as XML. The text of the first element
     * with the decrypted tag name becomes a plugin class name. A null context returns before the
     * list is cleared, so earlier names are kept.
     */
    private void loadAgentPlugins(Context context) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 239));
        if (context == null) {
            return;
        }

        // Clearing first means a repeated call replaces the names instead of adding duplicates. An
        // empty or null text list then leaves agentConfigs empty.
        agentConfigs.clear();
        try {
            try {
                String fileName = AdListener.callback()
                    .getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 169));
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 210) + fileName);
                List<String> texts = EncryptedAssetLoader.loadTexts(context, fileName);
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 239) + texts);
                if (texts == null || texts.size() == 0) {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 246));
                    return;
                }
                for (String text : texts) {
                    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = builderFactory.newDocumentBuilder();
                    // String.getBytes uses the platform default charset, so each text is parsed
                    // from those bytes.
                    Document document = builder.parse(new ByteArrayInputStream(text.getBytes()));
                    Element root = document.getDocumentElement();
                    if (root == null) {
                        continue;
                    }
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 242));
                    Element elt = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 208)).item(0);
                    if (elt == null) {
                        continue;
                    }
                    // Only item(0) is read, so one text yields at most one class name. For
                    // example, three texts where one lacks the tag give two names.
                    agentConfigs.add(elt.getTextContent());
                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 72) + elt.getTextContent());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 111));
            throw t;
        }
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 6));
    }

    /**
     * Loads the named class through this class's ClassLoader, checks that it is a SocialAgent,
     * creates it with its no-argument constructor, and starts its init with the application
     * context. A null name, an unknown class or a failed constructor call is ignored. A class that
     * is not a SocialAgent is skipped without any log.
     */
    private void loadAgent(String agentname) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 18) + agentname);
        if (agentname == null) {
            return;
        }

        final Class<SocialAgent> agentC = SocialAgent.class;
        final ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class c = classLoader.loadClass(agentname);
            if (agentC.isAssignableFrom(c)) {
                SocialAgent agent = (SocialAgent) c.newInstance();
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 236));
                // Registration is left to the agent: it is added to agents only if init runs this
                // runnable, and at whatever time and on whatever thread it does.
                agent.init(AppLauncher.shared().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 16) + agentname);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each lifecycle forwarder below passes the event to every registered agent, in the order they
     * were registered.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
        Intent data) {
        for (SocialAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Calls init before forwarding, so the first onCreate loads the plugins. The other forwarders
     * do not call init, so before init has run they reach no agents.
     */
    public void activityOnCreate(Activity activity) {
        init();

        for (SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Looks up the agent by type and forwards the request to it with an internal callback. If no
     * agent has that type, nothing happens.
     */
    public void askPeopleForSomething(int requestCode, String[] groups, String title,
        String message, final int agent) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            socialAgent.askPeopleForSomething(requestCode, groups, title, message, new ModelCallback() {
                @Override
                public void onResult(ConfigHolder holder) {
                    holder.setConfig(new HashMap());
                    throw null;
                }
            });

        }
    }

    /**
     * A linear scan that returns the first agent whose getType equals agentType, or null. No range
     * is enforced, so an unknown type simply gives null.
     */
    public SocialAgent getAgent(int agentType) {
        for (SocialAgent agent : agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }

        return null;
    }

    /**
     * Before init this looks up type 0. After init it looks up 1 unless the config asset chose 2,
     * 3 or 4.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Returns the agent holder's own config map, not a copy. It returns null when no agent matches
     * or the agent has no login result.
     */
    public HashMap<String, String> getLoginResult(int agent) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            ConfigHolder holder = socialAgent.getLoginResult();
            if (holder != null) {
                return holder.config;
            }
        }

        return null;
    }

    /**
     * Works like getLoginResult, but reads the holder returned by getUserInfo.
     */
    public HashMap<String, String> getUserInfo(int agent) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            ConfigHolder holder = socialAgent.getUserInfo();
            if (holder != null) {
                return holder.config;
            }
        }

        return null;
    }

    /**
     * Synchronizes on this instance so that concurrent callers load the plugins only once. inited
     * is set before any loading starts, so a failure does not lead to a retry.
     */
    public void init() {
        synchronized (this) {
            if (inited) {
                return;
            }

            inited = true;

            // load modules
            loadAgentPlugins(AppLauncher.shared().getContext());
            for (String agentname : agentConfigs) {
                loadAgent(agentname);
            }

            // load config
            defaultAgentType = 1;
            try {
                InputStream is = AppLauncher.shared().getContext().getAssets()
                    .open(Base64DecryptUtils.decrypt(new byte[]{}, 219));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(is);
                Element root = document.getDocumentElement();
                if (root != null) {
                    Element elt = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 183)).item(0);
                    if (elt != null) {
                        String agent = elt.getTextContent();
                        // Compares the text case-insensitively with four decrypted names and maps
                        // them in order to types 1, 2, 3 and 4. Text that matches none of them
                        // leaves the default at 1.
                        if (agent.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 218))) {
                            defaultAgentType = 1;
                        } else if (agent
                            .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                            defaultAgentType = 2;
                        } else if (agent
                            .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                            defaultAgentType = 3;
                        } else if (agent
                            .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * On the posted thread, it returns quietly if config is null or lacks the decrypted presence
     * key. It then parses the value under a decrypted key with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException inside the posted runnable. The agent's result is not
     * handled.
     */
    public void invite(final HashMap<String, String> config) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                if (config == null || config
                    .get(Base64DecryptUtils.decrypt(new byte[]{}, 117)) == null) {
                    return;
                }

                SocialAgent agent = AgentManager.getInstance()
                    .getAgent(Integer.parseInt(config.get(HexDecryptUtils.decrypt(new byte[]{}, 38))));
                if (agent != null) {
                    agent.invite(config, new ModelCallback() {
                        @Override
                        public void onResult(ConfigHolder holder) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns false when config or its key is missing or no agent
     * matches. A non-numeric type value throws NumberFormatException.
     */
    public Boolean inviteEnable(HashMap<String, String> config) {
        if (config != null && config.get(Base64DecryptUtils.decrypt(new byte[]{}, 116)) != null) {
            SocialAgent agent = AgentManager.getInstance()
                .getAgent(Integer.parseInt(config.get(HexDecryptUtils.decrypt(new byte[]{}, 133))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }

        return false;
    }

    /**
     * Returns false when no agent has the given type. isLogined and isSupportSocialAgent below
     * follow the same rule.
     */
    public boolean isInited(int agent) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            return socialAgent.isInited();
        }

        return false;
    }

    public boolean isLogined(int agent) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            return socialAgent.isLogined();
        }

        return false;
    }

    public boolean isSupportSocialAgent(int agent) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            return socialAgent.isSupport();
        }

        return false;
    }

    /**
     * Passes the request to the agent only if one matches the type. Otherwise it does nothing.
     */
    public void launchMiniProgram(int agent, final String userName, final String path) {
        SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            socialAgent.launchMiniProgram(userName, path);
        }
    }

    /**
     * Acts only for agent type 3. If getPackageInfo finds the decrypted package name, it starts an
     * Intent built from a decrypted action and a decrypted URI prefix followed by entry. If that
     * lookup or that start throws, the catch starts a second Intent built from the url argument
     * instead. An exception from the second start is not caught.
     */
    public void launchPage(int agent, String entry, String url) {
        if (agent != 3) {
            return;
        }

        try {
            Context context = AppLauncher.shared().getContext();
            context.getPackageManager()
                .getPackageInfo(
                    Base64DecryptUtils.decrypt(new byte[]{}, 141),
                    0);
            Intent intent = new Intent(
                Base64DecryptUtils.decrypt(new byte[]{}, 89),
                Uri.parse(HexDecryptUtils.decrypt(new byte[]{},
                    50) + entry));
            context.startActivity(intent);
        } catch (Exception e) {
            Context context = AppLauncher.shared().getContext();
            Intent intent = new Intent(
                Base64DecryptUtils.decrypt(new byte[]{}, 15),
                Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 136) + url));
            context.startActivity(intent);
        }
    }

    /**
     * Each login variant looks up the agent on the posted thread, not at call time, so an agent
     * registered in the meantime is still found.
     */
    public void login(final int agent) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    socialAgent.login(new ModelCallback() {
                        @Override
                        public void onResult(ConfigHolder holder) {
                            holder.setConfig(new HashMap());
                            throw null;
                        }
                    });
                }
            }
        });
    }

    public void login(final int agent, final int type) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    socialAgent.login(type, new ModelCallback() {
                        @Override
                        public void onResult(ConfigHolder holder) {
                            holder.setConfig(new HashMap());
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * If no agent matches, the callback receives null, so callers must handle a null holder and
     * must not pass a null callback.
     */
    public void login(final int agent, final ModelCallback callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    socialAgent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Posts the logout to the matching agent. It does nothing if no agent has that type.
     */
    public void logout(final int agent) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    socialAgent.logout();
                }
            }
        });
    }

    /**
     * Posts the request to open the matching agent's application. It does nothing if no agent has
     * that type.
     */
    public void openApplication(final int agent) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    socialAgent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1, whatever defaultAgentType is. If no such agent is registered, the
     * callback receives null.
     */
    public void openWxCustomer(final String corpid, final String extUrl,
        final ModelCallback callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(1);
                if (socialAgent != null) {
                    socialAgent.openWxCustomer(corpid, extUrl, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The queue is created even when the callback is null. If an appid is already known, the
     * callback runs at once on the caller's thread. Otherwise it waits for setWxAppid.
     */
    public void registerWxConfigCallback(ResultCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<ResultCallback>();
        }
        if (callback == null) {
            return;
        }

        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    /**
     * Runs on the caller's thread and passes the map on to the matching agent. It does nothing if
     * no agent matches.
     */
    public void setUserInfo(int agent, final HashMap<String, String> userinfo) {
        final SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
        if (socialAgent != null) {
            socialAgent.setUserInfo(userinfo);
        }
    }

    /**
     * Stores the appid before flushing, so queued callbacks receive this value. A null or empty
     * appid is still passed to them.
     */
    public void setWxAppid(String appid) {
        wxAppid = appid;

        flushWxCallbacks();
    }

    /**
     * Performs the same presence check and type parsing as invite, then shares through the
     * matching agent with an internal result handler. A null holder from the agent ends the
     * handler early.
     */
    public void share(final HashMap<String, String> config) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.get(Base64DecryptUtils.decrypt(new byte[]{}, 53)) == null) {
                    return;
                }

                SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(config.get(Base64DecryptUtils.decrypt(new byte[]{},246))));
                if (agent != null) {
                    agent.share(config, new ModelCallback() {
                        @Override
                        public void onResult(ConfigHolder holder) {
                            if (holder == null) {
                                return;
                            }

                            StringBuilder message = new StringBuilder();
                            message.append(HexDecryptUtils.decrypt(new byte[]{}, 61));
                            holder.getName();
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback gets no reply when config or its key is missing or no agent matches.
     * It is called only if the agent calls it.
     */
    public void share(final HashMap<String, String> config, final ModelCallback callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.get(HexDecryptUtils.decrypt(new byte[]{}, 229)) == null) {
                    return;
                }

                SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(config.get(Base64DecryptUtils.decrypt(new byte[]{},82))));
                if (agent != null) {
                    agent.share(config, callback);
                }
            }
        });
    }

    /**
     * Works like share, but calls the agent's shareWithDialog with an internal result handler that
     * returns early on a null holder.
     */
    public void shareWithDialog(final HashMap<String, String> config) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.get(Base64DecryptUtils.decrypt(new byte[]{}, 123)) == null) {
                    return;
                }

                SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(config.get(Base64DecryptUtils.decrypt(new byte[]{}, 91))));
                if (agent != null) {
                    agent.shareWithDialog(config, new ModelCallback() {
                        @Override
                        public void onResult(ConfigHolder holder) {
                            if (holder == null) {
                                return;
                            }

                            StringBuilder message = new StringBuilder();
                            message.append(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                            holder.getName();
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Like the callback form of share: if the config check fails or no agent matches, the callback
     * is never called.
     */
    public void shareWithDialog(final HashMap<String, String> config, final ModelCallback callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.get(HexDecryptUtils.decrypt(new byte[]{}, 217)) == null) {
                    return;
                }

                SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(config.get(Base64DecryptUtils.decrypt(new byte[]{}, 247))));
                if (agent != null) {
                    agent.shareWithDialog(config, callback);
                }
            }
        });
    }

    /**
     * A type of 0 picks the agent's one-argument updateUserInfo. Any other value, negative ones
     * included, is passed to the overload that takes a type.
     */
    public void updateUserInfo(final int agent, final int type) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    if (type == 0) {
                        socialAgent.updateUserInfo(new ModelCallback() {
                            @Override
                            public void onResult(ConfigHolder holder) {
                                holder.setConfig(new HashMap());
                                throw null;
                            }
                        });
                    } else {
                        socialAgent.updateUserInfo(new ModelCallback() {
                            @Override
                            public void onResult(ConfigHolder holder) {
                                holder.setConfig(new HashMap());
                                throw null;
                            }
                        }, type);
                    }
                }
            }
        });
    }

    /**
     * If no agent matches, the callback receives null on the posted thread, so it must not be
     * null.
     */
    public void updateUserInfo(final int agent, final ModelCallback callback) {
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                SocialAgent socialAgent = AgentManager.getInstance().getAgent(agent);
                if (socialAgent != null) {
                    socialAgent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

}
