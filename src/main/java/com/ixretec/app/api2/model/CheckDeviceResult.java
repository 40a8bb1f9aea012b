/*
 * Wraps the device record returned by a device check: its numeric id and whether it is flagged as
 * a customer.
 */
package com.ixretec.app.api2.model;

/**
 * Device model
 */
public class CheckDeviceResult {

    private Device device;

    public Device getDevice() {
        return device;
    }

    public class Device {
        private long id;
        private boolean isCustomer;

        public long getId() {
            return id;
        }

        public boolean isCustomer() {
            return isCustomer;
        }
    }
}
