/*
 * Shows the user's addresses, loaded through RestApi, either so one can be picked and returned to
 * the caller or, in read-only mode, so each one can be opened in IFAddAddressActivity. onCreate
 * reads the "addressId" and "readonly" extras, builds the adapter and fills it when listAddresses
 * succeeds. The adapter owns the list and the selected index, and each AddressCell reports taps
 * back through a callback. The adapter turns each tap into a change of selection or, in read-only
 * mode, into a call to cellClick. Editor results under request code 602 insert, update or remove
 * one row.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.Address
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.network.RestApi
import java.io.IOException

class IFChooseAddressActivity : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: ChooseAddressAdapter? = null
    /**
     * Copied from the "readonly" extra in onCreate and read by the adapter's click callback, so
     * only read-only lists open the editor on tap.
     */
    private var readonly: Boolean = false

    private fun startAddressEditor(address: Address?) {
        val intent = Intent(this, IFAddAddressActivity::class.java)
        intent.putExtra("data", address)
        // Request code 602 is the only code onActivityResult acts on, so the editor's result is
        // applied to the list.
        startActivityForResult(intent, 602)
    }

    /**
     * Opens the editor with no "data" extra, so it starts empty; the View parameter is not used.
     */
    fun addAddress(v: View) {
        startActivityForResult(Intent(this, IFAddAddressActivity::class.java), 602)
    }

    fun back(v: View) {
        finish()
    }

    /**
     * Does nothing when the adapter reports no selection, so the screen stays open until a row is
     * chosen.
     */
    fun confirm(v: View) {
        adapter!!.getSelectedAddress()?.let {
            val intent = Intent()
            intent.putExtra("data", it)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores cancelled results and other request codes by handing them to the superclass.
        if (resultCode != RESULT_OK || requestCode != 602) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        data?.let { intent ->
            val address = intent.getSerializableExtra("data") as Address
            // A "type" of 1 puts the address at the top, 2 replaces the row with the same id and 3
            // removes it; 0, the default, and any other value change nothing.
            when (intent.getIntExtra("type", 0)) {
                1 -> adapter!!.insertAddress(address, 0)
                2 -> adapter!!.updateAddress(address)
                3 -> adapter!!.removeAddress(address)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.if_activity_choose_address)

        findViewById<ImageView>(R.id.imageBackground).setImageBitmap(
            PermissionManager.backgroundImage
        )

        val selectedAddressId =  intent.getIntExtra("addressId", 0)
        readonly = intent.getBooleanExtra("readonly", false)
        if (readonly) {
            findViewById<View>(R.id.confirm_btn).visibility = View.GONE
            findViewById<TextView>(R.id.textTitle).setText(R.string.if_address_title)
        } else {
            findViewById<View>(R.id.confirm_btn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textTitle).setText(R.string.if_choose_address_title)
        }

        val recyclerView = findViewById<RecyclerView?>(R.id.recyclerView)
        this.recyclerView = recyclerView

        recyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter calls this only for read-only lists, where a tap opens that address for
        // editing.
        val adapter = ChooseAddressAdapter(this) {
            if (readonly) {
                startAddressEditor(it)
            }
        }
        this.adapter = adapter

        // Must run before setAddresses, which reads readonly to decide whether to look up the
        // selected id.
        adapter.setReadonly(readonly)
        recyclerView.setAdapter(adapter)

        // On success the list is replaced and redrawn in full; on failure the exception message,
        // if there is one, is shown as a toast.
        RestApi.instance.listAddresses(
            { addresses: List<Address> ->
                adapter.setAddresses(addresses, selectedAddressId)
                adapter.notifyDataSetChanged()
            },
            { exception: IOException ->
                exception.message?.let {
                    CommonUtils.showToast(this, it)
                }
            }
        )
    }

    /**
     * Keeps the address list and the selected index, and updates rows with targeted notify calls
     * so only the affected cells rebind.
     */
    private inner class ChooseAddressAdapter(
        private val context: Context,
        private val cellClick: (Address) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val addresses: MutableList<Address> = mutableListOf()
        /**
         * Index into addresses of the checked row; set to -1 for read-only lists so that no row
         * matches it in onBindViewHolder.
         */
        private var selectedPosition: Int = 0
        private var readonly: Boolean = false

        /**
         * Finds the first row whose id matches, drops it and returns true; returns false when no
         * id matches.
         */
        fun removeAddress(data: Address): Boolean {
            for ((i, address) in addresses.withIndex()) {
                if (address.id != data.id) {
                    continue
                }
                addresses.removeAt(i)
                notifyItemRemoved(i)
                return true
            }
            return false
        }

        fun isReadonly(): Boolean {
            return readonly
        }

        fun insertAddress(data: Address, position: Int): Boolean {
            // A position equal to size appends at the end; anything beyond it is rejected with
            // false.
            if (position > addresses.size) {
                return false
            }

            // The selected item moves down by one when inserting before it
            if (selectedPosition >= position) {
                // For example, with row 2 selected and an insert at 0, the index becomes 3, which
                // is where the old selected row ends up after the add below.
                notifyItemChanged(++selectedPosition)
            }
            addresses.add(position, data)
            notifyItemInserted(position)
            return true
        }

        fun getSelectedAddress(): Address? {
            // Covers an empty list, e.g. before listAddresses returns, by yielding null instead of
            // indexing past the end.
            if (selectedPosition >= addresses.size) {
                return null
            }
            return addresses[selectedPosition]
        }

        fun setAddresses(data: List<Address>, selectedId: Int) {
            addresses.clear()
            addresses.addAll(data)
            if (!readonly) {
                // For example, ids [5, 8, 9] with selectedId 8 give index 1; if no id matches, the
                // index keeps its old value, which is 0 on the first load.
                for ((i, address) in data.withIndex()) {
                    if (address.id == selectedId) {
                        selectedPosition = i
                        break
                    }
                }
            } else {
                selectedPosition = -1
            }
        }

        fun setReadonly(readonly: Boolean) {
            this.readonly = readonly
        }

        fun updateAddress(data: Address): Boolean {
            for ((i, address) in addresses.withIndex()) {
                if (address.id != data.id) {
                    continue
                }
                // Replaces in place at the same index, so selectedPosition still points at this
                // row.
                addresses.removeAt(i)
                addresses.add(i, data)
                notifyItemChanged(i)
                return true
            }
            return false
        }

        override fun getItemCount(): Int {
            return addresses.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is AddressViewHolder) {
                return
            }
            holder.setReadonly(readonly)
            // A row is checked only when its position equals selectedPosition.
            holder.bind(addresses[position], selectedPosition == position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // In pick mode the old row is redrawn unchecked, then the new index is found with
            // indexOf, which relies on Address equality, and that row is redrawn checked.
            val cell = AddressCell(context) { _, address ->
                if (!readonly) {
                    notifyItemChanged(selectedPosition)
                    selectedPosition = addresses.indexOf(address)
                    notifyItemChanged(selectedPosition)
                } else {
                    cellClick(address)
                }
            }
            return AddressViewHolder(cell)
        }

        private inner class AddressViewHolder(private val cell: AddressCell) :
            RecyclerView.ViewHolder(cell.getView()) {
            /**
             * When true, bind never shows a check mark, whatever selectedPosition says.
             */
            private var readonly = false
            fun bind(address: Address, selected: Boolean) {
                cell.setAddress(address)
                cell.setChecked(!readonly && selected)
            }

            fun setReadonly(readonly: Boolean) {
                this.readonly = readonly
                // In read-only mode the cell is marked read-only, so a tap goes straight to
                // onSelect without changing the check mark.
                cell.setReadonly(readonly)
            }

        }
    }

    /**
     * Wraps one inflated row view: it fills the text fields from an Address and handles taps on
     * the container itself.
     */
    private inner class AddressCell(
        context: Context,
        onSelect: (cell: AddressCell, address: Address) -> Unit,
    ) {
        private var address: Address? = null
        private var readonly: Boolean = false
        private var checked: Boolean = false

        /**
         * Inflated with no parent, so the layout params are set in init to make the row full
         * width.
         */
        private val view: View = LayoutInflater.from(context).inflate(R.layout.cell_choose_address_list, null)
        private val container: View = view.findViewById(R.id.cell_container)
        private val nameText: TextView = view.findViewById(R.id.cell_name)
        private val addressText: TextView = view.findViewById(R.id.cell_address)
        private val phoneText: TextView = view.findViewById(R.id.cell_phone)

        init {
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )

            // A read-only cell forwards every tap. Otherwise a tap on an already checked cell is
            // ignored, so tapping the selected row never clears the selection.
            container.setOnClickListener { clickedView ->
                if (readonly) {
                    onSelect(this, address!!)
                    return@setOnClickListener
                } else if (checked) {
                    return@setOnClickListener
                }

                // This line runs only when checked was false, so the cell always becomes checked
                // before the adapter is told.
                setChecked(!checked)
                clickedView.setSelected(checked)
                onSelect(this, address!!)
            }
        }

        fun getAddress(): Address? {
            return address
        }

        fun getView(): View {
            return view
        }

        fun isReadonly(): Boolean {
            return readonly
        }

        fun isChecked(): Boolean {
            return checked
        }

        fun setAddress(address: Address?) {
            this.address = address

            // A null address clears all three fields so a reused view shows no stale text.
            if (address == null) {
                nameText.text = null
                addressText.text = null
                phoneText.text = null
            } else {
                nameText.text = address.recipient
                addressText.text = address.address
                phoneText.text = address.mobile
            }
        }

        fun setReadonly(readonly: Boolean) {
            this.readonly = readonly
        }

        fun setChecked(checked: Boolean) {
            this.checked = checked
            // Mirrors the flag into the view's selected state so the layout can draw the checked
            // look.
            container.setSelected(checked)
        }

    }
}
