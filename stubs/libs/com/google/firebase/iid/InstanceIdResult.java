// Stand-in for Firebase Instance ID's result (outside service).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
