/*
 * Static helpers for the passport screens: styled toasts, six-digit random codes, mapping server
 * result codes to string resources, and character and strength checks for names and passwords.
 * Three methods keep a single phone string in one file under the app's files directory.
 * saveToSdCard writes it, readFromSdCard reads it back through readFileText and copyStream, and
 * deleteFromSdCard removes it. All three act only when DeviceInfo.hasSDCard() is true.
 */
package com.brariria.android.passport.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.brariria.android.logger.Logger;
import com.brariria.android.passport.R;
import com.brariria.android.passport.app.PassportApp;
import com.brariria.android.utils.deviceinfo.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PassportUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static void showToast(Context context, String str, boolean warning) {
        // A null context is ignored silently. Any failure while inflating or showing the toast is
        // logged under the "uupassport" tag instead of being thrown.
        if (context == null) {
            return;
        }

        try {
            Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Assumes the root of sdk_toast_layout is a TextView; if it is not, the
            // ClassCastException is caught and logged below.
            TextView content = (TextView) inflater.inflate(R.layout.sdk_toast_layout, null);
            content.setText(str);
            if (warning) {
                content.setBackgroundResource(R.color.color_toast_background_warning);
            } else {
                content.setBackgroundResource(R.color.color_toast_background);
            }
            toast.setView(content);
            // Pinned to the top, stretched across the screen width, and pushed down by the action
            // bar height so it appears just below the bar.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                    context.getResources().getDimensionPixelSize(R.dimen.action_bar_height));
            toast.show();
        } catch(Exception e) {
            Logger.e("uupassport",
                    "on showWaningToast exception happened, msg:" + e.getMessage());
        }
    }

    /**
     * Draws six characters independently and uniformly from the ten digits with SecureRandom, so
     * leading zeros occur, e.g. "042917".
     */
    public static String generateVerifyCode() {
        String start = "0123456789";
        Random random = new SecureRandom();
        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < 6; i++) {
            buff.append(start.charAt(random.nextInt(10)));
        }

        return buff.toString();
    }

    /**
     * Returns -1 for any code not listed, so callers must check for that before using the result
     * as a resource id. Codes 8 and 53 map to the same message, as do 20 and 66.
     */
    public static int getErrorStringId(final int code) {
        int resId = -1;

        switch (code) {
            case 99: resId = R.string.toast_error_system;break;
            case -1: resId = R.string.toast_error_null; break;
            case 1: resId = R.string.toast_user_existed; break;
            case 2: resId = R.string.toast_name_not_exist; break;
            case 3: resId = R.string.toast_invalid_pass; break;
            case 4: resId = R.string.toast_user_expired; break;
            case 5: resId = R.string.toast_user_frozed; break;
            case 8: resId = R.string.toast_verify_wrong; break;
            case 9: resId = R.string.toast_register_locked; break;
            case 10: resId = R.string.toast_no_question; break;
            case 12: resId = R.string.toast_user_locked; break;
            case 14: resId = R.string.toast_name_pass_equal; break;
            case 19: resId = R.string.toast_pass_continue_number; break;
            case 20: resId = R.string.toast_no_bindphone; break;
            case 21: resId = R.string.toast_login_type_wrong; break;
            case 22: resId = R.string.toast_invalid_phonenumber; break;
            case 23: resId = R.string.toast_failed_questions; break;
            case 24: resId = R.string.toast_not_logined; break;
            case 51: resId = R.string.toast_anser_wrong; break;
            case 53: resId = R.string.toast_verify_wrong; break;
            case 57: resId = R.string.toast_failed_send_verify; break;
            case 58: resId = R.string.toast_failed_set_question; break;
            case 60: resId = R.string.toast_failed_update_code; break;
            case 63: resId = R.string.toast_pass_rule_wroing; break;
            case 65: resId = R.string.toast_phone_format_wrong; break;
            case 66: resId = R.string.toast_no_bindphone; break;
            case 70: resId = R.string.toast_failed_get_number; break;
            default: break;
        }

        return resId;
    }

    /**
     * Does nothing if either stream is null. Otherwise it copies in 4 KB chunks until read returns
     * -1. Neither stream is closed here; the caller owns both.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        if ((is == null) || (os == null)) {
            return;
        }

        byte[] bs = new byte[1024*4];
        int count;
        while ((count = is.read(bs)) != -1) {
            os.write(bs, 0, count);
        }
        os.flush();
    }

    private static String asciiSymbols = "~!@#$%^&*()_+{}|:\"<>?'-=[]\\;`/,.";

    private static String fullWidthPunctuation = "！，￥？……：。、【】“”；《》（）·";

    /**
     * The two sets joined, used by isAllowedCharsOnly; isAsciiCharsOnly checks against
     * asciiSymbols alone.
     */
    private static String allowedPunctuation = asciiSymbols + fullWidthPunctuation;

    /**
     * @return true if the str contains only letters, digits, whitespace and ASCII symbols
     */
    public static boolean isAsciiCharsOnly(String str) {
        // Each match can start at any position, so repeated matching strips every ASCII letter,
        // digit and whitespace character in any order. For example "aB1 _" becomes "_", and every
        // character left over must then be in asciiSymbols. An empty string returns true; a null
        // one throws.
        String specialChar = "[a-z]*[A-Z]*\\d*\\s*";

        str = str.replaceAll(specialChar, "");
        for (int i = 0; i < str.length(); i++) {
            String seg = str.substring(i, i + 1);
            // Each leftover character is checked on its own, e.g. "ab中" leaves "中", which is not
            // in the set, so the result is false.
            if (!asciiSymbols.contains(seg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if the str contains only Chinese characters, letters, digits, whitespace
     * or allowed punctuation symbols
     */
    public static boolean isAllowedCharsOnly(String str) {
        String specialChar = "[\u4E00-\u9FA5]*[a-z]*[A-Z]*\\d*\\s*";

        str = str.replaceAll(specialChar, "");
        for (int i = 0; i < str.length(); i++) {
            String seg = str.substring(i, i + 1);
            if (!allowedPunctuation.contains(seg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a null or missing file or on any read error. Otherwise it returns the whole
     * file decoded with the platform default charset, which matches how saveToSdCard encodes it.
     * The stream is closed in every case.
     */
    private static String readFileText(File f) {
        if (f == null) {
            return null;
        }

        if (!f.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString();
        }  catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Swallows close failures so that cleanup in a finally block cannot replace the caller's own
     * return value.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    public static boolean saveToSdCard(final String phone) {
        if (DeviceInfo.hasSDCard()) {
            // Kept in the app's own files, which no other app reads or writes.
            File fileRoot = new File(PassportApp.getInstance().getApplication().getFilesDir(),
                    "/brariria/files/");
            if (!fileRoot.exists()) {
                fileRoot.mkdirs();
            }

            File f = new File(fileRoot.getAbsolutePath(), "uupassport");
            f.deleteOnExit();

            // A null phone writes nothing and still returns true. A non-null phone replaces the
            // previous file completely, because the old file is deleted before writing.
            if (phone != null) {
                if (f.exists()) {
                    f.delete();
                }
                FileOutputStream out = null;
                try {
                    f.createNewFile();
                    out = new FileOutputStream(f);
                    // Encoded with the platform default charset, the same one readFileText decodes
                    // with.
                    out.write(phone.getBytes());
                    out.flush();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    closeQuietly(out);
                }
            }

            return true;
        }

        // Returns false only when DeviceInfo reports no card.
        return false;
    }

    /**
     * Reads the same path that saveToSdCard writes. Returns null when there is no card, no file,
     * or a read failure.
     */
    public static String readFromSdCard() {
        if (DeviceInfo.hasSDCard()) {
            File f = new File(PassportApp.getInstance().getApplication().getFilesDir()
                    + "/brariria/files/", "uupassport");
            return readFileText(f);
        }

        return null;
    }

    /**
     * Removes the same file; if the file is already absent, nothing happens.
     */
    public static void deleteFromSdCard() {
        if (DeviceInfo.hasSDCard()) {
            File f = new File(PassportApp.getInstance().getApplication().getFilesDir()
                    + "/brariria/files/", "uupassport");
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Accepts exactly eleven ASCII digits starting with 1, e.g. "12345678901" matches, while
     * "1234567890" (ten digits) and "22345678901" do not. A null input throws from matcher.
     */
    public static boolean isPhoneNumber(String input) {
        Matcher m;
        Pattern p;

        p = Pattern.compile("^1[\\d]{10}$");
        m = p.matcher(input);
        return m.matches();
    }

    /**
     * @return true if the input consists of digits only and each digit is one more
     * than the previous one, or each digit is one less than the previous one
     */
    public static boolean isSequentialDigits(String input) {
        // Makes two passes after the digit check, first requiring each digit to be one more than
        // the previous, then one less. "3456" and "6543" return true, while "3457" fails both
        // passes. An empty or one-character digit string returns true because neither pass ever
        // compares anything.
        boolean result = true;

        for (int i = 0; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }

        for (int i = 0; i < input.length(); i++) {
            if (i > 0) {
                if (Integer.parseInt(input.charAt(i) + "")
                        != Integer.parseInt(input.charAt(i - 1) + "") + 1) {
                    result = false;
                    break;
                }
            }
        }

        if (result) {
            return result;
        }

        // Reset so the descending pass starts fresh after the ascending one failed.
        result = true;
        for (int i = 0; i < input.length(); i++) {
            if (i > 0) {
                if (Integer.parseInt(input.charAt(i) + "")
                        != Integer.parseInt(input.charAt(i - 1) + "") - 1) {
                    result = false;
                    break;
                }
            }
        }

        if (result) {
            return result;
        }

        return result;
    }

    /**
     * Both bounds are inclusive; with 6 and 16, lengths 6 and 16 pass and 5 and 17 fail.
     */
    public static boolean isLengthInRange(String input, int minLength, int maxLength) {
        if ((input.length() >= minLength) && (input.length() <= maxLength)) {
            return true;
        }

        return false;
    }

    /**
     * @return true if the same character occurs at least 6 times in a row
     */
    public static boolean hasRepeatRun(String input) {
        // Counts the current run, starting at 1 and going back to 1 on any change. "aaaaaa"
        // reaches 6 at the fifth comparison and returns true; "aaaaab" peaks at 5. Strings shorter
        // than two characters never enter the loop and return false.
        int consecutive = 1;
        int repeat = 6;
        char a;
        char b;

        for (int i = 0; i < input.length() - 1; i++) {
            a = input.charAt(i);
            b = input.charAt(i + 1);
            if (a == b) {
                ++consecutive;
                if (consecutive >= repeat) {
                    return true;
                }
            } else {
                consecutive = 1;
            }
        }

        return false;
    }

    public static boolean containsDigit(String input) {
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(input);
        // find(0) searches the whole input from the start; one matching character is enough, so
        // the + in the pattern does not affect the result.
        if (m.find(0)) {
            return true;
        }

        return false;
    }

    public static boolean containsUppercase(String input) {
        Pattern p = Pattern.compile("[A-Z]+");
        Matcher m = p.matcher(input);
        if (m.find(0)) {
            return true;
        }

        return false;
    }

    public static boolean containsLowercase(String input) {
        Pattern p = Pattern.compile("[a-z]+");
        Matcher m = p.matcher(input);
        if (m.find(0)) {
            return true;
        }

        return false;
    }

    public static boolean containsPunctuation(String input) {
        // In Java, \p{Punct} covers only ASCII punctuation, so full-width marks such as "，" do not
        // count.
        Pattern p = Pattern.compile("\\p{Punct}+");
        Matcher m = p.matcher(input);
        if (m.find(0)) {
            return true;
        }

        return false;
    }

}
