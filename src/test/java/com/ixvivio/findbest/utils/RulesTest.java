/*
 * Unit tests of small helpers: the Russian noun form for a count, half-up rounding, the third-day
 * date rule, the 80-second gap between ads kept in the default SharedPreferences, and the
 * countdown text of TimerToReview.
 */
package com.ixvivio.findbest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class RulesTest extends AppTest {

    private static final long HOUR = 3600 * 1000L;

    @Test
    public void declensionPicksTheFormFromTheLastDigits() {
        // The form follows the last two digits. 11 to 14 take "рублей" even though they end in 1
        // to 4. 21 and 101 end in 1 and take "рубль". 111 ends in 11 and takes "рублей".
        String[] expected = {"0 рублей", "1 рубль", "2 рубля", "4 рубля", "5 рублей", "11 рублей", "14 рублей",
                "21 рубль", "22 рубля", "101 рубль", "111 рублей", "125 рублей"};
        for (String e : expected) {
            int n = Integer.parseInt(e.split(" ")[0]);
            assertEquals(e, DeclensionManager.declension(n, "рубль", "рубля", "рублей"));
        }
        // In English only the first two forms are used: 0 takes the singular, 5 takes the plural,
        // and "-" never appears.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("0 ruble", DeclensionManager.declension(0, "ruble", "rubles", "-"));
        assertEquals("5 rubles", DeclensionManager.declension(5, "ruble", "rubles", "-"));
    }

    @Test
    public void roundIsHalfUp() {
        assertEquals(3.14, MainActivity.Companion.round(3.14159, 2), 0);
        // 0.125 rounds up to 0.13, which rules out banker's rounding, and 2.5 gives 3.0; the zero
        // delta asks for exact equality.
        assertEquals(0.13, MainActivity.Companion.round(0.125, 2), 0);
        assertEquals(3.0, MainActivity.Companion.round(2.5, 0), 0);
        try {
            // Negative places must throw IllegalArgumentException; reaching the next line fails
            // the test.
            MainActivity.Companion.round(1.0, -1);
            throw new AssertionError("negative places accepted");
        } catch (IllegalArgumentException expected) {
            // places must not be negative
        }
    }

    @Test
    public void thirdDayStartsAtMidnightThreeDaysOn() {
        long now = System.currentTimeMillis();
        // A start 73 hours ago is ready; a start 49 hours ago is not.
        assertTrue(DateFormatter.isReadyToCompleteThirdDay(now - 3 * 24 * HOUR - HOUR));
        assertFalse(DateFormatter.isReadyToCompleteThirdDay(now - 2 * 24 * HOUR - HOUR));
        long started = now - HOUR;
        // The formatted date is the day three days after the start, in dd MMM yyyy form in the
        // default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date(started + 3 * 24 * HOUR)),
                DateFormatter.getFormattedDate(started));
    }

    @Test
    public void adsAreDueAfterEightySeconds() {
        // The first check is due and records the time, so an immediate second check is not.
        assertTrue(AppPreferences.isShowAd(context));
        assertFalse(AppPreferences.isShowAd(context));
        // Moving the last show back 81 seconds makes an ad due again.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("LAST_SHOW_AD", System.currentTimeMillis() - 81_000).commit();
        assertTrue(AppPreferences.isShowAd(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("LAST_SHOW_AD", System.currentTimeMillis() - 81_000).commit();
        // The paid version turns ads off even when one is due.
        AppPreferences.setPaidVersion(context, true);
        assertFalse(AppPreferences.isShowAd(context));
    }

    @Test
    public void reviewTimerCountsDownAndStops() throws Exception {
        TextView hours = new TextView(context);
        TextView minutes = new TextView(context);
        TextView last = new TextView(context);
        AtomicBoolean stopped = new AtomicBoolean();
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; 125 s has no hours and is shown as 02:05.
        new TimerToReview(hours, () -> { }, 3725L).startTimer();
        new TimerToReview(minutes, () -> { }, 125L).startTimer();
        // Starting at zero seconds runs the callback, empties the text and hides the view.
        new TimerToReview(last, () -> stopped.set(true), 0L).startTimer();
        await(stopped::get);
        assertEquals("Будет доступно через: 01:02:05", hours.getText().toString());
        assertEquals("Будет доступно через: 02:05", minutes.getText().toString());
        assertEquals("", last.getText().toString());
        assertEquals(View.GONE, last.getVisibility());
        // Runs whatever is still queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
