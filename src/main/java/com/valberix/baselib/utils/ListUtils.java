/*
 * Filters a list with a caller-supplied test into a new list.
 */
package com.valberix.baselib.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public interface IListSearchComparator<T> {
        boolean isBingo(T item);
    }

    /**
     * The items that the comparator accepts, in list order.
     */
    public static <T> List<T> searchItems(List<T> list, IListSearchComparator<T> comparator) {
        // A fresh list is returned, empty when nothing matches, and the input list is not changed.
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (comparator.isBingo(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
