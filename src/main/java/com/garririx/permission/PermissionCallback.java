/*
 * Receives PermissionHelper's outcomes. Granted and declined batches arrive as arrays; a
 * permission that is already held, needs an explanation or is declined for good arrives one at a
 * time.
 */
package com.garririx.permission;

/**
 * The outcome of PermissionHelper's requests.
 */
public interface PermissionCallback {
    void onPermissionGranted(String[] perms);

    void onPermissionDeclined(String[] perms);

    void onPermissionPreGranted(String perm);

    void onPermissionNeedExplanation(String perm);

    void onPermissionReallyDeclined(String perm);

    void onNoPermissionNeeded();
}
