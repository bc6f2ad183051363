/*
 * Hosts the home screen, with five tab slots whose fragments are created only when first needed.
 * Each one is recorded in a shared list, and showing a tab hides every other recorded fragment in
 * a single transaction. On creation the activity drops fragments the system restored and shows tab
 * 0. It then opens the login screen for a result, or, when logged in, either prompts about
 * disabled notifications or checks for an update. A receiver registered in onCreate and
 * unregistered in onDestroy lets broadcasts switch tabs, report an unauthorized response or force
 * the login screen.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalmenia.android.app.jalmenia.IFApp
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivity
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.feed.GoodsListFragment
import com.jalmenia.android.app.jalmenia.feed.MeFragment
import com.jalmenia.android.app.jalmenia.feed.ModelSearchFragment
import com.jalmenia.android.app.jalmenia.feed.PagedListFragment
import com.jalmenia.android.app.jalmenia.feed.RouteFragment
import com.jalmenia.android.app.jalmenia.model.AppVersion
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.ui.TabSelector
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.util.PreferenceStore

class IFHomeActivity : AppCompatActivity(), TabSelector.TabSwitchListener {

    /**
     * Cached tab fragments stay null until getTabFragment first builds them, then keep the same
     * instance for the activity's lifetime.
     */
    private var searchPlaneFragment: RouteFragment? = null
    private var tab1Fragment: ModelSearchFragment? = null
    private var buyListFragment: GoodsListFragment? = null
    private var tab3Fragment: PagedListFragment? = null
    private var myOrderFragment: MeFragment? = null

    private lateinit var tabController: TabSelector
    /**
     * Time of the last unconfirmed back press in milliseconds; 0 means none is pending.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Read once when the activity object is constructed and reused for every transaction below.
     */
    private val fragmentManager: FragmentManager = supportFragmentManager
    /**
     * Every fragment built by getTabFragment, in creation order. showFragment walks only this
     * list, so a fragment missing from it is neither shown nor hidden.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Asks RestApi for the latest version and only considers a versionId above 25. The dialog
     * appears only when that id is greater than the stored ignoreVer, which defaults to 0. For
     * example, a server id of 30 with ignoreVer 28 shows the dialog. The failure callback is
     * empty, so errors produce no visible result.
     */
    private fun checkAppUpdate() {
        RestApi.instance.getLatestApkVersion({
            if (it.versionId > 25) {
                val prefs = PreferenceStore.INSTANCE.settingPrefs!!
                val ignoreVer = prefs.getInt("ignoreVer", 0)
                if (ignoreVer < it.versionId) {
                    showUpdateDialog(it)
                }
            }
        }, {

        })
    }

    /**
     * Handles the three actions registered in onCreate; a null intent or any other action does
     * nothing.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.jalmenia.android.app.jalmenia.home.switch.tab" -> {
                    // If extras are absent nothing happens. If extras exist without an index key,
                    // Bundle.getInt yields 0 and tab 0 is selected.
                    intent.extras?.getInt("index")?.let { switchTab(it) }
                }

                "com.jalmenia.android.app.jalmenia.err401" -> {
                    AccountManager.handleUnauthorized()
                }

                "com.jalmenia.android.app.jalmenia.logout" -> {
                    openLoginPage()
                }

            }
        }
    }

    /**
     * Lazily creates the fragment for a tab index and appends it to fragments exactly once, so
     * repeated calls return the same instance. Any index outside 0..4 returns null.
     */
    private fun getTabFragment(tabIndex: Int): Fragment? {
        return when (tabIndex) {
            0 -> {
                if (searchPlaneFragment == null) {
                    searchPlaneFragment = RouteFragment.newInstance("111", "111")
                    fragments.add(searchPlaneFragment!!)
                }
                searchPlaneFragment
            }

            1 -> {
                if (tab1Fragment == null) {
                    // Typed, so Kotlin reads the Java static field rather than the nested class.
                    val factory: ModelSearchFragment.Companion = ModelSearchFragment.Companion
                    tab1Fragment = factory.newInstance("222", "222")
                    fragments.add(tab1Fragment!!)
                }
                tab1Fragment
            }

            2 -> {
                if (buyListFragment == null) {
                    buyListFragment = GoodsListFragment.newInstance("333", "333")
                    fragments.add(buyListFragment!!)
                }
                buyListFragment
            }

            3 -> {
                if (tab3Fragment == null) {
                    tab3Fragment = PagedListFragment.newInstance()
                    fragments.add(tab3Fragment!!)
                }
                tab3Fragment
            }

            4 -> {
                if (myOrderFragment == null) {
                    myOrderFragment = MeFragment.Companion.newInstance("555", "555")
                    fragments.add(myOrderFragment!!)
                }
                myOrderFragment
            }

            else -> null
        }
    }

    private fun openLoginPage() {
        // Tab 0 is selected before the login screen opens, so that tab is showing when the user
        // returns.
        switchTab(0)
        // Skips opening when the last entry in PermissionManager.activities is already the login
        // screen, avoiding a second copy on repeated broadcasts.
        if (PermissionManager.activities.last() is IFLoginActivity) return
        // Starts login after 300 ms with request code 333, the same code onCreate uses, so
        // onActivityResult handles the exit flag for both.
        UiHelper.postDelayed2(300L) {
            val intent = Intent(this, IFLoginActivity::class.java)
            intent.putExtra("fromHome", true)
            startActivityForResult(intent, 333)
        }

    }

    /**
     * Builds one transaction across all tracked fragments. The target is added to home_frame the
     * first time and only shown afterwards, while all others are hidden. The commit is not
     * immediate.
     */
    private fun showFragment(targetFragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEach { fragment ->
            if (fragment == targetFragment) {
                if (fragment.isAdded) {
                    transaction.show(fragment)
                } else {
                    transaction.add(R.id.home_frame, fragment)
                }
            } else {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
    }

    /**
     * Offers three actions. The middle one stores this versionId under ignoreVer, so
     * checkAppUpdate stays silent for it until a higher id arrives. A missing description becomes
     * an empty message.
     */
    private fun showUpdateDialog(versionItem: AppVersion) {
        val cancel = DialogModels.MenuItem(
            "\u53d6\u6d88", MessageDialog.getGrayTextColor(), 0f
        ) {
            true
        }
        val ignoreThis = DialogModels.MenuItem(
            "\u5ffd\u7565\u8fd9\u7248", MessageDialog.getGrayTextColor(), 0f
        ) {
            PreferenceStore.INSTANCE.settingPrefs!!.edit().putInt("ignoreVer", versionItem.versionId)
                .apply()
            true
        }

        val upgrade = DialogModels.MenuItem(
            "\u7acb\u5373\u5347\u7ea7", null, 0f
        ) {
            val url = versionItem.downloadUrl
            // A null or empty download URL leaves the action doing nothing beyond its return
            // value.
            if (!url.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            }
            true
        }

        val dialog = MessageDialog(
            this@IFHomeActivity, "\u53d1\u73b0\u65b0\u7248\u672c", versionItem.versionDesc ?: "", Gravity.START,
            Gravity.CENTER
        )
        dialog.setTitleStyle(resources.getColor(R.color.colorTextA2), 0f)
        dialog.setMessageStyle(resources.getColor(R.color.colorTextA2), 0f)
        dialog.addActions(listOf(cancel, ignoreThis, upgrade))
        dialog.show()
    }

    /**
     * getTabFragment(0) builds the RouteFragment if it does not exist yet, so the cast always has
     * a RouteFragment to work on, whether or not the tab switch has shown it yet.
     */
    fun showOrderInSearch(order: Order2) {
        switchTab(0)
        val fragment = getTabFragment(0)
        fragment as RouteFragment
        fragment.bindOrder(order)
    }

    fun switchTab(tabIndex: Int) {
        tabController.selectTab(tabIndex)
    }

    /**
     * Every tab change is allowed.
     */
    override fun shouldSwitchTab(previousIndex: Int, newIndex: Int): Boolean {
        return true
    }

    /**
     * Codes 101..199 are forwarded to the search fragment, and 333 is the login result. With 333,
     * the activity finishes only when the result is RESULT_OK, data is present and its exit extra
     * is true. Anything else goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 101..199 are handled by the search fragment
        if (requestCode in 101..199) {
            searchPlaneFragment!!.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 333) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("exit", false)) {
                    this.finish()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_activity)

        val imageBackground = findViewById<ImageView>(R.id.background_image)
        imageBackground.setImageBitmap(PermissionManager.backgroundImage)

        tabController = TabSelector(this, R.id.home_tab_row, this)
        // Marks index 0 on the controller to match the tab 0 fragment shown directly below.
        tabController.selectedIndex = 0

        // Fragments restored from saved state are not tracked here, so they are removed before
        // new instances are added.
        if (savedInstanceState != null && fragmentManager.fragments.isNotEmpty()) {
            val restoreTransaction = fragmentManager.beginTransaction()
            fragmentManager.fragments.forEach { restoreTransaction.remove(it) }
            restoreTransaction.commitNow()
        }

        // Shown directly rather than through switchTab.
        val fragment = getTabFragment(0)
        showFragment(fragment!!)


        // Becomes true only when the user is logged in and notifications are enabled. The update
        // check therefore never runs while the login screen or the notification prompt is being
        // opened.
        var mayCheckUpdate = false
        if (!AccountManager.isLoggedIn()) {
            val intent = Intent(this, IFLoginActivity::class.java)
            intent.putExtra("fromHome", true)
            startActivityForResult(intent, 333)
        } else {
            val manager = NotificationManagerCompat.from(applicationContext)
            if (!manager.areNotificationsEnabled()) {
                val prefs = PreferenceStore.INSTANCE.settingPrefs!!
                // The pushSet flag is written by both prompt actions, so once either is chosen
                // this prompt is not shown again.
                if (!prefs.getBoolean("pushSet", false)) {
                    val cancel = DialogModels.MenuItem(
                        "\u53d6\u6d88", MessageDialog.getGrayTextColor(), 0f
                    ) {
                        PreferenceStore.INSTANCE.settingPrefs!!.edit().putBoolean("pushSet", true)
                            .apply()
                        true
                    }
                    val openPush = DialogModels.MenuItem(
                        "\u53bb\u8bbe\u7f6e", null, 0f
                    ) {
                        val intent = Intent()
                        // Opens the system's app details settings page for this package, where
                        // notifications can be enabled.
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.setData(
                            Uri.fromParts(
                                "package", IFApp.Companion.getInstance()!!.packageName, null
                            )
                        )
                        startActivity(intent)

                        PreferenceStore.INSTANCE.settingPrefs!!.edit().putBoolean("pushSet", true)
                            .apply()
                        true
                    }

                    val dialog = MessageDialog(
                        this@IFHomeActivity, "\u6253\u5f00\u63a8\u9001", "\u6253\u5f00\u63a8\u9001\uff0c\u4f1a\u83b7\u5f97\u66f4\u591a\u6d88\u606f", Gravity.CENTER,
                        Gravity.CENTER
                    )
                    dialog.setTitleStyle(resources.getColor(R.color.colorTextA2), 0f)
                    dialog.setMessageStyle(resources.getColor(R.color.colorTextA2), 0f)
                    dialog.addActions(listOf(cancel, openPush))
                    dialog.show()
                }
            } else {
                mayCheckUpdate = true
            }
        }
        val intentFilter = IntentFilter().apply {
            addAction("com.jalmenia.android.app.jalmenia.home.switch.tab")
            addAction("com.jalmenia.android.app.jalmenia.err401")
            addAction("com.jalmenia.android.app.jalmenia.logout")
        }
        // Registered as not exported, so broadcasts from other apps do not reach the receiver. The
        // filter is passed as a copy.
        ContextCompat.registerReceiver(
            this, actionReceiver, IntentFilter(intentFilter), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Runs after the receiver is registered, at the end of onCreate.
        if (mayCheckUpdate) {
            checkAppUpdate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration in onCreate.
        unregisterReceiver(actionReceiver)
    }

    /**
     * Back needs two presses within 2000 ms to finish. For example, a press at t=1000 stores the
     * time and shows a toast. A second press at t=2500 gives 1500 ms and finishes, while one at
     * t=3500 gives 2500 ms and counts as a new first press. Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lastBackPressTime != 0L && System.currentTimeMillis() - lastBackPressTime <= 2000) {
                val duration = System.currentTimeMillis() - lastBackPressTime
                lastBackPressTime = 0
                if (duration <= 2000) {
                    this@IFHomeActivity.finish()
                }
                return true
            }
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this@IFHomeActivity, "\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile on every resume while the controller reports tab 1 and the user is
        // logged in.
        if (tabController.selectedIndex == 1 && AccountManager.isLoggedIn()) {
            AccountManager.loadProfile(this, null, null)
        }
    }

    /**
     * Runs as the TabSelector listener callback. The profile check reads the controller's
     * selectedIndex rather than newIndex, and the fragment is shown after that check.
     */
    override fun onTabSwitched(previousIndex: Int, newIndex: Int) {
        val fragment = getTabFragment(newIndex)!!
        if (tabController.selectedIndex == 1 && AccountManager.isLoggedIn()) {
            AccountManager.loadProfile(this, null, null)
        }
        showFragment(fragment)
    }

}
