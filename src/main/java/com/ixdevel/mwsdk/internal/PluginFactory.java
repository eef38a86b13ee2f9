/*
 * Reads the channel's plugin configuration and builds plugin objects by reflection. loadPluginInfo
 * parses an XML file of plugin entries, keeping one class name each for the user and pay types and
 * a list of data plugins. createPlugin and createDataPlugins then instantiate those classes
 * through a constructor taking an Activity, passing CHPlatform's context. loadPluginInfo must run
 * first, or every lookup finds nothing. getSDKParams and loadSourceInfo read separate
 * configuration files into SDKParams and the shared InternalConfig.
 */
package com.ixdevel.mwsdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.SourceInfo;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.ChannelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("UseSparseArrays")
public class PluginFactory {

    private static PluginFactory instance;

    /**
     * Keyed by plugin type 1 or 2; a later entry of the same type in the XML replaces the earlier
     * class name.
     */
    private Map<Integer, String> pluginNames;

    /**
     * Entries of type 3 in file order; a second loadPluginInfo call appends to this list rather
     * than replacing it.
     */
    private List<PluginInfo> dataPlugins;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private PluginFactory() {
        pluginNames = new HashMap<>();
        dataPlugins = new ArrayList<>();
    }

    private boolean isSupportedType(int pluginType) {
        return pluginNames.containsKey(pluginType);
    }

    private String getPluginName(int pluginType) {
        if (pluginNames.containsKey(pluginType)) {
            return pluginNames.get(pluginType);
        } else {
            return null;
        }
    }

    public SDKParams getSDKParams(Context context, String channel) {
        // An empty channel argument falls back to ChannelUtil. If that is also empty, the
        // unsuffixed file is used; otherwise, for channel "abc", the file is
        // ch_developer_config_abc.properties.
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtil.getChannel(context);
        }
        LogUtil.debugLog("getSDKParams : " + channel);
        Map<String, String> params;
        if (TextUtils.isEmpty(channel)) {
            params = ConfigFileReader.readProperties(context, "ch_developer_config.properties");
        } else {
            params = ConfigFileReader.readProperties(context, String.format("ch_developer_config_%s.properties", channel));
        }
        return new SDKParams(params);
    }

    public Object createPlugin(int pluginType) {
        Class<?> clazz;
        try {
            if (!isSupportedType(pluginType)) {
                LogUtil.errorLog("PluginFactory", "The config is not support plugin type:" +  pluginType);
                return null;
            }
            String pluginName = getPluginName(pluginType);
            clazz = Class.forName(pluginName);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            return null;
        }
        Object resultObj;
        try {
            // The plugin class must declare a constructor taking exactly an Activity. A missing
            // constructor, a constructor that throws, or a context that is not an Activity all end
            // in null.
            resultObj = clazz.getDeclaredConstructor(Activity.class).newInstance(CHPlatform.getInstance().getContext());
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return resultObj;
    }

    public List<Object> createDataPlugins(int pluginType) {
        List<Object> array = new ArrayList<>();
        if (dataPlugins.size() <= 0) {
            LogUtil.errorLog("PluginFactory", "The config is not support plugin type:" +  pluginType);
            return array;
        }
        // pluginType only appears in the log message above; the list is filtered by the fixed type
        // 3.
        for (PluginInfo info : dataPlugins) {
            // 3: 数据插件
            if (info.getType() == 3) {
                try {
                    LogUtil.debugLog("Now load data plugin ,name : " + info.getName());
                    Class<?> clazz = Class.forName(info.getName());
                    // Plugins load in list order; the first failure stops the loop and returns
                    // only those created before it.
                    array.add(clazz.getDeclaredConstructor(Activity.class).newInstance(CHPlatform.getInstance().getContext()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return array;
                }
            } else {
                return array;
            }
        }
        return array;
    }

    public void loadPluginInfo(Context context, String channel) {
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtil.getChannel(context);
        }
        LogUtil.debugLog("loadPluginInfo : " + channel);
        String content;
        if (TextUtils.isEmpty(channel)) {
            content = ConfigFileReader.readFile(context, "ch_plugin_config.xml");
        } else {
            content = ConfigFileReader.readFile(context, String.format("ch_plugin_config_%s.xml", channel));
        }
        // A missing file, read as null, leaves the map and list as they were, so later
        // createPlugin calls return null.
        if (content == null) {
            LogUtil.errorLog("PluginFactory", "fail to load plugin_config.xml");
            return;
        }
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(new StringReader(content));
            String pluginName;
            int eventType;
            int pluginType;
            eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(pullParser.getName())) {
                            // Attributes are read by position, not by name: the first is taken as
                            // the class name and the second as the numeric type, so their order in
                            // the tag matters.
                            pluginName = pullParser.getAttributeValue(0);
                            // A non-numeric type throws NumberFormatException, which the catches
                            // below do not handle, so it leaves this method.
                            pluginType = Integer.parseInt(pullParser.getAttributeValue(1));
                            // 1: 用户插件, 2: 支付插件, 3: 数据插件
                            if (pluginType == 1 || pluginType == 2) {
                                pluginNames.put(pluginType, pluginName);
                            } else if (pluginType == 3) {
                                PluginInfo dataPluginInfo = new PluginInfo(pluginType , pluginName);
                                dataPlugins.add(dataPluginInfo);
                            }
                            // Types other than 1, 2 and 3 are logged but not stored.
                            LogUtil.debugLog("PluginFactory", "Curr Supported Plugin: " + pluginType + "; name:" + pluginName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e1) {
            // On a parse error, the entries read before it stay registered.
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void loadSourceInfo(Context context) {
        SourceInfo info = new SourceInfo();
        InputStream xmlStream = null;
        try {
            xmlStream = context.getAssets().open("IxdeVelSDK/SourceInfo.xml");
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = parserFactory.newPullParser();
            xmlPullParser.setInput(xmlStream, "UTF-8");
            int eventType =  xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xmlPullParser.getName();
                    // Each tag's text is parsed as a number; a bad value throws and is turned into
                    // the RuntimeException below.
                    if (name.equals("UserID")) {
                        String userId = PluginFactory.readText(xmlPullParser);
                        info.setUserId(Integer.valueOf(userId));
                    } else if (name.equals("SourceID")) {
                        String sourceId = PluginFactory.readText(xmlPullParser);
                        info.setSourceId(Integer.valueOf(sourceId));
                    } else if (name.equals("Version")) {
                        String version = PluginFactory.readText(xmlPullParser);
                        info.setVersion(Float.valueOf(version));
                    }
                }
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return;
                }
                eventType = xmlPullParser.next();
            }
            // Stored only after the whole document parses; any failure, including a missing asset,
            // throws instead and setSourceInfo is not called.
            InternalConfig.getInstance().setSourceInfo(info);
        } catch (Exception e) {
            throw new RuntimeException("检查 assets/IxdeVelSDK/SourceInfo.xml 是否存在!");
        } finally {
            if (xmlStream != null) {
                try {
                    xmlStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After nextText the parser should sit on the element's END_TAG; if it does not, nextTag
     * advances it so the caller's next() continues after the element.
     */
    private static String readText(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        String text = xmlPullParser.nextText();
        if (xmlPullParser.getEventType() != XmlPullParser.END_TAG) {
            xmlPullParser.nextTag();
        }
        return text;
    }

}
