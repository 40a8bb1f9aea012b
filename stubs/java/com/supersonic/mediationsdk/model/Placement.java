/*
 * Stand-in for the Supersonic ad SDK, which no registry serves.
 */
package com.supersonic.mediationsdk.model;

public class Placement {
    private String placementName;

    public String getPlacementName() {
        return placementName;
    }
}
