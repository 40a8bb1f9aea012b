package com.ixretec.app.api2;

import com.ixretec.app.api2.model.ApiError;
import com.ixretec.app.api2.response.GenericResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extended callback to call error methods for different error types and just one success method on successful
 * response.
 */
public abstract class ApiCallback<T extends GenericResponse> implements Callback<T> {
  @Override
  public void success(T response, Response rawResponse) {
    if (response.isSuccess()) {
      onSuccess(response, rawResponse);
    } else {
      if ("ERROR_TOKEN_INVALID_GRANT".equals(response.getErrorText())) {
        onSessionExpired();
      } else {
        onFailure(new ApiError(response));
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    if (error.getKind() == RetrofitError.Kind.NETWORK) {
      onNetworkError();
    } else if (error.getKind() == RetrofitError.Kind.HTTP) {
      onNetworkError();
    } else {
      ApiError errorBody = (ApiError) error.getBodyAs(ApiError.class);

      if (errorBody == null) {
        onNetworkError();
      } else if ("ERROR_TOKEN_INVALID_GRANT".equals(errorBody.getErrorText())) {
        onSessionExpired();
      } else {
        onFailure(errorBody);
      }
    }
  }

  /**
   * Called on successful server response.
   */
  public abstract void onSuccess(T data, Response rawResponse);

  /**
   * Called on network or HTTP error, or when the error body can't be read.
   */
  public abstract void onNetworkError();

  /**
   * Called if user session has expired.
   */
  public abstract void onSessionExpired();

  /**
   * Called on unexpected server error. Error could contain more information
   */
  public abstract void onFailure(ApiError error);
}
