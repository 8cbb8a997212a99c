/*
 * Searches the device contacts provider and turns its rows into Contact value objects. The address
 * search merges Data rows whose display name matches the keyword and keeps only contacts that have
 * an address, a name and a phone. The phone search matches names or normalized number patterns and
 * tops up its results with contacts whose e-mail matches. A third path lists every postal address,
 * and a fourth expands one contact URI into one entry per address. searchContact checks the
 * permission, acquires a client, dispatches by SearchType and releases the client; the other
 * public search methods use a client or resolver the caller owns. Most results are capped at 50
 * and collapsed by an id/address-type/phone-type key.
 */
package com.fenvovel.scout.module.address.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.scout.util.permission.PermissionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the device contacts for addresses, phone numbers and e-mails through the contacts provider.
 */
public class ContactProvider {

    /**
     * Picks the search that searchContact runs, and in retrieveContactFromMail it picks whether
     * rows are grouped by phone number or by contact id.
     */
    public enum SearchType {
        address, phoneNumber;
    }

    /**
     * Keeps the address search as the default when no type is given.
     */
    public static ArrayList<Contact> searchContact(ContentResolver resolver, String keyword) {
        return searchContact(resolver, keyword, SearchType.address);
    }

    public static ArrayList<Contact> searchContact(ContentResolver resolver, String keyword, SearchType type) {
        // check permission first
        if (PermissionManager.isContactsPermissionNotGranted()) {
            // Returns an empty list rather than null, so callers can iterate the result without a
            // check whether access was denied or the search found nothing.
            return new ArrayList<>();
        }

        long start = System.currentTimeMillis();
        // All ContactsContract tables share one provider authority, so this single client also
        // serves the Data, Phone, Email and StructuredPostal queries made further down.
        ContentProviderClient client = resolver.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
        // A null keyword becomes "", so the LIKE pattern turns into "%%", which matches every
        // non-null name; trimPhoneForContactSearch calls contains on the keyword and so needs a
        // non-null value.
        if (keyword == null) {
            keyword = "";
        }
        ArrayList<Contact> contacts = SearchType.address.equals(type)
                ? searchContactForAddress(client, keyword)
                : searchContactForPhone(client, keyword);
        // The client is released only once both branches have returned; the search methods catch
        // their own exceptions, so that point is reached after a failed query too.
        if (client != null) {
            client.release();
        }
        long end = System.currentTimeMillis();
        // The elapsed time covers client acquisition and the whole search, and it is printed to
        // standard output rather than through TnLog.
        System.out.println("Search for a contact time=" + (end - start));

        return contacts;
    }

