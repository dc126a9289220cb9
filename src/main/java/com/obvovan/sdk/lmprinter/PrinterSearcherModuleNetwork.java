/*
 * Finds printers on the network within a fixed time. A worker thread walks the discovered devices,
 * keeping one per IP address, and reads each device's model value. For each device whose model
 * matches a PrinterModel constant, it reads more values and builds a Wi-Fi channel. startSearch
 * starts that thread and then blocks on a one-shot latch until the duration runs out or
 * cancelSearch counts the latch down. The two threads share _isFinish under this instance's lock,
 * so channels are reported only while startSearch is still waiting. The worker thread is not
 * joined.
 */
package com.obvovan.sdk.lmprinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.brother.adev.devicefinder.lib.DevSet;
import jp.co.brother.adev.devicefinder.lib.DeviceFinder;

public class PrinterSearcherModuleNetwork {

    /**
     * Set under the instance lock and never cleared, so each instance runs one search, and a
     * repeat call returns AlreadySearching.
     */
    private boolean _isSearch = false;
    private boolean _isFinish = false; // stops reporting found printers once the search has ended.
    private final NetworkSearchOption _option;
    private final Consumer<Channel> _callback;

    /**
     * await returns true only if cancelSearch counted this down, which startSearch reports as
     * Canceled. A cancel made before startSearch ends the wait at once.
     */
    final CountDownLatch _countDownLatch = new CountDownLatch(1);

    public PrinterSearcherModuleNetwork(NetworkSearchOption option,
                                        Consumer<Channel> callback) {

        _option = option;
        _callback = callback;
    }

    public PrinterSearchError.ErrorCode startSearch(ArrayList<Channel> outputFoundChannels) {

        synchronized (this) {
            if (_isSearch) {
                return PrinterSearchError.ErrorCode.AlreadySearching;
            }
            _isSearch = true;
        }

        // Find device in Subthread.
        Thread findThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Discovery and every value read below run on this worker thread, so the waiting
                // thread's timeout limits the search even when the reads are slow.
                Vector<DevSet> uniqueDevSet = getUniqueDevSet(_option.isTethering());
                DeviceFinder finder = new DeviceFinder();

                for (int i = 0; i < uniqueDevSet.size(); i++) {

                    // get model name
                    DevSet devSet = uniqueDevSet.get(i);
                    String ipAddress = devSet.getIp();

                    //ModelName
                    String model = finder.getMibValue(ipAddress,"1.3.6.1.2.1.25.3.2.1.3.1");
                    // The trimmed value is used only for the model check. The model-name extra is
                    // taken from the untrimmed value.
                    String trimmedModelName = model.trim();

                    // The other four values are read only for devices that pass the model check,
                    // so any other device costs a single query.
                    if (isBrotherPrinter(trimmedModelName)) {
                        // get other values from printer
                        HashMap<Channel.ExtraInfoKey, String> extraInfo = new HashMap<Channel.ExtraInfoKey, String>();

                        // Model name
                        extraInfo.put(Channel.ExtraInfoKey.ModelName, modelNameForModel(model));
                        // Mac address
                        String macAddress = finder.getMibValue(ipAddress,"1.3.6.1.2.1.2.2.1.6.1");
                        extraInfo.put(Channel.ExtraInfoKey.MACAddress, macAddress);
                        // Serial code
                        String serialNumber = finder.getMibValue(ipAddress,"1.3.6.1.4.1.2435.2.3.9.4.2.1.5.5.1.0");
                        extraInfo.put(Channel.ExtraInfoKey.SerialNubmer,serialNumber);
                        // Node name
                        String nodeName = finder.getMibValue(ipAddress,"1.3.6.1.4.1.1240.2.3.4.1.1.0");
                        extraInfo.put(Channel.ExtraInfoKey.NodeName,nodeName);
                        // Location
                        String location = finder.getMibValue(ipAddress,"1.3.6.1.2.1.1.6.0");
                        extraInfo.put(Channel.ExtraInfoKey.Location,location);

                        Channel channel = Channel.newWifiChannel(ipAddress, extraInfo);

                        // Result return when only search running.
                        synchronized (PrinterSearcherModuleNetwork.this) {
                            if (!_isFinish) {
                                outputFoundChannels.add(channel);
                                if (_callback != null) {
                                    _callback.accept(channel);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Do search.
        findThread.start();
        boolean isCancelled = false;
        try {
            // The duration is converted to whole milliseconds: a 3.5-second option waits 3500 ms.
            isCancelled = _countDownLatch.await((int)(_option.getSearchDurationSecond() * 1000), TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException exp) {
            return PrinterSearchError.ErrorCode.UnknownError;
        }
        finally {
            // In finally, so reporting stops on timeout, cancel and interruption alike. The lock
            // waits for a report in progress, so nothing is added after this method returns.
            synchronized (this) {
                _isFinish = true;
            }
        }

        if (isCancelled) {
            return PrinterSearchError.ErrorCode.Canceled;
        }
        else {
            return PrinterSearchError.ErrorCode.NoError;
        }
    }

    public void cancelSearch() {

        _countDownLatch.countDown();
    }

    private boolean isBrotherPrinter(String modelName) {

        // Enum constant names use underscores, so hyphens in the reported model are replaced
        // before comparing: "TJ-4005DL" is compared as "TJ_4005DL". Because contains is used,
        // extra text around the name, such as a vendor prefix, still matches.
        modelName = modelName.replace("-", "_");

        for (PrinterModel printerModel: PrinterModel.values()) {
            if (modelName.contains(modelNameWithoutResolution(printerModel))) {
                return true;
            }
        }

        return false;
    }

    private String modelNameWithoutResolution(PrinterModel printerModel) {
        // A name with exactly three underscore-separated parts loses its last part, so A_B_C gives
        // A_B. Names with any other number of parts are compared whole.
        String[] splitName = printerModel.name().split("_");
        if (splitName.length == 3) {
            return String.join("_", Arrays.copyOfRange(splitName, 0, splitName.length-1));
        }
        else {
            return printerModel.name();
        }
    }

    // Brother TJ-4005DL => TJ-4005DL
    private static String modelNameForModel(String model) {
        // find matches "Brother " anywhere in the value, and replaceFirst replaces that match with
        // the text after it. A value that does not contain it is returned unchanged.
        Pattern modelPattern = Pattern.compile("Brother (.*)");
        Matcher modelMatcher = modelPattern.matcher(model);
        if (modelMatcher.find()) {
            return  modelMatcher.replaceFirst("$1");
        } else {
            return model;
        }
    }

    private static Vector<DevSet> getUniqueDevSet(boolean isTethering) {

        DeviceFinder finder = new DeviceFinder();
        Vector<DevSet> devSets = finder.discoverDevice(isTethering);

        Vector<DevSet> uniqueDevSet = new Vector<DevSet>();
        // Keeps the first entry for each IP address, in discovery order, and drops later
        // duplicates, so the worker queries each address only once.
        for (int i = 0; i < devSets.size(); i++) {
            DevSet devSet = devSets.get(i);
            boolean isExist = false;
            for (int j = 0; j < uniqueDevSet.size(); j++) {
                DevSet uniqueSet = uniqueDevSet.get(j);
                if (uniqueSet.getIp().equals(devSet.getIp())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                uniqueDevSet.add(devSet);
            }
        }

        return uniqueDevSet;
    }
}
