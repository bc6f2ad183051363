/*
 * Shows a newly created order's number over a pulsing waiting image, with buttons to review the
 * order, go back home, or, for urgent orders, call support. onCreate reads the Order2 from the
 * launching intent, builds the buttons with a local factory and starts an endlessly repeating
 * animation that onDestroy cancels. Both navigation paths walk the shared
 * PermissionManager.activities list and finish every entry except IFHomeActivity and this screen
 * before moving on. The back key does not leave at once; it opens a dialog whose confirm action
 * runs the same home navigation.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.WelcomeActivity
import com.jalmenia.android.app.jalmenia.activity.order.IFOrderReviewActivity
import com.jalmenia.android.app.jalmenia.dialog.ConfirmDialog
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.util.DeviceInfo
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import kotlin.math.min

class IFGenerateOrderActivity : AppCompatActivity() {

    private lateinit var orderNumberView: TextView
    /**
     * Set once in onCreate; openOrderReview reads it through a safe call, so a null order makes
     * that button do nothing.
     */
    private var order: Order2? = null
    /**
     * Kept in a field so onDestroy can cancel it; it repeats forever and would otherwise keep
     * resizing the image after the screen is gone.
     */
    private var animator: ValueAnimator? = null
    private lateinit var animatedImage: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_user_integration)
        findViewById<ImageView>(R.id.background_image_view).setImageBitmap(PermissionManager.backgroundImage)
        orderNumberView = findViewById(R.id.order_number_view)
        animatedImage = findViewById(R.id.waiting_image_view)
        val actionContainer = findViewById<LinearLayout>(R.id.action_container)
        // Whole seconds; the urgency check below subtracts it from orderTime and divides by 3600,
        // treating the result as hours.
        val currentTimestamp = System.currentTimeMillis() / 1000
        // The "data" extra must hold an Order2, or this cast throws.
        order = this.intent.getSerializableExtra("data") as Order2
        orderNumberView.text = order!!.orderNumber.toString()
        // Orders due within 24 hours get an extra "call support" button and hint
        val isUrgentOrder = (order!!.orderTime - currentTimestamp) / 3600 < 24
        // Builds a fixed-size ConstraintLayout with its label centered; isLast drops the end
        // margin so the final button sits flush.
        fun createActionButton(text: String, isLast: Boolean): View {
            val actionLayout = ConstraintLayout(this)
            val margin = DeviceInfo.instance.dpToPx(20F)
            // Width is the smaller of 100dp and a third of the screen width left after four
            // margins. For example, at a density of 2 with screenWidth 360, that is 720 - 160 =
            // 560, divided by 3 gives 186, and min(200, 186) = 186 px.
            val width = min(DeviceInfo.instance.dpToPx(100F), (DeviceInfo.instance.dpToPx(DeviceInfo.instance.screenWidth * 1F) - margin * 4) / 3)
            val layoutParams = LinearLayout.LayoutParams(width, DeviceInfo.instance.dpToPx(44F))
            if (!isLast) {
                layoutParams.marginEnd = margin
            }
            actionLayout.layoutParams = layoutParams
            actionLayout.setBackgroundResource(R.drawable.ripple_button_purple)
            val textView = TextView(this)
            // ConstraintSet links views by id, so the label needs one before it is constrained.
            textView.id = View.generateViewId()
            textView.setTextColor(Color.parseColor("#ff000000"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
            textView.text = text
            val constraintSet = ConstraintSet()
            // Tying all four sides to the parent while using wrap-content size centers the label
            // both ways.
            constraintSet.connect(textView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            constraintSet.connect(textView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            constraintSet.connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.constrainWidth(textView.id, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(textView.id, ConstraintSet.WRAP_CONTENT)
            actionLayout.addView(textView)
            // applyTo runs after addView because the set is applied to children that are already
            // in the layout.
            constraintSet.applyTo(actionLayout)
            return actionLayout
        }

        val reviewBtn = createActionButton("查看订单", false)
        // The home button is last only when no call button follows it, so it keeps its end margin
        // in the urgent case.
        val homeBtn = createActionButton("回搜索页", !isUrgentOrder)
        reviewBtn.setOnClickListener {
            openOrderReview()
        }
        homeBtn.setOnClickListener {
            navigateBackHome()
        }
        actionContainer.addView(reviewBtn)
        actionContainer.addView(homeBtn)
        if (isUrgentOrder) {
            val callBtn = createActionButton("致电客服", true)
            callBtn.setOnClickListener {
                showCallSupportDialog()
            }
            actionContainer.addView(callBtn)
            findViewById<TextView>(R.id.order_hint_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_hint_label).text = "重要提醒：由于您的订单比较紧急\n为保证您的顺利出行，建议直接\n致电客服：+86 1300-000-0000"
        } else {
            findViewById<TextView>(R.id.order_hint_label).visibility = View.GONE
        }
        (animatedImage.parent as? FrameLayout)?.let { parent ->
            val maxSize = parent.layoutParams.width
            // The size goes from half, up to 95 percent, and back to half of the parent frame's
            // set width, so each 1.8 s cycle ends where it began; a width of 400 gives 200, then
            // 380, then 200.
            animator = ValueAnimator.ofInt((maxSize * 0.5).toInt(), (maxSize * 0.95).toInt(), (maxSize * 0.5).toInt())
            animator?.duration = 1800
            // Reassigning layoutParams is what makes the new width and height take effect.
            animator?.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                animatedImage.layoutParams.also { lp -> lp.width = value }.also { lp -> lp.height = value }.also { lp ->
                    animatedImage.layoutParams = lp
                }
                Log.d("generateOrder", "valueAnimator value = $value view = $animatedImage")
            }
            // -1 is ValueAnimator.INFINITE, so the pulse runs until it is cancelled.
            animator?.repeatCount = -1
            animator?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("generateOrder", "onDestroy")
        animator?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the activity stays open until the dialog's
        // confirm action navigates away.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val cancelAction = DialogModels.MenuItem("取消", MessageDialog.getGrayTextColor(), 0F) {
                true
            }
            val confirmAction = DialogModels.MenuItem("确定", null, 0F) {
                navigateBackHome()
                true
            }
            val dialog = MessageDialog(this, null, "返回首页", Gravity.CENTER, Gravity.CENTER)
            dialog.setMessageStyle(this.resources.getColor(R.color.colorTextBlack), 18f)
            dialog.addActions(listOf(cancelAction, confirmAction))
            dialog.show()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Finishes every tracked activity except the home screen and this one. If no IFHomeActivity
     * was found, WelcomeActivity is started first, so finishing here does not leave the task
     * empty.
     */
    private fun navigateBackHome() {
        val activities = PermissionManager.activities
        var foundHome = false
        for (i in activities) {
            if (i is IFHomeActivity) {
                foundHome = true
            } else {
                if (i !is IFGenerateOrderActivity) {
                    i.finish()
                }
            }
        }
        if (!foundHome) {
            startActivity(Intent(this, WelcomeActivity::class.java))
        }
        finish()
    }

    private fun showCallSupportDialog() {
        ConfirmDialog(this, "呼叫 ExampleAir专属飞行顾问", "+86 1300-000-0000") {
            dialPhone("+86 1300-000-0000")
        }.show()
    }

    private fun dialPhone(phone: String) {
        PermissionManager.dialPhone(this, phone)
    }

    /**
     * Does the same cleanup as navigateBackHome, then hands the same Order2 to the review screen
     * under the "data" key that this screen itself reads.
     */
    private fun openOrderReview() {
        order?.also { order ->
            val activities = PermissionManager.activities
            for (i in activities) {
                when (i) {
                    is IFHomeActivity -> {}
                    is IFGenerateOrderActivity -> {}
                    else -> i.finish()
                }
            }
            val intent = Intent(this, IFOrderReviewActivity::class.java)
            intent.putExtra("data", order)
            startActivity(intent)
            // Finishing here means pressing back on the review screen does not return to this
            // screen.
            finish()
        }
    }
}
