/*
 * Each constructor fixes the type for good: the name form leaves the index null and the index form
 * leaves the name null, which is why the index is a boxed Integer rather than an int. The value
 * and the charset are stored side by side; nothing in this class encodes the text.
 */
package com.obvovan.sdk.lmprinter;

import java.nio.charset.Charset;

/**
 * The text that replaces one object of a template stored in the printer, found by its name or its
 * index.
 */
public class TemplateObjectReplacer {

    public enum Type {
        Name,
        Index
    }

    private final Type _type;
    private final String _name;
    private final Integer _index;
    private final String _value;
    private final Charset _charset;

    public TemplateObjectReplacer(String objectName, String value, Charset charset) {
        _type = Type.Name;
        _name = objectName;
        _index = null;
        _value = value;
        _charset = charset;
    }

    public TemplateObjectReplacer(int objectIndex, String value, Charset charset) {
        _type = Type.Index;
        _name = null;
        // For example, new TemplateObjectReplacer(2, "ABC", cs) gives type Index, index 2 and a
        // null name.
        _index = objectIndex;
        _value = value;
        _charset = charset;
    }

    public Type getTypeForDebug() {
        return _type;
    }

    public String getNameForDebug() {
        return _name;
    }

    public Integer getIndexForDebug() {
        return _index;
    }

    public String getValueForDebug() {
        return _value;
    }

    public Charset getCharsetForEncodeForDebug() {
        return _charset;
    }
}
