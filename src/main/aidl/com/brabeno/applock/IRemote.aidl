package com.brabeno.applock;

// LockerService's binder: the lock screen and the settings screen reach the service through it.
interface IRemote {
    // Sets whether the lock screen may be shown over the messenger again.
    void writeSharePrefrence(boolean value);
    // Stores the lock switch, "isLockEnable", that the service obeys.
    void writeSharePrefrenceLockEnable(boolean value);
}
