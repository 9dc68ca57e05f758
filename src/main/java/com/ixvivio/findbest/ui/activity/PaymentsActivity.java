/*
 * Lets the user request a payout of earned money to a wallet. onCreate reads the balance passed in
 * the MONEY_COUNT extra, fills a one-item payout-method spinner and shows the minimum transfer
 * from AppPreferences. Pressing pay checks the fields, the minimum and the balance, in that order,
 * and then shows a captcha. The captcha token goes with the wallet number, amount and method code
 * to getPayments, and the activity closes once the server answers or the call fails.
 */
package com.ixvivio.findbest.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalneria.maskoiew.utils.OnCaptcha;
import com.zalneria.maskoiew.utils.ShowCaptchaKt;
import com.ixvivio.findbest.Define;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.retrofit.OrdersToPerform;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.utils.L;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsActivity extends BaseActivity {

    private RelativeLayout payoutRL;
    private EditText countMoneyET, walletIdET;
    private TextView balanceTV, minMoneyTV ;
    private Spinner payTypeSPNR;
    private Button payBTN;
    public static final String MONEY_COUNT = "MONEY_COUNT";
    /**
     * Payout method code, sent to the server as a string. 45 belongs to the single spinner entry,
     * and the spinner listener sets it again on selection.
     */
    private int currency= 45;
    private Double myMoneyCount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUpBack();

        countMoneyET = findViewById(R.id.countMoneyET);
        balanceTV = findViewById(R.id.balanceTV);
        minMoneyTV = findViewById(R.id.minMoneyTV);
        walletIdET = findViewById(R.id.walletIdET);
        payTypeSPNR = findViewById(R.id.payTypeSPNR);
        payBTN = findViewById(R.id.payBTN);
        payoutRL = findViewById(R.id.payoutRL);

        // The balance arrives from the launching Intent and is 0 if the extra is missing.
        myMoneyCount = getIntent().getDoubleExtra(MONEY_COUNT, 0);
        L.d("myMoneyCount 2 = "+myMoneyCount);
        List<String> categories = new ArrayList<String>();
        // The only method: its label is the yandex_money text followed by the commission from
        // AppPreferences and "%)".
        categories.add(getString(R.string.yandex_money)+AppPreferences.getCommission(getApplicationContext())+"%)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payTypeSPNR.setAdapter(dataAdapter);

        minMoneyTV.setText("Минимальная сумма выплаты "+AppPreferences.getMinTransfer(getApplicationContext())+"₽");
        // intValue() drops the fraction, so a balance of 123.9 shows as 123₽.
        balanceTV.setText(myMoneyCount.intValue()+"₽");

        payTypeSPNR.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only entry; selecting it sets the wallet hint and the method
                // code 45.
                if (position == 0) {
                    walletIdET.setHint(R.string.enter_yandex_number);
                    currency = 45;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The payout banner opens a fixed web page in a browser.
        payoutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/sample_community"));
                    startActivity(browserIntent);
            }
        });

        payBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; otherwise a toast asks for all fields and nothing
                // is sent.
                if (walletIdET.getText() == null || countMoneyET.getText() == null || walletIdET.getText().toString().equals("")|| countMoneyET.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.enter_all_poles , Toast.LENGTH_LONG).show();
                    return;
                }
                // The minimum is compared with the balance, not with the entered amount. With a
                // minimum of "100", a balance of 80 is refused whatever amount is typed. The
                // preference string is parsed as a double on each tap.
                if (myMoneyCount < Double.parseDouble(AppPreferences.getMinTransfer(getApplicationContext()))){
                    Toast.makeText(getApplicationContext(), getString(R.string.minimal_price_count) + AppPreferences.getMinTransfer(getApplicationContext())+" руб.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The requested amount is read as a whole number. With a balance of 150, an amount
                // of 200 is refused and 150 passes.
                if (myMoneyCount< Integer.parseInt(countMoneyET.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.not_enought_money , Toast.LENGTH_LONG).show();
                    return;
                }
                // Disabled before the captcha so repeated taps cannot start a second request. A
                // failed captcha enables it again; the activity finishes after a response or a
                // failure.
                payBTN.setEnabled(false);
                payBTN.setClickable(false);
                // The captcha runs before any request, and its token becomes the first argument of
                // getPayments.
                ShowCaptchaKt.showCaptcha(getApplicationContext(), new OnCaptcha() {
                    @Override
                    public void onResponse(String token) {
                        // Sends the field values as they stand when the captcha succeeds, plus the
                        // device id and the current time in milliseconds as a string.
                        UILApplication.getApi().getPayments(
                                token,
                                AppPreferences.getGaid(getApplicationContext()),
                                AppPreferences.getMyId(getApplicationContext()),
                                walletIdET.getText().toString(),
                                countMoneyET.getText().toString(), currency + "",
                                AppPreferences.getMyDeviceId(getApplicationContext()),
                                System.currentTimeMillis() + "",
                                Define.APP_NEW)
                                .enqueue(new Callback<OrdersToPerform>() {
                                    @Override
                                    public void onResponse(Call<OrdersToPerform> call, Response<OrdersToPerform> response) {
                                        // Server code "1" means success. "-3", or any other answer
                                        // that carries a description, shows that description. A
                                        // body without one, or no body at all, shows the generic
                                        // payment error.
                                        if (response.body() != null && response.body().getResponse().equals("1")) {
                                            Toast.makeText(getApplicationContext(), R.string.successfull_payment, Toast.LENGTH_LONG).show();
                                            L.d("getPayments response body = " + response.body());
                                        } else if (response.body() != null && response.body().getResponse().equals("-3")) {
                                            Toast.makeText(getApplicationContext(), response.body().getDesc(), Toast.LENGTH_LONG).show();
                                        } else if (response.body() != null && response.body().getDesc() != null) {
                                            Toast.makeText(getApplicationContext(), response.body().getDesc(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.error_payment, Toast.LENGTH_LONG).show();
                                        }
                                        // The activity closes after every server answer, so
                                        // another attempt means opening it again.
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Call<OrdersToPerform> call, Throwable t) {
                                        // On a network failure it closes without a message.
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onError() {
                        payBTN.setEnabled(true);
                        payBTN.setClickable(true);
                    }
                });

            }
        });

    }

}
