/*
 * Declares each printer operation as a call that returns its outcome as a value rather than
 * through a callback. Every print, send and template call yields a PrintError, and every request
 * for printer data yields a RequestPrinterInfoResult typed by what it reads, such as a String for
 * a version or BatteryInfo for the battery. Images come as a Bitmap, one path or a list of paths,
 * and PDFs as one path, one path with pages, or a list.
 */
package com.obvovan.sdk.lmprinter;

import android.graphics.Bitmap;

import com.obvovan.ptouch.sdk.BatteryInfo;
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader;
import com.obvovan.ptouch.sdk.PtouchTemplateInfo;
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * What PrinterDriver forwards its calls to.
 */
interface PrinterService {

    PrintError printImage(Bitmap bitmap, PrintSettings printSettings);

    PrintError printImage(String path, PrintSettings printSettings);

    PrintError printImage(List<String> paths, PrintSettings printSettings);

    PrintError printPDF(String path, PrintSettings printSettings);

    PrintError printPDF(String path, int[] pages, PrintSettings printSettings);

    PrintError printPDF(List<String> paths, PrintSettings printSettings);

    /**
     * PRN files and raw bytes take no print settings, unlike the image and PDF calls above.
     */
    PrintError sendPRNFile(String path);

    PrintError sendPRNFile(List<String> paths);

    PrintError sendRawData(byte[] data);

    PrintError printTemplate(Integer key, ITemplatePrintSettings printSettings, ArrayList<TemplateObjectReplacer> replacers);

    GetStatusResult getStatus();

    RequestPrinterInfoResult<ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList();

    RequestPrinterInfoResult<String> requestMainFirmVersion();

    RequestPrinterInfoResult<String> requestBluetoothFirmVersion();

    RequestPrinterInfoResult<String> requestMediaVersion();

    RequestPrinterInfoResult<String> requestSerialNumber();

    RequestPrinterInfoResult<String> requestSystemReport();

    RequestPrinterInfoResult<Integer> requestInternalModelFlag();

    RequestPrinterInfoResult<BatteryInfo> requestBatteryInfo();

    RequestPrinterInfoResult<ArrayList<PtouchTemplateInfo>> requestTemplateInfoList();

    /**
     * This call and endCommunication report only a boolean, with no code or logs, unlike the calls
     * above.
     */
    boolean startCommunication();

    boolean endCommunication();

    void cancel();
}
