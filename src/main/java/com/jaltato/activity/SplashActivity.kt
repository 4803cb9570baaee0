/*
 * Shows a full-screen splash layout, then opens MainActivity after two seconds and finishes. The
 * delayed runnable is removed in onStop and posted again in onRestart, so leaving and returning
 * restarts the full wait. Pressing back removes it so MainActivity is not launched after the
 * splash closes.
 */
package com.jaltato.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.jaltato.JaltaTo
import com.jaltato.R
import com.jaltato.billing.BillingClientHelper
import com.jaltato.databinding.ActivitySplashBinding
import com.jaltato.viewModel.SharedModelSingleton
import com.jaltato.viewModel.SharedViewModel

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private var handler: Handler? = null
    /**
     * A single runnable instance is kept so that removeCallbacks can match the one that was
     * posted.
     */
    private var runnable: Runnable = Runnable { splashRun() }
    /**
     * Delay in milliseconds for postDelayed.
     */
    private var splashTimeOut: Long = 2000
    private var billingClientHelper: BillingClientHelper? = null
   private lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before the content view is set on the next lines.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        handler = Handler(Looper.getMainLooper())
        billingClientHelper=JaltaTo.instance.billingClientHelper
         sharedViewModel= SharedModelSingleton.getInstance(this)

        handler?.postDelayed(runnable, splashTimeOut)
    }

    private fun splashRun() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps the splash screen out of the back stack.
        finish()
    }

    override fun onStop() {
        super.onStop()
        handler?.removeCallbacks(runnable)
    }

    override fun onRestart() {
        super.onRestart()
        handler?.postDelayed(runnable, splashTimeOut)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        handler?.removeCallbacks(runnable)
    }
}
