/*
 * Orders contacts by display name under Chinese-locale collation.
 */
package com.dorrerio.symiles.utils;

import com.dorrerio.symiles.model.beans.ContactBean;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class NameComparator implements Comparator<ContactBean> {
    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        // Sorts the two names and returns -1 when o1's name comes first, 1 when o2's does, and 0
        // for identical strings.
        Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
        String[] names = {o1.getDesplayName(), o2.getDesplayName()};
        Arrays.sort(names, cmp);
        if (!names[0].equals(names[1])) {
            if (names[0].equals(o1.getDesplayName())) {
                return -1;
            } else {
                return 1;
            }
        }
        return 0;
    }
}
