/*
 * Loads an XML configuration from the app's private files, falling back to assets, and parses it
 * into two collections: a map of text elements keyed by tag name and a list of Item records built
 * from the children of matching elements. load must run before the find methods can return
 * anything. Calling load again appends to both collections rather than clearing them. Lookups scan
 * the list in order and return the first match.
 */
package app.config.xml;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfig {
  /**
   * A later element with the same tag overwrites the earlier value, since put replaces it.
   */
  public HashMap<String, String> properties = new HashMap<>();
  public List<Item> items = new ArrayList<>();
  /**
   * Stays null until load reads a source; it then holds the full text last read, even if parsing
   * fails afterwards.
   */
  public String rawXml = null;

  /**
   * Linear scan returning the first item whose name and index both match; name must not be null or
   * equals throws, and null entries in the list are skipped.
   */
  public Item findItem(String name, int index) {
    for (Item item : items) {
      if (item != null) {
        if (name.equals(item.getName()) && item.getIndex() == index) {
          return item;
        }
      }
    }
    return null;
  }

  public int itemCount() {
    return items.size();
  }

  /**
   * Reads the whole file into a string using the platform default charset. If the private file
   * throws IOException, the same name is tried in assets; if that fails too, the trace is printed
   * and null is returned. Each buffer is sized from available().
   */
  public final String readSource(Context context, String filename) {
    String source = null;
    try {//如果该文件位于/data/data/包名/files/目录下
      FileInputStream fis = context.openFileInput(filename);
      byte[] b = new byte[fis.available()];
      fis.read(b);
      fis.close();
      source = new String(b);
    } catch (IOException e) {
      try {//如果该文件位于assets目录下
        InputStream inputStream = context.getAssets().open(filename);
        byte[] b = new byte[inputStream.available()];
        inputStream.read(b);
        inputStream.close();
        source = new String(b);
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    return source;
  }

  public Item findItemByName(String name) {
    for (Item item : items) {
      if (item != null) {
        if (name.equals(item.getName())) {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * Keeps matches in the order they appear in items, so duplicates of one name come back in load
   * order.
   */
  public List<Item> findItemsByName(String name) {
    List<Item> itemList = null;//if null represent not found
    for (Item item : items) {
      if (item != null) {
        if (name.equals(item.getName())) {
          if (itemList == null) {
            //lazy create.
            itemList = new ArrayList<>();
          }
          itemList.add(item);
        }
      }
    }
    return itemList;
  }

  public String getRawXml() {
    return rawXml;
  }

  /**
   * Drives a pull parser over the source with one event variable that each branch advances itself.
   * A start tag equal to one constant is skipped, one equal to another starts item parsing, and
   * any other tag followed by text becomes a property. Any exception, such as bad number text, is
   * logged and ends loading, keeping whatever was stored before it.
   */
  public void load(Context context, String filename) {
    try {
      XmlPullParser xmlPullParser = Xml.newPullParser();
      String source = readSource(context, filename);
      // A missing file leaves rawXml and both collections untouched.
      if (source ==  null){
        return;
      }
      rawXml = source;
      xmlPullParser.setInput(new StringReader(source));
      int eventType = xmlPullParser.getEventType();
      while (true) {
        if (eventType == XmlPullParser.END_DOCUMENT) {
          break;
        } else if (eventType == XmlPullParser.START_TAG) {
          String key = xmlPullParser.getName();
          // the event fetched here is examined again in the next pass
          eventType=xmlPullParser.next();
          if (Base64DecryptUtils.decrypt(new byte[]{}, 92).equals(key)) {
            // nothing is stored for this tag
          } else if (Base64DecryptUtils.decrypt(new byte[]{}, 106).equals(key)) {
            Item item = null;
            // Consumes the item's child elements: after each child start tag the parser advances,
            // and if that yields text, the trimmed text goes to the field chosen by the child tag.
            // The loop ends at the end tag matching its constant, or at document end, where the
            // partial item is dropped.
            while (true) {
              if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
              } else if (eventType == XmlPullParser.START_TAG){
                String attr = xmlPullParser.getName();
                eventType = xmlPullParser.next();
                if (eventType == XmlPullParser.TEXT) {
                  String text = xmlPullParser.getText();
                  if (text != null) {
                    String trim = text.trim();//have to trim white space
                    if (item == null) {
                      item = new Item();
                    }
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 128).equals(attr)) {
                      item.setName(trim);
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 62).equals(attr)) {
                      // Integer.parseInt throws on non-numeric text; the outer catch logs it, the
                      // rest of the document is abandoned and this partial item is not added.
                      item.setIndex(Integer.parseInt(trim));
                    }else if (HexDecryptUtils.decrypt(new byte[]{}, 213).equals(attr))  {
                      item.setLabel(trim);
                    }else if (HexDecryptUtils.decrypt(new byte[]{}, 146).equals(attr)){
                      item.setSummary(trim);
                    }else if (HexDecryptUtils.decrypt(new byte[]{}, 80).equals(attr)){
                      // Float.parseFloat fails the same way; for example, text 2.5 sets weight
                      // 2.5f, and an item with no weight child keeps 0.0f.
                      item.setWeight(Float.parseFloat(trim));
                    }
                  }
                }
              }else if (eventType == XmlPullParser.END_TAG){
                if (Base64DecryptUtils.decrypt(new byte[]{}, 58).equals(xmlPullParser.getName())) {
                  if (item != null) {//the element may have had no children
                    items.add(item);
                  }
                  break;
                }
              }
              // Moves past child text and past end tags that do not close the item.
              eventType = xmlPullParser.next();
            }
          } else {
            // Only text directly after the start tag is stored; if the next event is a start or
            // end tag, no property is recorded and the outer loop handles that event on its next
            // pass. For example, text "  5 " is stored as "5".
            if (eventType == XmlPullParser.TEXT) {
              String text = xmlPullParser.getText();
              if (text != null) {
                String trim = text.trim();//have to trim white space
                properties.put(key, trim);
              }
            }
          }
        } else {
          // All other events, including end tags and text outside handled elements, are skipped
          // here.
          eventType = xmlPullParser.next();
        }
      }
    } catch (Exception e) {
      // Logs only the exception text under a tag string from the decrypt helper and rethrows
      // nothing, so a caller cannot tell a partial load from a full one.
      Log.e(Base64DecryptUtils.decrypt(new byte[]{},238), e.toString());
    }
  }

  /**
   * One record parsed from an item element; when its child tags are absent, label and summary stay
   * empty strings, weight 0.0f, index 0 and name null.
   */
  public static class Item {
    public int index;
    public float weight = 0.0f;
    public String name;
    public String label = "";
    public String summary = "";

    public String describe() {
      // Alternates decrypt helper strings with the field values to build a display line.
      return Base64DecryptUtils.decrypt(new byte[]{},155) + name + HexDecryptUtils.decrypt(new byte[]{},170) + index + Base64DecryptUtils.decrypt(new byte[]{},35) + label + Base64DecryptUtils.decrypt(new byte[]{},56) + summary + HexDecryptUtils.decrypt(new byte[]{},235) + weight + Base64DecryptUtils.decrypt(new byte[]{},124);
    }

    public Item() {
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public void setWeight(float weight) {
      this.weight = weight;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public String getLabel() {
      return label;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public int getIndex() {
      return index;
    }

    public String getSummary() {
      return summary;
    }

    public void setSummary(String summary) {
      this.summary = summary;
    }
  }
}
