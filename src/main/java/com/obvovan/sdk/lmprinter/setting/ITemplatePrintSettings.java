package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for printing a template stored in the printer.
 */
public interface ITemplatePrintSettings {
    PrinterModel getPrinterModel();

    int getNumCopies();
}
