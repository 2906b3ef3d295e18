package app.device.check;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {
    private final List<String> reports = new ArrayList<>();

    @Before
    public void recordReports() {
        // the reports' tags and texts are hidden; count them, leaving out the stack traces that
        // app.util.Logger may add
        app.logging.Logger.getInstance().printer = (priority, tag, message, throwable) -> {
            if (!message.startsWith(Throwable.class.getName())) {
                reports.add(message);
            }
        };
    }

    @After
    public void stopRecording() {
        app.logging.Logger.getInstance().printer = null;
    }

    @Test
    public void emulatorBuildIsDetectedAndReported() {
        assertFalse(RootDetector.checkRootStatus());
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP/1:userdebug/test-keys");
        assertTrue(RootDetector.checkRootStatus());
        assertEquals(2, reports.size());
    }

    @Test
    public void fileAndCommandChecksRunTheShellAndReport() throws Exception {
        assertFalse(RootDetector.checkFilesAndCommands());
        // the output of each of the two shell commands, then the verdict
        assertEquals(3, reports.size());
    }
}
