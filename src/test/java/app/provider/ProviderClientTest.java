package app.provider;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.identifier.IdentifierProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProviderClientTest {

    @Test
    public void queryReadsTheIdentifierTheDeviceProviderHolds() {
        Application application = RuntimeEnvironment.getApplication();
        String arg = "content://device.identifier/" + application.getPackageName();
        // the URI, authority and column the client uses for type 1 (their fixed parts are hidden)
        Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 138) + arg);
        Robolectric.setupContentProvider(IdentifierProvider.class, uri.getAuthority());
        ProviderClient client = new ProviderClient(application);
        assertNull(client.queryProvider(1, arg));

        ContentValues row = new ContentValues();
        row.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), "5e0c2b7a-identifier");
        application.getContentResolver().insert(uri, row);

        assertEquals("5e0c2b7a-identifier", client.queryProvider(1, arg));
    }
}
