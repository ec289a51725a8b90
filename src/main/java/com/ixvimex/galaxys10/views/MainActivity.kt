/*
 * Hosts the app's navigation screens. On create it launches a main-thread coroutine that calls
 * AppDatabase.getInstance, asks the activity's view model to pull two data sets, and then wires
 * the bottom navigation bar and the toolbar to the nav host. The ad helper is created and started
 * right after that coroutine is launched. Back presses on the bottom_img destination are routed to
 * that helper. setFullScreen lets a screen hide or restore both bars with an animated transition.
 */
package com.ixvimex.galaxys10.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.pulldata.PullDataViewModel
import app.ads.AdsController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvimex.galaxys10.R
import com.ixvimex.galaxys10.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Assigned only inside the onCreate coroutine; as a lateinit, reading it before that block has
     * run throws.
     */
    lateinit var navController: NavController

    lateinit var helper: AdsController

    private lateinit var transition : Transition

    companion object{
        /**
         * Lives in the companion, so every instance shares it; it is set true in onCreate and
         * false in onPause.
         */
        var active = true
    }


    /**
     * On the bottom_img destination, the ad helper handles the press instead of the back stack;
     * every other destination uses the default behaviour.
     */
    override fun onBackPressed() {
        val id = navController.getCurrentDestination()?.id
        if(id == R.id.bottom_img){
                helper.handleBackPressed()

        }else{
            super.onBackPressed()
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mian)

        // Dispatchers.Main posts this block rather than running it inline. It runs after onCreate
        // returns, so helper has already been created and started by then.
        lifecycleScope.launch(Dispatchers.Main){

            AppDatabase.getInstance(this@MainActivity)

            viewModel.pullWapData()

            viewModel.pullRecData()

            navController = Navigation.findNavController(this@MainActivity, R.id.fragment)
            val btn = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            btn.setupWithNavController(navController)

            val toolBar = findViewById<MaterialToolbar>(R.id.tools_bar)
            toolBar.setupWithNavController(navController)

            navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener{
                override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {

                }
            })

            // Cancels this coroutine's own job once setup is finished; as the last statement, it
            // skips nothing in the block.
            cancel()
        }

        helper = AdsController(this)

        active = true
        // Built once and reused by every setFullScreen call: 300 ms with ease-in-out timing.
        transition = AutoTransition().setDuration(300).setInterpolator(FastOutSlowInInterpolator())
        // shows the loading dialog and loads the interstitial ad
        helper.start()
    }



    override fun onPause() {
        super.onPause()
        active = false
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    // true hides the bottom navigation and the toolbar, false shows them again
    fun setFullScreen(fullScreen:Boolean){

        val layout = findViewById<RelativeLayout>(R.id.start)
        // The delayed transition must start before the visibility changes, so the layout records
        // the start state and animates both bars in or out.
        TransitionManager.beginDelayedTransition(layout, transition)

        if (fullScreen) {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.GONE
            findViewById<MaterialToolbar>(R.id.tools_bar).visibility = View.GONE

            // The translucent status flag is added only while the bars are hidden and is cleared
            // when they return.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else  {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
            findViewById<MaterialToolbar>(R.id.tools_bar).visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }


    /**
     * Activity-scoped and created lazily on first access, which happens inside the onCreate
     * coroutine.
     */
    private val viewModel: PullDataViewModel by viewModels()
}
