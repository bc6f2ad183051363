/*
 * Shows the signed-in user's lion. onCreate looks up every view, then fetchLion asks ChainApi for
 * the user's pet; on success it stores the pet in lionInfo and calls bindLion to fill the screen.
 * bindLion switches the evolve section and a frame animation on or off by the pet's level, and
 * shows the quote block only when both quote and author are present. It also uses a user id saved
 * in the settings preferences to decide whether to show a badge. lionInfo is the shared state that
 * share later reads.
 */
package com.jalmenia.android.app.jalmenia.activity.other

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.model.Pet
import com.jalmenia.android.app.jalmenia.network.ChainApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.util.PreferenceStore
import java.io.IOException

class IFMyLionActivity : AppCompatActivity() {

    private lateinit var nameText: TextView
    private lateinit var descText: TextView
    private lateinit var tagText: TextView
    private lateinit var subtitleText: TextView

    private lateinit var quoteLayout: RelativeLayout
    private lateinit var quoteTitleText: TextView
    private lateinit var quoteBodyText: TextView

    private lateinit var evolveLayout: LinearLayout
    private lateinit var evolveText: TextView

    private lateinit var ownerNameText: TextView

    private lateinit var lionImage: ImageView
    private lateinit var lionAnimView: ImageView

    private lateinit var newBadgeView: ImageView

    /**
     * Stays null until fetchMine succeeds, so bindLion and share both return early before that.
     */
    private var lionInfo: Pet? = null

    private fun fetchLion() {
        // The success lambda stores the result before binding it. IO failures go to
        // IgnoreIoErrorHandler, which leaves the screen as the layout defines it.
        ChainApi.companion.fetchMine({
            lionInfo = it
            bindLion()
        }, IgnoreIoErrorHandler)
    }

    private fun bindLion() {

        // image
        val m = lionInfo ?: return
        m.file?.let {
            UiHelper.loadUrl(lionImage, it, 0)
        }

        // info
        nameText.text = m.name
        descText.text = m.ageText
        tagText.text = m.typeName
        subtitleText.text = m.crownNum

        // count
        ownerNameText.text = m.ownerName.toString()

        // level / status
        val drawable = lionAnimView.drawable as AnimationDrawable

        // Levels below 2 hide the evolve row and stop the animation. Level 2 and above show the
        // row with the pet's address and start the animation. The isRunning checks keep a second
        // binding from restarting or stopping it again.
        if (m.level < 2) {
            evolveLayout.visibility = View.GONE
            lionAnimView.visibility = View.INVISIBLE
            if (drawable.isRunning) {
                drawable.stop()
            }
        } else {
            evolveLayout.visibility = View.VISIBLE
            evolveText.text = m.address
            lionAnimView.visibility = View.VISIBLE
            if (!drawable.isRunning) {
                drawable.start()
            }
        }

        // quote
        val quote = m.quote
        val quoteFrom = m.author

        // Both sides are evaluated because of the non-short-circuit and, but the block runs only
        // when neither value is null or empty.
        if (!quote.isNullOrEmpty() and !quoteFrom.isNullOrEmpty()) {
            quoteLayout.visibility = View.VISIBLE
            quoteTitleText.text = quote
            quoteBodyText.text = quoteFrom

            // state
            val u = AccountManager.userProfile ?: return
            val ps = PreferenceStore.INSTANCE.settingPrefs!!
            val oid = ps.getInt("MetLionUserId", 0)
            val uid = u.id

            // The badge shows only the first time a given user reaches this point. For example,
            // with a stored 0 and user id 42, it saves 42 and shows the badge. The next binding
            // reads 42 == 42 and hides it. An id of 0 or below never shows the badge.
            if (uid > 0 && oid != uid) {
                PreferenceStore.INSTANCE.settingPrefs!!.edit().putInt("MetLionUserId", u.id).apply()
                newBadgeView.visibility = View.VISIBLE
            }
            else {
                newBadgeView.visibility = View.GONE
            }
        } else {
            quoteLayout.visibility = View.GONE
            newBadgeView.visibility = View.GONE
        }

    }


    fun back(view: View) {
        finish()
    }

    /**
     * Does nothing until a pet with a non-null name has loaded. Only the name is passed on, under
     * the "lionName" extra.
     */
    fun share(view: View) {
        val info = lionInfo ?: return
        val lionName = info.name ?: return
        val intent = Intent(this, IFLionShareActivity::class.java)
        intent.putExtra("lionName", lionName)
        startActivity(intent)
    }