    /**
     * Reads the id and display name from the first row at contactUri, then asks the private
     * address expansion for one Contact per postal address of that id. If the cursor has no row,
     * the Contact keeps its unset id and name. Because the expansion filters with "" against the
     * name, a contact whose name is null yields an empty list. null comes back only when an
     * exception reaches this method's catch.
     */
    public static ArrayList<Contact> getContactWithAddressByUri(ContentProviderClient client, Uri contactUri) {
        Cursor c = null;
        try {
            String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
            // Only the first row is used; the _ID sort makes the choice stable when the URI
            // matches several rows.
            c = client.query(contactUri, projection, null, null, ContactsContract.Contacts._ID);
            Contact contact = new Contact();
            if (c != null && c.moveToFirst()) {
                // get contact id
                String contactId = c.getString(0);
                // get recorded display name
                String displayName = c.getString(1);
                contact.setId(contactId);
                contact.setName(displayName);
            }
            // This runs even when the first cursor had no row; the expansion catches its own query
            // errors, so the catch here mainly covers the first query.
            return searchContactForAddress(client, contact);
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, ContactProvider.class, "getContact failed.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Finds the contacts whose display name contains the keyword and which have an address, a name and a phone.
     */
    public static ArrayList<Contact> searchContactForAddress(ContentProviderClient client, String keyword) {
        // Phone.NUMBER and StructuredPostal.FORMATTED_ADDRESS both name the generic data1 column,
        // and both TYPE constants name data2. Reading Phone.NUMBER at a phone row therefore finds
        // the column listed here as FORMATTED_ADDRESS. STREET, CITY and REGION are data4, data7
        // and data8 and hold only on postal rows.
        String[] projection = {ContactsContract.Data.MIMETYPE, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                ContactsContract.CommonDataKinds.StructuredPostal.REGION, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY};
        // The keyword is passed as a bound argument, so quotes in it cannot change the SQL, but %
        // and _ typed by the user still act as wildcards. SQLite LIKE ignores case for ASCII
        // letters.
        String whereClause = ContactsContract.Data.DISPLAY_NAME + " LIKE ? ";
        String[] selectionArgs = new String[]{"%" + keyword + "%"};
        Cursor c = null;
        // Holds only contacts that already have an address, a name and a phone, keyed by contact
        // id; a contact still missing a part lives only in the local variable.
        HashMap<String, Contact> contactsMap = new HashMap<String, Contact>();
        String preId = null;
        try {
            // Sorting by CONTACT_ID puts all rows of one contact next to each other, which the
            // preId switch below depends on; the MIME type of each row decides whether it is
            // treated as a phone or an address.
            c = client.query(ContactsContract.Data.CONTENT_URI, projection, whereClause, selectionArgs, ContactsContract.Data.CONTACT_ID);
            Contact contact = null;
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                String mimeType = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
                // a row of another contact starts
                if (!id.equals(preId)) {
                    if (contact != null && contact.getAddress() != null && contact.getName() != null && contact.getPhone() != null) {
                        contactsMap.put(preId, contact);
                    }
                    contact = contactsMap.get(id);
                    if (contact == null) {
                        contact = new Contact();
                    }
                    preId = id;
                }
                if (contact != null) {
                    contact.setId(id);

                    // judge whether the row is a phone number
                    if (mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                        String name = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        int isSpecifiedType = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                        // The name is taken only from phone rows, so a contact reaches the map
                        // only after at least one phone row and one postal row; each later phone
                        // row calls setPhone again.
                        contact.setName(name);
                        // TYPE_MOBILE, TYPE_WORK and TYPE_HOME map to their own PhoneType, and any
                        // other type, including custom ones, maps to other.
                        Contact.PhoneType phoneType = Contact.PhoneType.other;
                        if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == isSpecifiedType) {
                            phoneType = Contact.PhoneType.mobile;
                        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == isSpecifiedType) {
                            phoneType = Contact.PhoneType.work;
                        } else if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == isSpecifiedType) {
                            phoneType = Contact.PhoneType.home;
                        }
                        contact.setPhone(phone, phoneType);
                    } else if (mimeType.equals("vnd.android.cursor.item/postal-address_v2")) {
                        int isSpecifiedType = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                        String street = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                        String city = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                        String state = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                        // Joins the non-empty street, city and region with ", ". For example,
                        // street "12 Main St", no city and region "CA" give "12 Main St, CA, ",
                        // and the trailing separator is then cut to "12 Main St, CA". If every
                        // part is empty, the result is "" rather than null.
                        String address = "";
                        if (street != null && street.length() > 0) {
                            address += street + ", ";
                        }
                        if (city != null && city.length() > 0) {
                            address += city + ", ";
                        }
                        if (state != null && state.length() > 0) {
                            address += state + ", ";
                        }
                        if (address.endsWith(", ")) {
                            // Because the string ends with ", ", lastIndexOf finds exactly that
                            // trailing separator, so only it is removed.
                            address = address.substring(0, address.lastIndexOf(", "));
                        }
                        contact.setAddress(address);

                        Contact.AddressType addressType = Contact.AddressType.other;
                        if (isSpecifiedType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                            addressType = Contact.AddressType.home;
                        } else if (isSpecifiedType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                            addressType = Contact.AddressType.work;
                        }
                        contact.setAddressType(addressType);
                    }
                    // Checked after every row, not only on an id change, so the last contact in
                    // the cursor is stored too, since no further row would trigger the switch
                    // branch.
                    if (contact.getAddress() != null && contact.getName() != null && contact.getPhone() != null) {
                        contactsMap.put(id, contact);
                    }
                }
            }
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, ContactProvider.class, "searchContactForAddress failed.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // HashMap iteration order is not defined, so when more than 50 contacts match, the ones
        // dropped are not chosen by id or name.
        ArrayList<Contact> contacts = new ArrayList<Contact>(contactsMap.values());
        // if the size is over too many, remove the last few ones
        if (contacts.size() > 50) {
            // Runs size minus 50 times and removes the last element each time; for example, 73
            // entries lose 23 and end at 50.
            for (int i = 50, length = contacts.size(); i < length; i++) {
                contacts.remove(contacts.size() - 1);
            }
        }
        return contacts;
    }

