/*
 * Tests the account screens against the stub server: payout history, the payout form with its
 * local and server checks, and the referrals list. Server-side state such as earned money, past
 * payouts or registered friends is set up by calling the API directly before a screen is built.
 * awaitCall then waits until the screen's own request has been answered.
 */
package com.ixvivio.findbest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.safetynet.SafetyNetClient;
import com.ixvivio.findbest.AppTest;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.activity.PaymentsActivity;
import com.ixvivio.findbest.ui.activity.PayoutHistoryActivity;
import com.ixvivio.findbest.ui.activity.ReferalsActivity;
import com.ixvivio.findbest.ui.adapters.ReferalsAdapter;
import com.telvevo.upmob.UpmobWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class AccountScreensTest extends AppTest {

    /**
     * The balance travels as a double extra named MONEY_COUNT, and the history screen passes it on
     * to the payout form.
     */
    private Intent withBalance(Class<?> screen, double balance) {
        return new Intent(context, screen).putExtra("MONEY_COUNT", balance);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void payoutHistory() throws Exception {
        signedIn();
        // A user with no payouts yet: the history screen sends them straight to the payout form
        // and finishes.
        PayoutHistoryActivity empty = Robolectric.buildActivity(PayoutHistoryActivity.class, withBalance(PayoutHistoryActivity.class, 5)).setup().get();
        awaitCall("getPayHistory");
        assertEquals(PaymentsActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());

        // Lowers the server's min_transfer to 3 so that the payout made through the API below is
        // accepted.
        server.config.addProperty("min_transfer", "3");
        // Starting ord1 credits its price, which gives the payout a balance to draw on.
        started("ord1");
        // Makes one payout directly through the API, so the history has a row to show.
        UILApplication.getApi().getPayments("captcha", "", "g-1", "4100", "3", "45", "device-1", "0", "9").execute();
        PayoutHistoryActivity history = Robolectric.buildActivity(PayoutHistoryActivity.class, withBalance(PayoutHistoryActivity.class, 2)).setup().get();
        awaitCall("getPayHistory");
        // Rows exist only after layout, so the list is measured and laid out before position 0 is
        // read.
        RecyclerView list = laidOut(history.findViewById(R.id.payHistoryRV));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3₽", text(row.findViewById(R.id.nameTV)));
        // The payout was just made, so its row shows today's date in dd.MM.yyyy form.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(row.findViewById(R.id.timeTV)));
        assertEquals("Выплачено", text(row.findViewById(R.id.statusTV)));
        // A paid status is drawn in the green text color.
        assertEquals(context.getColor(R.color.green_text), ((TextView) row.findViewById(R.id.statusTV)).getCurrentTextColor());

        server.calls.clear();
        // Calling onRefresh, as a pull-to-refresh would, sends a second getPayHistory request.
        history.onRefresh();
        awaitCall("getPayHistory");
        history.findViewById(R.id.createPayoutBTN).performClick();
        Intent payout = shadowOf(history).getNextStartedActivity();
        assertEquals(PaymentsActivity.class.getName(), payout.getComponent().getClassName());
        // The payout button passes on the balance this screen was opened with, 2 here, not a
        // server value.
        assertEquals(2.0, payout.getDoubleExtra("MONEY_COUNT", 0), 0.001);
    }

    /**
     * Stores a minimum of 3 and a commission of 2 locally before the form is created and reads
     * them.
     */
    private PaymentsActivity payments(double balance) {
        AppPreferences.setMinTransfer(context, "3");
        AppPreferences.setCommission(context, "2");
        return Robolectric.buildActivity(PaymentsActivity.class, withBalance(PaymentsActivity.class, balance)).setup().get();
    }

    /**
     * Fills in the wallet and amount fields, then taps pay.
     */
    private void request(PaymentsActivity activity, String wallet, String amount) {
        ((EditText) activity.findViewById(R.id.walletIdET)).setText(wallet);
        ((EditText) activity.findViewById(R.id.countMoneyET)).setText(amount);
        activity.findViewById(R.id.payBTN).performClick();
    }

    @Test
    public void payoutRequest() throws Exception {
        signedIn();
        server.config.addProperty("min_transfer", "3");
        started("ord1");
        PaymentsActivity activity = payments(5.5);
        // A balance of 5.5 is shown as 5₽, with the fraction dropped.
        assertEquals("5₽", text(activity.findViewById(R.id.balanceTV)));
        assertEquals("Минимальная сумма выплаты 3₽", text(activity.findViewById(R.id.minMoneyTV)));
        // The commission of 2 stored in payments() appears in the selected payout type's label.
        assertEquals("ЮMoney (комиссия 2%)", ((Spinner) activity.findViewById(R.id.payTypeSPNR)).getSelectedItem());

        // A dismissed captcha sends nothing and lets the user tap again.
        SafetyNetClient.failure = new Exception("dismissed");
        request(activity, "41001", "4");
        SafetyNetClient.failure = null;
        assertTrue(activity.findViewById(R.id.payBTN).isEnabled());
        // With the failure cleared, the captcha passes and this tap sends the request.
        request(activity, "41001", "4");
        awaitCall("getPayments");
        assertEquals("Заявка на выплату принята", toast());
        assertTrue(activity.isFinishing());
        // After the request, the server reports a balance of 1.0, so the 4 paid out was taken from
        // what ord1 credited.
        assertEquals("1.0", UILApplication.getApi().getMyInfoEmployer("", "g-1", "android", "9").execute().body().getEmployer().getCount_money_r());
    }

    @Test
    public void payoutChecks() throws Exception {
        signedIn();
        PaymentsActivity activity = payments(5);
        // An empty wallet is refused on the device before any call is made.
        request(activity, "", "4");
        assertEquals("Заполните все поля", toast());
        // 6 is more than the balance of 5, so this is also refused on the device.
        request(activity, "41001", "6");
        assertEquals("Недостаточно средств", toast());
        settle();
        // After settling, the server has received no calls, which shows both checks ran on the
        // device.
        assertTrue(server.calls.isEmpty());

        // An amount of 2 is below the stored minimum of 3. This message ends in руб. rather than
        // ₽.
        request(payments(2), "41001", "2");
        assertEquals("Минимальная сумма выплаты 3 руб.", toast());

        // The server's own minimum is higher: it refuses and says why.
        request(payments(5), "41001", "4");
        // 4 passes the local checks (at least 3, at most the balance of 5), so the request reaches
        // the server, whose own minimum of 100 refuses it.
        awaitCall("getPayments");
        assertEquals("Минимальная сумма выплаты 100₽", toast());
    }

    @Test
    public void referrals() throws Exception {
        signedIn();
        // The share text must contain this referral id with a space on each side.
        AppPreferences.setMyReferalId(context, "100001");
        ReferalsActivity alone = Robolectric.buildActivity(ReferalsActivity.class).setup().get();
        awaitCall("getMyFriends");
        assertEquals(View.VISIBLE, alone.findViewById(R.id.emptyRL).getVisibility());
        // With no friends, the screen shows its empty block and also opens UpmobWebviewActivity.
        assertEquals(UpmobWebviewActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        alone.findViewById(R.id.shareBTN).performClick();
        // The share tap starts a chooser, and the actual share intent travels as its EXTRA_INTENT.
        Intent share = shadowOf(alone).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" 100001 "));

        // Registers Petr with referral id 100001, which makes him a friend of the signed-in user;
        // his photo address is empty.
        UILApplication.getApi().registerEmployer("captcha", "t", "d-2", "android", "100001", "Petr", "", "false", "g-2", "", "9").execute();
        ReferalsActivity withFriend = Robolectric.buildActivity(ReferalsActivity.class).setup().get();
        awaitCall("getMyFriends");
        RecyclerView friends = laidOut(withFriend.findViewById(R.id.referalsRV));
        // A single friend is enough to hide the empty block.
        assertEquals(View.GONE, withFriend.findViewById(R.id.emptyRL).getVisibility());
        assertEquals("Petr", text(friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTV)));

        // A reused row of a friend without a photo drops the photo of the friend it showed before.
        UILApplication.getApi().registerEmployer("captcha", "t", "d-3", "android", "100001", "Anna",
                "android.resource://com.ixvivio.findbest/" + R.mipmap.ic_launcher, "false", "g-3", "", "9").execute();
        // Builds an adapter straight from the server's friend list, so one row can be bound to two
        // different friends in turn.
        ReferalsAdapter adapter = new ReferalsAdapter(context, UILApplication.getApi().getMyFriends("", "g-1", "9").execute().body().getFriends());
        ReferalsAdapter.MyViewHolder row = adapter.onCreateViewHolder(friends, 0);
        ImageView photo = laidOut(row.itemView).findViewById(R.id.iconIV);
        // Position 1 is Anna, whose photo is an app resource, so it loads without the network.
        adapter.onBindViewHolder(row, 1);
        // Picasso hands finished images over in batches, 200 ms apart.
        await(() -> {
            // idleFor moves the looper clock 250 ms forward, past one 200 ms batch interval.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return photo.getDrawable() != null;
        });
        // Rebinds the same row to Petr, position 0.
        adapter.onBindViewHolder(row, 0);
        settle();
        assertNull(photo.getDrawable());
    }
}
