/*
 * Reads a manifest-style XML stream with an XmlPullParser and collects its elements into a
 * ManifestInfo. Each start tag is compared with names returned by HexDecryptUtils and
 * Base64DecryptUtils, and the matching element's attributes become activity, component, provider,
 * permission, feature or library records. The locals component and currentFilter carry state from
 * one event to the next: a filter tag attaches a new IntentFilter to the latest component, and the
 * child tags after it add actions, categories and data to that filter, so elements are handled
 * strictly in document order. The stream is closed before the method returns.
 */
package com.vivo.unionsdk.packageinfo;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * <p>Title:ManifestParser</p>
 *
 */
public class ManifestParser {
    
    /**
     * 解析清单文件
     * <p>Parse</p>
     * @param context Context
     * @param inputStream InputStream
     * @return ManifestInfo
     */
    public static ManifestInfo parse(Context context, InputStream inputStream) {
        // A null stream gives null rather than an empty ManifestInfo, so callers must tell the two
        // apart.
        if (inputStream == null) {
            return null;
        }
        // Created before parsing starts, so a failure partway through still returns whatever was
        // collected up to the failing event.
        final ManifestInfo mi = new ManifestInfo();
        // 创建对xml文件的解析
        try {
            final XmlPullParser xmlParser = Xml.newPullParser();
            // The second argument is the input encoding, which comes from a decrypt call.
            xmlParser.setInput(inputStream, Base64DecryptUtils.decrypt(new byte[] {}, 110));
            // 获取事件Type判断当前事件是文档开始事件,结束事件
            // 开始标签还是结束标签,直到文档的结束
            int eventType = xmlParser.getEventType();
            // These hold the most recently opened component and filter. They are never reset on
            // end tags, so a filter child always binds to the latest filter seen anywhere before
            // it.
            ComponentInfo component = null;
            IntentFilter currentFilter = null;
            while (true) {
                // The loop ends only on END_DOCUMENT or when an exception escapes to the catch
                // below.
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                // 具体见开始标签 开始解析
                final String tag = xmlParser.getName();
                // Only start tags are acted on; text and end tags just advance the parser.
                if (eventType == XmlPullParser.START_TAG) {
                    if (HexDecryptUtils.decrypt(new byte[] {}, 45).equals(tag)) {
                        String activityName =
                                xmlParser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[] {}, 198));
                        // Placeholder substitution happens only for a non-empty name; an absent or
                        // empty name goes into ActivityEntry unchanged.
                        if (!TextUtils.isEmpty(activityName)) {
                            // substitute the app's package name for the placeholder
                            String placeholder = Base64DecryptUtils.decrypt(new byte[] {}, 201);
                            activityName =
                                    activityName.replace(placeholder, context.getPackageName());
                        }
                        component = new ActivityEntry(activityName);
                        final String flagValue = xmlParser.getAttributeValue(null,
                                HexDecryptUtils.decrypt(new byte[] {}, 172));
                        // When Helpers.stringToBoolean, given true as its second argument, yields
                        // true, the entry goes through addLauncherActivity and gets a theme id;
                        // otherwise it goes to addPlainActivity.
                        if (Helpers.stringToBoolean(flagValue, true)) {
                            mi.addLauncherActivity((ActivityEntry) component);
                            final String resourceRef = xmlParser.getAttributeValue(null,
                                    Base64DecryptUtils.decrypt(new byte[] {}, 95));
                            int resId = 0;
                            if (!TextUtils.isEmpty(resourceRef)) {
                                // Keeps only the text after the last occurrence of the decrypted
                                // separator. For a reference of length 10 whose last separator is
                                // at index 6, substring(7, 10) keeps the last three characters; if
                                // there is no separator, lastIndexOf gives -1, so +1 gives 0 and
                                // the whole reference is kept.
                                String resourceName = resourceRef.substring(
                                        resourceRef.lastIndexOf(Base64DecryptUtils.decrypt(new byte[] {}, 43)) + 1,
                                        resourceRef.length());
                                if (!TextUtils.isEmpty(resourceName)) {
                                    // getIdentifier returns 0 when nothing matches, so the theme
                                    // stays 0 for a missing, empty or unresolved reference.
                                    resId = context.getResources().getIdentifier(resourceName,
                                            Base64DecryptUtils.decrypt(new byte[] {}, 143),
                                            HexDecryptUtils.decrypt(new byte[] {}, 5));
                                }
                            }
                            ((ActivityEntry) component).setTheme(resId);
                        } else {
                            mi.addPlainActivity(((ActivityEntry) component));
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 0).equals(tag)) {
                        String activityName =
                                xmlParser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 27));
                        // Unlike the first branch, this branch does not substitute the package
                        // placeholder in the name.
                        component = new ActivityEntry(activityName);
                        final String flagValue = xmlParser.getAttributeValue(null,
                                Base64DecryptUtils.decrypt(new byte[] {}, 223));
                        // Here the entry is recorded only when the flag test is false; the same
                        // inverted test guards the application, permission, feature and library
                        // branches.
                        if (!Helpers.stringToBoolean(flagValue, true)) {
                            mi.addActivity((ActivityEntry) component);
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 80).equals(tag)) {
                        component = new ComponentInfo(xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 148)));
                        final String flagValue = xmlParser.getAttributeValue(null,
                                HexDecryptUtils.decrypt(new byte[] {}, 119));
                        if (!Helpers.stringToBoolean(flagValue, true)) {
                            mi.addApplication(component);
                        }
                    } else if (Base64DecryptUtils.decrypt(new byte[] {}, 239).equals(tag)) {
                        // The cast expects the latest component to be an ActivityEntry. The filter
                        // is attached before its children are read, so the action, category and
                        // data tags that follow fill it in place.
                        currentFilter = new IntentFilter();
                        ((ActivityEntry) component).addIntentFilter(currentFilter);
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 181).equals(tag)) {
                        final String action = xmlParser
                                .getAttributeValue(null, HexDecryptUtils.decrypt(new byte[] {}, 165));
                        currentFilter.addAction(action);
                    } else if (Base64DecryptUtils.decrypt(new byte[] {}, 168).equals(tag)) {
                        final String category = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 3));
                        currentFilter.addCategory(category);
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 40).equals(tag)) {
                        // Scheme, host and path are each optional and added independently: the
                        // scheme has the placeholder replaced with the package name, the host is
                        // added with a null port, and the path is matched literally.
                        final String scheme = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 98));
                        if (!TextUtils.isEmpty(scheme)) {
                            String placeholder = HexDecryptUtils.decrypt(new byte[] {}, 0);
                            currentFilter.addDataScheme(scheme.replace(placeholder, context.getPackageName()));
                        }
                        final String host = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 160));
                        if (!TextUtils.isEmpty(host)) {
                            currentFilter.addDataAuthority(host, null);
                        }
                        final String path = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 4));
                        if (!TextUtils.isEmpty(path)) {
                            currentFilter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                        }
                    } else if (Base64DecryptUtils.decrypt(new byte[] {}, 212).equals(tag)) {
                        component = new ComponentInfo(xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 35)));
                        // Services are added with no flag check.
                        mi.addService(component);
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 128).equals(tag)) {
                        final String className = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 97));
                        String authName = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 252));
                        // When the class name equals a fixed decrypted value, the authority read
                        // from the attribute is replaced with another fixed value.
                        if (HexDecryptUtils.decrypt(new byte[] {}, 206).equals(className)) {
                            authName = HexDecryptUtils.decrypt(new byte[] {}, 123);
                        }
                        // The authority is null when the attribute is absent, because
                        // getAttributeValue returns null for a missing attribute.
                        component = new ProviderEntry(className, authName);
                        mi.addProvider((ProviderEntry) component);
                    } else if (Base64DecryptUtils.decrypt(new byte[] {}, 23).equals(tag)) {
                        final String permission = xmlParser
                                .getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[] {}, 55));
                        final String flagValue = xmlParser.getAttributeValue(null,
                                Base64DecryptUtils.decrypt(new byte[] {}, 200));
                        if (!Helpers.stringToBoolean(flagValue, true)) {
                            mi.addPermission(permission);
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 13).equals(tag)) {
                        final String feature = xmlParser.getAttributeValue(null,
                                HexDecryptUtils.decrypt(new byte[] {}, 1));
                        final String flagValue = xmlParser.getAttributeValue(null,
                                HexDecryptUtils.decrypt(new byte[] {}, 18));
                        if (!Helpers.stringToBoolean(flagValue, true)) {
                            mi.addFeature(feature);
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 148).equals(tag)) {
                        final String library = xmlParser
                                .getAttributeValue(null, HexDecryptUtils.decrypt(new byte[] {}, 242));
                        final String flagValue = xmlParser.getAttributeValue(null,
                                Base64DecryptUtils.decrypt(new byte[] {}, 18));
                        if (!Helpers.stringToBoolean(flagValue, true)) {
                            mi.addLibrary(library);
                        }
                    }
                }
                // next() moves to the following event; an XmlPullParserException or IOException
                // thrown here is handled by the catch below.
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // Any exception from parsing or from the branches is only logged, and control falls
            // through to close the stream and return mi.
            LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 149),
                    HexDecryptUtils.decrypt(new byte[] {}, 237), e);
        } finally {
            // Closing runs on every path past the early return, and an IOException from close is
            // swallowed so it cannot replace the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        return mi;
    }
}
