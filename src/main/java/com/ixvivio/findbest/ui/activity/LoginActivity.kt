/*
 * Signs a user in with a Google account and registers them with the app's backend before opening
 * MainActivity. onCreate builds an auto-managed GoogleApiClient, wires both buttons to one click
 * handler, and sends a time-zone check whose reply may set a rate flag in AppPreferences. A click
 * starts the Google sign-in intent. onActivityResult then stores the token, device id and account
 * id, shows a captcha, and passes the captcha result to registerEmployer. Only a server response
 * of "1" or "2" opens MainActivity; any other response shows the server's description.
 */
package com.ixvivio.findbest.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.zalneria.maskoiew.utils.showCaptcha
import com.ixvivio.findbest.Define
import com.ixvivio.findbest.R
import com.ixvivio.findbest.UILApplication
import com.ixvivio.findbest.models.PreviousCheckModel
import com.ixvivio.findbest.models.retrofit.OrdersToPerform
import com.ixvivio.findbest.preferences.AppPreferences
import com.ixvivio.findbest.utils.L
import com.ixvivio.findbest.utils.checkConnection

import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener
{
    private var mProgressDialog: ProgressDialog? = null
    // Created in onCreate with enableAutoManage, so it must exist before onStart's silentSignIn
    // and signIn's getSignInIntent use it.
    private var mGoogleApiClient: GoogleApiClient? = null
    internal var advertisingId: String = ""
    internal var gaid: String = ""
    private var nextBTN: Button? = null
    private var skipBTN: Button? = null


    // Its text is sent as the promo code in registerEmployer; onActivityResult swaps a null text
    // for an empty string before the captcha callback reads it.
    var promoET: EditText? = null

    private var buttonsLL: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        promoET = findViewById(R.id.promoET)

        skipBTN = findViewById(R.id.skipBTN)
        nextBTN = findViewById(R.id.nextBTN)


        // Both buttons share onClick, so skip and next each start the same Google sign-in.
        nextBTN!!.setOnClickListener(this)
        skipBTN!!.setOnClickListener(this)
        L.d("LoginActivity")

        // Asks for the email and an ID token; onActivityResult later stores that token as the app
        // token and sends it to registerEmployer.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()

        // enableAutoManage ties connect and disconnect to this activity's lifecycle and sends
        // connection errors to onConnectionFailed.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()


        val zone = TimeZone.getDefault()
        // Sends the short display name of the default time zone, such as "GMT+03:00" for a zone
        // without an abbreviation, along with Define.BUNDLE.
        UILApplication.getApi().getCheckTime(zone.getDisplayName(false, TimeZone.SHORT), Define.BUNDLE).enqueue(object : Callback<PreviousCheckModel>
        {
            // A failed check is dropped silently; sign-in still works without it.
            override fun onFailure(call: Call<PreviousCheckModel>, t: Throwable)
            {

            }

            override fun onResponse(call: Call<PreviousCheckModel>, response: Response<PreviousCheckModel>)
            {
                // Retrofit gives a null body for a non-success status, so the connection hint is
                // shown and the rate check is skipped.
                if (response.body() == null)
                {
                    Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
                    return
                }
                L.d("response.body()!!.is_rate = ${response.body()!!.is_rate}")
                // Only this exact value sets the rate flag; any other value leaves the preference
                // as it was rather than clearing it.
                if (response.body() != null && response.body()!!.is_rate == 183619)
                {
                    AppPreferences.setRate(applicationContext)
                }

            }


        })
    }

    override fun onStart()
    {
        super.onStart()

        // The result arrives either at once from cached credentials or later through the callback;
        // both paths end in handleSignInResult.
        val opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient)
        if (opr.isDone)
        {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.

            val result = opr.get()
            handleSignInResult(result)
        } else
        {
            // Otherwise wait for the silent sign-in attempt to finish.
            opr.setResultCallback(object : ResultCallback<GoogleSignInResult>
            {
                override fun onResult(googleSignInResult: GoogleSignInResult)
                {
                    handleSignInResult(googleSignInResult)
                }
            })
        }
    }

    override fun onResume()
    {
        super.onResume()

    }


    // Both silent and interactive results pass through here, but credentials are stored and
    // registration starts only in onActivityResult.
    private fun handleSignInResult(result: GoogleSignInResult)
    {
        if (result.isSuccess)
        {
            val acct: GoogleSignInAccount? = result.signInAccount
        }


    }


    // The interactive result returns to onActivityResult under RC_SIGN_IN.
    private fun signIn()
    {

        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }


    override fun onConnectionFailed(connectionResult: ConnectionResult)
    {

        // Could not connect to Google Play Services.
        Log.d(TAG, "onConnectionFailed:" + connectionResult)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN)
        {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)

            // A null account means sign-in failed or was cancelled; checkConnection runs and
            // nothing is stored.
            if (result.signInAccount == null)
            {
                checkConnection(applicationContext)
                return
            }
            L.d("idtoke received")


            // If the ID token is null, toString() stores the text "null" instead of failing.
            AppPreferences.setToken(applicationContext, result.signInAccount!!.idToken.toString())
            // The same ANDROID_ID value is also passed as the device id to registerEmployer.
            val id = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
            AppPreferences.setMyDeviceId(applicationContext, id)
            AppPreferences.setMyId(applicationContext, result.signInAccount!!.id.toString())
            if (promoET!!.text == null) promoET!!.setText("")

            // Registration waits for the captcha, whose result is passed as the first argument to
            // registerEmployer.
            showCaptcha(applicationContext, {
                // An account without a photo URL sends no photo_url field.
                UILApplication.getApi().registerEmployer(
                        it, AppPreferences.getToken(applicationContext), id, "android",
                        promoET!!.text.toString(), result.signInAccount!!.displayName.toString(), result.signInAccount!!.photoUrl?.toString(), "false", result.signInAccount!!.id.toString(), AppPreferences.getGaid(applicationContext)!!, Define.APP_NEW).enqueue(object : Callback<OrdersToPerform>
                {
                    override fun onFailure(call: Call<OrdersToPerform>, t: Throwable)
                    {
                        Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
                    }

                    override fun onResponse(call: Call<OrdersToPerform>, response: Response<OrdersToPerform>)
                    {
                        if (response.body() == null)
                        {
                            Toast.makeText(applicationContext, R.string.check_internet, Toast.LENGTH_LONG).show()
                            return
                        }
                        L.d("registerEmployer = ${response.body()!!.response}")
                        // Both "1" and "2" count as success; for any other code the server's desc
                        // text is shown and the user stays here.
                        if (response.body()!!.response != "1" && response.body()!!.response != "2")
                            Toast.makeText(applicationContext, response.body()!!.desc, Toast.LENGTH_LONG).show()
                        else
                        {
                            // LoginActivity is not finished, so going back from MainActivity
                            // returns to this screen.
                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            this@LoginActivity.startActivity(intent)
                        }
                    }
                })
            })

            // An account without a photo URL stores no avatar.
            try
            {
                // These writes run after the showCaptcha call returns and do not depend on whether
                // registration later succeeds.
                AppPreferences.setEmail(applicationContext, result.signInAccount!!.email.toString())
                AppPreferences.setAvatarURL(applicationContext, result.signInAccount!!.photoUrl?.toString())
                AppPreferences.setAccountName(applicationContext, result.signInAccount!!.displayName.toString())
            } catch (e: Exception)
            {
                e.printStackTrace()
            }


        }
    }

    override fun onStop()
    {
        super.onStop()

        // Hide any dialogs that are visible.
        if (mProgressDialog != null)
        {
            mProgressDialog!!.dismiss()
        }
    }

    // Every click starts sign-in, whichever view was tapped.
    override fun onClick(view: View)
    {

        signIn()
    }

    companion object
    {

        private var TAG = "SignInActivity"

        // Links the intent started in signIn to the branch that handles it in onActivityResult.
        private var RC_SIGN_IN = 9001
        private val INITIAL_PERMS = arrayOf(
                Manifest.permission.GET_ACCOUNTS
        )
        private val PERMISSION_REQUEST = 1
    }
}
