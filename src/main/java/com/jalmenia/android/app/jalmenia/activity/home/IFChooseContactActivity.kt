/*
 * Shows a list of contacts loaded through RestApi and lets the user pick one, or, in read-only
 * mode, open a tapped contact in IFAddContactActivity. onCreate reads the "contactId" and
 * "readonly" extras, wires a ContactListAdapter to the RecyclerView and fills it when listContacts
 * succeeds. Taps travel from a ContactCell's click listener to the adapter's lambda, which either
 * moves the single selection or forwards the contact to openContactEditor. Editor results under
 * request code 601 insert, update or remove contacts by id, and confirm returns the selected
 * contact as the "data" extra with RESULT_OK.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.app.Activity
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
import com.jalmenia.android.app.jalmenia.model.Contact
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager

class IFChooseContactActivity : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: ContactListAdapter? = null
    private var readOnly = false

    /**
     * Passes the existing contact under "data"; the editor's answer comes back through
     * onActivityResult under the same code 601 that addContact uses.
     */
    private fun openContactEditor(data: Contact) {

        val intent = Intent(this, IFAddContactActivity::class.java)
        intent.putExtra("data", data)
        startActivityForResult(intent, 601)
    }

    fun addContact(v: View) {

        val intent = Intent(this, IFAddContactActivity::class.java)
        startActivityForResult(intent, 601)
    }

    fun back(v: View) {
        finish()
    }

    /**
     * Stays open and returns nothing when selectedContact is null, for example when the list is
     * empty (index 0 is not below size 0).
     */
    fun confirm(v: View) {

        val data = adapter!!.selectedContact
        if (data != null) {
            val intent = Intent()
            intent.putExtra("data", data)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Only RESULT_OK for request 601 is handled here, and everything else goes to super. Added
     * contacts go in at index 0, which pushes an existing selection down one row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK && requestCode == 601) {
            data?.let {
                val contact = it.getSerializableExtra("data") as Contact
                // type: 1 = added, 2 = edited, 3 = deleted
                when(it.getIntExtra("type", 0)) {
                    1 -> adapter!!.insertContact(contact, 0)
                    2 -> adapter!!.updateContact(contact)
                    3 -> adapter!!.removeContact(contact)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.if_layout_choose_contact)
        findViewById<ImageView>(R.id.imageView).setImageBitmap(PermissionManager.backgroundImage)
        // The contact with this id is preselected once the list loads; if none matches,
        // selectedIndex keeps its start value of 0, the first row.
        val contactId = intent.getIntExtra("contactId", 0)
        readOnly = intent.getBooleanExtra("readonly", false)

        // Read-only mode keeps no selection, so there is nothing to confirm.
        if (readOnly) {
            findViewById<View>(R.id.confirm_btn).visibility = View.GONE
        } else {
            findViewById<View>(R.id.confirm_btn).visibility = View.VISIBLE
        }

        recyclerView = findViewById(R.id.recylerView)
        recyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The lambda acts only in read-only mode; in selectable mode the adapter handles taps
        // itself and never calls it.
        adapter = ContactListAdapter(this) { data -> if (readOnly) {openContactEditor(data)}}
        // This must be set before setContacts runs, because setContacts checks it to clear the
        // selection.
        adapter!!.readOnly = readOnly
        recyclerView!!.adapter = adapter

        // On success the list is replaced and every row is redrawn; on failure the error message
        // is shown as a toast only when it is non-null.
        RestApi.instance.listContacts({ data ->
            adapter!!.setContacts(data, contactId)
            adapter!!.notifyDataSetChanged()
        })  { e ->
            e.message?.let { CommonUtils.showToast(this, it) }
        }
    }

    private class ContactListAdapter(private val context:Context, private val cellClick: (Contact) -> Unit
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val contacts = ArrayList<Contact>()

        /**
         * Starts at 0, so the first row is selected by default; -1 means no row is selected in
         * read-only mode.
         */
        private var selectedIndex = 0

        val selectedContact: Contact?
            get() {
                // Any index at or past the end yields null, e.g. index 0 on an empty list.
                return if (selectedIndex >= contacts.size) null else contacts[selectedIndex]
            }

        /**
         * Pushes readOnly down to its cell, and bind forces the row to unselected whenever
         * readOnly is set.
         */
        private inner class ContactViewHolder
            constructor(itemView: ContactCell)
            : RecyclerView.ViewHolder(itemView.view) {

                private val cell = itemView

                var readOnly: Boolean = false
                    set(value) {
                        field = value
                        cell.readOnly = value
                    }

                fun bind(contact: Contact, selected: Boolean) {

                    cell.bindContact(contact)
                    cell.selected = if (readOnly) false else selected
                }
        }

        /**
         * Matches by id and removes only the first match; returns false when no contact has that
         * id.
         */
        fun removeContact(data: Contact): Boolean {

            for (index in 0 until contacts.size) {
                if (contacts[index].id == data.id) {
                    contacts.removeAt(index)
                    notifyItemRemoved(index)
                    return true
                }
            }
            return false
        }

        /**
         * The index may be at most the current size (an append), and this returns false
         * otherwise. A selection at or after the index moves down one, e.g.
         * selected 2 with an insert at 0 becomes 3.
         */
        fun insertContact(data: Contact, index: Int): Boolean {

            if (index > contacts.size) {
                return false
            }

            if (selectedIndex >= index) {
                ++selectedIndex
                notifyItemChanged(selectedIndex)
            }

            contacts.add(index, data)
            notifyItemInserted(index)

            return true
        }

        /**
         * Does not notify the RecyclerView, so the caller must. With duplicate ids the first match
         * wins, and if no id matches, selectedIndex keeps its previous value.
         */
        fun setContacts(data: List<Contact>, contactId: Int) {

            contacts.clear()
            contacts.addAll(data)

            if (readOnly) {
                selectedIndex = -1
                return
            }

            for (index in 0 until data.size) {
                if (data[index].id == contactId) {
                    selectedIndex = index
                    break
                }
            }
        }

        /**
         * Swaps the entry at the same position, so an existing selection stays on that row.
         */
        fun updateContact(data: Contact): Boolean {

            for (index in 0 until contacts.size) {
                if (contacts[index].id == data.id) {
                    contacts.removeAt(index)
                    contacts.add(index, data)
                    notifyItemChanged(index)
                    return true
                }
            }
            return false
        }

        /**
         * Read by setContacts, onBindViewHolder and the tap lambda; holders copy it on every bind.
         */
        var readOnly: Boolean = false

        override fun getItemCount(): Int {
            return contacts.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is ContactViewHolder) {
                // Set on every bind because holders are recycled between rows.
                holder.readOnly = readOnly
                holder.bind(contacts[position], selectedIndex == position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // In selectable mode the old row is redrawn, the new index is found with indexOf, and
            // the new row is redrawn. For example, with row 2 selected, a tap on row 5 redraws
            // rows 2 and 5.
            val cell = ContactCell(context){_, data ->
                if (!readOnly) {
                    notifyItemChanged(selectedIndex)
                    selectedIndex = contacts.indexOf(data)
                    notifyItemChanged(selectedIndex)
                } else {
                    cellClick(data)
                }
            }
            return ContactViewHolder(cell)
        }
    }

    /**
     * Inflates one row, shows a contact's name and mobile number, and reports taps through
     * cellSelect.
     */
    private class ContactCell
    constructor(context: Context, cellSelect:(ContactCell, Contact) -> Unit) {

        // The view is inflated with no parent, so init gives it RecyclerView layout params that
        // fill the width.
        val view: View = LayoutInflater.from(context).inflate(R.layout.cell_choose_contact_list, null)

        private val cellContainer = view.findViewById<View>(R.id.cell_container)
        private val nameView:TextView = view.findViewById(R.id.cell_contact_name)
        private val phoneView = view.findViewById<TextView>(R.id.cell_contact_phone)
        var contact: Contact? = null
            private set

        var readOnly = false

        var selected:Boolean = false
            set (value) {
                field = value
                cellContainer.isSelected = value
            }

        init {
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)

            // In read-only mode every tap is reported. Otherwise a tap on an already selected cell
            // is ignored, and an unselected cell marks itself selected at once before reporting.
            cellContainer.setOnClickListener {
                if (readOnly) {
                    cellSelect(this, contact!!)
                } else {
                    if (!selected) {
                        selected = !selected
                        it.isSelected = selected
                        cellSelect(this, contact!!)
                    }
                }
            }
        }

        // A null contact clears both text views.
        fun bindContact(data: Contact?) {

            contact = data
            if (data == null) {
                nameView.text = null
                phoneView.text = null
            } else {
                nameView.text = data.name
                phoneView.text = data.mobile
            }
        }
    }
}