    private fun showHelpDialog() {

        // The HTML-formatted help text, using <br> line breaks and <u> underlines, which
        // Html.fromHtml turns into styled text.
        val t = "1.\u8d5a\u53d6\u7c89\u94bb\u5c06\u589e\u52a0\u300c\u7c89\u94bb\u72ee\u300d\u548c\u300c\u72ee\u5b9d\u5b9d\u300d\u7684\u6210\u957f\u4ef7\u503c\uff0c\u7c89\u94bb\u6570\u5c06\u968f\u4e3b\u4eba\u7684App\u6d3b\u8dc3\u5ea6\u53ca\u8ba2\u5355\u91d1\u989d\u589e\u957f\u3002<br><br><u>\u6bcf\u8fde\u7eed\u767b\u5f55App 8\u5929</u>\u81ea\u52a8\u7d2f\u79ef 0.005\u9897\u7c89\u94bb\uff1b<br><u>\u6bcf\u6210\u529f\u5206\u4eab 8\u6b21App\u7aef\u4efb\u610f\u9875\u9762</u>\u81ea\u52a8\u7d2f\u79ef 0.01\u9897\u7c89\u94bb\uff1b<br><u>\u6bcf\u6210\u529f\u9080\u8bf7 1\u4f4d\u597d\u53cb\u6ce8\u518c</u>\u81ea\u52a8\u7d2f\u79ef 0.2\u9897\u7c89\u94bb\uff1b<br>\u5728Skyward App<u>\u6bcf\u7d2f\u79ef\u6d88\u8d39 10000\u5143</u>\uff0c\u81ea\u52a8\u7d2f\u79ef 1\u9897\u7c89\u94bb\u3002<br>\u591a\u767b\u9646\u3001\u5206\u4eab\u3001\u6d88\u8d39\u591a\u5f97\u7c89\u94bb\uff0c\u4e0a\u4e0d\u5c01\u9876\u3002<br><br>2.\u9886\u517b\u300c\u72ee\u5b9d\u5b9d\u300d\u7684\u7528\u6237\u53ef\u901a\u8fc7\u8d5a\u53d6\u7c89\u94bb\uff0c\u8d62\u53d6<u>\u8fdb\u5316\u4e3a\u300c\u7c89\u94bb\u72ee\u300d\u76846\u4e2a\u673a\u4f1a</u>\u3002\u622a\u81f32019\u5e748\u67088\u65e50\u70b9\uff0c\u7c89\u94bb\u6570\u6392\u540d\u524d6\u7684\u300c\u72ee\u5b9d\u5b9d\u300d\u5c06\u6210\u529f\u8fdb\u5316\u4e3a\u300c\u7c89\u94bb\u72ee\u300d\u3002"
        val spanned = Html.fromHtml(t)

        val b = this
        val h = Color.parseColor("#ffffffff")
        val title = "\u5982\u4f55\u7d2f\u79ef\u300c\u7c89\u94bb\u72ee\u300d\u4ef7\u503c\uff1f"
        val alignment = Gravity.CENTER

        // The title is centered and the message starts at the start edge. Both are then styled
        // with the colour parsed above and a size argument of 0f.
        val d = MessageDialog(b, title, spanned, alignment, Gravity.START)
        d.setTitleStyle(h, 0f)
        d.setMessageStyle(h, 0f)
        d.addActions(listOf(
                DialogModels.MenuItem("\u6715\u77e5\u9053\u5566", null, 0f, TrueSupplier)
        ))

        d.show()
    }

    /**
     * When the clicked view is the badge image, it is hidden first. Any click here then opens the
     * help dialog.
     */
    fun hintQuoteClick(view: View) {
        if (view.id == R.id.hintImage) {
            view.visibility = View.GONE
        }
        showHelpDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_lion)


        // The background comes from a bitmap held by PermissionManager rather than from the
        // layout.
        findViewById<ImageView>(R.id.imageView).setImageBitmap(PermissionManager.backgroundImage)

        nameText = findViewById(R.id.infoTitleText)
        descText = findViewById(R.id.infoDescText)
        tagText = findViewById(R.id.infoTagText)
        subtitleText = findViewById(R.id.infoSubtitleText)

        quoteLayout = findViewById(R.id.quoteLayout)
        quoteTitleText = findViewById(R.id.quoteTitleText)
        quoteBodyText = findViewById(R.id.quoteBodyText)

        evolveLayout = findViewById(R.id.evolveLayout)
        evolveText = findViewById(R.id.evolveText)

        ownerNameText = findViewById(R.id.pointsText)

        lionImage = findViewById(R.id.lionImage)
        lionAnimView = findViewById(R.id.lionAnimView)

        newBadgeView = findViewById(R.id.hintImage)

        findViewById<LinearLayout>(R.id.helpLayout).setOnClickListener {
            showHelpDialog()
        }


        // Called last because bindLion writes to every lateinit view, and a result that arrived
        // before those were assigned would fail.
        fetchLion()

    }

    /**
     * Swallows the IOException, so a failed fetch leaves lionInfo null with no message shown.
     */
    private object IgnoreIoErrorHandler : (IOException) -> Unit {
        override fun invoke(p1: IOException) {

        }
    }

    /**
     * Always returns true. It is passed as the callback of the dialog's single action.
     */
    private object TrueSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return true
        }
    }


}
