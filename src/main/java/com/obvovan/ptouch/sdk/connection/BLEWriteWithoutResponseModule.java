/*
 * Sends a byte array to a BLE peer in chunks no larger than the configured packet size, prefixing
 * each chunk with a header from the native layer and blocking until a reply arrives or the timeout
 * expires. The callback given at construction does the actual write. notifyResponse, called from
 * the receiving side, stores the reply in _latestResponse and releases the latch that writeAtOnce
 * waits on. The latch and reply are reset before each chunk, so a reply is paired with the chunk
 * just written. A failed write, timeout, error reply or interrupt stops the transfer and is
 * reported as timeout.
 */
package com.obvovan.ptouch.sdk.connection;

import android.util.Log;

import com.obvovan.ptouch.sdk.JNIWrapper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

// BLEWriteWithoutResponseの送受信を行うクラス
public class BLEWriteWithoutResponseModule {
    // Response出力結果
    enum Result {
        success,  // 送信完了
        timeout   // タイムアウト
    };
    // ヘッダーのバイト数
    public static final int HeaderSize = 4;
    // sdk設定: 応答待ちタイムアウト(ミリ秒)
    private int _timeoutMillSec;
    // sdk設定: 送信データ分割サイズ (byte)
    private int _packetSize;
    // sdk設定: 送信用のコールバック
    private Function<ByteBuffer, Boolean> _writeCallback;
    // sdk設定: 測定されたMTUデータサイズ
    private int _MTUDataSize;
    
    // TimeOut計測用
    private CountDownLatch _writeCountDownLatch;
    // 結果格納用
    Response _latestResponse;
    
    // Responseの種類
    enum Response {
        none,               // 返信なし
        receiveSuccess,     // 返信あり（成功）
        receiveError,       // 返信あり（エラー）
        unexpectError       // 返信あり（想定外）
    };
    
    // コンストラクタ
    public BLEWriteWithoutResponseModule(int timeoutMillSec, int packetSize, int MTUDataSize, Function<ByteBuffer, Boolean> writeCallback){
        _timeoutMillSec = timeoutMillSec;
        _packetSize = packetSize;
        _writeCallback = writeCallback;
        _MTUDataSize = MTUDataSize;
        // Creating the latch here means notifyResponse's null check passes even before the first
        // write.
        renewResponseMember();
    }
    
    // [出力方向] 指定されたデータをコールバックに渡す(送信)
    public Result writeWithoutResponse(byte[] value)
    {
        boolean isSent = writePerSize(value, _packetSize);
        if (!isSent) {
            return Result.timeout;
        }
        else {
            return Result.success;
        }
    }
    
    // [受信方向] 端末からの受信が行われているか、BluetoothService側から通知
    public void notifyResponse(byte[] response)
    {
        byte[] header = JNIWrapper.PrinterCommandSpecificationBLEWriteWithoutResponseCommunicationReceiverHeaderCommandJNI();
        // A reply is accepted only if it is exactly three bytes and its first two bytes match the
        // receiver header; the third byte then selects success (0x01) or error (0x02).
        if (_writeCountDownLatch != null && response.length == 3 && response[0] == header[0] && response[1] == header[1]) {
            if(response[2] == 0x01) { //成功時
                _latestResponse = Response.receiveSuccess;
                _writeCountDownLatch.countDown();
                return;
            }
            else if(response[2] == 0x02) { //失敗時
                _latestResponse = Response.receiveError;
                _writeCountDownLatch.countDown();
                return;
            }
        }
        // Any other reply, including a matching header with another status byte, does not release
        // the latch, so the waiting writer keeps waiting for a valid reply or the timeout.
        Log.e("BLEWriteWithoutResponseModule", "Firm Signal Unexpected");
        _latestResponse = Response.unexpectError;
    }
    
    // データを受け取り、定められた上限サイズで分割して送信する
    private boolean writePerSize(byte[] value, int packetSize)
    {
        boolean result = true;
        int index = 0;
        int remain = value.length;
        // For example, 10 bytes with packetSize 4 go out as chunks of 4, 4 and 2. An empty array
        // skips the loop and reports success without writing anything.
        while (remain > 0){
            int chunkSize;
            // 目一杯送れるデータサイズが残っていない場合
            if (remain < packetSize) {
                chunkSize = remain;
            }
            // 目一杯送れるデータサイズが残っている場合
            else {
                chunkSize = packetSize;
            }
        
            // 有効データ部の分割
            byte[] chunkData = Arrays.copyOfRange(value, index, index + chunkSize);
            remain = remain - chunkSize;
            index = index + chunkSize;
            
            // プリンタに送る
            result = writeAtOnce(chunkData);
            // おくれなかった場合抜ける
            if (!result) {
                // The first chunk that fails ends the transfer; later chunks are not sent.
                return result;
            }
        }
        
        return result;
    }
    
    // TimeOut計測用カウンタ更新
    private void renewResponseMember()
    {
        _latestResponse = Response.none;
        _writeCountDownLatch = new CountDownLatch(1); // カウント1
    }
    
    // packetSizeより小さいデータを送り、応答(OK)を待つ
    private boolean writeAtOnce(byte[] data)
    {
        // Ceiling division gives how many MTU-sized frames the header and chunk fill: HeaderSize
        // 4, 100 data bytes and MTU data size 20 give (4 + 100 + 19) / 20 = 6. The cast on the
        // next line keeps only the low 8 bits.
        int MTUcount = (HeaderSize + data.length + _MTUDataSize - 1) / _MTUDataSize;
        byte[] header = JNIWrapper.PrinterCommandSpecificationBLEWriteWithoutResponseCommunicationSenderHeaderCommandJNI((byte)MTUcount);
        ByteBuffer buf = ByteBuffer.allocate(header.length + data.length);
        buf.put(header);
        buf.put(data);
        // The reset must come before the callback, because a reply that arrives during the write
        // would otherwise be wiped out and the wait would run into the timeout.
        renewResponseMember();
        
        boolean isSent = _writeCallback.apply(buf);
        if (!isSent) {
            return false;
        }
        
        // 応答(OK)待ち
        try {
            // await returns false when the timeout passes with no accepted reply.
            boolean isResponse = _writeCountDownLatch.await(_timeoutMillSec, TimeUnit.MILLISECONDS);
            if (!isResponse) {
                return false;
            }
            // Only receiveSuccess lets the chunk count as delivered.
            switch (_latestResponse) {
                case none: return false;
                case receiveError: return false;
                case unexpectError: return false;
                case receiveSuccess: break;
            }
        } catch (InterruptedException error) {
            return false;
        }
        
        return true; // 成功
    }
}
