package app.config.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Response2 {

  public String body;
  public String message;
  public String contentType;
  public int status = -1;
  public boolean cached = false;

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

  public static class ResponseBuilder {
    public String body;
    public String message;
    public String contentType;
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
    return HexDecryptUtils.decrypt(new byte[]{},144) + this.status + Base64DecryptUtils.decrypt(new byte[]{},38) + this.body + "'" + Base64DecryptUtils.decrypt(new byte[]{},12) + this.cached + HexDecryptUtils.decrypt(new byte[]{},138) + this.message + "'" + Base64DecryptUtils.decrypt(new byte[]{},170) + this.contentType + "'}";
  }
}
