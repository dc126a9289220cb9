/*
 * Keeps two fixed tables of label sizes, one for model names starting with PT_ and one for QL_,
 * and answers lookups by the model's name string. Every public lookup goes through family, which
 * picks the table by that prefix, so a name with neither prefix gets an empty table: indexOf gives
 * -1, at gives null and listFor gives an empty list. Indexes given to at and labelID count over
 * the whole family table. listFor drops sizes, so once anything is dropped a position in its
 * result is not a labelNameIndex.
 */
package com.obvovan.ptouch.sdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The label table: the tape and label sizes of each model family, with their ids. labelNameIndex
 * is the index in the family's list; a model takes the sizes no wider than its widest.
 */
public final class LabelParam {

    public final String labelName;
    public final int paperID;
    public final float widthMm;

    private LabelParam(String labelName, int paperID, float widthMm) {
        this.labelName = labelName;
        this.paperID = paperID;
        this.widthMm = widthMm;
    }

    /**
     * Order fixes each labelNameIndex: Width3_5mm is 0, Width24mm is 5 and WidthFL_21x45mm is 17,
     * so inserting or reordering shifts every later index.
     */
    private static final LabelParam[] PT = {
            new LabelParam("Width3_5mm", 257, 3.5f),
            new LabelParam("Width6mm", 258, 6f),
            new LabelParam("Width9mm", 259, 9f),
            new LabelParam("Width12mm", 260, 12f),
            new LabelParam("Width18mm", 261, 18f),
            new LabelParam("Width24mm", 262, 24f),
            new LabelParam("Width36mm", 263, 36f),
            new LabelParam("WidthHS_5_8mm", 264, 5.8f),
            new LabelParam("WidthHS_8_8mm", 265, 8.8f),
            new LabelParam("WidthHS_11_7mm", 266, 11.7f),
            new LabelParam("WidthHS_17_7mm", 267, 17.7f),
            new LabelParam("WidthHS_23_6mm", 268, 23.6f),
            new LabelParam("WidthHS_5_2mm", 269, 5.2f),
            new LabelParam("WidthHS_9_0mm", 270, 9f),
            new LabelParam("WidthHS_11_2mm", 271, 11.2f),
            new LabelParam("WidthHS_21_0mm", 272, 21f),
            new LabelParam("WidthHS_31_0mm", 273, 31f),
            new LabelParam("WidthFL_21x45mm", 274, 21f),
    };

    /**
     * Index 0 is RollW12 and 13 is DieCutW102H152; a die-cut entry keeps only its first dimension
     * as width, so listFor counts DieCutW62H100 as 62 mm.
     */
    private static final LabelParam[] QL = {
            new LabelParam("RollW12", 513, 12f),
            new LabelParam("RollW29", 514, 29f),
            new LabelParam("RollW38", 515, 38f),
            new LabelParam("RollW50", 516, 50f),
            new LabelParam("RollW54", 517, 54f),
            new LabelParam("RollW62", 518, 62f),
            new LabelParam("RollW102", 519, 102f),
            new LabelParam("DieCutW17H54", 520, 17f),
            new LabelParam("DieCutW29H90", 521, 29f),
            new LabelParam("DieCutW38H90", 522, 38f),
            new LabelParam("DieCutW62H29", 523, 62f),
            new LabelParam("DieCutW62H100", 524, 62f),
            new LabelParam("DieCutW102H51", 525, 102f),
            new LabelParam("DieCutW102H152", 526, 102f),
    };

    /** The widest size of the models that differ from their family's 24 mm (PT) or 62 mm (QL). */
    private static final HashMap<String, Float> WIDEST = new HashMap<>();
    static {
        // PT_P300BT keeps only sizes of 12 mm or less, ten PT entries in table order from
        // Width3_5mm to WidthHS_11_2mm.
        for (String model : new String[] {"PT_P300BT"}) WIDEST.put(model, 12f);
        for (String model : new String[] {"PT_E310BT", "PT_E510", "PT_D410", "PT_D460BT"}) WIDEST.put(model, 18f);
        // 36 mm is the widest PT entry, so these models take the whole PT table.
        for (String model : new String[] {"PT_E800W", "PT_E850TKW", "PT_D800W", "PT_P900W", "PT_P910BT", "PT_P950NW"}) WIDEST.put(model, 36f);
        // 102 mm is the widest QL entry, so these models take the whole QL table.
        for (String model : new String[] {"QL_1100", "QL_1110NWB", "QL_1115NWB"}) WIDEST.put(model, 102f);
    }

    private static LabelParam[] family(String modelName) {
        if (modelName.startsWith("PT_")) return PT;
        if (modelName.startsWith("QL_")) return QL;
        // Any other prefix, such as MW_ or TD_, gets a new empty array on each call.
        return new LabelParam[0];
    }

    /** The index of the named size in the model's family, or -1. */
    public static int indexOf(String modelName, String labelName) {
        LabelParam[] labels = family(modelName);
        for (int i = 0; i < labels.length; i++) {
            // Exact, case-sensitive match; the first hit wins.
            if (labels[i].labelName.equals(labelName)) return i;
        }
        return -1;
    }

    /** The size at labelNameIndex in the model's family, or null. */
    public static LabelParam at(String modelName, int labelNameIndex) {
        LabelParam[] labels = family(modelName);
        // A negative or too large index gives null rather than throwing.
        return labelNameIndex >= 0 && labelNameIndex < labels.length ? labels[labelNameIndex] : null;
    }

    static int labelID(String modelName, int labelNameIndex) {
        LabelParam label = at(modelName, labelNameIndex);
        // For example, QL_800 with index 5 finds RollW62 and gives 518; a bad index or an unknown
        // family gives -1.
        return label == null ? -1 : label.paperID;
    }

    /** The sizes the model takes. */
    public static ArrayList<LabelParam> listFor(String modelName) {
        // A name not in WIDEST falls back by prefix. PT_E560BT gets 24, which drops Width36mm and
        // WidthHS_31_0mm but keeps WidthHS_23_6mm.
        float widest = WIDEST.containsKey(modelName) ? WIDEST.get(modelName) : modelName.startsWith("QL_") ? 62f : 24f;
        ArrayList<LabelParam> list = new ArrayList<>();
        for (LabelParam label : family(modelName)) {
            if (label.widthMm <= widest) list.add(label);
        }
        return list;
    }
}
