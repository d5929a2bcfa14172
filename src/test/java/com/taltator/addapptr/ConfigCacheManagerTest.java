/*
 * Checks how ConfigCacheManager chooses between cached rules and the ad server, by the age of the
 * timestamp stored in shared preferences. Right after init, with no timestamp stored, the state is
 * USE_API_ONLY. stateAt writes a timestamp the given number of milliseconds in the past and reads
 * the state back.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.taltator.addapptr.internal.config.ConfigCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whether the cached rules or the ad server's come first, by the age of the cache. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheManagerTest {

    private static ConfigCacheManager.ConfigCacheState stateAt(long ageMillis) {
        // The timestamp is stored as a string of epoch milliseconds, and commit() writes it before
        // the state is read.
        RuntimeEnvironment.getApplication().getSharedPreferences("aatkit", Context.MODE_PRIVATE).edit()
                .putString("aatkit_cached_rules_timestamp_", String.valueOf(System.currentTimeMillis() - ageMillis)).commit();
        return ConfigCacheManager.INSTANCE.getTimeStampRules();
    }

    @Test
    public void theAgeOfTheCachedRulesPicksTheSource() {
        Application application = RuntimeEnvironment.getApplication();
        AATKit.init(new AATKitConfiguration(application));
        assertEquals(ConfigCacheManager.ConfigCacheState.USE_API_ONLY, ConfigCacheManager.INSTANCE.getTimeStampRules());

        // 35 hours gives cache first, 37 hours gives API first, and 15 days gives API only. These
        // tests show only that the limits lie between these ages.
        long hour = 60 * 60 * 1000L;
        assertEquals(ConfigCacheManager.ConfigCacheState.USE_CACHE_FIRST, stateAt(35 * hour));
        assertEquals(ConfigCacheManager.ConfigCacheState.USE_API_FIRST, stateAt(37 * hour));
        assertEquals(ConfigCacheManager.ConfigCacheState.USE_API_ONLY, stateAt(15 * 24 * hour));
    }
}
