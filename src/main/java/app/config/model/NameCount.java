/*
 * Pairs a name with an integer count and renders both for logging through toString; both fields
 * are public and can be changed after construction.
 */
package app.config.model;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class NameCount {
  public String name;
  public int count;

  public NameCount(String name,int count) {
    this.name=name;
    this.count = count;
  }

  @Override
  public String toString() {
    return HexDecryptUtils.decrypt(new byte[]{},57) + this.name + "'" + HexDecryptUtils.decrypt(new byte[]{},75) + this.count + "}";
  }
}
