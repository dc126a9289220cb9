/*
 * Checks how JNIUtil fills Java objects from JSON text: each instance field is read from the key
 * of the same name, or from an alias, and nested objects, enums, lists and arrays are converted.
 * Static fields are skipped. A JSON shape that does not fit, or a key the object needs but the
 * text lacks, throws JSONException. A type such as an interface gives null.
 */
package com.obvovan.ptouch.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JNIUtilTest {

    static class Inner {
        String text;
    }

    static class Item {
        /**
         * A static field with no key in the JSON; the call still succeeds, so statics are not
         * required.
         */
        static int made;
        String name;
        String note;
        int count;
        long stamp;
        Date date;
        PrinterInfo.ErrorCode code;
        PrinterInfo.ErrorCode lastCode;
        Inner inner;
        ArrayList<Object> tags;
    }

    @Test
    public void readsFieldsAliasesNullsNestedObjectsEnumsAndListsButNoStatics() throws JSONException {
        HashMap<String, String> alias = new HashMap<>();
        // The alias maps a field name to the JSON key to read, so name is filled from modelName.
        alias.put("name", "modelName");
        Item item = JNIUtil.JSONObjectDeserialize(Item.class,
                "{\"modelName\":\"PT\",\"note\":null,\"count\":3.9,\"stamp\":5,\"date\":\"x\",\"code\":6,\"lastCode\":null,"
                        + "\"inner\":{\"text\":\"t\"},\"tags\":[1,\"a\",{\"b\":2}]}", alias);

        assertEquals("PT", item.name);
        assertNull(item.note);
        assertNull(item.lastCode);
        // A JSON 3.9 read into an int field gives 3, so the fraction is dropped rather than
        // rounded.
        assertEquals(3, item.count);
        assertEquals(5L, item.stamp);
        // A date string that cannot be read gives new Date(0L) instead of throwing.
        assertEquals(new Date(0L), item.date);
        // The enum constant is picked from the JSON number, not from a name.
        assertEquals(PrinterInfo.ErrorCode.ERROR_WRONG_LABEL, item.code);
        assertEquals("t", item.inner.text);
        // Numbers and strings in a list stay as they are, but a nested object comes back as its
        // JSON text.
        assertEquals(Arrays.asList(1, "a", "{\"b\":2}"), item.tags);
    }

    @Test
    public void readsArraysOfObjectsAndEnums() throws JSONException {
        ArrayList<Inner> inners = JNIUtil.JSONArrayDeserialize(Inner.class, "[{\"text\":\"a\"},{\"text\":\"b\"}]", null);
        assertEquals("b", inners.get(1).text);
        assertEquals(Arrays.asList(PrinterInfo.ErrorCode.ERROR_NONE, PrinterInfo.ErrorCode.ERROR_COVER_OPEN),
                JNIUtil.JSONArrayDeserialize(PrinterInfo.ErrorCode.class, "[0,3]", null));
    }

    @Test
    public void rejectsWrongShapesAndMissingKeys() throws JSONException {
        assertThrows(JSONException.class, () -> JNIUtil.JSONObjectDeserialize(Inner.class, "[1]", null));
        assertThrows(JSONException.class, () -> JNIUtil.JSONArrayDeserialize(Inner.class, "{}", null));
        // The JSON lacks the key for the field text, so the read throws instead of leaving text
        // null.
        assertThrows(JSONException.class, () -> JNIUtil.JSONObjectDeserialize(Inner.class, "{\"other\":1}", null));
        assertThrows(JSONException.class, () -> JNIUtil.JSONArrayDeserialize(Inner.class, "[[1]]", null));
        // Runnable is an interface; the result is null rather than an exception.
        assertNull(JNIUtil.JSONObjectDeserialize(Runnable.class, "{}", null));
    }
}
