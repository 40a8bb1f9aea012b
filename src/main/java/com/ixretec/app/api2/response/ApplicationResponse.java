/*
 * Response envelope whose data payload is a single Application object.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.Application;

public class ApplicationResponse extends GenericResponse<Application> {}
