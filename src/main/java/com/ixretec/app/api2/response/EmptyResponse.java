/*
 * Response envelope with an untyped data payload, deserialized as a plain Object.
 */
package com.ixretec.app.api2.response;

public class EmptyResponse extends GenericResponse<Object> {}