    /**
     * Finds the contacts whose display name or phone number matches the keyword.
     */
    public static ArrayList<Contact> searchContactForPhone(ContentProviderClient client, String keyword) {
        // Columns are read by position below: 0 is the contact id, 1 the type, 2 the number and 3
        // the display name.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        String name = "%" + keyword + "%";
        // phone number may be with the 1- or (786)1234567 or 786-1234567 format.
        String phone = trimPhoneForContactSearch(keyword);
        // If the trimmed keyword is not numeric, both stay "", and LIKE '' matches only an empty
        // number, so only the name test selects rows.
        String phone1 = "";
        String phone2 = "";
        if (StringConverter.isNumeric(phone)) {

            phone1 = "%" + phone + "%";
            // Wildcards are placed after the third and sixth digits so that stored numbers with
            // brackets, spaces or hyphens still match. For example, "7861234567" becomes
            // "%786%123%4567%", which matches "(786) 123-4567"; "78612" becomes "%786%12%".
            if (phone.length() > 3 && phone.length() <= 6) {
                phone1 = "%" + phone.substring(0, 3) + "%" + phone.substring(3) + "%";
            }
            if (phone.length() > 6) {
                phone1 = "%" + phone.substring(0, 3) + "%" + phone.substring(3, 6) + "%" + phone.substring(6) + "%";
            }

            // A leading 1 that survived trimming, as in "17861234567", gets a hyphen after it,
            // giving "1-7861234567" and then "%1-%786%123%4567%". This matches numbers stored with
            // a "1-" country prefix. replaceFirst hits index 0 because the string starts with "1".
            if (phone.startsWith("1")) {
                phone = phone.replaceFirst("1", "1-");
                phone2 = "%" + phone + "%";
                if (phone.length() > 5 && phone.length() <= 8) {
                    phone2 = "%" + phone.substring(0, 2) + "%" + phone.substring(2, 5) + "%" + phone.substring(5) + "%";
                }
                if (phone.length() > 8) {
                    phone2 = "%" + phone.substring(0, 2) + "%" + phone.substring(2, 5) + "%" + phone.substring(5, 8) + "%"
                            + phone.substring(8) + "%";
                }
            }
        }
        // The three placeholders bind in order to the name pattern, phone1 and phone2.
        String whereClause = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER
                + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";

        String[] selectionArgs = new String[]{name, phone1, phone2};
        Cursor c = null;
        ArrayList<Contact> newContacts = new ArrayList<Contact>();
        Contact contact = null;

        try {
            c = client.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, whereClause, selectionArgs,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            while (c.moveToNext()) {
                String id = c.getString(0);
                int isSpecifiedType = c.getInt(1);
                String phoneNumber = c.getString(2);
                // Rows without a number are skipped before any Contact is created, so every entry
                // built here carries a non-empty number.
                if (phoneNumber == null || phoneNumber.length() == 0) {
                    continue;
                }
                String username = c.getString(3);

                // A new Contact starts whenever the number differs from the previous row's, so
                // only consecutive rows with the same number fold into one entry.
                if (contact == null || !contact.getPhone().equals(phoneNumber)) {
                    contact = new Contact();
                    newContacts.add(contact);
                }
                Contact.PhoneType phoneType = Contact.PhoneType.other;
                if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == isSpecifiedType) {
                    phoneType = Contact.PhoneType.mobile;
                } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == isSpecifiedType) {
                    phoneType = Contact.PhoneType.work;
                } else if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == isSpecifiedType) {
                    phoneType = Contact.PhoneType.home;
                }
                contact.setPhone(phoneNumber, phoneType);
                contact.setId(id);
                contact.setName(username);
            }
            // When fewer than 50 matched, contacts whose e-mail contains the trimmed keyword are
            // appended, up to the missing count. The same trimming applies, so a keyword "a.b" is
            // searched as "ab". A RemoteException there is caught below and the phone matches
            // already gathered are kept.
            if (50 - newContacts.size() > 0) {
                retrieveContactFromMail(client, trimPhoneForContactSearch(keyword), newContacts, 50 - newContacts.size(), SearchType.phoneNumber);
            }

        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, ContactProvider.class, "searchContactForPhone failed.", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // remove the items with the same id, address type and phone type
        newContacts = removeDuplicateContact(newContacts);
        if (newContacts.size() > 50) {
            for (int i = 50, length = newContacts.size(); i < length; i++) {
                newContacts.remove(newContacts.size() - 1);
            }
        }
        return newContacts;
    }


    /**
     * Returns a list of all contacts with address
     */
    public static List<Contact> listContactsWithAddress(ContentResolver cr) {
        // Unlike searchContact, this path does no permission check of its own; a null resolver
        // yields an empty list.
        List<Contact> contactList = new ArrayList<>();
        if (cr == null) return contactList;
        long startTime = System.currentTimeMillis();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredPostal._ID,
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                ContactsContract.CommonDataKinds.StructuredPostal.REGION
        };
        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                projection, null, null, null);
        // the query gives no cursor where no contacts provider answers
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME));
                // Addresses without a display name are skipped and never reach the list.
                if (TextUtils.isEmpty(name)) continue;

                // In this table _ID identifies the postal data row, not the contact, so each
                // address gets its own id, and the final deduplication only merges rows with the
                // same row id and type.
                String contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal._ID));
                int type = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                Contact.AddressType addressType = Contact.AddressType.other;
                if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                    addressType = Contact.AddressType.home;
                } else if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                    addressType = Contact.AddressType.work;
                }

                String street = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                String city = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                String state = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                String address = "";
                if (street != null && street.length() > 0) {
                    address += street + ", ";
                }
                if (city != null && city.length() > 0) {
                    address += city + ", ";
                }
                if (state != null && state.length() > 0) {
                    address += state + ", ";
                }
                if (address.endsWith(", ")) {
                    address = address.substring(0, address.lastIndexOf(", "));
                }
                TnLog.log(LogEnum.LogPriority.debug, ContactProvider.class, "add contact with address\n" +
                        "id = " + contactId + ", name = " + name + ", address = " + address + ", address type = " + addressType.name());

                Contact contact = new Contact();
                contact.setId(contactId);
                contact.setName(name);
                contact.setAddress(address);
                contact.setAddressType(addressType);
                contactList.add(contact);
            }
        }
        if (c != null) {
            c.close();
        }
        long endTime = System.currentTimeMillis();
        TnLog.log(LogEnum.LogPriority.debug, ContactProvider.class, "query contact with address took " + (endTime - startTime) + "ms");
        // The returned list follows HashMap order, not the cursor order.
        return removeDuplicateContact(contactList);
    }

    /**
     * Remove duplicate contacts by id, address type and phone type
     */
    private static ArrayList<Contact> removeDuplicateContact(List<Contact> list) {
        HashMap<String, Contact> map = new HashMap<String, Contact>();
        for (Contact contact : list) {
            String addressTypeStr = "other";
            if (contact.getAddressType() != null) {
                addressTypeStr = contact.getAddressType().name();
            }

            String phoneTypeStr = "other";
            if (contact.getPhoneType() != null) {
                phoneTypeStr = contact.getPhoneType().name();
            }
            // The key joins the id and both type enums with ";", where a null type prints as
            // "null". Later entries with the same key replace earlier ones; for example, two
            // mobile numbers of contact 7 give the same key, so only the later one stays.
            map.put(contact.getId() + ";" + contact.getAddressType() + ";" + contact.getPhoneType(), contact);
        }
        Collection<Contact> contactWithoutDuplicates = map.values();
        return new ArrayList<Contact>(contactWithoutDuplicates);
    }

    /**
     * Returns the first account of the "com.google" type in the order AccountManager gives, or
     * null when there is none.
     */
    private static Account getAccount(AccountManager accountManager) {
        Account[] variousAccounts = accountManager.getAccountsByType("com.google");
        Account account = null;
        if (variousAccounts.length > 0) {
            account = variousAccounts[0];
        }
        return account;
    }

    /**
     * Returns that account's name, or null when the device has no such account.
     */
    public static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);
        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    /**
     * Returns the given contact once for each of its addresses.
     */
    private static ArrayList<Contact> searchContactForAddress(ContentProviderClient client, Contact contact) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        contacts.add(contact);
        // An empty keyword passes the name filter for any contact whose name is non-null.
        return searchContactForAddress(client, contacts, "");
    }

    /**
     * @param keywords     the original search condition.
     * @param contactsList the contact list without address field.
     */
    private static ArrayList<Contact> searchContactForAddress(ContentProviderClient client, ArrayList<Contact> contactsList,
                                                              String keywords) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        // The keyword is lowercased once and compared with each lowercased name by plain
        // substring, unlike the SQL LIKE used elsewhere, so % and _ are literal here.
        keywords = keywords == null ? "" : keywords.toLowerCase();
        for (Contact contact : contactsList) {
            // Read by position below: 0 type, 1 street, 2 city and 3 region.
            String[] projection = new String[]{ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                    ContactsContract.CommonDataKinds.StructuredPostal.REGION, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY

            };

            Cursor c = null;
            try {
                // One query per input contact; a failure is logged and the loop moves on to the
                // next contact, so one bad id does not drop the others.
                c = client.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, projection,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[]{contact.getId()},
                        null);
                while (c.moveToNext()) {

                    int isSpecifiedType = c.getInt(0);
                    String address1 = c.getString(1);
                    String address2 = c.getString(2);
                    String address3 = c.getString(3);
                    String address = "";
                    if (address1 != null && address1.length() > 0) {
                        address += address1 + ", ";
                    }
                    if (address2 != null && address2.length() > 0) {
                        address += address2 + ", ";
                    }
                    if (address3 != null && address3.length() > 0) {
                        address += address3 + ", ";
                    }
                    if (address.endsWith(", ")) {
                        address = address.substring(0, address.lastIndexOf(", "));
                    }
                    Contact.AddressType addressType = Contact.AddressType.other;

                    if (isSpecifiedType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                        addressType = Contact.AddressType.home;
                    } else if (isSpecifiedType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                        addressType = Contact.AddressType.work;
                    }

                    // Each postal row yields a separate copy that keeps the input's id, name and
                    // phone and adds this row's address and type, so a contact with two addresses
                    // appears twice.
                    if (contact.getName() != null && contact.getName().toLowerCase().contains(keywords)) {
                        Contact c1 = new Contact();
                        c1.setId(contact.getId());
                        c1.setName(contact.getName());
                        c1.setAddress(address);
                        c1.setPhone(contact.getPhone(), contact.getPhoneType());
                        c1.setAddressType(addressType);
                        contacts.add(c1);
                    }
                }
            } catch (Exception e) {
                TnLog.log(LogEnum.LogPriority.warn, ContactProvider.class, "searchContactForAddress failed.", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }
        return contacts;
    }

    /**
     * Retrieve the contact information by mail.
     *
     * @param client    the contacts provider client.
     * @param keyword   keyword.
     * @param contacts  the {@link ArrayList} of {@link com.fenvovel.scout.data.vo.Contact}.
     * @param searchNum number of the output contacts.
     * @param type      target information field indicator.
     * @throws android.os.RemoteException indicates that the remote process quit middle way.
     */
    private static void retrieveContactFromMail(ContentProviderClient client, String keyword, ArrayList<Contact> contacts,
                                                int searchNum, SearchType type) throws RemoteException {
        // Maps each contact id to its matching e-mail addresses, each one followed by "$".
        HashMap<String, StringBuffer> emails = new HashMap<String, StringBuffer>();
        String[] projection = {ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA};

        String selection = ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?";
        String[] selectionArgs = {"%" + keyword + "%"};

        // Sorted by contact id so that rows of one contact arrive together; the cursor is closed
        // on both branches below.
        Cursor cur = client.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, selectionArgs,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID);
        if (cur != null && cur.getCount() != 0) {

            StringBuilder subSelection = new StringBuilder();
            while (cur.moveToNext()) {
                String id = cur.getString(0);

                StringBuffer temp;
                if (emails.containsKey(id)) {
                    temp = emails.get(id);
                } else {
                    temp = new StringBuffer();
                    emails.put(id, temp);
                }

                temp.append(cur.getString(1)).append("$");
                // Builds "contact_id = 12 OR contact_id = 15 OR " with one term per e-mail row, so
                // an id repeats when several of its addresses match. The last four characters, the
                // trailing " OR ", are cut when the text is used.
                subSelection.append(ContactsContract.CommonDataKinds.Email.CONTACT_ID).append(" = ").append(cur.getString(0))
                        .append(" OR ");
            }

            cur.close();
            Contact c = null;
            String[] phoneProjection = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

            // Appending " LIMIT n" to the sort text relies on the provider putting that text at
            // the end of its SQL, which caps the phone rows at searchNum.
            Cursor annoCur = client.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection,
                    subSelection.substring(0, subSelection.length() - 4), null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " LIMIT " + searchNum);

            if (annoCur != null) {

                while (annoCur.moveToNext()) {
                    String id = annoCur.getString(0);
                    int isSpecifiedType = annoCur.getInt(1);
                    String phone = annoCur.getString(2);
                    String username = annoCur.getString(3);
                    // In phoneNumber mode a new entry starts when the number changes, and each
                    // entry carries that number; in address mode a new entry starts when the id
                    // changes and no phone is set. The first row always creates an entry, because
                    // c starts null and is never compared with the caller's existing items.
                    switch (type) {
                        case phoneNumber:
                            if (c == null || !c.getPhone().equals(phone)) {
                                c = new Contact();
                                contacts.add(c);
                            }
                            Contact.PhoneType phoneType = Contact.PhoneType.other;
                            if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == isSpecifiedType) {
                                phoneType = Contact.PhoneType.mobile;
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == isSpecifiedType) {
                                phoneType = Contact.PhoneType.work;
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == isSpecifiedType) {
                                phoneType = Contact.PhoneType.home;
                            }
                            c.setPhone(phone, phoneType);
                            break;
                        case address:
                            if (c == null || !c.getId().equals(id)) {
                                c = new Contact();
                                contacts.add(c);
                            }
                            break;
                    }
                    if (c != null) {
                        c.setId(id);
                        if (emails.containsKey(c.getId())) {
                            c.setEmail(emails.get(c.getId()).toString().toUpperCase());
                        }
                        c.setName(username);
                    }
                }
            }

            emails.clear();
            if (annoCur != null) {
                annoCur.close();
            }
        } else if (cur != null) {
            cur.close();
        }
    }

    /**
     * keywords must not be null, and searchContact guarantees that. Spaces are kept, so "786 123
     * 4567" stays non-numeric.
     */
    private static String trimPhoneForContactSearch(String keywords) {
        if (keywords.contains(".")) {
            keywords = keywords.replace(".", "");
        }
        if (keywords.contains("(")) {
            keywords = keywords.replace("(", "");
        }
        if (keywords.contains(")")) {
            keywords = keywords.replace(")", "");
        }
        // The "+" goes first so that "+1-786-123-4567" becomes "1-786-123-4567", and the "1-"
        // prefix test further down can then drop the country code.
        if (keywords.startsWith("+")) {
            keywords = keywords.replaceFirst("\\+", "");
        }
        // The prefixes are removed before the general hyphen removal; otherwise "1-786..." would
        // collapse to "1786...", and its leading 1 would no longer be recognised as a prefix.
        if (keywords.startsWith("01-")) {
            keywords = keywords.replaceFirst("01-", "");
        }
        if (keywords.startsWith("001-")) {
            keywords = keywords.replaceFirst("001-", "");
        }

        if (keywords.startsWith("0-")) {
            keywords = keywords.replaceFirst("0-", "");
        }
        if (keywords.startsWith("1-")) {
            keywords = keywords.replaceFirst("1-", "");
        }
        if (keywords.contains("-")) {
            keywords = keywords.replace("-", "");
        }

        return keywords;
    }

}
