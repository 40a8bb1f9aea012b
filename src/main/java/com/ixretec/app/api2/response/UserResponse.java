/*
 * Response envelope whose data payload is deserialized as a User.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.User;

public class UserResponse extends GenericResponse<User> {}
