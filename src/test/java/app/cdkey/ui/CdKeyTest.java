package app.cdkey.ui;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class CdKeyTest {
    final List<EventData2> events = new ArrayList<>();

    @Subscribe
    public void on(EventData2 event) {
        events.add(event);
    }

    @Test
    public void theDialogIsAskedForAndEachResultGoesOnEventBus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialog's onCreate looks the layout inflater up under a hidden service name and stops there
        assertThrows(NullPointerException.class, () -> CdKeyManager.getInstance().showDialog(activity, "Shop"));

        EventBus.getDefault().register(this);
        try {
            CdKeyManager.getInstance().notifyResult(false, "used");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(14, events.get(0).getCode());
        assertEquals(Arrays.asList("1", "used", "Shop"), Arrays.asList(events.get(0).getArgs()));
    }
}
