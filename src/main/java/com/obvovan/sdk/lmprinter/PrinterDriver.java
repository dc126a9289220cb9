/*
 * Exposes printing, cancelling, raw sends, status and printer-info requests by forwarding each
 * call unchanged to the PrinterService given at construction and returning its result. The
 * constructor and openChannel are package-private, so PrinterDriverGenerator builds the driver,
 * opens it and closes it again if opening fails. The overloads that take a String array turn it
 * into a List with Arrays.asList before passing it on. closeChannel ends communication on the same
 * service that openChannel started.
 */
package com.obvovan.sdk.lmprinter;

import android.graphics.Bitmap;

import com.obvovan.ptouch.sdk.BatteryInfo;
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader;
import com.obvovan.ptouch.sdk.PtouchTemplateInfo;
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterDriver {

    /**
     * The service is stored as given; every public method relies on it.
     */
    PrinterDriver(PrinterService printerService)
    {
        this.printerService = printerService;
    }

    /**
     * Returns whatever Boolean startCommunication gives.
     */
    Boolean openChannel() {
        return printerService.startCommunication();
    }

    public void closeChannel() {
        printerService.endCommunication();
    }

    // 印刷
    public PrintError printImage(String filePath, PrintSettings printSettings) {
        return printerService.printImage(filePath, printSettings);
    }

    // 多重印刷
    public PrintError printImage(String[] filePathList, PrintSettings printSettings) {
        // Arrays.asList gives a fixed-size list view of the caller's array, so that array is not
        // copied.
        return printerService.printImage(Arrays.asList(filePathList), printSettings);
    }

    // 印刷(bitmap)
    public PrintError printImage(Bitmap bitmap, PrintSettings printSettings) {
        return printerService.printImage(bitmap, printSettings);
    }

    // 印刷
    public PrintError printPDF(String filePath, PrintSettings printSettings) {
        return printerService.printPDF(filePath, printSettings);
    }

    // 多重印刷
    public PrintError printPDF(String[] filePathList, PrintSettings printSettings) {
        return printerService.printPDF(Arrays.asList(filePathList), printSettings);
    }

    // ページ指定印刷
    public PrintError printPDF(String filePath, int[] pageNumber, PrintSettings printSettings) {
        // The page numbers go to the service as given.
        return printerService.printPDF(filePath, pageNumber, printSettings);
    }

    // [PRNファイル印刷] PRNファイルを直接プリンタ側に送信
    public PrintError sendPRNFile(String filePath) {
        // The file's bytes are passed through to the printer by the service.
        return printerService.sendPRNFile(filePath);
    }

    // [PRNファイル多重印刷] PRNファイルを直接プリンタ側に送信
    public PrintError sendPRNFile(String[] filePathList) {
        return printerService.sendPRNFile(Arrays.asList(filePathList));
    }

    // プリンタにあらかじめ保存されたテンプレートを印刷
    public PrintError printTemplate(Integer index, ITemplatePrintSettings printSettings, ArrayList<TemplateObjectReplacer> replacers) {
        // The template index, settings and replacer list all go to the service unchanged.
        return printerService.printTemplate(index, printSettings, replacers);
    }

    // 印刷中のキャンセル
    public void cancelPrinting() {
        // Delegates to the service's cancel.
        printerService.cancel();
    }

    // 入力されたバイナリデーターを直接プリンタに送信。
    public PrintError sendRawData(byte[] rawData) {
        // The bytes are passed to the service unchanged.
        return printerService.sendRawData(rawData);
    }

    // プリンタの状態リクエスト
    public GetStatusResult getPrinterStatus() { return printerService.getStatus(); }

    // Ptouchデバイス依存データヘッダのリスト取得
    public RequestPrinterInfoResult<ArrayList<PtouchDeviceDependedDataHeader>>
        requestPtouchDeviceDependedDataHeaderList() {
        return printerService.requestPtouchDeviceDependedDataHeaderList();
    }

    // メインファームバージョン取得
    public RequestPrinterInfoResult<String> requestMainFirmVersion() { return printerService.requestMainFirmVersion(); }

    // Bluetoothファームバージョン取得
    public RequestPrinterInfoResult<String> requestBluetoothFirmVersion() { return printerService.requestBluetoothFirmVersion(); }

    // Mediaバージョン取得
    public RequestPrinterInfoResult<String> requestMediaVersion() { return printerService.requestMediaVersion(); }

    // シリアルナンバー取得
    public RequestPrinterInfoResult<String> requestSerialNumber() { return printerService.requestSerialNumber(); }

    // システムレポート取得
    public RequestPrinterInfoResult<String> requestSystemReport() { return printerService.requestSystemReport(); }

    // 内部モデル名フラグ
    public RequestPrinterInfoResult<Integer> requestInternalModelFlag() { return printerService.requestInternalModelFlag(); }

    // バッテリー残量情報
    public RequestPrinterInfoResult<BatteryInfo> requestBatteryInfo() { return printerService.requestBatteryInfo(); }

    // テンプレート情報リスト
    public RequestPrinterInfoResult<ArrayList<PtouchTemplateInfo>> requestTemplateInfoList() { return printerService.requestTemplateInfoList(); }
    
    
    private PrinterService printerService;

}
