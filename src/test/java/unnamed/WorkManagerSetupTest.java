/*
 * Robolectric tests of MediaEffects.createWorkManager and ComponentEnabler.setComponentEnabled.
 * Each test builds a manager through create(), then reads the database configuration, the
 * SystemJobService component state and the scheduler list straight from the returned objects. The
 * second test wraps the context so one resource flag reads true, and the last wraps it so the
 * package manager throws. ShadowRequiringDatabase replaces what the database says it requires; its
 * static fields must be set before each create call, because validation reads them while the
 * manager is built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.raltabex.app.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerSetupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new manager and database from the given context, so a test can pass a
     * wrapped context to change resources.
     */
    private WorkManagerCore create(Context context) {
        return MediaEffects.createWorkManager(context, new WorkConfig(Executors.newSingleThreadExecutor()));
    }

    @Test
    public void createWorkManagerBuildsTheWorkDatabaseAndSchedulers() {
        WorkManagerCore manager = create(context);
        // The cast holds because the database built for work is the WorkDatabase_Impl class, which
        // exposes its connection manager and configuration.
        WorkDatabase_Impl database = (WorkDatabase_Impl) manager.workDatabase;
        assertTrue(database.initialized);
        DatabaseConfig config = database.connectionManager.configuration;
        assertEquals("androidx.work.workdb", config.name);
        FrameworkSqliteOpenHelper helper = (FrameworkSqliteOpenHelper) database.connectionManager.getOpenHelper();
        // Without the test flag, the database file goes in the no-backup directory.
        assertTrue(helper.useNoBackupDirectory);
        assertTrue(config.callbacks.get(0) instanceof PruneCallback);
        assertEquals(JournalMode.WRITE_AHEAD_LOGGING, config.journalMode);
        // The query executor is the serial one; the missing transaction executor is filled from it.
        assertSame(manager.taskExecutor.serialExecutor, config.queryExecutor);
        assertSame(config.queryExecutor, config.transactionExecutor);
        // Registered migrations plus the generated auto migrations: one step for each version to 22.
        Map migrations = config.migrationRegistry.migrations;
        // The chain must be unbroken: for example, version 13 needs a step to 14, whether it comes
        // from a registered migration or a generated auto migration.
        for (int version = 1; version < 22; version++) {
            assertTrue("step from " + version, ((Map) migrations.get(version)).containsKey(version + 1));
        }
        // The 9 to 10 step is a ContextMigration, not an auto migration.
        assertTrue(((Map) migrations.get(9)).get(10) instanceof ContextMigration);
        // Building the manager enables the job service component.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, SystemJobService.class)));
        List schedulers = manager.schedulers;
        // The order is checked as well as the count: the job-service scheduler comes first and the
        // eager one second.
        assertEquals(2, schedulers.size());
        assertTrue(schedulers.get(0) instanceof JobServiceScheduler);
        assertTrue(schedulers.get(1) instanceof EagerScheduler);
    }

    @Test
    public void testConfigurationBuildsAnUnnamedDatabaseWithMainThreadQueries() {
        Resources resources = context.getResources();
        Context testContext = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                // Only the test-configuration flag is forced to true; every other id reads the
                // real resource.
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id == R.bool.workmanager_test_configuration || super.getBoolean(id);
                    }
                };
            }
        };
        RoomDatabaseBase database = create(testContext).workDatabase;
        FrameworkSqliteOpenHelper helper = (FrameworkSqliteOpenHelper) database.connectionManager.getOpenHelper();
        // A null name gives an unnamed database, which cannot live in the no-backup directory.
        assertNull(helper.getDatabaseName());
        assertFalse(helper.useNoBackupDirectory);
        assertTrue(database.allowMainThreadQueries);
    }

    // Lets a test say what the generated database requires, and add to what the builder provides.
    @Implements(RoomDatabaseBase.class)
    public static class ShadowRequiringDatabase {
        /**
         * The real database being built, which gives access to its configuration.
         */
        @RealObject RoomDatabaseBase database;
        /**
         * These are static so the test body can set them before create; every create call reads
         * them.
         */
        static Set specs = Collections.emptySet();
        static LinkedHashMap converters = new LinkedHashMap();
        static List providedSpecs = Collections.emptyList();
        static List providedConverters = Collections.emptyList();

        @Implementation
        public Set getRequiredAutoMigrationSpecs() {
            // Adding to the configuration here makes the provided items look as if the builder had
            // been given them before the required sets are checked.
            database.connectionManager.configuration.autoMigrationSpecs.addAll(providedSpecs);
            database.connectionManager.configuration.typeConverters.addAll(providedConverters);
            return specs;
        }

        @Implementation
        public LinkedHashMap getRequiredTypeConverterClasses() {
            return converters;
        }
    }

    @Test
    @Config(shadows = ShadowRequiringDatabase.class)
    public void requiredSpecsAndConvertersMustMatchWhatIsProvided() {
        // Runnable is required but nothing is provided yet.
        ShadowRequiringDatabase.specs = Collections.singleton(new TypeRef(Runnable.class));
        IllegalArgumentException missingSpec = assertThrows(IllegalArgumentException.class, () -> create(context));
        assertEquals("A required auto migration spec (java.lang.Runnable) is missing in the database configuration.", missingSpec.getMessage());
        Runnable spec = () -> { };
        // The lambda is a Runnable, so it meets the requirement; the "extra" string matches no
        // required spec, so it is reported as unexpected.
        ShadowRequiringDatabase.providedSpecs = List.of("extra", spec);
        IllegalArgumentException unexpectedSpec = assertThrows(IllegalArgumentException.class, () -> create(context));
        assertTrue(unexpectedSpec.getMessage().startsWith("Unexpected auto migration specs found."));

        ShadowRequiringDatabase.providedSpecs = List.of(spec);
        // String now needs an Integer converter, and none is provided.
        ShadowRequiringDatabase.converters.put(new TypeRef(String.class), List.of(new TypeRef(Integer.class)));
        IllegalArgumentException missingConverter = assertThrows(IllegalArgumentException.class, () -> create(context));
        assertEquals("A required type converter (java.lang.Integer) for java.lang.String is missing in the database configuration.", missingConverter.getMessage());
        // A provided converter is stored under the type that asked for it.
        ShadowRequiringDatabase.providedConverters = List.of(7);
        // 7 is an Integer, so it is stored under the Integer type that String asked for.
        assertEquals(7, create(context).workDatabase.typeConverters.get(new TypeRef(Integer.class)));

        // With no converter required, the provided 7 becomes unexpected.
        ShadowRequiringDatabase.converters.clear();
        IllegalArgumentException unexpected = assertThrows(IllegalArgumentException.class, () -> create(context));
        assertTrue(unexpected.getMessage().startsWith("Unexpected type converter 7."));
    }

    @Test
    public void setComponentEnabledWritesOnlyChangesAndLogsFailures() {
        ComponentName component = new ComponentName(context, SystemJobService.class);
        // The component starts in its default state, so disabling it writes nothing and the state
        // stays DEFAULT.
        ComponentEnabler.setComponentEnabled(context, SystemJobService.class, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, context.getPackageManager().getComponentEnabledSetting(component));
        ComponentEnabler.setComponentEnabled(context, SystemJobService.class, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(component));
        ComponentEnabler.setComponentEnabled(context, SystemJobService.class, false);
        // After the component has been enabled, disabling it is a change, so DISABLED is written.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(component));

        Context broken = new ContextWrapper(context) {
            @Override
            public PackageManager getPackageManager() {
                // This makes the helper reach its failure path.
                throw new IllegalStateException("no package manager");
            }
        };
        // Clearing the log ensures that entry 0 comes from the call below.
        ShadowLog.clear();
        ComponentEnabler.setComponentEnabled(broken, SystemJobService.class, true);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("WM-PackageManagerHelper").get(0);
        assertEquals(Log.DEBUG, item.type);
        // The message has no space between the class name and the text.
        assertEquals(SystemJobService.class.getName() + "could not be enabled", item.msg);
        assertTrue(item.throwable instanceof IllegalStateException);
    }
}
