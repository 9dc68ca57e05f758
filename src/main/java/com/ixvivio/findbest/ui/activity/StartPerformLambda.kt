/*
 * Takes a string from its caller and either opens the captcha dialog or sends that string as the
 * first argument of the startPerfom request. The request also carries the stored identifiers and
 * the current order id. StartPerformCallback handles the reply.
 */
package com.ixvivio.findbest.ui.activity

import com.ixvivio.findbest.Define
import com.ixvivio.findbest.UILApplication
import com.ixvivio.findbest.preferences.AppPreferences

internal class StartPerformLambda(private val activity: TaskActivity) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // "asd" means a captcha has to be solved first
        if (it == "asd") {
            activity.showDialogCaptcha()
        } else {
            // The current order is asserted non-null here, so this must not run before the
            // activity has its order.
            UILApplication.getApi()
                .startPerfom(
                    it,
                    AppPreferences.getGaid(activity.applicationContext),
                    activity.order!!._id,
                    AppPreferences.getMyId(activity.applicationContext), AppPreferences.getMyDeviceId(
                        activity.applicationContext
                    ), Define.APP_NEW
                ).enqueue(StartPerformCallback(activity))
        }
    }
}
