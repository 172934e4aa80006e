/*
 * Loads the device's phone contacts off the main thread and delivers them sorted. getContactList
 * wraps getAllContact in an Observable that queries on the IO scheduler and emits on the main
 * thread. getAllContact reads every phone row, keeps only the first row seen for each distinct
 * number string, and sorts the resulting beans with NameComparator.
 */
package com.dorrerio.symiles.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dorrerio.symiles.model.beans.ContactBean;
import com.dorrerio.symiles.utils.NameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GetContactModel {
    public static Observable<ArrayList<ContactBean>> getContactList(final Context context){
        // The emitted item only triggers the map step; its value is ignored.
        return Observable.just("").map(new Func1<String, ArrayList<ContactBean>>() {
            @Override
            public ArrayList<ContactBean> call(String s) {
                return getAllContact(context);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static ArrayList<ContactBean> getAllContact(Context mContext) {
        ContentResolver resolver = mContext.getContentResolver();
        final String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
        };
        // Each index must match its column's position in PHONES_PROJECTION; reordering the array
        // without updating these constants reads the wrong columns.
        final int PHONE_NUM_INDEX = 2;
        final int PHONE_NAME_INDEX = 1;
        final int SORT_KEY_INDEX = 3;
        final int CONTACT_ID_INDEX = 4;
        final int PHOTO_ID_INDEX = 5;
        final int LOOKUP_KEY_INDEX = 6;
        // No selection or sort order is given, so every phone row comes back in provider order,
        // and the final order is set later by the sort.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        ArrayList<ContactBean> list = new ArrayList<>();
        HashMap<String,ContactBean> beanHashMap = new HashMap<>();
        phoneCursor.moveToFirst();
        // Rows are visited by position, and a contact with two numbers yields two rows and
        // therefore two beans, one per number.
        for (int i = 0; i < phoneCursor.getCount(); i++) {
            phoneCursor.moveToPosition(i);
            String desplayName = phoneCursor.getString(PHONE_NAME_INDEX);
            String phoneNum = phoneCursor.getString(PHONE_NUM_INDEX);
            String sortKey = phoneCursor.getString(SORT_KEY_INDEX);
            int contactId = phoneCursor.getInt(CONTACT_ID_INDEX);
            Long photoId = phoneCursor.getLong(PHOTO_ID_INDEX);
            String lookup = phoneCursor.getString(LOOKUP_KEY_INDEX);
            // Deduplication is keyed on the raw number string: if two contacts share 123, only the
            // first row's name is kept, while 123 and "1 23" count as different numbers.
            if (!beanHashMap.containsKey(phoneNum)){
                ContactBean contactBean = new ContactBean();
                contactBean.setDesplayName(desplayName);
                contactBean.setPhoneNum(phoneNum);
                contactBean.setSortKey(sortKey);
                contactBean.setPhotoId(photoId);
                contactBean.setLookUpKey(lookup);
                list.add(contactBean);
                beanHashMap.put(phoneNum,contactBean);
            }
        }
        // The cursor is closed once all values have been copied into beans, and sorting needs only
        // the list.
        phoneCursor.close();
        // NameComparator sets the returned order; the provider's row order only decides which
        // duplicate number wins.
        Collections.sort(list,new NameComparator());
        return list;
    }
}
