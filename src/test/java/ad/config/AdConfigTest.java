package ad.config;

import android.content.Context;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.adapter.AdConfigLoader;
import app.util.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    // The config's keys are hidden (""), so its entry list and its weights are one array:
    // a one-entry list gives that entry, an empty or unweighable list gives (-1, -1).
    @Test
    public void weightedPickReadsTheConfigAndFailsSoft() {
        assertEquals(new Pair<>(7, 7), WeightedAdPicker.pick("{\"\":[{\"\":7}]}"));
        assertEquals(new Pair<>(-1, -1), WeightedAdPicker.pick("{\"\":[]}"));
        assertEquals(new Pair<>(-1, -1), WeightedAdPicker.pick("{\"\":[{\"\":1},{\"\":2}]}"));
        assertEquals(new Pair<>(-1, -1), WeightedAdPicker.pick("{}"));
    }

    // No enabled config in the assets, so the loader falls back to the cached file (its hidden
    // name leaves the files folder itself, which can't be read): no config. The channel then
    // falls back from the session's config to the cached reply of reportInit.
    @Test
    public void configFallsBackToTheCache() {
        Context context = RuntimeEnvironment.getApplication();
        AdConfigLoader loader = AdConfigLoader.instance();
        assertNull(loader.getHelper(context));
        SharedPrefs.init(context);
        SharedPrefs.putString("", "", "{\"k\":\"v\"}");
        assertEquals("{\"k\":\"v\"}", loader.resolveChannel());
    }
}
