/*
 * Shows one product's detail screen and lets the user pick a spec combination before ordering.
 * onCreate binds the views and reads the "id" extra; loadGoods fetches the goods through ShopApi
 * and fills the title, badge, price, description, banner and stacked detail images. It then hands
 * the id and spec groups to the inner SpecsSheet. SpecsSheet is a bottom sheet that draws each
 * spec group as a row of option chips, asks ShopApi for the SKU matching the current selection,
 * and shows that SKU's image, price, stock and quantity. The selection only changes when a SKU
 * response arrives. Confirm opens IFGoodsMakeOrderActivity with the SKU id and chosen quantity, or
 * prompts a login.
 */
package com.jalmenia.android.app.jalmenia.activity.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.ProductBrief
import com.jalmenia.android.app.jalmenia.model.SpecGroup
import com.jalmenia.android.app.jalmenia.ui.BannerCarousel
import com.jalmenia.android.app.jalmenia.dialog.ConfirmDialog
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.util.ShareHelper
import com.jalmenia.android.app.jalmenia.network.ShopApi
import com.jalmenia.android.app.jalmenia.network.UiHelper

/** 商品详情：横向轮播、参数选择弹层。 */
class IFGoodsDetailActivity : AppCompatActivity() {
    /**
     * Read from the "id" extra in onCreate and reused by share to build the page path; null when
     * the extra is missing.
     */
    private var goodsId: String? = null
    private lateinit var bannerView: BannerCarousel
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var badgeView: TextView
    private lateinit var imageContainer: LinearLayout
    /**
     * Created empty in onCreate; it only gets options once loadGoods succeeds and calls bindGoods.
     */
    private lateinit var specsSheet: SpecsSheet
    private lateinit var shareHelper: ShareHelper

