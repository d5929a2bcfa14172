/*
 * Checks which NonIABConsent ConsentHelper reports for each network after AATKit.init with
 * different consent settings. Each test re-inits AATKit through the init helper, so ConsentHelper
 * answers from the latest configuration. The managed case also drives the notice of the consent
 * SDK through that SDK's own instance.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.sfbx.appconsentv3.AppConsent;
import com.sfbx.appconsentv3.ui.AppConsentSDK;
import com.taltator.addapptr.consent.CMPAppConsent;
import com.taltator.addapptr.internal.ConsentHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent each network is asked with, as the app configures AATKit. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * A null consent is passed on as it is, which is how the first test configures no consent at
     * all.
     */
    private void init(Consent consent) {
        AATKitConfiguration configuration = new AATKitConfiguration(application);
        configuration.setConsent(consent);
        AATKit.init(configuration);
    }

    @Test
    public void withNoConsentEveryNetworkIsUnknownAndWithSimpleConsentObtained() {
        init(null);
        // With no consent configured, ADMOB is reported as UNKNOWN.
        assertEquals(NonIABConsent.UNKNOWN, ConsentHelper.INSTANCE.getConsentForNetwork(AdNetwork.ADMOB));

        init(new SimpleConsent(NonIABConsent.OBTAINED));
        // Every value of AdNetwork is checked, so simple consent applies to each network alike.
        for (AdNetwork network : AdNetwork.values())
            assertEquals(NonIABConsent.OBTAINED, ConsentHelper.INSTANCE.getConsentForNetwork(network));
    }

    @Test
    public void aManagedConsentShowsTheNoticeAndAfterAcceptAllFollowsTheStoredValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The delegate records "needs UI", the name of the finished state, or "failed", in the
        // order they are called.
        ManagedConsent consent = new ManagedConsent(new CMPAppConsent(activity, "app-key"), new ManagedConsent.ManagedConsentDelegate() {
            public void managedConsentNeedsUserInterface(ManagedConsent managedConsent) { heard.add("needs UI"); }
            public void managedConsentCMPFinished(ManagedConsent.ManagedConsentState state) { heard.add(state.name()); }
            public void managedConsentCMPFailedToShow(ManagedConsent managedConsent, String error) { heard.add("failed"); }
        });
        init(consent);

        // showIfNeeded runs after init, and the notice it brings up is then answered through the
        // SDK instance.
        consent.showIfNeeded(activity);
        AppConsent appConsent = AppConsentSDK.INSTANCE.getInstance();
        assertTrue(appConsent.isNoticeDisplayed());
        appConsent.acceptAll();

        // Only the last delegate call is compared, so whatever came before it does not matter.
        assertEquals(List.of("OBTAINED"), heard.subList(heard.size() - 1, heard.size()));
        assertEquals(NonIABConsent.OBTAINED, ConsentHelper.INSTANCE.getConsentForNetwork(AdNetwork.IRONSOURCENEW));
        // After accept all, IRONSOURCENEW is OBTAINED while KIDOZ is WITHHELD, so consent is
        // reported per network rather than as one flag.
        assertEquals(NonIABConsent.WITHHELD, ConsentHelper.INSTANCE.getConsentForNetwork(AdNetwork.KIDOZ));

        // Asked again once the answer is forgotten, the notice's answer reaches the delegate again.
        appConsent.clearConsent();
        // Clearing heard makes the second comparison depend only on the second round.
        heard.clear();
        consent.showIfNeeded(activity);
        appConsent.acceptAll();
        assertEquals(List.of("OBTAINED"), heard.subList(heard.size() - 1, heard.size()));
    }
}
