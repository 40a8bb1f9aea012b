/*
 * Keeps the access token in memory and in a file named ac_token in the app's files folder. init
 * must run before any save, read or remove, because all three use tokenFile, which stays null
 * until then. getToken reads the file on first use and caches the result, saveToken updates both
 * the cache and the file, and removeToken clears both.
 */
package com.ixretec.app.api2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixretec.app.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Singleton container for user's access token. Saves the token in the app's private files and makes it available
 * during whole application lifetime.
 */
public class TokenStorage {
  private static TokenStorage instance;
  private static File tokenFile;

  private String token;

  private TokenStorage() {}

  /**
   * Places the token file in the app's private files folder; the application calls it at start.
   */
  public static void init(Context context) {
    tokenFile = new File(context.getFilesDir(), "ac_token");
  }

  public static TokenStorage getInstance() {
    if (instance == null) {
      instance = new TokenStorage();
    }
    return instance;
  }

  public void saveToken(@NonNull String token) {
    this.token = token;

    try {
      FileOutputStream fos = new FileOutputStream(tokenFile);
      try {
        fos.write(token.getBytes());

        Logger.i(TokenStorage.class, "Token saved");

        fos.flush();
      } finally {
        fos.close();
      }
    } catch (IOException e) {
      Logger.e(TokenStorage.class, "Failed to write to token file: " + e.getMessage());
    }
  }

  @Nullable
  public String getToken() {
    // After the first successful read the cached value is returned, and later changes to the file
    // are not seen.
    if (token == null) {
      try {
        FileInputStream fis = new FileInputStream(tokenFile);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        StringBuilder builder = new StringBuilder();
        String line;

        try {
          // Lines are joined without separators, so any line break in the file is dropped from the
          // token.
          while ((line = reader.readLine()) != null) {
            builder.append(line);
          }
        } finally {
          reader.close();
        }

        token = builder.toString();
        Logger.i(TokenStorage.class, "Read token");
      } catch (IOException e) {
        Logger.e(TokenStorage.class, "Failed to read the token file: " + e.getMessage());
        // A failed read returns null without caching anything, so the next call tries the file
        // again.
        return null;
      }
    }

    return token;
  }

  public void removeToken() {
    this.token = null;

    //noinspection ResultOfMethodCallIgnored
    tokenFile.delete();
  }
}
