/*
 * Response envelope whose data payload is deserialized as TasksHistory.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.TasksHistory;

public class TasksHistoryResponse extends GenericResponse<TasksHistory>{}
