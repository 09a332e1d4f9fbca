/*
 * Robolectric tests that launch GFXActivity through the package's launch intent and inspect what
 * exists when its start throws. start() runs the activity's setup and requires the exception to
 * come from StringFunctions.getStringVal called directly by GFXActivity.onCreate. It then returns
 * the half-built activity. The tests check the accept view and the two banner containers, once as
 * started and once with no active network.
 */
package soltezo.gfxtoolpro.faug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GFXActivityTest {

    // Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER activity.
    // StringFunctions' tables are empty at this commit, so the start stops at its first
    // getStringVal call; the screen and the banners come before it.
    private GFXActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(GFXActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<GFXActivity> controller = Robolectric.buildActivity(GFXActivity.class, launch);
        try {
            // setup() runs create, start and resume in turn; the expected exception leaves it
            // during create, so the later steps never run.
            controller.setup();
            // fail throws AssertionError, an Error rather than a RuntimeException, so the catch
            // below cannot swallow it.
            fail("the start went past StringFunctions.getStringVal");
        } catch (RuntimeException e) {
            List<StackTraceElement> trace = Arrays.asList(e.getStackTrace());
            int at = 0;
            // Scans from the innermost frame outward; if getStringVal never appears, at ends equal
            // to trace.size().
            while (at < trace.size() && !(trace.get(at).getClassName().equals(StringFunctions.class.getName())
                    && trace.get(at).getMethodName().equals("getStringVal")))
                at++;
            // One check covers two cases: getStringVal was found, and it has a caller frame; with
            // 10 frames and at = 10, or at = 9, it fails.
            assertTrue("not thrown in getStringVal: " + e, at + 1 < trace.size());
            // The caller must be onCreate itself, so a getStringVal call reached through any
            // helper method fails here.
            assertEquals(GFXActivity.class.getName() + ".onCreate",
                    trace.get(at + 1).getClassName() + "." + trace.get(at + 1).getMethodName());
            System.out.println("The start stopped at " + trace.get(at) + ", called from " + trace.get(at + 1) + ": " + e);
        }
        // The controller still holds the instance it built before the throw, so its views can be
        // inspected.
        return controller.get();
    }

    @Test
    public void startShowsTheScreenAndBannersThenStopsInStringFunctions() {
        GFXActivity activity = start();
        assertNotNull(activity.findViewById(R.id.accept));
        for (int id : new int[] {R.id.linearAds, R.id.linearAdsLarge}) {
            LinearLayout ads = activity.findViewById(id);
            // Exactly one child, so each container must receive a single banner and no other view.
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void startOfflineAddsNoBanner() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the active network in the shadow ConnectivityManager before the launch; the test
        // then expects both banner containers to stay empty.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GFXActivity activity = start();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearAds)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearAdsLarge)).getChildCount());
    }
}
