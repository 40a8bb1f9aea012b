/*
 * Token refresh only delegates to the parent listener; nothing more happens here.
 */
package com.ixretec.app.service;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GmsInstanceIdService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
