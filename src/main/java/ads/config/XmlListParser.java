/*
 * Parses an XML string in one pass with Android's pull parser and fills three public fields.
 * textValues gets the text of child elements inside a marked section, keyed by tag name. tokens
 * gets the split text of one element kind, and attributeValues gets one named attribute of another
 * kind. Tags are matched against decoded names, and the readingText flag carries state from start
 * events to end events. A call with the same string as the previous call returns at once, leaving
 * the earlier results in place.
 */
package ads.config;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlListParser {
    /**
     * The last string passed to parse. It is set even when parsing throws, so that string is not
     * parsed again until a different one arrives.
     */
    public String lastXml;
    /**
     * Stays null until a section-start tag is seen. It is replaced, not merged, each time a
     * section starts, so only the last section survives.
     */
    public HashMap<String, String> textValues;
    public final ArrayList<String> tokens = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public void parse(String xml) {
        // Skip parsing when the same document was already handled
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }

        // Reset before parsing so results never mix with an earlier document.
        textValues = null;
        tokens.clear();
        attributeValues.clear();

        final XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the platform default charset, while setInput is given the decoded encoding
        // name. A null xml throws here.
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());

        try {
            parser.setInput(inputStream, HexDecryptUtils.decrypt(new byte[]{}, 101));
            int eventType = parser.getEventType();

            String currentTag = null;
            boolean readingText = false;

            ArrayList<MapWrapper> mapWrappers = null;
            MapWrapper mapWrapper = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = parser.getName();

                    // Each of the first five branches starts a fresh list, which lives only for
                    // this call.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 90).equals(currentTag)) {
                        mapWrappers = new ArrayList<>();
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 5).equals(currentTag)) {
                        mapWrappers = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 180).equals(currentTag)) {
                        mapWrappers = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 61).equals(currentTag)) {
                        mapWrappers = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 183).equals(currentTag)) {
                        mapWrappers = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 79).equals(currentTag)) {
                        // Copies every attribute of this element into a map; for example, two
                        // attributes give a two-entry map. The map is held until the matching end
                        // tag below adds it.
                        final HashMap<String, String> map = new HashMap<>();
                        final int count = parser.getAttributeCount();
                        for (int i = 0; i < count; ++i) {
                            map.put(parser.getAttributeName(i),
                                    parser.getAttributeValue(i));
                        }
                        mapWrapper = new MapWrapper(map);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 8).equals(currentTag)) {
                        textValues = new HashMap<>();
                        readingText = true;
                    } else if (readingText) {
                        final String text = parser.nextText();
                        textValues.put(currentTag, text);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 104).equals(currentTag)) {
                        final String text = parser.nextText();
                        if (text.length() > 0) {
                            // split treats the decoded string as a regular expression and drops
                            // trailing empty pieces. Text with no separator adds one token.
                            final String[] arr = text.split(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                            if (arr.length > 0) {
                                Collections.addAll(tokens, arr);
                            }
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 41).equals(currentTag)) {
                        final String value = parser.
                                getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 146));
                        // Elements without the attribute add nothing.
                        if (value != null) {
                            attributeValues.add(value);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    final String tagName = parser.getName();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 60).equals(tagName)) {
                        if (mapWrappers != null) {
                            // Adds the most recent map, which is null if no map element came
                            // first. It is added only once a list has been started.
                            mapWrappers.add(mapWrapper);
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 169).equals(tagName)) {
                        readingText = false;
                    }
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Stored after the try block, so it is set whether or not an exception was caught.
        lastXml = xml;
    }
}
