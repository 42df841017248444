package androidx.work.impl;

import unnamed.RoomDatabaseBase;

/**
 * Stand-in for WorkManager's Room database of work.
 */
public abstract class WorkDatabase extends RoomDatabaseBase {
}
