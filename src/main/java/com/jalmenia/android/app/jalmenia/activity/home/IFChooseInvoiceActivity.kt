/*
 * Shows a list of invoice titles loaded through RestApi and lets the user pick one to send back to
 * the calling screen, or, in readonly mode, tap an entry to edit it. onCreate reads the
 * "invoiceId" and "readonly" extras, builds InvoiceAdapter and asks the server for the list. The
 * adapter owns the list and a single selected index. Each InvoiceCell tap either moves that index
 * or, in readonly mode, reaches openEditInvoice. Results from the add or edit screen come back
 * through onActivityResult, which inserts, replaces or removes entries in the adapter, and confirm
 * returns the selected entry.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import java.io.IOException

/**
 * 选择开票抬头
 */
class IFChooseInvoiceActivity : androidx.appcompat.app.AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: InvoiceAdapter? = null

    /**
     * Read from the intent in onCreate and copied into the adapter. When true, the confirm button
     * is hidden and taps open the editor instead of changing the selection.
     */
    private var readonly = false

    /**
     * Passes the tapped invoice as the "data" extra. Both this and addInvoice use request code
     * 603, so onActivityResult handles both results in one branch.
     */
    private fun openEditInvoice(invoice: InvoiceTitle?) {
        val intent = Intent(this, IFAddInvoiceActivity::class.java)
        intent.putExtra("data", invoice)
        startActivityForResult(intent, 603)
    }

    /**
     * Starts the add screen without a "data" extra, under the same request code 603.
     */
    fun addInvoice(v: View) {
        val intent = Intent(this, IFAddInvoiceActivity::class.java)
        startActivityForResult(intent, 603)
    }

    /**
     * The returned "type" extra decides the list change: 1 inserts the invoice at the top, 2
     * replaces the entry with the same id, and 3 removes it. Any other value, including the
     * default 0, changes nothing. Other request codes and non-OK results go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 603) {
            if (data != null) {
                val invoice = data.getSerializableExtra("data") as InvoiceTitle
                when (data.getIntExtra("type", 0)) {
                    1 -> {
                        adapter!!.insertInvoice(invoice, 0)
                    }
                    2 -> {
                        adapter!!.replaceInvoice(invoice)
                    }
                    3 -> {
                        adapter!!.removeInvoice(invoice)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun back(v: View) {
        finish()
    }

    /**
     * Does nothing when getSelectedInvoice returns null, for example on an empty list. Otherwise
     * it hands the invoice back under "data" with RESULT_OK.
     */
    fun confirm(v: View) {
        val invoice = adapter!!.getSelectedInvoice()
        if (invoice != null) {
            val i = Intent()
            i.putExtra("data", invoice)
            setResult(RESULT_OK, i)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_invoice)

        findViewById<ImageView>(R.id.background).setImageBitmap(PermissionManager.backgroundImage)

        // Marks which entry starts selected once the list arrives. It defaults to 0.
        val invoiceId = intent.getIntExtra("invoiceId", 0)
        this.readonly = intent.getBooleanExtra("readonly", false)
        val confirm = findViewById<View>(R.id.confirm_btn)
        val title = findViewById<TextView>(R.id.title)

        if (this.readonly) {
            confirm.visibility = View.GONE
            title.setText(R.string.invoice_title)
        } else {
            confirm.visibility = View.VISIBLE
            title.setText(R.string.choose_invoice_title)
        }

        // The adapter calls this lambda only in readonly mode. apply copies readonly into the
        // adapter before any row is bound.
        adapter = InvoiceAdapter(this) { invoice ->
            openEditInvoice(invoice)
        }.apply {
            this.readonly = this@IFChooseInvoiceActivity.readonly
        }

        this.recyclerView = findViewById(R.id.recycler_view)
        this.recyclerView?.let {
            it.layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(
                    this@IFChooseInvoiceActivity,
                    androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                    false
                )
            it.adapter = adapter
        }
        // On success the adapter contents are replaced, the invoiceId entry is marked as selected
        // and the whole list is redrawn. On failure the exception message is shown as a toast, but
        // only if it is not null.
        RestApi.instance.listInvoiceInfos({ invoices: List<InvoiceTitle> ->
            adapter?.let {
                it.setInvoices(invoices, invoiceId)
                it.notifyDataSetChanged()
            }
        }, { e: IOException ->
            e.message?.let { CommonUtils.showToast(this, it) }
        })
    }

    /**
     * One row view. Setting invoice fills in the name and tax number, and setting selected toggles
     * the row's selected state. cellSelect reports taps to the adapter.
     */
    private class InvoiceCell(
        context: Context,
        cellSelect: (InvoiceCell, InvoiceTitle) -> Unit
    ) {

        /**
         * Inflated without a parent, which is why init assigns RecyclerView layout params.
         */
        val container =
            LayoutInflater.from(context).inflate(R.layout.cell_choose_invoice_list, null)
        private val cellView = container.findViewById<View>(R.id.cell_container)
        private val nameView = container.findViewById<TextView>(R.id.cell_name)
        private val numberView = container.findViewById<TextView>(R.id.cell_number)

        var readonly = false

        var invoice: InvoiceTitle? = null
            set(value) {
                field = value
                if (value == null) {
                    nameView.text = null
                    numberView.text = null
                } else {
                    nameView.text = value.title
                    numberView.text = value.taxNumber
                }
            }

        var selected: Boolean = false
            set(value) {
                field = value
                cellView.isSelected = value
            }

        init {
            container.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            // In readonly mode every tap is reported. Otherwise a tap on an already selected row
            // is ignored, and an unselected row marks itself selected before reporting, so the
            // adapter can move the selection. invoice must be bound before the first tap.
            cellView.setOnClickListener { view ->
                if (readonly) {
                    cellSelect(this@InvoiceCell, invoice!!)
                    return@setOnClickListener
                }
                if (selected) {
                    return@setOnClickListener
                }
                selected = !selected
                view.isSelected = selected
                cellSelect(this@InvoiceCell, invoice!!)
            }
        }
    }

    /**
     * Keeps the invoices and one selectedIndex. A row is drawn as selected when its position
     * equals selectedIndex.
     */
    private class InvoiceAdapter(
        private val context: Context,
        private val cellClick: (InvoiceTitle) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val invoices: ArrayList<InvoiceTitle> = ArrayList()
        /**
         * Starting at 0 makes the first row selected by default. setInvoices sets it to -1 in
         * readonly mode, so no row matches.
         */
        private var selectedIndex: Int = 0

        var readonly: Boolean = false

        /**
         * Returns null when the index is past the end, for example on an empty list while the
         * index is still 0.
         */
        fun getSelectedInvoice(): InvoiceTitle? {
            return if (selectedIndex >= this.invoices.size) {
                null
            } else {
                this.invoices[selectedIndex]
            }
        }

        /**
         * Removes only the first entry whose id matches and reports whether one was found.
         */
        fun removeInvoice(invoice: InvoiceTitle): Boolean {
            for (index in invoices.indices) {
                val item = invoices[index]
                if (item.id == invoice.id) {
                    invoices.removeAt(index)
                    notifyItemRemoved(index)
                    return true
                }
            }
            return false
        }

        fun insertInvoice(invoice: InvoiceTitle, index: Int): Boolean {
            // Inserts at an existing position or at the end; a larger index adds nothing and
            // returns false.
            if (index <= this.invoices.size) {
                // This keeps the same invoice selected after rows shift. If the selection is at 2
                // and an invoice is inserted at 0, the index becomes 3. In readonly mode the index
                // is -1, which is never at least the insert index, so it stays -1.
                if (selectedIndex >= index) {
                    this.selectedIndex += 1
                    this.notifyItemChanged(selectedIndex)
                }
                invoices.add(index, invoice)
                this.notifyItemInserted(index)
                return true
            }
            return false
        }

        /**
         * The caller must notify after this call. In select mode the first entry whose id equals
         * invoiceId becomes selected. If none matches, selectedIndex keeps its previous value.
         */
        fun setInvoices(data: List<InvoiceTitle>, invoiceId: Int) {
            this.invoices.clear()
            this.invoices.addAll(data)

            if (!readonly) {
                for (index in 0 until data.size) {
                    val item = data[index]
                    if (item.id == invoiceId) {
                        this.selectedIndex = index
                        break
                    }
                }
            } else {
                selectedIndex = -1
            }
        }

        /**
         * Swaps in the new object at the same position as the entry with a matching id, so its
         * place in the list is unchanged.
         */
        fun replaceInvoice(invoice: InvoiceTitle): Boolean {
            for (index in invoices.indices) {
                val item = invoices[index]
                if (item.id == invoice.id) {
                    invoices.removeAt(index)
                    invoices.add(index, invoice)
                    notifyItemChanged(index)
                    return true
                }
            }
            return false
        }

        override fun getItemCount(): Int {
            return invoices.size
        }

        /**
         * readonly is pushed into the cell on every bind, so recycled cells follow the adapter's
         * current mode.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is InvoiceViewHolder) {
                holder.setReadonly(readonly)
                holder.bind(invoices[position], selectedIndex == position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // In select mode the old highlighted row is redrawn, the new position is found with
            // indexOf, which depends on InvoiceTitle's equals, and then that row is redrawn too.
            // In readonly mode the tap is forwarded to cellClick.
            val holder = InvoiceViewHolder(InvoiceCell(context) { _, invoice ->
                if (!readonly) {
                    this@InvoiceAdapter.notifyItemChanged(selectedIndex)
                    this@InvoiceAdapter.selectedIndex = invoices.indexOf(invoice)
                    this@InvoiceAdapter.notifyItemChanged(selectedIndex)
                } else {
                    cellClick(invoice)
                }
            })
            return holder
        }

        private class InvoiceViewHolder(private val cell: InvoiceCell) :
            RecyclerView.ViewHolder(cell.container) {
            fun setReadonly(readonly: Boolean) {
                cell.readonly = readonly
            }

            /**
             * invoice is assigned before selected, so the cell's text and highlight both come from
             * the same bind.
             */
            fun bind(invoice: InvoiceTitle, selected: Boolean) {
                cell.invoice = invoice
                cell.selected = selected
            }
        }
    }

}
