package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for printing images and PDFs. GeneralPrintSettings reads them by their family type.
 */
public interface PrintSettings {
    PrinterModel getPrinterModel();
}
