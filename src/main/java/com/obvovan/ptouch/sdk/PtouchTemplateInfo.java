package com.obvovan.ptouch.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A template stored in the printer, as requestTemplateInfoList gives it: the key it is printed by,
 * its file name and the names of its text objects in index order.
 */
public class PtouchTemplateInfo {
    public final int key;
    public final String fileName;
    public final List<String> objectNames;

    public PtouchTemplateInfo(int key, String fileName, List<String> objectNames) {
        this.key = key;
        this.fileName = fileName;
        this.objectNames = new ArrayList<>(objectNames);
    }
}
