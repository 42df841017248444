/*
 * Builds a fully wired work manager and turns effect keyframe data into per-time video effect
 * frames. createWorkManager configures a database builder, checks its migrations, loads the
 * generated database implementation by reflection and matches its required auto migration specs
 * and type converters against the configured ones. It then creates trackers, a processor and two
 * schedulers around that database and returns them inside a WorkManagerCore. parseSpec reads a
 * loosely typed map whose frames are flat 39-double records and builds a KeyframeSpec. sampleAt
 * picks the current frame of each KeyframeSpec for a timestamp, scales it by fades and a strength
 * curve, and merges all active frames into one.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.raltabex.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Holds only static members in the code shown, so every call works on its arguments and locals and
 * keeps no state between calls.
 */
public abstract class MediaEffects {
    // Builds the work database, its schedulers and processor, and wires them into a work manager.
    public static final WorkManagerCore createWorkManager(Context context, WorkConfig config) {
        // Any throwable from the body, checked ones included, reaches the catch at the end and is
        // rethrown unchanged, so the method needs no throws clause.
        try {
            // Acts as a null check: a null context fails with NullPointerException before any
            // object is built.
            context.getClass();
            // The configured executor must be an ExecutorService, otherwise this cast throws
            // ClassCastException.
            ExecutorService executor = (ExecutorService) config.executor;
            WorkTaskExecutor taskExecutor = new WorkTaskExecutor(executor);
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            // The task executor's serial executor becomes the database query executor below, so
            // database queries and serial background tasks share one executor.
            SerialExecutor serialExecutor = (SerialExecutor) taskExecutor.serialExecutor;
            serialExecutor.getClass();
            DatabaseBuilder builder;
            // The test configuration resource selects a database with a null name that allows
            // main-thread queries and uses the default helper factory. Otherwise a named database
            // with its own helper factory is built.
            if (context.getResources().getBoolean(R.bool.workmanager_test_configuration)) {
                builder = new DatabaseBuilder(applicationContext, null);
                builder.allowMainThreadQueries = true;
            } else {
                if (StringChecks.isBlank("androidx.work.workdb")) {
                    Errors.throwIllegalArgument("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    return null;
                }
                builder = new DatabaseBuilder(applicationContext, "androidx.work.workdb");
                builder.openHelperFactory = new WorkDbHelperFactory(applicationContext);
            }
            builder.queryExecutor = serialExecutor;
            // The callbacks list is shared by reference with the DatabaseConfig built below, so
            // the prune callback added here is part of that configuration.
            PruneCallback pruneCallback = new PruneCallback();
            ArrayList callbacks = builder.callbacks;
            callbacks.add(pruneCallback);
            // Migrations are added in ascending version order, mixing shared static instances with
            // ContextMigration objects that receive the application context and, for most of them,
            // explicit start and end versions.
            builder.addMigration(WorkMigrations.MIGRATION_1);
            builder.addMigration(new ContextMigration(applicationContext, 2, 3));
            builder.addMigration(WorkMigrations.MIGRATION_2);
            builder.addMigration(WorkMigrations.MIGRATION_3);
            builder.addMigration(new ContextMigration(applicationContext, 5, 6));
            builder.addMigration(WorkMigrations.MIGRATION_4);
            builder.addMigration(WorkMigrations.MIGRATION_5);
            builder.addMigration(WorkMigrations.MIGRATION_6);
            builder.addMigration(new ContextMigration(applicationContext));
            builder.addMigration(new ContextMigration(applicationContext, 10, 11));
            builder.addMigration(WorkMigrations.MIGRATION_7);
            builder.addMigration(WorkMigrations.MIGRATION_8);
            builder.addMigration(WorkMigrations.MIGRATION_9);
            builder.addMigration(WorkMigrations.MIGRATION_10);
            builder.addMigration(new ContextMigration(applicationContext, 21, 22));
            // These three flags are copied unchanged into DatabaseConfig. With requireMigration
            // false, Room semantics let a missing migration path recreate the database instead of
            // failing.
            builder.requireMigration = false;
            builder.allowDestructiveMigrationOnDowngrade = true;
            builder.dropAllTables = true;
            // Fill in whichever of the two executors is missing.
            Executor queryExecutor = builder.queryExecutor;
            // In this method the query executor is already the serial executor, so the second
            // branch runs and the transaction executor becomes that same executor. The IO default
            // is used only when neither executor is set.
            if (queryExecutor == null && builder.transactionExecutor == null) {
                builder.queryExecutor = builder.transactionExecutor = DefaultExecutors.IO;
            } else if (queryExecutor != null && builder.transactionExecutor == null) {
                builder.transactionExecutor = queryExecutor;
            } else if (queryExecutor == null) {
                builder.queryExecutor = builder.transactionExecutor;
            }
            // Every start or end version of a registered migration is checked against the
            // not-required set. Any overlap aborts with IllegalArgumentException, and the loop is
            // skipped entirely when no migrations were registered.
            LinkedHashSet migrationVersions = builder.migrationStartAndEndVersions;
            boolean empty = migrationVersions.isEmpty();
            Set notRequiredFrom = builder.migrationsNotRequiredFrom;
            if (!empty) {
                Iterator iterator = migrationVersions.iterator();
                while (iterator.hasNext()) {
                    int version = ((Number) iterator.next()).intValue();
                    if (notRequiredFrom.contains(version)) {
                        Errors.throwIllegalArgument(Messages.withValue("Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: ",
                                version));
                        return null;
                    }
                }
            }
            OpenHelperFactory configuredFactory = builder.openHelperFactory;
            // Without a configured open helper factory, as on the test path, an
            // IndexedHelperFactory is created instead.
            OpenHelperFactory factory = configuredFactory == null ? new IndexedHelperFactory(24) : configuredFactory;
            boolean allowMainThreadQueries = builder.allowMainThreadQueries;
            Context builderContext = builder.context;
            // The journal mode is write-ahead logging only when an ActivityManager is available
            // and the device does not report low RAM. Otherwise TRUNCATE is used.
            Object systemService = builderContext.getSystemService("activity");
            ActivityManager manager;
            if (systemService instanceof ActivityManager) {
                manager = (ActivityManager) systemService;
            } else {
                manager = null;
            }
            JournalMode journalMode = manager != null && !manager.isLowRamDevice() ? JournalMode.WRITE_AHEAD_LOGGING : JournalMode.TRUNCATE;
            Executor builderQueryExecutor = builder.queryExecutor;
            // Both executors are filled in by the earlier step, so these checks only guard that
            // invariant and fail with "Required value was null." if it were broken.
            if (builderQueryExecutor != null) {
                Executor builderTransactionExecutor = builder.transactionExecutor;
                if (builderTransactionExecutor != null) {
                    boolean requireMigration = builder.requireMigration;
                    boolean allowDowngrade = builder.allowDestructiveMigrationOnDowngrade;
                    boolean dropAllTables = builder.dropAllTables;
                    String databaseName = builder.name;
                    MigrationRegistry builderMigrations = builder.migrationRegistry;
                    ArrayList typeConverters = builder.typeConverters;
                    ArrayList autoMigrationSpecs = builder.autoMigrationSpecs;
                    DatabaseConfig dbConfig = new DatabaseConfig(builderContext, databaseName, factory, builderMigrations, callbacks, allowMainThreadQueries, journalMode, builderQueryExecutor, builderTransactionExecutor, null, requireMigration, allowDowngrade, notRequiredFrom, null, null, null, typeConverters, autoMigrationSpecs, dropAllTables, null,
                            null);
                    // The implementation class name comes from the database type: the package is
                    // stripped, the remaining dots become underscores and "_Impl" is appended. For
                    // example, package a.b with canonical name a.b.Outer.Db gives Outer_Db_Impl,
                    // which is loaded as a.b.Outer_Db_Impl.
                    Class databaseClass = builder.databaseType.javaClass;
                    databaseClass.getClass();
                    Package classPackage = databaseClass.getPackage();
                    String packageName;
                    // A missing package or package name becomes the empty string. The class name
                    // is then used without a package prefix, and no leading character is cut from
                    // the canonical name.
                    if (classPackage == null || (packageName = classPackage.getName()) == null) {
                        packageName = "";
                    }
                    String canonicalName = databaseClass.getCanonicalName();
                    canonicalName.getClass();
                    String flatName = (packageName.length() != 0 ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                            .replace('.', '_');
                    flatName.getClass();
                    String implName = flatName.concat("_Impl");
                    Object instance;
                    try {
                        // The class is loaded and initialized through the database type's own
                        // class loader, and its no-argument constructor is called.
                        // NoSuchMethodException and InvocationTargetException are not caught here,
                        // so they reach the outer catch and are rethrown unchanged.
                        Class<?> implClass = Class.forName(packageName.length() == 0 ? implName : packageName + "." + implName, true, databaseClass.getClassLoader());
                        implClass.getClass();
                        instance = implClass.getDeclaredConstructor(null).newInstance(null);
                    } catch (ClassNotFoundException e) {
                        String message = "Cannot find implementation for " + databaseClass.getCanonicalName() + ". " + implName
                                + " does not exist. Is Room annotation processor correctly configured?";
                        throw new RuntimeException(message, e);
                    } catch (IllegalAccessException e) {
                        String message = "Cannot access the constructor " + databaseClass.getCanonicalName();
                        throw new RuntimeException(message, e);
                    } catch (InstantiationException e) {
                        String message = "Failed to create an instance of " + databaseClass.getCanonicalName();
                        throw new RuntimeException(message, e);
                    }
                    RoomDatabaseBase roomDatabase = (RoomDatabaseBase) instance;
                    roomDatabase.getClass();
                    roomDatabase.initialized = true;
                    SchemaOpenDelegate openDelegate;
                    // A NotImplementedFailure from createOpenDelegate is treated the same as an
                    // absent delegate.
                    try {
                        openDelegate = roomDatabase.createOpenDelegate();
                        openDelegate.getClass();
                    } catch (NotImplementedFailure notImplemented) {
                        openDelegate = null;
                    }
                    if (openDelegate == null) {
                        LegacyOpenDelegate legacyDelegate = new LegacyOpenDelegate(roomDatabase);
                        new DbConnectionManager(dbConfig, legacyDelegate);
                        throw null;
                    }
                    // The connection manager combines the full DatabaseConfig with the open
                    // delegate. It is assigned before the invalidation tracker is created and is
                    // read back from the database object further down.
                    roomDatabase.connectionManager = new DbConnectionManager(dbConfig, openDelegate);
                    roomDatabase.invalidationTracker = roomDatabase.createInvalidationTracker();
                    // Match every required auto migration spec with a provided one.
                    LinkedHashMap autoMigrationSpecMap = new LinkedHashMap<>();
                    // usedSpecs has one flag per configured spec and records which configured
                    // specs were matched by a required one.
                    Set requiredSpecs = roomDatabase.getRequiredAutoMigrationSpecs();
                    int requiredCount = requiredSpecs.size();
                    boolean[] usedSpecs = new boolean[dbConfig.autoMigrationSpecs.size()];
                    Iterator specIterator = requiredSpecs.iterator();
                    List providedSpecs;
                    while (true) {
                        boolean hasNext = specIterator.hasNext();
                        int foundIndex = -1;
                        providedSpecs = dbConfig.autoMigrationSpecs;
                        if (!hasNext) {
                            break;
                        }
                        TypeRef specType = (TypeRef) specIterator.next();
                        // The search runs from the last configured spec down to index 0, so when
                        // several configured specs fit one required type, the highest index wins.
                        // With configured [A1, A2] both matching A, A2 at index 1 is chosen.
                        int index = providedSpecs.size() - 1;
                        if (index >= 0) {
                            while (true) {
                                int next = index - 1;
                                if (specType.isInstance(providedSpecs.get(index))) {
                                    usedSpecs[index] = true;
                                    foundIndex = index;
                                    break;
                                }
                                if (next < 0) {
                                    break;
                                }
                                index = next;
                            }
                        }
                        // A required spec type with no matching instance fails with an
                        // IllegalArgumentException that names the type.
                        if (foundIndex < 0) {
                            String message = ("A required auto migration spec (" + specType.getQualifiedName()
                                    + ") is missing in the database configuration.").toString();
                            throw new IllegalArgumentException(message);
                        }
                        autoMigrationSpecMap.put(specType, providedSpecs.get(foundIndex));
                    }
                    // Each configured spec index must be below the number of required specs and
                    // must have been matched. For example, with one required spec and one matched
                    // configured spec, index 0 passes. A second configured spec at index 1 fails
                    // because 1 is not below 1.
                    int specIndex = providedSpecs.size() - 1;
                    if (specIndex >= 0) {
                        while (true) {
                            int next = specIndex - 1;
                            if (specIndex >= requiredCount || !usedSpecs[specIndex]) {
                                Errors.throwIllegalArgument("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                                return null;
                            }
                            if (next < 0) {
                                break;
                            }
                            specIndex = next;
                        }
                    }
                    // Auto migrations are generated from the matched spec map. Each one is
                    // registered only if the registry has no migration for its start-to-end pair
                    // yet, so migrations added to the builder earlier keep priority.
                    for (SchemaMigration migration : (List<SchemaMigration>) roomDatabase.createAutoMigrations(autoMigrationSpecMap)) {
                        int startVersion = migration.startVersion;
                        int endVersion = migration.endVersion;
                        MigrationRegistry registry = dbConfig.migrationRegistry;
                        LinkedHashMap migrations = registry.migrations;
                        boolean alreadyRegistered;
                        if (migrations.containsKey(startVersion)) {
                            Map targets = (Map) migrations.get(startVersion);
                            // A start version mapped to null is treated as having no targets, so
                            // the generated migration is still added.
                            if (targets == null) {
                                targets = Collections.emptyMap();
                            }
                            alreadyRegistered = targets.containsKey(endVersion);
                        } else {
                            alreadyRegistered = false;
                        }
                        if (!alreadyRegistered) {
                            registry.addMigration(migration);
                        }
                    }
                    // Match every required type converter with a provided one.
                    LinkedHashMap requiredConverters = roomDatabase.getRequiredTypeConverterClasses();
                    // usedConverters has one flag per configured converter. Several required
                    // entries may mark the same index.
                    boolean[] usedConverters = new boolean[dbConfig.typeConverters.size()];
                    Iterator converterIterator = requiredConverters.entrySet().iterator();
                    List providedConverters;
                    while (true) {
                        boolean hasNext = converterIterator.hasNext();
                        providedConverters = dbConfig.typeConverters;
                        if (!hasNext) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) converterIterator.next();
                        TypeRef ownerType = (TypeRef) entry.getKey();
                        for (TypeRef converterType : (List<TypeRef>) entry.getValue()) {
                            // Like the spec search, this scans from the highest index down. The
                            // matched instance is stored on the database keyed by converter type,
                            // so a repeated converter type is stored again under the same key.
                            int index = providedConverters.size() - 1;
                            search: {
                                if (index >= 0) {
                                    while (true) {
                                        int next = index - 1;
                                        if (converterType.isInstance(providedConverters.get(index))) {
                                            usedConverters[index] = true;
                                            break search;
                                        }
                                        if (next < 0) {
                                            break;
                                        }
                                        index = next;
                                    }
                                }
                                // This is reached only when the scan ends without a match. A
                                // successful match leaves the labeled block first, keeping the
                                // found index.
                                index = -1;
                            }
                            if (index < 0) {
                                String message = ("A required type converter (" + converterType.getQualifiedName() + ") for " + ownerType.getQualifiedName()
                                        + " is missing in the database configuration.").toString();
                                throw new IllegalArgumentException(message);
                            }
                            Object converter = providedConverters.get(index);
                            converterType.getClass();
                            converter.getClass();
                            roomDatabase.typeConverters.put(converterType, converter);
                        }
                    }
                    // Every configured converter must have matched at least one required
                    // converter. Unlike the spec check, there is no bound tied to the number of
                    // required entries.
                    int converterIndex = providedConverters.size() - 1;
                    if (converterIndex >= 0) {
                        while (true) {
                            int next = converterIndex - 1;
                            if (!usedConverters[converterIndex]) {
                                String message = "Unexpected type converter " + providedConverters.get(converterIndex)
                                        + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.";
                                throw new IllegalArgumentException(message);
                            }
                            if (next < 0) {
                                break;
                            }
                            converterIndex = next;
                        }
                    }
                    // The query executor is used directly, while the transaction executor is
                    // wrapped in a new SerialExecutor before being stored.
                    roomDatabase.internalQueryExecutor = dbConfig.queryExecutor;
                    Executor transactionExecutor = dbConfig.transactionExecutor;
                    roomDatabase.internalTransactionExecutor = new SerialExecutor(transactionExecutor);
                    Executor internalQueryExecutor = roomDatabase.internalQueryExecutor;
                    if (internalQueryExecutor == null) {
                        CommonUtils.throwUninitialized("internalQueryExecutor");
                        throw null;
                    }
                    // The database's coroutine scope combines a dispatcher backed by the query
                    // executor with a supervisor job.
                    ScopeContext scopeContext = (roomDatabase.coroutineScope = Scopes.create(Contexts.plus(new ExecutorDispatcher(internalQueryExecutor), Scopes.supervisorJob()))).context;
                    SerialExecutor internalTransactionExecutor = roomDatabase.internalTransactionExecutor;
                    if (internalTransactionExecutor == null) {
                        CommonUtils.throwUninitialized("internalTransactionExecutor");
                        throw null;
                    }
                    scopeContext.plus(new ExecutorDispatcher(internalTransactionExecutor));
                    // The main-thread flag is copied from the configuration, so the test path that
                    // enabled it on the builder carries it through to the database.
                    roomDatabase.allowMainThreadQueries = dbConfig.allowMainThreadQueries;
                    DbConnectionManager connectionManager = roomDatabase.connectionManager;
                    if (connectionManager == null) {
                        CommonUtils.throwUninitialized("connectionManager");
                        throw null;
                    }
                    // Unwrap delegating helpers until a copying helper is found.
                    OpenHelper copyCandidate = connectionManager.getOpenHelper();
                    // The labeled block returns the first CopyOpenHelper in the delegation chain.
                    // The result is null if the chain ends, or if it reaches a helper that is
                    // neither copying nor delegating. For example, Delegating to Delegating to
                    // Copy yields the Copy.
                    findCopyHelper: {
                        if (copyCandidate != null) {
                            while (true) {
                                if (copyCandidate instanceof CopyOpenHelper) {
                                    break findCopyHelper;
                                }
                                if (!(copyCandidate instanceof DelegatingOpenHelper)) {
                                    break;
                                }
                                copyCandidate = ((DelegatingOpenHelper) copyCandidate).getDelegate();
                            }
                        }
                        copyCandidate = null;
                    }
                    CopyOpenHelper copyHelper = (CopyOpenHelper) copyCandidate;
                    DbConnectionManager connectionManager1 = roomDatabase.connectionManager;
                    if (connectionManager1 == null) {
                        CommonUtils.throwUninitialized("connectionManager");
                        throw null;
                    }
                    // Unwrap delegating helpers until an auto-closing helper is found.
                    OpenHelper autoCloseCandidate = connectionManager1.getOpenHelper();
                    // This is the same chain walk as above, this time stopping at the first
                    // AutoCloseOpenHelper.
                    findAutoCloseHelper: {
                        if (autoCloseCandidate != null) {
                            while (true) {
                                if (autoCloseCandidate instanceof AutoCloseOpenHelper) {
                                    break findAutoCloseHelper;
                                }
                                if (!(autoCloseCandidate instanceof DelegatingOpenHelper)) {
                                    break;
                                }
                                autoCloseCandidate = ((DelegatingOpenHelper) autoCloseCandidate).getDelegate();
                            }
                        }
                        autoCloseCandidate = null;
                    }
                    AutoCloseOpenHelper autoCloseHelper = (AutoCloseOpenHelper) autoCloseCandidate;
                    // The generated implementation must extend WorkDatabase, otherwise this cast
                    // fails with ClassCastException, which the outer catch rethrows.
                    WorkDatabase workDatabase = (WorkDatabase) roomDatabase;
                    Context appContext = context.getApplicationContext();
                    // The trackers, processor and eager scheduler all share the same task executor
                    // and, where they take one, the same database.
                    StateTrackers trackers = new StateTrackers(Objects.requireNonNull(appContext), taskExecutor);
                    Processor processor = new Processor(context.getApplicationContext(), config, taskExecutor, workDatabase);
                    JobServiceScheduler jobScheduler = new JobServiceScheduler(context, workDatabase, config);
                    // The job service component is enabled before the scheduler list is built.
                    ComponentEnabler.setComponentEnabled(context, SystemJobService.class, true);
                    WorkLogger.get().debug(SchedulerSupport.TAG, "Created SystemJobScheduler and enabled SystemJobService");
                    // The scheduler list keeps a fixed order: the job-service scheduler first,
                    // then the eager scheduler, whose WorkStarter wraps the same processor.
                    List schedulers = ListUtils.listOf(new WorkScheduler[]{jobScheduler, new EagerScheduler(context, config, trackers, processor, new WorkStarter(processor, taskExecutor), taskExecutor)});
                    // The returned manager holds the application context, not the context that was
                    // passed in.
                    return new WorkManagerCore(context.getApplicationContext(), config, taskExecutor, workDatabase, schedulers, processor, trackers);
                }
                Errors.throwIllegalArgument("Required value was null.");
                return null;
            }
            Errors.throwIllegalArgument("Required value was null.");
            return null;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns. The throw keyword here only ends the method body.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns null when "stride" is missing, not a Number or not 39, or when "frames" is neither a
     * double[] nor a List, or when it holds fewer than 39 values.
     */
    public static KeyframeSpec parseSpec(Map map) {
        // A null map fails here with NullPointerException rather than returning null.
        map.getClass();
        Object strideRaw = map.get("stride");
        Number strideNumber;
        if (strideRaw instanceof Number) {
            strideNumber = (Number) strideRaw;
        } else {
            strideNumber = null;
        }
        if (strideNumber != null) {
            int stride = strideNumber.intValue();
            // Each frame is a flat record of 39 doubles.
            if (stride == 39) {
                Object framesRaw = map.get("frames");
                double[] frames;
                if (framesRaw instanceof double[]) {
                    frames = (double[]) framesRaw;
                } else {
                    // Any frames value other than a double[] or a List gives null, the same result
                    // as a wrong stride.
                    if (!(framesRaw instanceof List)) {
                        return null;
                    }
                    Iterable values = (Iterable) framesRaw;
                    ArrayList converted = new ArrayList<>(IterableUtils.collectionSizeOrDefault(values, 10));
                    // Each list element must be a non-null Number. A null element throws
                    // NullPointerException, and any other type throws ClassCastException.
                    for (Object value : values) {
                        value.getClass();
                        converted.add(Double.valueOf(((Number) value).doubleValue()));
                    }
                    frames = CollectionUtils.toDoubleArray(converted);
                }
                // Integer division drops an incomplete trailing record. For example, 80 values
                // give 2 frames, and the last 2 values are ignored.
                int frameCount = frames.length / stride;
                if (frameCount != 0) {
                    Object startRaw = map.get("startUs");
                    Number startNumber;
                    if (startRaw instanceof Number) {
                        startNumber = (Number) startRaw;
                    } else {
                        startNumber = null;
                    }
                    // startUs and endUs stay null when absent, which sampleAt treats as an open
                    // start or end.
                    Long startUs = startNumber != null ? Long.valueOf(startNumber.longValue()) : null;
                    Object endRaw = map.get("endUs");
                    Number endNumber;
                    if (endRaw instanceof Number) {
                        endNumber = (Number) endRaw;
                    } else {
                        endNumber = null;
                    }
                    Long endUsOverride = endNumber != null ? Long.valueOf(endNumber.longValue()) : null;
                    Object frameRateRaw = map.get("frameRate");
                    Number frameRateNumber;
                    if (frameRateRaw instanceof Number) {
                        frameRateNumber = (Number) frameRateRaw;
                    } else {
                        frameRateNumber = null;
                    }
                    // The frame rate defaults to 24 and is raised to at least 1, so a value of 0
                    // or a negative value becomes 1.
                    int fps = Math.max(1, frameRateNumber != null ? frameRateNumber.intValue() : 24);
                    ArrayList frameSeq = new ArrayList<>(frameCount);
                    for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                        int offset = frameIndex * stride;
                        // Slot 8 holds the band count, clamped to 0..4. At most four xyz triples
                        // fill slots 9 to 20, and slot 21 onward is always read at fixed offsets.
                        int bandCount = KotlinUtils.clamp((int) frames[offset + 8], 0, 4);
                        double pixelSize = frames[offset];
                        double rgbShift = frames[offset + 1];
                        double scanlines = frames[offset + 2];
                        double scanlinePeriod = frames[offset + 3];
                        double noise = frames[offset + 4];
                        double noiseCellSize = frames[offset + 5];
                        // The noise offsets are truncated toward zero by the int cast, while tiles
                        // below is rounded to the nearest integer.
                        int noiseOffsetX = (int) frames[offset + 6];
                        int noiseOffsetY = (int) frames[offset + 7];
                        ArrayList bands = new ArrayList<>(bandCount);
                        for (int bandIndex = 0; bandIndex < bandCount; bandIndex++) {
                            // Band i reads slots 9 + 3i to 11 + 3i. For example, band 2 reads
                            // offsets 15, 16 and 17. Slots of unused bands are skipped, not
                            // shifted.
                            bands.add(new Point3(frames[offset + 9 + bandIndex * 3], frames[offset + 10 + bandIndex * 3], frames[offset + 11 + bandIndex * 3]));
                        }
                        double sepia = frames[offset + 21];
                        double brightness = frames[offset + 22];
                        double invert = frames[offset + 23];
                        double flash = frames[offset + 24];
                        double vignette = frames[offset + 25];
                        double vignetteRadius = frames[offset + 26];
                        double zoom = frames[offset + 27];
                        double offsetX = frames[offset + 28];
                        double offsetY = frames[offset + 29];
                        double mirrorX = frames[offset + 30];
                        double mirrorY = frames[offset + 31];
                        int tiles = ColorRound.roundToInt(frames[offset + 32]);
                        double waveAmplitude = frames[offset + 33];
                        double wavePeriod = frames[offset + 34];
                        double wavePhase = frames[offset + 35];
                        double glow = frames[offset + 36];
                        double glowThreshold = frames[offset + 37];
                        double glowRadius = frames[offset + 38];
                        frameSeq.add(new VideoEffectFrame(pixelSize, rgbShift, scanlines, scanlinePeriod, noise, noiseCellSize, noiseOffsetX, noiseOffsetY, bands, sepia, brightness, invert, flash, vignette, vignetteRadius, zoom, offsetX,
                                offsetY, mirrorX, mirrorY, tiles, waveAmplitude, wavePeriod, wavePhase, glow, glowThreshold, glowRadius));
                    }
                    Object fadeInRaw = map.get("fadeInUs");
                    Number fadeInNumber;
                    if (fadeInRaw instanceof Number) {
                        fadeInNumber = (Number) fadeInRaw;
                    } else {
                        fadeInNumber = null;
                    }
                    // Fade-in and fade-out default to 0, which disables them. fadeEndUs stays null
                    // when absent.
                    long fadeInUs = fadeInNumber != null ? fadeInNumber.longValue() : 0L;
                    Object fadeOutRaw = map.get("fadeOutUs");
                    Number fadeOutNumber;
                    if (fadeOutRaw instanceof Number) {
                        fadeOutNumber = (Number) fadeOutRaw;
                    } else {
                        fadeOutNumber = null;
                    }
                    long fadeOutUsOverride = fadeOutNumber != null ? fadeOutNumber.longValue() : 0L;
                    Object fadeEndRaw = map.get("fadeEndUs");
                    Number fadeEndNumber;
                    if (fadeEndRaw instanceof Number) {
                        fadeEndNumber = (Number) fadeEndRaw;
                    } else {
                        fadeEndNumber = null;
                    }
                    Long fadeEndUs = fadeEndNumber != null ? Long.valueOf(fadeEndNumber.longValue()) : null;
                    CurveEasing strengthCurve = CurveParser.parse(map.get("strengthCurve"));
                    ShapeMask shapeMask = CommonUtils.getShapeMask(map.get("shapeMask"));
                    return new KeyframeSpec(startUs, endUsOverride, fps, frameSeq, fadeInUs, fadeOutUsOverride, fadeEndUs, null, strengthCurve, shapeMask);
                }
            }
        }
        return null;
    }

    /**
     * Starts from EMPTY and folds in the frame of every spec active at timeUs. A spec is active
     * when it has frames, timeUs is at least startUs and timeUs is below endUs, with a null bound
     * left open. EMPTY is returned when no spec is active.
     */
    public static VideoEffectFrame sampleAt(long timeUs, List specs) {
        specs.getClass();
        VideoEffectFrame result = VideoEffectFrame.EMPTY;
        for (KeyframeSpec spec : (List<KeyframeSpec>) specs) {
            long fadeOutUs = spec.fadeOutUs;
            Long startUs = spec.startUs;
            ArrayList frames = spec.frames;
            VideoEffectFrame frame;
            if (!frames.isEmpty() && (startUs == null || timeUs >= startUs)) {
                Long endUs = spec.endUs;
                if (endUs == null || timeUs < endUs) {
                    // Time is measured from the spec start, or from 0 when there is no start. It
                    // is clamped at 0.
                    long relative = Math.max(0L, timeUs - (startUs != null ? startUs.longValue() : 0L));
                    // The frame index is frameRate times elapsed microseconds divided by one
                    // million, taken modulo the frame count, so the frames loop. For example, 24
                    // fps at 1,250,000 µs gives 30, and with 12 frames that is index 6.
                    frame = (VideoEffectFrame) frames.get((int) (spec.frameRate * relative / 1000000L % frames.size()));
                    CurveEasing curve = spec.strengthCurve;
                    long fadeInUs = spec.fadeInUs;
                    // The envelope and curve are skipped when there are no fades and no curve, so
                    // the frame is used unscaled.
                    if (fadeInUs > 0L || fadeOutUs > 0L || curve != null) {
                        // fadeEndUs is used first and fallbackEndUs only when it is null. The span
                        // is measured from the spec start, or from 0.
                        Number fadeEnd = spec.fadeEndUs;
                        if (fadeEnd == null) {
                            fadeEnd = spec.fallbackEndUs;
                        }
                        Long span;
                        if (fadeEnd != null) {
                            span = fadeEnd.longValue() - (startUs != null ? startUs.longValue() : 0L);
                        } else {
                            span = null;
                        }
                        double fadeIn = Math.max(0L, fadeInUs);
                        double fadeOut = Math.max(0L, fadeOutUs);
                        Double spanUs;
                        if (span != null) {
                            spanUs = (double) span;
                        } else {
                            spanUs = null;
                        }
                        // Shrink both fades proportionally when they do not fit into the span.
                        if (spanUs != null && !(spanUs <= 0.0)) {
                            // For example, a span of 1,000,000 µs with fade-in 800,000 and
                            // fade-out 400,000 gives a total of 1,200,000. The scale is then
                            // 0.8333, so the fades become about 666,667 and 333,333.
                            double total = fadeIn + fadeOut;
                            if (total > spanUs) {
                                double scale = spanUs / total;
                                fadeIn *= scale;
                                fadeOut *= scale;
                            }
                        } else {
                            // Without a positive span there is no end to fade toward, so only the
                            // fade-in remains.
                            fadeOut = 0.0;
                        }
                        double envelope;
                        if (fadeIn <= 0.0 && fadeOut <= 0.0) {
                            envelope = 1.0;
                        } else {
                            double elapsed = relative;
                            double level;
                            // The level is the lower of the fade-in ramp and the remaining time
                            // over the fade-out. For example, fade-in 500,000 at 250,000 µs gives
                            // 0.5, which smoothstep keeps at 0.5, while 0.25 becomes (3 − 0.5) ×
                            // 0.0625 = 0.15625.
                            if (fadeIn > 0.0) {
                                level = Math.min(1.0, elapsed / fadeIn);
                            } else {
                                level = 1.0;
                            }
                            if (fadeOut > 0.0 && spanUs != null) {
                                level = Math.min(level, (spanUs.doubleValue() - elapsed) / fadeOut);
                            }
                            double clamped = Math.min(Math.max(level, 0.0), 1.0);
                            // Smoothstep easing.
                            envelope = (3.0 - 2.0 * clamped) * (clamped * clamped);
                        }
                        // The curve is evaluated at the absolute timeUs, not at the time relative
                        // to the spec start.
                        double strength = envelope * (curve != null ? curve.valueAt(timeUs) : 1.0);
                        frame.getClass();
                        // A strength of 1 or more leaves the frame unchanged, so strength never
                        // amplifies. A strength of 0 or below, or NaN, replaces the frame with
                        // EMPTY.
                        if (!(strength >= 1.0)) {
                            if (!(strength > 0.0)) {
                                frame = VideoEffectFrame.EMPTY;
                            } else {
                                // Only amount-like fields are scaled by strength.
                                // scanlinePeriod, noiseCellSize, the noise offsets,
                                // vignetteRadius, tiles, wavePeriod, wavePhase, glowThreshold and
                                // glowRadius are kept as they are. For bands only z is scaled.
                                double pixelSize = frame.pixelSize * strength;
                                double rgbShift = frame.rgbShift * strength;
                                double scanlines = frame.scanlines * strength;
                                double scanlinePeriod = frame.scanlinePeriod;
                                double noise = frame.noise * strength;
                                double noiseCellSize = frame.noiseCellSize;
                                int noiseOffsetX = frame.noiseOffsetX;
                                int noiseOffsetY = frame.noiseOffsetY;
                                Iterable sourceBands = frame.bands;
                                ArrayList bands = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sourceBands, 10));
                                for (Point3 point : (Iterable<Point3>) sourceBands) {
                                    double z = point.z * strength;
                                    double x = point.x;
                                    double y = point.y;
                                    bands.add(new Point3(x, y, z));
                                }
                                double sepia = frame.sepia * strength;
                                double brightness = frame.brightness * strength;
                                double invert = frame.invert * strength;
                                double flash = frame.flash * strength;
                                double vignette = frame.vignette * strength;
                                double vignetteRadius = frame.vignetteRadius;
                                double zoom = frame.zoom * strength;
                                double offsetX = frame.offsetX * strength;
                                double offsetY = frame.offsetY * strength;
                                double mirrorX = frame.mirrorX * strength;
                                double mirrorY = frame.mirrorY * strength;
                                int tiles = frame.tiles;
                                double waveAmplitude = frame.waveAmplitude * strength;
                                double wavePeriod = frame.wavePeriod;
                                double wavePhase = frame.wavePhase;
                                double glow = frame.glow * strength;
                                double glowThreshold = frame.glowThreshold;
                                double glowRadius = frame.glowRadius;
                                frame = new VideoEffectFrame(pixelSize, rgbShift, scanlines, scanlinePeriod, noise, noiseCellSize, noiseOffsetX, noiseOffsetY, bands, sepia, brightness, invert, flash, vignette, vignetteRadius, zoom,
                                        offsetX, offsetY, mirrorX, mirrorY, tiles, waveAmplitude, wavePeriod, wavePhase, glow, glowThreshold, glowRadius);
                            }
                        }
                    }
                } else {
                    frame = null;
                }
            } else {
                frame = null;
            }
            // Inactive specs contribute nothing and leave the result unchanged.
            if (frame == null) {
                continue;
            }
            result.getClass();
            // Identity frames are skipped. The first non-identity frame is taken whole, without
            // merging, so the order of specs only matters from the second active frame on.
            if (!frame.isIdentity()) {
                if (result.isIdentity()) {
                    result = frame;
                } else {
                    // Merges a later spec into the result. Each field group is taken whole from
                    // the frame with the larger leading value: scanlines, noise, vignette (which
                    // brings vignetteRadius), wave (which brings wavePhase) and glow (which brings
                    // glowThreshold and glowRadius). On a tie the earlier result wins.
                    VideoEffectFrame scanlineSource;
                    if (frame.scanlines > result.scanlines) {
                        scanlineSource = frame;
                    } else {
                        scanlineSource = result;
                    }
                    VideoEffectFrame noiseSource;
                    if (frame.noise > result.noise) {
                        noiseSource = frame;
                    } else {
                        noiseSource = result;
                    }
                    VideoEffectFrame vignetteSource;
                    if (frame.vignette > result.vignette) {
                        vignetteSource = frame;
                    } else {
                        vignetteSource = result;
                    }
                    double frameWave = frame.waveAmplitude;
                    // A wave only counts when its period is positive. Its weight is then the
                    // absolute amplitude, so a negative amplitude can still win.
                    double frameWaveWeight = frameWave == 0.0 || !(frame.wavePeriod > 0.0) ? 0.0 : Math.abs(frameWave);
                    double resultWave = result.waveAmplitude;
                    VideoEffectFrame waveSource;
                    // For example, a frame amplitude of −3 with period 2 weighs 3, while a result
                    // amplitude of 2 with period 0 weighs 0, so the frame's wave fields win.
                    if (frameWaveWeight > (resultWave == 0.0 || !(result.wavePeriod > 0.0) ? 0.0 : Math.abs(resultWave))) {
                        waveSource = frame;
                    } else {
                        waveSource = result;
                    }
                    VideoEffectFrame glowSource;
                    if (frame.glow > result.glow) {
                        glowSource = frame;
                    } else {
                        glowSource = result;
                    }
                    // pixelSize, sepia, invert, flash, the mirrors and tiles take the maximum.
                    // rgbShift, brightness, zoom and the offsets are summed. Bands are
                    // concatenated with earlier specs first and capped at 4.
                    result = new VideoEffectFrame(Math.max(result.pixelSize, frame.pixelSize), result.rgbShift + frame.rgbShift, scanlineSource.scanlines, scanlineSource.scanlinePeriod, noiseSource.noise, noiseSource.noiseCellSize, noiseSource.noiseOffsetX, noiseSource.noiseOffsetY,
                            CollectionUtils.take(CollectionUtils.plus(result.bands, frame.bands), 4), Math.max(result.sepia, frame.sepia), result.brightness + frame.brightness, Math.max(result.invert, frame.invert),
                            Math.max(result.flash, frame.flash), vignetteSource.vignette, vignetteSource.vignetteRadius, result.zoom + frame.zoom, result.offsetX + frame.offsetX, result.offsetY + frame.offsetY,
                            Math.max(result.mirrorX, frame.mirrorX), Math.max(result.mirrorY, frame.mirrorY), Math.max(result.tiles, frame.tiles), waveSource.waveAmplitude, waveSource.wavePeriod, waveSource.wavePhase,
                            glowSource.glow, glowSource.glowThreshold, glowSource.glowRadius);
                }
            }
        }
        // If no spec contributed a non-identity frame, this is still VideoEffectFrame.EMPTY.
        return result;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens, and the original throwable is
        // thrown with its own type and stack.
        throw (T) thrown;
    }
}
