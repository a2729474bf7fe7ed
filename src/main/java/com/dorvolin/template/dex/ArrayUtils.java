/*
 * Joins two arrays of any component type through reflection, so primitive arrays work as well as
 * object arrays.
 */
package com.dorvolin.template.dex;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * The result takes array1's component type; both arguments must be arrays, or Array.getLength
     * throws IllegalArgumentException.
     */
    public static Object concat(Object array1, Object array2) {
        int array1Length = Array.getLength(array1);
        int array2Length = Array.getLength(array2);

        // 创建新的数组
        Object concatenatedArray = Array.newInstance(array1.getClass()
                .getComponentType(), array1Length + array2Length);

        // 将数组A和B中的元素复制到新数组中
        int concatenatedArrayLength = Array.getLength(concatenatedArray);
        // Indices below array1Length copy from array1 and the rest come from array2 shifted back;
        // with lengths 2 and 3, index 4 reads array2[2].
        for (int i = 0; i < concatenatedArrayLength; i++) {
            if (i < array1Length) {
                Array.set(concatenatedArray, i, Array.get(array1, i));
            } else {
                Array.set(concatenatedArray, i,
                        Array.get(array2, i - array1Length));
            }
        }

        return concatenatedArray;
    }
}
