/*
 * Pins exact outputs of the app's helper classes on edge inputs that other code depends on: number
 * formatting and rounding, string and number checks, phone and e-mail patterns, encoding,
 * timestamps, hashing, byte conversion, JSON mapping and preferences. The last test covers the
 * single loading dialog the app keeps for the whole process. The helpers are called statically,
 * with the Robolectric application as their Context.
 */
package com.syratra.taoquanb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.syratra.taoquanb.myhelper.PreferenceHelper;
import com.syratra.taoquanb.util.DialogUtil;
import com.syratra.taoquanb.util.JsonUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ResultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the documented edge cases of SomeUtil, JsonUtil, PreferenceHelper and DialogUtil that other code rests on. */
public class HelpersTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void formattingAndChecksUsedByTheLists() {
        // 0.125 formats to 0.12, not 0.13, and the empty string or the text null give 0.00.
        assertEquals("0.00 12.50 0.12 0.00 0.00 3.00", SomeUtil.get2PointDoubleString(0.0) + " " + SomeUtil.get2PointDoubleString(12.5) + " "
                + SomeUtil.get2PointDoubleString(0.125) + " " + SomeUtil.get2PointDoubleString("") + " " + SomeUtil.get2PointDoubleString("null") + " " + SomeUtil.get2PointDoubleString("3"));
        // 12345 / 10000.0 = 1.2345, which keeps one decimal as 1.2.
        assertEquals("0.0 1.2", SomeUtil.get1PointDoubleString(0.0) + " " + SomeUtil.get1PointDoubleString(12345 / 10000.0));
        // get2PointDouble turns 2.675 into 2.68, so it rounds differently from the string
        // formatter above.
        assertEquals(2.68, SomeUtil.get2PointDouble(2.675), 0);
        // These placeholder words all count as null, while a lone space or 0 does not.
        for (String s : new String[]{null, "", "null", "default", "undefined"}) assertTrue(SomeUtil.isStrNull(s));
        assertFalse(SomeUtil.isStrNull(" ") || SomeUtil.isStrNull("0"));
        assertTrue(SomeUtil.isNumeric("12345"));
        // Only plain digit strings pass; a decimal point or a minus sign fails.
        for (String s : new String[]{null, "", "null", "undefined", "12.5", "-1"}) assertFalse(SomeUtil.isNumeric(s));
        assertTrue(SomeUtil.isJPGEndUrl("http://a/b.jpg") && SomeUtil.isJPGEndUrl("a.jpg?x=1"));
        // The check needs a name before .jpg, ignores a query string and is case-sensitive.
        assertFalse(SomeUtil.isJPGEndUrl(null) || SomeUtil.isJPGEndUrl(".jpg") || SomeUtil.isJPGEndUrl("a.JPG") || SomeUtil.isJPGEndUrl("a.png"));
        // The xhdpi qualifier gives density 2, so both conversions double their input: 10 becomes
        // 20 and -3 becomes -6.
        assertEquals(20, SomeUtil.convertToDp(app, 10));
        assertEquals(-6, SomeUtil.convertToPx(app, -3));
        // isCompare is a strict numeric greater-than; a non-number gives false, while a null
        // second value gives true.
        assertTrue(SomeUtil.isCompare("10", "9") && !SomeUtil.isCompare("9", "9") && !SomeUtil.isCompare("x", "0") && SomeUtil.isCompare("1", null));
    }

    @Test
    public void validationTextDateMd5AndBytes() throws Exception {
        // Prefixes 13, 14, 16, 17 and 19 pass, 12 fails, and the number must have exactly 11
        // digits.
        assertTrue(SomeUtil.isMobileNum("13812345678") && SomeUtil.isMobileNum("17012345678")
                && SomeUtil.isMobileNum("14512345678") && SomeUtil.isMobileNum("16612345678") && SomeUtil.isMobileNum("19912345678"));
        assertFalse(SomeUtil.isMobileNum("12812345678") || SomeUtil.isMobileNum("1381234567") || SomeUtil.isMobileNum("138123456789"));
        assertTrue(SomeUtil.isEmail("a.b-c@mail.test.com") && SomeUtil.isEmail("a@b.museum") && !SomeUtil.isEmail("a.b.com"));
        // Spaces, underscores and punctuation are dropped; letters, digits and CJK characters
        // stay.
        assertEquals("ab中1", SomeUtil.stringFilter(" a b_中!1 "));
        // The space and é stay as they are, while 中 becomes its three UTF-8 bytes percent-encoded;
        // empty input returns null.
        assertEquals("a é%E4%B8%AD", SomeUtil.toUtf8String("a é中"));
        assertNull(SomeUtil.toUtf8String(""));
        // dateToStamp gives milliseconds but stampToDate takes seconds, hence the division by 1000
        // for the round trip.
        String stamp = SomeUtil.dateToStamp("2019-03-04 05:06:07");
        assertEquals("2019-03-04 05:06:07", SomeUtil.stampToDate(String.valueOf(Long.parseLong(stamp) / 1000), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("无时间", SomeUtil.stampToDate("", "yyyy"));
        assertTrue(SomeUtil.getDateString().matches("\\d{8} \\d{6}"));
        // Lower-case hex of the standard MD5 digests of abc and of empty input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SomeUtil.getMD5ofStr("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SomeUtil.getMD5ofStr(""));
        // int2bytes is big-endian; bytes2int reverses it with the sign kept, and returns 0 for a
        // 3-byte array.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, SomeUtil.int2bytes(0x01020304));
        assertEquals(-2, SomeUtil.bytes2int(SomeUtil.int2bytes(-2)));
        assertEquals(0x80FF0001, SomeUtil.bytes2int(new byte[]{(byte) 0x80, -1, 0, 1}));
        assertEquals(0, SomeUtil.bytes2int(new byte[]{1, 2, 3}));
    }

    @Test
    public void jsonAndPreferences() {
        // The unknown field x is ignored when mapping, and serialising writes back only code and
        // note.
        ResultBean bean = (ResultBean) JsonUtil.getInstance().jsonObj("{\"code\":2,\"note\":\"忙\",\"x\":[1]}", ResultBean.class);
        assertEquals(2, bean.getCode());
        assertEquals("忙", bean.getNote());
        assertEquals("{\"code\":2,\"note\":\"忙\"}", JsonUtil.getInstance().objJsonString(bean));
        try {
            // Input that is not JSON must throw a RuntimeException instead of returning null.
            JsonUtil.getInstance().jsonObj("<html>", ResultBean.class);
            fail();
        } catch (RuntimeException expected) {
        }
        String xml = "HELPERS";
        // Starting from a cleaned file, missing keys read as 0, null, false, or the given default.
        PreferenceHelper.clean(app, xml);
        assertEquals(0, PreferenceHelper.readInt(app, xml, "n"));
        assertEquals(7, PreferenceHelper.readInt(app, xml, "n", 7));
        assertNull(PreferenceHelper.readString(app, xml, "s"));
        assertFalse(PreferenceHelper.readBoolean(app, xml, "b"));
        PreferenceHelper.write(app, xml, "n", 3);
        // A stored empty string beats the default until the key is removed.
        PreferenceHelper.write(app, xml, "s", "");
        PreferenceHelper.write(app, xml, "b", true);
        assertEquals(3, PreferenceHelper.readInt(app, xml, "n", 7));
        assertEquals("", PreferenceHelper.readString(app, xml, "s", "d"));
        assertTrue(PreferenceHelper.readBoolean(app, xml, "b", false));
        PreferenceHelper.remove(app, xml, "s");
        assertEquals("d", PreferenceHelper.readString(app, xml, "s", "d"));
        assertEquals(3, PreferenceHelper.readInt(app, xml, "n"));
        PreferenceHelper.clean(app, xml);
        assertEquals(7, PreferenceHelper.readInt(app, xml, "n", 7));
        assertFalse(PreferenceHelper.readBoolean(app, xml, "b"));
    }

    @Test
    public void oneLoadingDialogAtATime() {
        // Two activities show that the process-wide dialog is shared: showing again adds nothing,
        // and dismissing with b also closes the dialog shown for a.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get(), b = Robolectric.buildActivity(Activity.class).setup().get();
        int shown = ShadowDialog.getShownDialogs().size();
        DialogUtil.showDialog(a);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing() && shadowOf(first).isCancelable());
        assertTrue(((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        DialogUtil.showDialog(b);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        DialogUtil.dismissDialog(b);
        assertFalse(first.isShowing());
        DialogUtil.dismissDialog(a);
        // After a dismissal the next show builds a new dialog, bound to the new activity's
        // context.
        DialogUtil.showDialog(b);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        assertSame(b, ((ContextWrapper) second.getContext()).getBaseContext());
        DialogUtil.dismissDialog(b);
        DialogUtil.showDialog(a);
        // Back closes the cancelable dialog; the next show must still display one.
        ShadowDialog.getLatestDialog().onBackPressed();
        DialogUtil.showDialog(b);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogUtil.dismissDialog(b);
        // createDesignDialog only builds the dialog, which is neither shown nor cancelable.
        Dialog design = DialogUtil.createDesignDialog(a, R.layout.dialog_progressbar);
        assertFalse(design.isShowing() || shadowOf(design).isCancelable());
    }
}