    /**
     * These public handlers take a View, the signature that layout onClick attributes need.
     */
    fun back(v: View) { finish() }
    fun contact(v: View) {
        // The lambda passed to ConfirmDialog dials the same number the dialog shows, through
        // PermissionManager.
        ConfirmDialog(this, "呼叫 Aerova专属飞行顾问", "+86 1300-000-0000") {
            PermissionManager.dialPhone(this, "+86 1300-000-0000")
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        // Must be set here because onDestroy calls unregisterWeChat on it.
        shareHelper = ShareHelper(this)
        bannerView = BannerCarousel(this, findViewById(R.id.banner_container))
        titleView = findViewById(R.id.title)
        priceView = findViewById(R.id.price)
        subtitleView = findViewById(R.id.subtitle)
        descriptionView = findViewById(R.id.description)
        badgeView = findViewById(R.id.status)
        imageContainer = findViewById(R.id.imageContainer)
        specsSheet = SpecsSheet(this)

        goodsId = intent.getStringExtra("id")
        // With a missing or empty id nothing is fetched, so the views keep their layout defaults
        // and the spec sheet has no options.
        if (!goodsId.isNullOrEmpty()) {
            loadGoods(goodsId!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        shareHelper.unregisterWeChat()
    }

    private fun loadGoods(id: String) {
        // The first lambda receives the goods on success; the trailing lambda shows the error
        // message as a toast, and nothing when the message is null.
        ShopApi.Companion.getGoods(id, { goods ->
            titleView.text = goods.name
            // The status badge is shown only for goods flagged isDingjin.
            if (goods.isDingjin) {
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }

            // The price is prefixed with the yuan sign, so a price of 1999 reads "￥1999".
            priceView.text = "￥${goods.price}"

            descriptionView.text = goods.description
            // The subtitle's visibility follows the description: it is hidden when the description
            // is null or empty.
            if (goods.description.isNullOrEmpty()) {
                subtitleView.visibility = View.GONE
            } else {
                subtitleView.visibility = View.VISIBLE
            }

            goods.sliderImgUrls?.let { bannerView.setImages(it) }
            goods.detailImgUrls?.let { urls ->
                for (u in urls) {
                    // Each detail URL becomes a full-width ImageView whose adjustViewBounds lets
                    // its height follow the image's aspect ratio; the views are appended in URL
                    // order.
                    val iv = ImageView(this).apply {
                        adjustViewBounds = true
                        UiHelper.loadUrl(this, u, 0)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    imageContainer.addView(iv)
                }
            }

            // This throws if the response carries no id.
            specsSheet.bindGoods(goods.id!!, goods.specGroups)
        }) { err -> err.message?.let { CommonUtils.showToast(this, it) } }
    }

    fun showSpecs(v: View) { specsSheet.show() }
    fun share(v: View) {
        // 加载分享卡片图片
        val bitmap = resources.openRawResource(R.raw.wechat_mini_thumb_goods).use { android.graphics.BitmapFactory.decodeStream(it) }
        val baos = java.io.ByteArrayOutputStream()
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, baos)
        val thumbData = baos.toByteArray()

        // The title is whatever titleView shows when tapped, and the page path carries goodsId;
        // for example, id 42 gives "pages/goods/detail/detail?id=42".
        shareHelper.shareMiniProgram(
            titleView.text.toString(),
            "",
            thumbData,
            "https://www.aerova.example/",
            "MINI_PROGRAM_ID_PLACEHOLDER",
            "pages/goods/detail/detail?id=${goodsId}"
        )
    }

    private inner class SpecsSheet(val context: Context) : View.OnClickListener {
        /**
         * The dialog and its content are built once, so every findViewById below resolves against
         * this single inflated layout.
         */
        private val dialog: BottomSheetDialog = BottomSheetDialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.view_goods_specs)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        /**
         * specGroups mirrors the rendered rows. selectedIds holds one option id per group in group
         * order and changes only in bindSku. A quantity of 0 means nothing can be ordered.
         */
        private val specGroups = ArrayList<SpecGroup>()
        private val selectedIds = ArrayList<String>()
        private var sku: ProductBrief? = null
        private var goodsId: String? = null
        private var quantity = 0

        private val specsContainer: LinearLayout = dialog.findViewById<LinearLayout>(R.id.specsContainer)!!
        private val skuImage: ImageView = dialog.findViewById<ImageView>(R.id.skuImage)!!
        private val skuPriceView: TextView = dialog.findViewById<TextView>(R.id.skuPrice)!!
        private val selectedText: TextView = dialog.findViewById<TextView>(R.id.selectedText)!!
        private val stockView: TextView = dialog.findViewById<TextView>(R.id.stockText)!!
        private val quantityView: TextView = dialog.findViewById<TextView>(R.id.quantity)!!
        private val increaseButton: ImageButton = dialog.findViewById<ImageButton>(R.id.increaseButton)!!
        private val decreaseButton: ImageButton = dialog.findViewById<ImageButton>(R.id.decreaseButton)!!
        private val confirmButton: android.widget.Button = dialog.findViewById<android.widget.Button>(R.id.confirmButton)!!

        init {
            increaseButton.setOnClickListener {
                sku?.let {
                    // Increments only while stock is positive and above the current quantity; for
                    // example, with stock 3 and quantity 3 the tap is ignored.
                    if (it.inventoryQuantity > 0 && quantity < it.inventoryQuantity) {
                        setQuantity(quantity + 1)
                    }
                }
            }
            decreaseButton.setOnClickListener {
                // Decrementing stops at 1; 0 is reached only through bindSku.
                if (sku != null && quantity > 1) {
                    setQuantity(quantity - 1)
                }
            }
            confirmButton.setOnClickListener {
                // A quantity of 0 happens before any SKU loads or when stock is zero, and blocks
                // ordering.
                if (quantity == 0) return@setOnClickListener
                goToOrder()
            }
        }

        private fun goToOrder() {
            if (quantity == 0) return
            // Both the login flag and a loaded profile are required. Otherwise promptLogin runs
            // and the sheet stays open.
            if (AccountManager.isLoggedIn() && AccountManager.userProfile != null) {
                dialog.dismiss()
                sku?.let { skuData ->
                    val productBrief = ProductBrief().apply {
                        id = skuData.id
                        inventoryQuantity = quantity
                    }
                    val intent = Intent(context, IFGoodsMakeOrderActivity::class.java)
                    intent.putExtra("data", productBrief)
                    context.startActivity(intent)
                }
            } else {
                AccountManager.promptLogin()
            }
        }

        /**
         * ids must be in group order; a successful response goes to bindSku, which commits them as
         * the selection.
         */
        private fun fetchSku(id: String, ids: List<String>) {
            ShopApi.Companion.getGoodsSpecs(id, ids, { bindSku(ids, it) }, { err ->
                err.message?.let { CommonUtils.showToast(context, it) }
            })
        }

        /**
         * The default selection is the first option of each group. Groups with null details add no
         * id, so initialIds can be shorter than specGroups.
         */
        fun bindGoods(id: String, specs: List<SpecGroup>?) {
            goodsId = id
            specGroups.clear()
            val initialIds = ArrayList<String>()
            specs?.let {
                for (group in it) {
                    specGroups.add(group)
                    group.details?.let { list -> initialIds.add(list.first().id!!) }
                    val item = LayoutInflater.from(context).inflate(R.layout.view_goods_spec_item, specsContainer, false)
                    val nameView: TextView = item.findViewById(R.id.specTitle)
                    val container: FlexboxLayout = item.findViewById(R.id.value)
                    nameView.text = group.name
                    group.details?.let { options ->
                        for (option in options) {
                            val view = LayoutInflater.from(context).inflate(R.layout.view_goods_spec_value_item, container, false) as TextView
                            view.text = option.name
                            // The option id stored as the tag is read back as a String by onClick
                            // and by the highlighting in bindSku.
                            view.tag = option.id
                            view.setOnClickListener(this)
                            container.addView(view)
                        }
                    }
                    specsContainer.addView(item)
                }
            }
            fetchSku(id, initialIds)
        }

        private fun bindSku(ids: List<String>, sku: ProductBrief) {
            this.sku = sku
            selectedIds.clear()
            selectedIds.addAll(ids)
            sku.topImg?.let { UiHelper.loadUrl(skuImage, it, 0) }
            // Quantity resets on every fetched SKU: 0 when stock is exactly 0, otherwise 1,
            // including negative stock.
            val initialCount = if (sku.inventoryQuantity == 0) 0 else 1
            setQuantity(initialCount)
            skuPriceView.text = "￥${sku.price}"
            // Negative stock hides the stock line; a stock of 5 shows "仅剩5件".
            if (sku.inventoryQuantity < 0) {
                stockView.visibility = View.GONE
                stockView.text = ""
            } else {
                stockView.visibility = View.VISIBLE
                stockView.text = "仅剩${sku.inventoryQuantity}件"
            }
            var specString = ""
            // The label follows ids order and looks each id up in every group; for example, ids
            // for Red and L give "已选择：Red, L".
            for (specId in ids) {
                for (group in specGroups) {
                    group.details?.forEach { detail ->
                        if (detail.id == specId) {
                            val separator = if (specString.isEmpty()) "已选择：" else ", "
                            specString += separator + detail.name
                        }
                    }
                }
            }
            selectedText.text = specString

            // 高亮选项
            for (j in 0 until specsContainer.childCount) {
                // Assumes every child of specsContainer is a spec item row with a FlexboxLayout
                // under R.id.value. Chips whose tag is in ids get the selected background and
                // white text; all others get the normal background and black text.
                val container: ViewGroup = specsContainer.getChildAt(j).findViewById(R.id.value)
                for (k in 0 until container.childCount) {
                    val item = container.getChildAt(k) as TextView
                    val valueId = item.tag as String
                    val textColor: String
                    if (ids.indexOf(valueId) >= 0) {
                        item.setBackgroundResource(R.drawable.view_goods_specs_selected)
                        textColor = "#ffffffff"
                    } else {
                        item.setBackgroundResource(R.drawable.view_goods_specs_normal)
                        textColor = "#ff000000"
                    }
                    item.setTextColor(Color.parseColor(textColor))
                }
            }
        }

        private fun setQuantity(value: Int) {
            quantity = value
            quantityView.text = value.toString()
            // The confirm button turns grey at 0 and pink otherwise, matching the quantity check
            // on confirm.
            val buttonColor = if (value == 0) "#ffd8d8d8" else "#ffFF69B4"
            confirmButton.setBackgroundColor(Color.parseColor(buttonColor))
        }

        fun show() { dialog.show() }

        /**
         * Tapping an already selected option does nothing. Otherwise it finds the selected sibling
         * in the same row and copies selectedIds with that position replaced by the tapped id,
         * then fetches. For example, with [red, M] selected, tapping L fetches [red, L]. If no
         * sibling is selected, nothing happens. The chips keep their old highlight until bindSku
         * runs.
         */
        override fun onClick(v: View) {
            val valueId = v.tag as String
            if (selectedIds.indexOf(valueId) >= 0) return
            val container = v.parent as ViewGroup
            var updated: MutableList<String>? = null
            for (i in 0 until container.childCount) {
                val sibling = container.getChildAt(i)
                val siblingId = sibling.tag as String
                if (selectedIds.indexOf(siblingId) >= 0) {
                    updated = selectedIds.toMutableList()
                    val idx = selectedIds.indexOf(siblingId)
                    updated[idx] = valueId
                }
            }
            if (updated != null) {
                fetchSku(goodsId!!, updated)
            }
        }
    }
}
