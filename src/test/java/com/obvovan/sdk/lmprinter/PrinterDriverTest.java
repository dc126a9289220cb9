/*
 * Drives PrinterDriver end to end against Robolectric's Bluetooth shadows and the Printer.Device
 * test hooks, whose jobs() list records what reached the printer. Each test opens a channel to the
 * one bonded address set up in setUp, prints or queries, then checks the returned error code and
 * the recorded jobs. setUp resets Printer.Device first, so a model, tape, template, timing or job
 * left by one test does not carry over into the next.
 */
package com.obvovan.sdk.lmprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings;
import com.obvovan.sdk.lmprinter.setting.RJTemplatePrintSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PrinterDriverTest {

    /**
     * The one address registered as bonded; opening any other address fails.
     */
    private static final String BONDED = "00:11:22:33:44:55";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Must come before each test so that jobs() starts empty and the device settings start
        // from their defaults.
        Printer.Device.reset();
        // Both Bluetooth permissions are granted, so the driver's connect and scan calls are
        // allowed under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(BONDED);
        // The device is marked as bonded and is also placed in the adapter's bonded set, which is
        // enabled below.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        shadowOf(adapter).setEnabled(true);
    }

    private PrinterDriverGenerateResult open(String address) {
        // The adapter is passed in explicitly, so the shadowed one set up above is used.
        return PrinterDriverGenerator.openChannel(Channel.newBluetoothChannel(address, adapter));
    }

    private PrinterDriver open() {
        return open(BONDED).getDriver();
    }

    /**
     * A PT_E560BT with a 24 mm label; the tape tests load other widths into the device against
     * this setting.
     */
    private static PTPrintSettings settings() {
        PTPrintSettings settings = new PTPrintSettings(PrinterModel.PT_E560BT);
        settings.setLabelSize(PTPrintSettings.LabelSize.Width24mm);
        return settings;
    }

    private String png(int width, int height) throws Exception {
        File file = folder.newFile();
        // A blank RGB image; only its width and height are checked in the recorded job.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private String file(String text) throws Exception {
        File file = folder.newFile();
        // ISO_8859_1 writes one byte per character, so "12345" becomes a file of 5 bytes.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file.getPath();
    }

    private List<Printer.Job> jobs() {
        return Printer.Device.jobs();
    }

    @Test
    public void opensOnlyABondedAddressThenPrintsAnImageUntilClosed() throws Exception {
        PrinterDriverGenerateResult refused = open("AA:BB:CC:DD:EE:FF");
        // A refused open reports OpenStreamFailure and gives no driver.
        assertEquals(OpenChannelError.ErrorCode.OpenStreamFailure, refused.getError().getCode());
        assertNull(refused.getDriver());

        PrinterDriverGenerateResult result = open(BONDED);
        assertEquals(OpenChannelError.ErrorCode.NoError, result.getError().getCode());
        PTPrintSettings settings = settings();
        settings.setImageRotation(PrintImageSettings.Rotation.Rotate90);
        settings.setAutoCut(true);
        // The cut flags are sent as set; cutAtEnd is not set here, yet the job check expects it on
        // as well.
        settings.setHalfCut(true);
        String image = png(300, 120);
        assertEquals(PrintError.ErrorCode.NoError, result.getDriver().printImage(image, settings).getCode());

        Printer.Job job = jobs().get(0);
        assertEquals(Printer.Job.Kind.IMAGE, job.kind);
        // Width and height come from the 300x120 PNG, and the count of 1 is the default number of
        // copies.
        assertEquals(Arrays.asList(300, 120, 1), Arrays.asList(job.width, job.height, job.copies));
        assertEquals(PrinterInfo.Rotation.ROTATE_90, job.rotation);
        assertTrue(job.autoCut && job.halfCut && job.cutAtEnd);
        // The label size reaches the device as the name of the enum constant.
        assertEquals("Width24mm", job.labelSize);

        result.getDriver().closeChannel();
        // After closeChannel a print fails with ChannelErrorStreamStatusError, and no second job
        // is recorded.
        assertEquals(PrintError.ErrorCode.ChannelErrorStreamStatusError, result.getDriver().printImage(image, settings).getCode());
        assertEquals(1, jobs().size());
    }

    @Test
    public void printsImageListsWholeAndRefusesWhatCannotPrint() throws Exception {
        PrinterDriver driver = open();
        PTPrintSettings settings = settings();
        // A list gives one job per image, in list order.
        assertEquals(PrintError.ErrorCode.NoError, driver.printImage(new String[] {png(10, 5), png(20, 5)}, settings).getCode());
        assertEquals(Arrays.asList(10, 20), Arrays.asList(jobs().get(0).width, jobs().get(1).width));

        // One path that does not exist fails the whole list; its valid first image is not printed
        // either, so the count stays at 2.
        assertEquals(PrintError.ErrorCode.FilepathURLError, driver.printImage(new String[] {png(10, 5), "/no/such.png"}, settings).getCode());
        assertEquals(PrintError.ErrorCode.FilepathURLError, driver.printImage((Bitmap) null, settings).getCode());
        // Null settings and, below, 0 copies are both refused with PrintSettingsError before
        // anything prints.
        assertEquals(PrintError.ErrorCode.PrintSettingsError, driver.printImage(png(10, 5), null).getCode());
        settings.setNumCopies(0);
        assertEquals(PrintError.ErrorCode.PrintSettingsError, driver.printImage(png(10, 5), settings).getCode());
        assertEquals(2, jobs().size());
    }

    @Test
    public void printsEveryPdfPageOncePerCopyInPageOrder() throws Exception {
        // A minimal PDF whose page tree lists two pages.
        String pdf = file("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n");
        PTPrintSettings settings = settings();
        settings.setNumCopies(2);

        assertEquals(PrintError.ErrorCode.NoError, open().printPDF(pdf, settings).getCode());

        List<Integer> pages = new ArrayList<>();
        for (Printer.Job job : jobs()) {
            assertEquals(1, job.copies);
            pages.add(job.page);
        }
        // Two copies of two pages give four single-copy jobs in the order 1, 2, 1, 2, so the whole
        // document repeats per copy instead of each page repeating.
        assertEquals(Arrays.asList(1, 2, 1, 2), pages);
    }

    @Test
    public void sendsPrnFilesAndRawDataAsTheyAre() throws Exception {
        PrinterDriver driver = open();
        // A PRN file and raw bytes both become BINARY jobs whose byte counts match the input, 5
        // and 3.
        assertEquals(PrintError.ErrorCode.NoError, driver.sendPRNFile(file("12345")).getCode());
        assertEquals(PrintError.ErrorCode.NoError, driver.sendRawData(new byte[] {1, 2, 3}).getCode());

        assertEquals(Printer.Job.Kind.BINARY, jobs().get(0).kind);
        assertEquals(Arrays.asList(5, 3), Arrays.asList(jobs().get(0).byteCount, jobs().get(1).byteCount));
    }

    @Test
    public void printsAStoredTemplateWithTextsReplacedByNameAndIndex() {
        Printer.Device.setModel(PrinterInfo.Model.RJ_4250WB);
        // Stores template key 7 with two text objects, title and price, in that order.
        Printer.Device.addTemplate(7, "price.blf", "title", "price");
        PrinterDriver driver = open();
        // One replacer picks its object by name; the other picks it by index, and 1 is price, the
        // second object.
        ArrayList<TemplateObjectReplacer> replacers = new ArrayList<>(Arrays.asList(
                new TemplateObjectReplacer("title", "Milk", StandardCharsets.UTF_8),
                new TemplateObjectReplacer(1, "0.99", StandardCharsets.UTF_8)));
        RJTemplatePrintSettings settings = new RJTemplatePrintSettings(PrinterModel.RJ_4250WB);

        assertEquals(PrintError.ErrorCode.NoError, driver.printTemplate(7, settings, replacers).getCode());
        // No template is stored under key 8, so the print fails with PrintSettingsError and adds
        // no job.
        assertEquals(PrintError.ErrorCode.PrintSettingsError, driver.printTemplate(8, settings, replacers).getCode());

        assertEquals(1, jobs().size());
        assertEquals(7, jobs().get(0).templateKey);
        assertEquals("{title=Milk, price=0.99}", jobs().get(0).texts.toString());
    }

    @Test
    public void readsTheStatusAndInformationOfTheOpenPrinter() {
        Printer.Device.setModel(PrinterInfo.Model.PT_P710BT);
        // With no battery level set, requestBatteryInfo reports Unsupported and a null value.
        Printer.Device.setBatteryChargeLevel(null);
        PrinterDriver driver = open();

        GetStatusResult status = driver.getPrinterStatus();
        assertEquals(GetStatusError.ErrorCode.NoError, status.getError().getCode());
        assertEquals(PrinterModel.PT_P710BT, status.getPrinterStatus().getModel());
        assertEquals("E56000001", driver.requestSerialNumber().getValue());
        RequestPrinterInfoResult<?> battery = driver.requestBatteryInfo();
        assertEquals(RequestPrinterInfoErrorCode.Unsupported, battery.getError().getCode());
        assertNull(battery.getValue());

        driver.closeChannel();
        // After closeChannel, the status call reports CommunicationError while the info request
        // reports ConnectionFailed; each API has its own code for the closed channel.
        assertEquals(GetStatusError.ErrorCode.CommunicationError, driver.getPrinterStatus().getError().getCode());
        assertEquals(RequestPrinterInfoErrorCode.ConnectionFailed, driver.requestMainFirmVersion().getError().getCode());
    }

    @Test
    public void cancelEndsTheRunningPrintOnly() throws Exception {
        // Each page takes 5 seconds, so the print is still running when the cancel comes 200 ms
        // later.
        Printer.Device.setPrintMillisPerPage(5000);
        PrinterDriver driver = open();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        PrintError[] error = new PrintError[1];
        // printImage blocks, so it runs on a second thread, and its result comes back through a
        // one-element array.
        Thread printing = new Thread(() -> error[0] = driver.printImage(bitmap, settings()));
        printing.start();
        Thread.sleep(200);
        driver.cancelPrinting();
        // The join waits at most 2 seconds, well under one page, so only cancelPrinting can have
        // ended the print in time.
        printing.join(2000);

        assertEquals(PrintError.ErrorCode.Canceled, error[0].getCode());
        // A canceled print records no job.
        assertTrue(jobs().isEmpty());
        Printer.Device.setPrintMillisPerPage(0);
        // Cancel ends only that print; with no page delay, the same driver prints again without
        // error.
        assertEquals(PrintError.ErrorCode.NoError, driver.printImage(bitmap, settings()).getCode());
    }

    @Test
    public void theLoadedTapeAndTheCoverDecideThePrint() throws Exception {
        PrinterDriver driver = open();
        String image = png(30, 10);

        // A 12 mm tape against the 24 mm setting gives SetLabelSizeError. Its first log carries
        // the same code as its ID, and its description names the expected size.
        Printer.Device.setTapeWidthMm(12f);
        PrintError wrongLabel = driver.printImage(image, settings());
        assertEquals(PrintError.ErrorCode.SetLabelSizeError, wrongLabel.getCode());
        assertEquals(PrintError.ErrorCode.SetLabelSizeError.getID(), wrongLabel.getAllLogs().get(0).getErrorCode());
        assertTrue(wrongLabel.getErrorDescription().contains("Width24mm"));

        // No tape gives NoMediaError.
        Printer.Device.setTapeWidthMm(null);
        assertEquals(PrintError.ErrorCode.NoMediaError, driver.printImage(image, settings()).getCode());

        Printer.Device.setTapeWidthMm(24f);
        // With the right tape but the cover open, the print fails with NoCoverError; none of the
        // three failures records a job.
        Printer.Device.setCoverOpen(true);
        assertEquals(PrintError.ErrorCode.NoCoverError, driver.printImage(image, settings()).getCode());
        assertTrue(jobs().isEmpty());
    }
}
