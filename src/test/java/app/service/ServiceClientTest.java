package app.service;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import device.identifier.IdentifierBinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {

    @Test
    public void queryBindsTheDeviceServiceAndReturnsItsAnswer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // the device's service, under the interface name the client writes (hidden)
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName("device", "identifier"),
                new IdentifierBinder(Base64DecryptUtils.decrypt(new byte[]{}, 59)));
        ServiceClient client = ServiceClient.InstanceHolder.INSTANCE;
        client.service = null;

        // query waits for the connection, so it runs off the main thread, which delivers the connection
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<String> answer = worker.submit(() -> client.query(application, "scope"));
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        worker.shutdown();

        assertEquals(IdentifierBinder.identifierFor(application.getPackageName(), client.signatureHash, "scope"),
                answer.get());
    }
}
