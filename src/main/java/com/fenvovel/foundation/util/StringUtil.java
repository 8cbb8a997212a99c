/*
 * Null-tolerant string helpers: center builds on leftPad and rightPad, which share padding to
 * produce the run of pad characters, and join concatenates list elements with a separator.
 */
package com.fenvovel.foundation.util;

import java.util.Iterator;
import java.util.List;

public class StringUtil {
    private StringUtil(){}

    public static String center(String str, int size){
        return center(str, size, ' ');
    }

    public static String center(String str, int size, char padChar){
        // A null string or non-positive size returns the input unchanged, and so does a string
        // already at least size long.
        if( str == null || size <= 0){
            return str;
        }else{
            int strLen = str.length();
            int pads = size - strLen;
            if (pads <=0){
                return str;
            }else{
                // Half the gap goes left, rounded down, and the rest right: "ab" at size 7 has 5
                // pads, leftPad to 4 gives "  ab", then rightPad to 7 gives "  ab   ".
                str = leftPad(str, strLen + pads /2, padChar);
                str = rightPad(str, size, padChar);
                return str;
            }
        }
    }

    public static String leftPad(String str, int size, char padChar){
        if (str == null){
            return null;
        }else{
            int pads = size - str.length();
            if (pads <=0){
                return str;
            }else{
                return padding(padChar, pads).concat(str);
            }
        }
    }

    public static String rightPad(String str, int size, char padChar){
        if (str == null){
            return null;
        }else{
            int pads = size - str.length();
            if (pads <=0){
                return str;
            }else{
                return str.concat(padding(padChar, pads));
            }
        }
    }

    /**
     * Callers only pass positive counts, so the negative check is a guard.
     */
    private static String padding(char pad, int repeat){
        if(repeat < 0){
            throw new IllegalArgumentException("Pad repeat amount should not be negative: "+repeat);
        }else{
            char[] buf = new char[repeat];
            for(int i=0; i<buf.length; i++){
                buf[i] = pad;
            }
            return new String(buf);
        }
    }

    /**
     * A null list gives null and an empty one "". Null elements add nothing but keep their
     * separator, so [a, null, b] with "," gives "a,,b"; a null joinBy joins with no separator.
     */
    public static String join(List<?> one, String joinBy){

        if(one == null){
            return null;
        }
        Iterator<?> it = one.iterator();
        if(!it.hasNext()){
            return "";
        }else{
            Object first = it.next();
            if(!it.hasNext()){
                return first == null?"":first.toString();
            }else{
                StringBuilder buf = new StringBuilder(256);
                if(first != null){
                    buf.append(first);
                }
                while(it.hasNext()){
                    if(joinBy != null){
                        buf.append(joinBy);
                    }
                    Object obj = it.next();
                    if(obj != null){
                        buf.append(obj);
                    }
                }
                return buf.toString();
            }
        }
    }
}
