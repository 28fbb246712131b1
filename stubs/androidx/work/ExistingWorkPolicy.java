// Stand-in for androidx.work's ExistingWorkPolicy: KEEP leaves unfinished work of the same name alone.
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP
}
