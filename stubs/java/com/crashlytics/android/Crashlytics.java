/*
 * Stand-in for the Crashlytics kit of Fabric, which no registry serves.
 */
package com.crashlytics.android;

public class Crashlytics {
}
