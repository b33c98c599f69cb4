/*
 * Static one-line helpers for building strings, reading and comparing view text, filling maps and
 * colouring a window; none of them keeps state between calls.
 */
package common.util;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Small text helpers the screens share: string builders, text checks, setText with a number, and
 * map and log helpers.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Logs the builder's whole content so far at error level, not just the appended value.
     */
    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        sb.append(value);
        Log.e(tag, sb.toString());
    }

    /**
     * Example: prefix "Items: " and n 3 show "Items: 3".
     */
    public static void setCountText(CharSequence prefix, int n, TextView tv) {
        tv.setText(prefix.toString() + n);
    }

    public static String joinWithNumber(String s, int n) {
        return s + n;
    }

    /**
     * Appends to the caller's builder, so text from earlier calls stays in front of a and b.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static boolean textEquals(TextView tv, String s) {
        return tv.getText().toString().equals(s);
    }

    public static String trimmedText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Stores the text untrimmed, unlike trimmedText.
     */
    public static void putText(EditText et, HashMap<String, String> map, String key) {
        map.put(key, et.getText().toString());
    }

    public static HashMap<String, Object> mapOf(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static String putAndConcat(HashMap<String, Object> map, String key, Object value, String prefix, HashMap<String, Object> same) {
        map.put(key, value);
        return prefix + same;
    }

    public static void styleWindow(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Upper-cases s[start, end) and then appends s from rest on; with an empty builder, ("hello",
     * 0, 1, sb, 1) gives "Hello". Anything already in sb stays in front.
     */
    public static String capitalize(String s, int start, int end, StringBuilder sb, int rest) {
        sb.append(s.substring(start, end).toUpperCase());
        sb.append(s.substring(rest));
        return sb.toString();
    }
}
