package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvoro.CountdownCircleView;
import com.norvidex.JustifiedTextView;
import com.priledor.AspectRatioFrameLayout;
import com.welvatia.LoadingView;
import com.yysg.cbzkp.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void layOut(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aspectRatioLayoutTakesItsHeightFromItsWidth() {
        AspectRatioFrameLayout layout = new AspectRatioFrameLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspect_ratio, "2.5").addAttribute(R.attr.aspect_mode, "1").build());
        layOut(layout, makeMeasureSpec(400, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(160, layout.getMeasuredHeight());
    }

    @Test
    public void autoSizeTextKeepsItsTextWithinTheSizesItIsGiven() {
        AutoSizeTextView view = new AutoSizeTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fro, "9px").addAttribute(R.attr.dui, "30px")
                .addAttribute(R.attr.m0z, "4px").build());
        view.setText("Play");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        layOut(view, makeMeasureSpec(200, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(30f, view.getTextSize(), 0f);
    }

    @Test
    public void autoSizeTextGrowsAgainForShorterText() {
        // Robolectric's legacy graphics measure no glyphs: each character is half the text size wide
        AutoSizeTextView view = new AutoSizeTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fro, "9px").addAttribute(R.attr.dui, "30px")
                .addAttribute(R.attr.m0z, "4px").build()) {
            @Override
            public int measureTextWidth(Paint paint, String text) {
                return (int) (paint.getTextSize() * text.length() / 2);
            }
        };
        view.setLayoutParams(new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setText("Play the whole game again from the very first level");
        layOut(view, makeMeasureSpec(200, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertTrue(view.getTextSize() < 30f);
        view.setText("Play");
        layOut(view, makeMeasureSpec(200, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(30f, view.getTextSize(), 0f);
    }

    @Test
    public void linesBecomeJustifiedTextViews() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearTextHelper.appendLines("Terms of use and the rules of the game that every player agrees to", container);
        LinearTextHelper.appendLines(null, container);
        layOut(container, makeMeasureSpec(120, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(1, container.getChildCount());
        JustifiedTextView line = (JustifiedTextView) container.getChildAt(0);
        assertEquals("Terms of use and the rules of the game that every player agrees to", line.getText().toString());
        assertTrue(line.getMeasuredHeight() > 0);
    }

    @Test
    public void countdownCircleShowsItsTextAndCountsDown() {
        CountdownCircleView view = new CountdownCircleView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.u9y, "Skip").addAttribute(R.attr.vy6, "20px")
                .addAttribute(R.attr.wf6, "#ffffffff").build());
        layOut(view, makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED));
        assertTrue(view.getMeasuredWidth() > 0);
        List<String> events = new ArrayList<>();
        view.setListener(new CountdownCircleView.CountdownListener() {
            public void onFinish2() { events.add("finish"); }
            public void onStart() { events.add("start"); }
        });
        view.setDuration(3000);
        view.startCountdown(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[start, finish]", events.toString());
    }

    @Test
    public void loadingViewLaysOutItsRingsLabelAndDots() {
        LoadingView view = new LoadingView(context);
        layOut(view, makeMeasureSpec(500, EXACTLY), makeMeasureSpec(90, EXACTLY));
        // rings and label: two thirds of the height, at most five heights wide
        RelativeLayout.LayoutParams label = (RelativeLayout.LayoutParams) view.getLabel().getLayoutParams();
        assertEquals(60, label.height);
        assertEquals(300, label.width);
        assertEquals(R.id.bfa, view.getLabel().getId());
        RelativeLayout.LayoutParams dot = (RelativeLayout.LayoutParams) view.getChildAt(4).getLayoutParams();
        assertEquals(12, dot.width);
        assertNotNull(((android.widget.ImageView) view.getChildAt(4)).getDrawable());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void loadingViewLabelIsNineDpOnADenseScreen() {
        LoadingView view = new LoadingView(context);
        assertEquals(18f, view.getLabel().getTextSize(), 0.01f);
    }
}
