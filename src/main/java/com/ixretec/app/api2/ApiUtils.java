package com.ixretec.app.api2;

import android.content.Context;
import android.provider.Settings;

import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.model.CreateCustomerResult;
import com.ixretec.app.api2.response.GenericResponse;
import com.ixretec.app.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * Helper class to generate secure sign for each request.
 */
public class ApiUtils {
  private static final String SALT = "SIGN_SALT_PLACEHOLDER";

  /**
   * Generates an MD5 sign of the parameters.
   */
  public static String generateSign(Map<String, String> param) {
    StringBuilder sb = new StringBuilder();
    for (String key : param.keySet()) {
      sb.append(key);
      sb.append("=");
      sb.append(param.get(key));
    }
    sb.append(SALT);

    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(sb.toString().getBytes());
      return bytesToHex(md.digest());
    } catch (NoSuchAlgorithmException e) {
      // This can't happen in the real world. May be, during tests.
      throw new RuntimeException(e);
    }
  }

  public static String generateSignForSupportReply(Map<String, String> param) {
    StringBuilder sb = new StringBuilder();

    sb.append(ApiConstants.PARAM_UDID_LIGHT).append("=").append(param.get(ApiConstants.PARAM_UDID_LIGHT));
    sb.append("ticketId").append("=").append(param.get("ticketId"));
    sb.append("data").append("=").append(param.get("data"));
    sb.append(ApiConstants.PARAM_TYPE).append("=").append(param.get(ApiConstants.PARAM_TYPE));
    sb.append(SALT);

    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(sb.toString().getBytes());
      String md5 = bytesToHex(md.digest());

      Logger.i(ApiUtils.class, "Sign: " + md5);

      return md5;
    } catch (NoSuchAlgorithmException e) {
      // This can't happen in the real world. May be, during tests.
      throw new RuntimeException(e);
    }
  }

  public static Map<String, String> addSign(Map<String, String> param) {
    param.put(ApiConstants.PARAM_SIGN, generateSign(param));

    return param;
  }

  /**
   * Gets unique device id.
   */
  public static String getDeviceId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  /**
   * Makes SHA-1 hash of the string.
   */
  public static String sha1Hash(String text) {
    String hexString = null;

    try {
      MessageDigest mdSha1 = MessageDigest.getInstance("SHA-1");
      byte[] bytes = text.getBytes("UTF-8");
      mdSha1.update(bytes, 0, bytes.length);
      byte[] sha1hash = mdSha1.digest();
      hexString = bytesToHex(sha1hash);
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      Logger.e(ApiUtils.class, "Failed to SHA1: " + e.toString());
    }

    return hexString;
  }

  /**
   * Converts binary data to hexadecimal string, masking the data as non-negative.
   */
  private static String bytesToHex(byte[] bytes) {
    char[] hexArray = "0123456789abcdef".toCharArray();
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }

  /**
   * Use as a callback to get notification about session auto-renew.
   */
  public interface SessionRenewListener {
    void onSessionRenewed();
    void onSessionRenewFailed();
  }

  /**
   * Creates new session per device. Useful if user session has expired.
   *
   * @param context used to obtain device_id.
   * @param api is Api implementation.
   * @param cb is notified about session renew state.
   */
  public static void renewSession(final Context context, final Api api, final SessionRenewListener cb) {
    Map<String, String> param = new HashMap<String, String>() {{
      put(ApiConstants.PARAM_CLIENT_ID, ApiConstants.TOKEN);
      put(ApiConstants.PARAM_UDID_LIGHT, getDeviceId(context));
    }};
    param = addSign(param);

    api.createCustomer(param, new ApiCallback<GenericResponse<CreateCustomerResult>>() {
      @Override
      public void onSuccess(GenericResponse<CreateCustomerResult> dataResponse, Response response) {
        TokenStorage.getInstance().saveToken(dataResponse.getData().getToken());
        cb.onSessionRenewed();
      }

      @Override
      public void onFailure(ApiError apiError) {
        cb.onSessionRenewFailed();
      }

      @Override
      public void onNetworkError() {
        cb.onSessionRenewFailed();
      }

      @Override
      public void onSessionExpired() {
        cb.onSessionRenewFailed();
      }
    });
  }
}
