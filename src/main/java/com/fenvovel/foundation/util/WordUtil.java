/*
 * Title-cases the first character of each word, where words are split on whitespace by default or
 * on a given set of delimiter characters.
 */
package com.fenvovel.foundation.util;

public class WordUtil {

    public static String capitalize(String str){
        return capitalize(str, null);
    }

    /**
     * Other characters are kept as they are: "hello wORLD" becomes "Hello WORLD", and with
     * delimiters {'-'}, "a-b c" becomes "A-B c". A null or empty string, or an empty delimiter
     * array, is returned unchanged.
     */
    public static String capitalize(String str, char[] delimiters){
        int delLen = delimiters == null?-1:delimiters.length;
        if(str != null && str.length() != 0 && delLen != 0){
            StringBuilder buffer = new StringBuilder();
            boolean capitalizeNext = true;
            for(int i=0; i<str.length(); i++){
                char ch = str.charAt(i);
                if(isDelimiter(ch, delimiters)){
                    buffer.append(ch);
                    capitalizeNext = true;
                }else if(capitalizeNext){
                    buffer.append(Character.toTitleCase(ch));
                    capitalizeNext = false;
                }else{
                    buffer.append(ch);
                }
            }
            str = buffer.toString();
        }
        return str;
    }

    /**
     * Null delimiters means whitespace as judged by Character.isWhitespace.
     */
    private static boolean isDelimiter(char ch, char[] delimiters){
        if (delimiters == null){
            return Character.isWhitespace(ch);
        }else{
            char[] arr = delimiters;
            int len = delimiters.length;
            for (int i=0; i<len; i++){
                if (ch == arr[i]){
                    return true;
                }
            }
            return false;
        }
    }
}
