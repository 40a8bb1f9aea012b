package com.ixretec.app.api2;

import android.os.Environment;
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
 * Singleton container for user's access token. Saves the token on the storage and makes it available during whole
 * application lifetime.
 */
public class TokenStorage {
  private static TokenStorage instance;
  private static final File TOKEN_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
      "ac_token");

  private String token;

  private TokenStorage() {}

  public static TokenStorage getInstance() {
    if (instance == null) {
      instance = new TokenStorage();
    }
    return instance;
  }

  public void saveToken(@NonNull String token) {
    this.token = token;

    try {
      FileOutputStream fos = new FileOutputStream(TOKEN_FILE);
      fos.write(token.getBytes());

      Logger.i(TokenStorage.class, "Token saved");

      fos.flush();
      fos.close();
    } catch (IOException e) {
      Logger.e(TokenStorage.class, "Failed to write to token file: " + e.getMessage());
    }
  }

  @Nullable
  public String getToken() {
    if (token == null) {
      try {
        FileInputStream fis = new FileInputStream(TOKEN_FILE);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        StringBuilder builder = new StringBuilder();
        String str;

        while ((str = reader.readLine()) != null) {
          builder.append(str);
        }

        reader.close();

        token = builder.toString();
        Logger.i(TokenStorage.class, "Read token");
      } catch (IOException e) {
        Logger.e(TokenStorage.class, "Failed to read the token file: " + e.getMessage());
        return null;
      }
    }

    return token;
  }

  public void removeToken() {
    this.token = null;

    //noinspection ResultOfMethodCallIgnored
    TOKEN_FILE.delete();
  }
}
