/*
 * Holds a response: status code, body text, message, content type and a cached flag, filled from
 * the nested ResponseBuilder when build is called. Status defaults to -1 and cached to false in
 * both classes, so values a builder never sets carry those defaults into the result. The id, name,
 * state, value and time getters parse the body as a JSON object on every call and each return one
 * string member of it.
 */
package app.config.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Response2 {

  public String body;
  public String message;
  public String contentType;
  public int status = -1;
  public boolean cached = false;

  /**
   * Copies all five builder values once; later changes to the builder do not reach this instance.
   */
  public Response2(ResponseBuilder builder) {
    status = ResponseBuilder.getStatus(builder);
    body = ResponseBuilder.getBody(builder);
    cached = ResponseBuilder.isCached(builder);
    message = ResponseBuilder.getMessage(builder);
    contentType = ResponseBuilder.getContentType(builder);
  }

  public int getStatus() {
    return status;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public String getBody() {
    return body;
  }

  public String getMessage() {
    return message;
  }

  public boolean isCached() {
    return cached;
  }

  public String getContentType() {
    return contentType;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  // The order record that the order server answers in the body: id, name, state, value, time.
  public String getId() {
    // Returns an empty string, never null, when the body lacks this member or cannot be parsed.
    return bodyField("id");
  }

  public String getName() {
    return bodyField("name");
  }

  public String getState() {
    return bodyField("state");
  }

  public String getValue() {
    return bodyField("value");
  }

  public String getTime() {
    return bodyField("time");
  }

  /**
   * Parses body anew on each call, so several getters parse the same text several times. optString
   * yields an empty string for a missing member, and a JSONException or NullPointerException from
   * parsing also yields an empty string, so callers cannot tell a missing member from a body that
   * is not JSON.
   */
  public String bodyField(String name) {
    try {
      return new org.json.JSONObject(body).optString(name);
    } catch (org.json.JSONException | NullPointerException e) {
      return "";
    }
  }

  public static class ResponseBuilder {
    public String body;
    public String message;
    public String contentType;
    /**
     * Same defaults as Response2, so a builder that never calls setStatus produces status -1.
     */
    public int status = -1;
    public boolean cached = false;
    public static String getMessage(ResponseBuilder builder) {
      return builder.message;
    }

    public static String getContentType(ResponseBuilder builder) {
      return builder.contentType;
    }

    public static int getStatus(ResponseBuilder builder) {
      return builder.status;
    }

    public ResponseBuilder setStatus(int status) {
      this.status = status;
      return this;
    }

    public static String getBody(ResponseBuilder builder) {
      return builder.body;
    }

    public ResponseBuilder setBody(String body) {
      this.body = body;
      return this;
    }

    public ResponseBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Response2 build() {
      return new Response2(this);
    }

    public ResponseBuilder setCached(boolean cached) {
      this.cached = cached;
      return this;
    }

    public static boolean isCached(ResponseBuilder builder){
      return builder.cached ;
    }
  }

  @Override
  public String toString() {
    // Alternates decrypt helper strings with the field values; body, message and contentType are
    // each followed by a single quote, and the text ends with a quote and brace.
    return HexDecryptUtils.decrypt(new byte[]{},144) + this.status + Base64DecryptUtils.decrypt(new byte[]{},38) + this.body + "'" + Base64DecryptUtils.decrypt(new byte[]{},12) + this.cached + HexDecryptUtils.decrypt(new byte[]{},138) + this.message + "'" + Base64DecryptUtils.decrypt(new byte[]{},170) + this.contentType + "'}";
  }
}
