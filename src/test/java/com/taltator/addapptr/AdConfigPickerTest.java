/*
 * Checks the order AdConfigPicker uses to choose among a placement's configurations. A lower
 * priority number comes first, and networks that aren't enabled are skipped. At equal priority,
 * the config furthest behind its impression share wins, then the better response rate, then the
 * older last try. Each pick builds a new picker over the given configs and reads the shared stats,
 * which JUnit makes fresh for each test.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertSame;

import com.taltator.addapptr.internal.AdConfigPicker;
import com.taltator.addapptr.internal.PlacementStats;
import com.taltator.addapptr.internal.config.AbstractAdConfig;
import com.taltator.addapptr.internal.config.AdConfig;
import com.taltator.addapptr.internal.config.AdFormat;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The pick among a placement's rules, rule by rule. */
public class AdConfigPickerTest {
    private final PlacementStats stats = new PlacementStats();

    /**
     * Every config is a banner with the same key, so only network, percentage and priority differ.
     */
    private static AdConfig config(AdNetwork network, int percentage, int priority) {
        return new AdConfig(network, "key", null, percentage, priority, AdFormat.BANNER);
    }

    private AbstractAdConfig pick(AdConfig... configs) {
        AdConfigPicker picker = new AdConfigPicker();
        picker.setConfigurations(new ArrayList<>(Arrays.asList(configs)));
        return picker.pickAdConfig(stats);
    }

    @Test
    public void aLowerPriorityNumberComesFirstAndANetworkThatIsNotEnabledIsSkipped() {
        AdConfig first = config(AdNetwork.INMOBI, 10, 1);
        AdConfig second = config(AdNetwork.ADMOB, 90, 2);
        // second is passed first, so list order cannot explain the pick.
        assertSame(first, pick(second, first));

        // Facebook's SDK is not in the app, so its rule is passed over whatever its priority.
        assertSame(first, pick(config(AdNetwork.FACEBOOK, 90, 0), first));
    }

    @Test
    public void atTheSamePriorityTheNetworkBehindItsShareOfImpressionsComesFirst() {
        AdConfig ahead = config(AdNetwork.INMOBI, 50, 1);
        AdConfig behind = config(AdNetwork.ADMOB, 50, 1);
        for (int i = 0; i < 8; i++)
            stats.countImpression(ahead);
        stats.countImpression(behind);
        // Both ask for 50%, but ahead has 8 of the 9 impressions and behind has only 1.
        assertSame(behind, pick(ahead, behind));
    }

    @Test
    public void thenTheBetterResponseRateThenTheOlderLastTry() {
        AdConfig answersLess = config(AdNetwork.INMOBI, 50, 1);
        AdConfig answersMore = config(AdNetwork.ADMOB, 50, 1);
        stats.countRequest(answersLess);
        stats.countRequest(answersLess);
        stats.countResponse(answersLess);
        // answersLess answered one of its two requests; answersMore has no requests counted.
        assertSame(answersMore, pick(answersLess, answersMore));

        AdConfig triedLater = config(AdNetwork.INMOBI, 50, 1);
        AdConfig triedEarlier = config(AdNetwork.ADMOB, 50, 1);
        triedLater.setLastTryTimestamp(2000);
        triedEarlier.setLastTryTimestamp(1000);
        // 1000 is older than 2000, so the earlier try goes first.
        assertSame(triedEarlier, pick(triedLater, triedEarlier));
    }
}
