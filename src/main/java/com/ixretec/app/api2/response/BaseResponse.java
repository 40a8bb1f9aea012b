package com.ixretec.app.api2.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error fields every answer carries. They are exposed, because GenericDeserializer fills only
 * exposed fields of an error answer.
 */
public class BaseResponse {
    @Expose
    private int error;

    @Expose
    @SerializedName("error_text")
    private String errorText;

    @Expose
    @SerializedName("error_text_localized")
    private String errorTextLocalized;

    public boolean isSuccess() {
        return error == 0;
    }

    public int getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getErrorTextLocalized() {
        return errorTextLocalized;
    }
}
