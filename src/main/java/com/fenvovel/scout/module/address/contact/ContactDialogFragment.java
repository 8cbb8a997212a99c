/*
 * Shows a contact's addresses or phone numbers in a title-less dialog list and forwards a tap to a
 * listener set by the caller. onCreateView reads the contact list and an optional dialog type from
 * the arguments, titles the dialog with the first contact's name, and binds the inner adapter. The
 * adapter labels each row by its address or phone type and shows the matching address or number
 * beneath.
 */
package com.fenvovel.scout.module.address.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnDialogFragment;
import com.fenvovel.scout.data.vo.Contact;

import java.util.ArrayList;

public class ContactDialogFragment extends TnDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Receives the tap after the dialog dismisses. It must be set through setOnItemClickListener
     * before a row can be clicked, since onItemClick calls it without a null check.
     */
    private AdapterView.OnItemClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar; the contact name is shown in
        // contactTitleView instead.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492932, container, false);
        if (view == null) {
            return null;
        }

        // The caller must build the arguments Bundle with these exact string keys, and
        // getArguments() must be non-null here.
        ArrayList<Contact> contacts = getArguments().getParcelableArrayList("ContactDialogFragment");
        ContactDialogType type = ContactDialogType.address;

        // The type defaults to address when the value is absent or empty. A non-empty value must
        // match a ContactDialogType name exactly, or valueOf throws.
        String dialogType = getArguments().getString("ContactDialogType");
        if (dialogType != null && !dialogType.isEmpty()) {
            type = ContactDialogType.valueOf(dialogType);
        }

        TextView textView = (TextView) view.findViewById(R.id.contactTitleView);
        if (contacts != null) {
            // The title uses the first contact's name, so a non-null list must hold at least one
            // entry.
            textView.setText(contacts.get(0).getName());
        }

        ListView listView = (ListView) view.findViewById(R.id.contactListView);
        listView.setAdapter(new MyAdapter(getActivity(), contacts, type));
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs. The listener receives the original
        // parent, view, position and id, so it can look up the tapped contact by position.
        dismiss();
        listener.onItemClick(parent, view, position, id);
    }

    public enum ContactDialogType {
        address, phone
    }

    class MyAdapter extends BaseAdapter {
        private ArrayList<Contact> contacts;
        private Context context;
        private ContactDialogType dialogType;

        public MyAdapter(Context context, ArrayList<Contact> contacts, ContactDialogType dialogType) {
            this.context = context;
            this.contacts = contacts;
            this.dialogType = dialogType;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the tapped contact has to be identified by position
            // rather than by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TwoLineListItem twoLineListItem;
            // Rows are recycled: convertView is reused when present, and otherwise the platform
            // two-line layout is inflated without a parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                twoLineListItem = (TwoLineListItem) inflater.inflate(
                        android.R.layout.simple_list_item_2, null);
            } else {
                twoLineListItem = (TwoLineListItem) convertView;
            }

            if (twoLineListItem == null) {
                return null;
            }

            TextView text1 = twoLineListItem.getText1();
            TextView text2 = twoLineListItem.getText2();

            // If the layout lacks either text view, the row is returned without being filled.
            if (text1 == null || text2 == null) {
                return twoLineListItem;
            }

            Contact contact = contacts.get(position);
            switch (dialogType) {
                case address:
                    // Address types map to home, work or other labels, and phone types add a
                    // mobile label. A type without a case leaves text1 unchanged.
                    switch (contact.getAddressType()) {
                        case home:
                            text1.setText(2131821058);
                            break;
                        case work:
                            text1.setText(2131821964);
                            break;
                        case other:
                            text1.setText(2131821394);
                            break;
                    }
                    text2.setText(contacts.get(position).getAddress());
                    break;
                case phone:
                    switch (contact.getPhoneType()) {
                        case home:
                            text1.setText(2131821058);
                            break;
                        case work:
                            text1.setText(2131821964);
                            break;
                        case mobile:
                            text1.setText(2131821253);
                            break;
                        case other:
                            text1.setText(2131821394);
                            break;
                    }
                    text2.setText(contacts.get(position).getPhone());
                    break;
            }

            return twoLineListItem;
        }
    }
}
