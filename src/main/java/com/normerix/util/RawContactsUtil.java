package com.normerix.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.normerix.bean.ContactsEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (needs READ_CONTACTS). Each number of a contact is one entry.
 */
public class RawContactsUtil {
    /**
     * GB2312 orders its 3755 common characters (area-position codes 1601-5589) by pinyin: the
     * characters whose pinyin starts with LETTERS[i] lie in BOUNDS[i]..BOUNDS[i+1]-1.
     */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** Header of names that start with neither a Latin letter nor a common Chinese character. */
    private static final String OTHER = "#";

    /**
     * Every contact number with its name, its pinyin sort key and its initial (handerWord, "A" to
     * "Z" or "#"). Sorting by the key keeps each initial's entries together, "#" last.
     */
    public static List<ContactsEntity> getContactsData() {
        List<ContactsEntity> list = new ArrayList<>();
        ContentResolver resolver = UIUtils.getContext().getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (phone == null) {
                    continue;
                }
                // Numbers are stored as typed, e.g. "138 0013-8000": keep the digits and a leading +.
                phone = phone.replaceAll("[^0-9+]", "");
                if (name == null || name.trim().isEmpty()) {
                    name = phone;
                }
                ContactsEntity entity = new ContactsEntity();
                entity.setName(name);
                entity.setPhone(phone);
                entity.setPinyin(getPinyin(name));
                entity.setHanderWord(getInitial(name.charAt(0)));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The sort key: a Latin letter upper-cased, a common Chinese character as its initial plus its
     * GB2312 code (so characters of one initial keep pinyin order), anything else as it is. A
     * name whose initial is "#" gets a leading "~", which sorts after the letters.
     */
    private static String getPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        if (OTHER.equals(getInitial(name.charAt(0)))) {
            sb.append('~');
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            int code = gbCode(c);
            if (code >= BOUNDS[0] && code < BOUNDS[BOUNDS.length - 1]) {
                sb.append(getInitial(c)).append(code);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    private static String getInitial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        int code = gbCode(c);
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return OTHER;
    }

    /**
     * The GB2312 area-position code of a character, e.g. 1601 for 啊; 0 when it has none.
     */
    private static int gbCode(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length < 2) {
                return 0;
            }
            return ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }
}
