/*
 * Measures text in half-width units, where each ASCII character counts as half of a full-width
 * one. calcLength gives the rounded total that LengthWatcher compares with the input limit, and
 * ellipsize cuts text once the same running weight reaches a width.
 */
package com.velralix.android.csw.others.utils;

public class TextLengthUtil {

    public static int getLength(CharSequence text) {
        return calcLength(text);
    }

    /**
     * Characters 1 to 126 add 0.5, and everything else (including 0 and 127) adds 1. Math.round
     * rounds halves up: "ab中" is 2, and "abc" (1.5) is 2.
     */
    public static int calcLength(CharSequence text) {

        float byteLength = 0;
        for (int i = 0; i < text.length(); i++) {
            char b = text.charAt(i);
            if (b > 0 && b < 127) {//0~~127是ASCII码表示的字符，一般是英文字母、数字、符号等
                byteLength += 0.5;
            } else {
                byteLength += 1;
            }
        }
        return Math.round(byteLength);
    }

    /**
     * Example with "abcdef" and width 2: weights reach 2.0 at index 3, so "abc..." is returned. If
     * the last character is reached before the width, the whole text is returned unchanged, even
     * when that last character reaches the width.
     */
    public static CharSequence ellipsize(CharSequence text,int width){
        float byteLength = 0;
        boolean isOver = false;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            index = i;
            char b = text.charAt(i);
            if (b > 0 && b < 127) {//0~~127是ASCII码表示的字符，一般是英文字母、数字、符号等
                byteLength += 0.5;
            } else {
                byteLength += 1;
            }
            if(i == text.length() - 1){
                index = 0;
                break;
            }

            if(byteLength == width || byteLength >= width){
                isOver = true;
                break;
            }
        }
        CharSequence res = isOver ? text.subSequence(0,index) + "..." : text;
        return res;
    }
}
