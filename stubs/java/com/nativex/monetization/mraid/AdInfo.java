/*
 * Stand-in for the NativeX monetization SDK, which no registry serves.
 */
package com.nativex.monetization.mraid;

public class AdInfo {
}
