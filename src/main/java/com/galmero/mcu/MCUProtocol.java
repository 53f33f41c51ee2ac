/*
 * Builds the byte frames that command an MCU and hands each one to an ICommunicationService, with
 * one method per command. Every frame starts with a command byte, a CMD_ constant or a raw
 * 0xEE/0xEF for version, flash, watchdog and programming, followed by a sub-command and its
 * arguments; multi-byte values are written through BinaryUtil. The methods only send and return
 * nothing, so any reply has to be read elsewhere. Every RemoteException is caught and logged,
 * never rethrown. The only state is the service passed to the constructor, and the LIN methods
 * compute the protected ID and checksum before sending.
 */
package com.galmero.mcu;

import android.os.RemoteException;
import android.util.Log;

import com.galmero.common.BinaryUtil;
import com.galmero.common.ByteArrayHelper;
import com.galmero.common.LogUtil;
import com.galmero.services.ICommunicationService;

public class MCUProtocol {
    /**
     * Command bytes placed first in each frame; CMD_CANBUS_BAUDRATE is written in decimal, and 37
     * is 0x25.
     */
    public static final byte CMD_SYSTEM = 0x18;
    public static final byte CMD_VEHICLE_STATE = 0x44;
    public static final byte CMD_ACC = 0x47;
    public static final byte CMD_AUDIO = 0x42;
    public static final byte CMD_DISPLAY = 0x43;
    public static final byte CMD_AD = 0x46;
    public static final byte CMD_LIN = 0x0E;
    public static final byte CMD_CANBUS_BAUDRATE = 37;
    public static final byte CMD_QUERY_CAN_FILTER = 0x24;
    public static final byte CMD_SET_CAN_FILTER = 0x23;
    public static final byte CMD_SET_MCU_COM_BAUDRATE = 0x08;
    public static final byte CMD_MCU_CAN_HANDLE = 0x03;
    public static final byte CMD_PULL_CAN = 0x04;
    public static final byte CMD_PERIPHERAL = 0x4A;
    public static final byte CMD_GPIO = 0x4B;

    public static final byte TRUE = 1;
    public static final byte FALSE = 0;
    public static final byte YES = 1;
    public static final byte NO = 0;
    public static final byte ON = 1;
    public static final byte OFF = 0;

    public static final byte ZERO = 0x00;
    public static final byte ONE = 0x01;
    public static final byte TWO = 0x02;
    public static final byte THREE = 0x03;
    public static final byte FOUR = 0x04;
    public static final byte FIVE = 0x05;

    public static final byte MCU_COM1 = 1;
    public static final byte MCU_COM2 = 2;
    public static final byte MCU_COM3 = 3;
    public static final byte MCU_COM4 = 4;
    public static final byte MCU_COM5 = 5;

    /**
     * First-byte codes for data routed to an MCU serial port; sendMCUData maps MCU_COM1 to
     * MCU_COM5 (1–5) onto these codes (9–13).
     */
    public static final byte MCU_COM1_RECV = 9;
    public static final byte MCU_COM2_RECV = 10;
    public static final byte MCU_COM3_RECV = 11;
    public static final byte MCU_COM4_RECV = 12;
    public static final byte MCU_COM5_RECV = 13;

    /**
     * Peripheral bit flags that turnOnPeripheral and turnOffPeripheral send as one 16-bit field,
     * so several can be ORed into a single call.
     */
    public static final int PERIPHERAL_AUX = 0x0001;
    public static final int PERIPHERAL_BLUETOOTH = 0x0002;
    public static final int PERIPHERAL_RADAR = 0x0004;

    public static final int PERIPHERAL_GPS = 0x0100;
    public static final int PERIPHERAL_GPRS = 0x0200;
    public static final int PERIPHERAL_TPMS = 0x0400;
    public static final int PERIPHERAL_DTV = 0x0800;

    public static final int PERIPHERAL_BACK_CAMERA = 0x1000;
    public static final int PERIPHERAL_BUZZER = 0x2000;
    public static final int PERIPHERAL_FRONT_CAMERA = 0x4000;
    public static final int PERIPHERAL_RECORDER = 0x8000;

    public static final int VEHICLE_STATE_REVERSE = 0x0100;
    public static final int VEHICLE_STATE_LAMP = 0x0200;
    public static final int VEHICLE_STATE_BRAKE = 0x0400;

    /**
     * Port and pin indices that setGPIO passes straight through as bytes 2 and 3; backlight uses
     * port E, pin 13.
     */
    public static final byte GPIO_portA = 0;
    public static final byte GPIO_portB = 1;
    public static final byte GPIO_portC = 2;
    public static final byte GPIO_portD = 3;
    public static final byte GPIO_portE = 4;
    public static final byte GPIO_portF = 5;
    public static final byte GPIO_portG = 6;
    public static final byte GPIO_portH = 7;

    public static final byte GPIO_pin0 = 0;
    public static final byte GPIO_pin1 = 1;
    public static final byte GPIO_pin2 = 2;
    public static final byte GPIO_pin3 = 3;
    public static final byte GPIO_pin4 = 4;
    public static final byte GPIO_pin5 = 5;
    public static final byte GPIO_pin6 = 6;
    public static final byte GPIO_pin7 = 7;
    public static final byte GPIO_pin8 = 8;
    public static final byte GPIO_pin9 = 9;
    public static final byte GPIO_pin10 = 10;
    public static final byte GPIO_pin11 = 11;
    public static final byte GPIO_pin12 = 12;
    public static final byte GPIO_pin13 = 13;
    public static final byte GPIO_pin14 = 14;
    public static final byte GPIO_pin15 = 15;

    /**
     * Boot sources accepted by setBootType, which maps each one to the BOOT_ integer code that
     * goes on the wire.
     */
    public enum BootType {
        BOOT_BY_ACC, BOOT_BY_CAN, BOOT_BY_DOOR
    }

    /**
     * Wire codes for BootType; BOOT_CAN is also the starting value in setBootType.
     */
    public static final int BOOT_ACC = 0;
    public static final int BOOT_CAN = 1;
    public static final int BOOT_DOOR = 2;

    public static final byte AUDIO_MUTE = 1;

    /**
     * Third-byte values of the ACC response frame (CMD_ACC, ACC_State_Resp). turnOffAfter reuses
     * that byte for a minute count, so 0 and 1 here match the frames for 0 and 1 minutes.
     */
    public static final int ACC_KeepWork = 0;
    public static final int ACC_CanTurnOff = 1;

    /**
     * Sub-command bytes for CMD_ACC; the methods here only send ACC_State_Resp.
     */
    public static final int ACC_State = 0x00;
    public static final int ACC_State_Resp = 0x01;

    /**
     * Every frame goes out through this service, which is set once by the constructor and is
     * protected so subclasses can send their own frames.
     */
    protected ICommunicationService communicationService;

    public MCUProtocol(ICommunicationService communicationService) {
        this.communicationService = communicationService;
    }

    /**
     * Sums the bytes with end-around carry and returns the inverted sum. Each element must be
     * 0–255 so one subtraction of 255 keeps sum below 256. Only the low 8 bits of the int result
     * are meaningful. Example: {0xF0, 0x20} sums to 0x110, folds to 0x11, and ~0x11 gives the low
     * byte 0xEE.
     */
    public static int getLINChecksum(int[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i];
            if (sum >= 256) sum -= 255;
        }
        return ~sum;
    }

    /**
     * Builds the LIN protected identifier. Bits 0–5 keep the frame ID, bit 6 gets P0 =
     * ID0^ID1^ID2^ID4, and bit 7 gets P1 = NOT(ID1^ID3^ID4^ID5); bits 6 and 7 of frameId are
     * ignored. Example: 0x01 has P0 = 1 and an even P1 sum, so it becomes 0x01|0x40|0x80 = 0xC1.
     * 0x3C has P0 = 0 and an odd P1 sum, so it stays 0x3C.
     */
    private static byte getLINPid(byte frameId) {
        byte p0;
        byte p1;
        int temp;
        byte ret;


        // P0 is the sum of bits 0, 1, 2 and 4 modulo 2.
        temp = ((frameId & 0x01) == 0x01) ? 1 : 0;
        temp ^= ((frameId & 0x02) == 0x02) ? 1 : 0;
        temp ^= ((frameId & 0x04) == 0x04) ? 1 : 0;
        temp ^= ((frameId & 0x10) == 0x10) ? 1 : 0;
        p0 = (byte) (temp & 0xff);

        // P1 is the sum of bits 1, 3, 4 and 5; it is stored without inversion, and the inversion
        // happens in the 0x80 test below.
        temp = ((frameId & 0x02) == 0x02) ? 1 : 0;
        temp ^= ((frameId & 0x08) == 0x08) ? 1 : 0;
        temp ^= ((frameId & 0x10) == 0x10) ? 1 : 0;
        temp ^= ((frameId & 0x20) == 0x20) ? 1 : 0;
        p1 = (byte) (temp & 0xff);

        ret = (byte) (frameId & 0x3F);
        if (p0 != 0) {
            ret |= 0x40;
        }
        // Bit 7 is set when the P1 sum is even, which gives the inverted parity.
        if (p1 == 0) {
            ret |= 0x80;
        }

        return ret;
    }

    /**
     * Logs only the exception's toString, so the stack trace is not recorded.
     */
    private void log(String tag, Throwable e) {
        LogUtil.LOGE(tag, e.toString());
    }

    /**
     * [OUT] 0x08, 设置MCU用于外发数据的串口号 例:0x08,COM串口号,更改后波特率
     */
    public void setMcuCOMBaudrate(byte COMx, boolean chkBit, int baudrate) {
        try {
            byte[] data = new byte[8];
            data[0] = CMD_SET_MCU_COM_BAUDRATE;
            data[1] = 1;
            // Callers number ports from 1 (MCU_COM1 = 1), but the port is sent counting from 0, so
            // MCU_COM1 goes out as 0.
            data[2] = (byte) (COMx - 1);
            data[3] = chkBit ? (byte) 1 : 0;
            // The frame is eight bytes long, so the baud rate occupies bytes 4 to 7, after the
            // port and the check-bit flag.
            BinaryUtil.writeUIntBE(data, 4, baudrate);
            communicationService.write(data);
        } catch (RemoteException e) {
            log("setMcuCOMBaudrate", e);
        }
    }

    /**
     * [OUT] 0x08,2, 设置MCU串口超时处理方式: COM串口号, 0：超时不处理，其他：超时处理
     */
    public void setMcuCOMTimeout(byte COMx, boolean enable) {
        try {
            // Unlike setMcuCOMBaudrate, this sends COMx as given, without subtracting one.
            communicationService.write4(CMD_SET_MCU_COM_BAUDRATE, (byte) 0x02, COMx, enable ? (byte) 0x01 : (byte) 0x00);
        } catch (RemoteException e) {
            log("setMcuCOMTimeout", e);
        }
    }

    /**
     * [OUT] 0x03, 设置MCU用于外发CAN数据的CAN Handle, 例：cmd=0x03设置当前外发的数据发送的CAN Handle序号为1
     *
     * @param handle
     * @param value
     */
    public void setMcuCANHandler(byte handle, byte value) {
        try {
            // Sends four bytes: command, 0x01, handle and value; queryMcuCANHandler sends 0x00,
            // 0x00 in their place.
            communicationService.write4(CMD_MCU_CAN_HANDLE, (byte) 0x01, handle, value);
        } catch (RemoteException e) {
            log("setMcuCANHandler", e);
        }
    }

    /**
     * [OUT] 0x03,00,00, 查询MCU CAN处理
     */
    public void queryMcuCANHandler() {
        try {
            communicationService.write3(CMD_MCU_CAN_HANDLE, (byte) 0x00, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryMcuCANHandler", e);
        }
    }

    /**
     * [OUT] 0x04, 拉取定长CANBus数据
     *
     * @param canAds
     */
    public void pullCANData(int... canAds) {
        // One buffer is reused. Each address overwrites bytes 2–5 and goes out as its own frame,
        // so three addresses produce three writes. Passing no addresses sends nothing, and a
        // RemoteException abandons the remaining addresses.
        byte[] buffer = new byte[6];
        try {
            buffer[0] = CMD_PULL_CAN;
            buffer[1] = 0;
            for (int value : canAds) {
                BinaryUtil.writeUIntBE(buffer, 2, value);
                communicationService.write(buffer);
            }
        } catch (RemoteException e) {
            log("pullCANData", e);
        }
    }

    /**
     * [OUT] 0x24,0xFF, 查询CANBUS当前过滤表设置
     */
    public void queryCANBusFilterTable() {
        try {
            communicationService.write2(CMD_QUERY_CAN_FILTER, (byte) 0xFF);
        } catch (RemoteException e) {
            log("queryCANBusFilterTable", e);
        }
    }

    /**
     * [OUT] 0x25 caSpeed,设置CANBUS波特率
     *
     * @param caSpeed
     * @param br
     */
    public void setCANBusBaudrate(boolean useRxData, int caSpeed, boolean enable, int br) {
        try {
            // Seven bytes: a flag, caSpeed as 16 bits in bytes 2–3, a second flag, then br as 16
            // bits in bytes 5–6.
            byte[] data = new byte[7];
            data[0] = CMD_CANBUS_BAUDRATE;
            data[1] = useRxData ? (byte) 1 : 0;
            BinaryUtil.writeUShortBE(data, 2, caSpeed);
            data[4] = enable ? (byte) 1 : 0;
            BinaryUtil.writeUShortBE(data, 5, br);
            communicationService.write(data);
        } catch (RemoteException e) {
            log("setCANBusBaudrate", e);
        }
    }

    /**
     * 获取GPIO端口信息
     */
    public void queryGPIO() {
        try {
            communicationService.write3(CMD_GPIO, (byte) 0x00, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryGPIO", e);
        }
    }

    /**
     * [OUT] 0x4B,01,xx,xx,set GPIO
     *
     * @param io
     * @param pin
     * @param value
     */
    public void setGPIO(byte io, byte pin, boolean value) {
        try {
            byte[] data = new byte[5];
            data[0] = CMD_GPIO;
            data[1] = 1;
            // io and pin are sent without any range check; the GPIO_port constants span 0–7 and
            // the GPIO_pin constants span 0–15.
            data[2] = io;
            data[3] = pin;
            data[4] = (byte) (value ? 1 : 0);
            communicationService.write(data);
        } catch (RemoteException e) {
            log("setGPIO", e);
        }
    }

    /**
     * [OUT] 0x4B,01,xx,xx,1 set GPIO high
     *
     * @param io
     * @param pin
     */
    public void highGPIO(byte io, byte pin) {
        setGPIO(io, pin, true);
    }

    /**
     * [OUT] 0x4B,01,xx,xx,0 set GPIO low
     *
     * @param io
     * @param pin
     */
    public void lowGPIO(byte io, byte pin) {
        setGPIO(io, pin, false);
    }

    /**
     * [OUT] 0x4A,03,on,off,set buzzer
     *
     * @param onMs
     * @param offMs
     */
    public void setBuzzerTime(int onMs, int offMs) {
        try {
            // onMs and offMs each take a 16-bit field, in bytes 2–3 and 4–5.
            byte[] data = new byte[6];
            data[0] = CMD_PERIPHERAL;
            data[1] = (byte) 0x03;
            BinaryUtil.writeUShortBE(data, 2, onMs);
            BinaryUtil.writeUShortBE(data, 4, offMs);
            communicationService.write(data);
        } catch (RemoteException e) {
            log("setBuzzerTime", e);
        }

    }

    /**
     * [OUT] 0x0E,FF,setup LIN listen
     *
     * @param activate
     */
    public void enableLINListen(boolean activate) {
        byte[] data = new byte[3];
        data[0] = CMD_LIN;
        data[1] = (byte) 0xFF;
        // Sub-command 0xFF selects the listen setting rather than a frame send; 0xFF starts
        // listening and 0x00 stops it.
        data[2] = activate ? (byte) 0xFF : 0x00;
        try {
            communicationService.write(data);
        } catch (RemoteException e) {
            log("enableLINListen", e);
        }
    }

    /**
     * Uses sub-command 0x02 with the classic checksum; see sendLINEx.
     */
    public void sendLINTimed(byte id, int... data) {
        sendLINEx(id, false, false, data);
    }

    /**
     * 发送LIN应答数据
     *
     * @param id
     * @param data
     */
    public void sendLIN(byte id, int... data) {
        sendLINEx(id, true, false, data);
    }

    /**
     * [OUT] 0x0E,01/02,pid,d0,d1...dn-1, chksum
     *
     * @param id          6位帧ID
     * @param response    是否为应答包
     * @param enhChacksum 是否使用增强校验，true为增强校验
     * @param txData      发送的数据
     */
    public void sendLINEx(byte id, boolean response, boolean enhChacksum, int... txData) {
        byte[] data;

        // With data, the frame is a 3-byte header, the data and 1 checksum byte. With no data,
        // only the header is sent and no checksum is computed.
        if (txData.length > 0) {
            data = new byte[3 + txData.length + 1];
        } else {
            data = new byte[3];
        }

        data[0] = CMD_LIN;
        data[1] = response ? (byte) 0x01 : (byte) 0x02;
        data[2] = getLINPid(id);
        if (txData.length > 0) {
            for (int i = 3; i < txData.length + 3; i++) {
                // Each value is cast to a byte, but getLINChecksum sums the int as given, so every
                // value must already be in 0–255.
                data[i] = (byte) txData[i - 3];
            }
            // Classic checksum over the data only; its low byte is the inverted folded sum.
            int checksum = MCUProtocol.getLINChecksum(txData);
            if (enhChacksum) {
                // The enhanced checksum also counts the PID: fold it into the data sum, then invert.
                checksum = (~checksum & 0xFF) + (data[2] & 0xFF);
                // The data sum (below 256) plus the PID (below 256) stays below 511, so one
                // subtraction of 255 finishes the fold. Example: data {0xF0, 0x20} folds to 0x11,
                // and with PID 0xC1 the sum is 0xD2, so 0x2D is sent where the classic byte would
                // be 0xEE.
                if (checksum >= 256)
                    checksum -= 255;
                data[data.length - 1] = (byte) ~checksum;
            } else {
                data[data.length - 1] = (byte) checksum;
            }
        }
        try {
            communicationService.write(data);
        } catch (RemoteException e) {
            log("stopLIN", e);
        }
    }

    /**
     * [OUT] 0x0E,00,pid,stop LIN
     *
     * @param id
     */
    public void stopLIN(byte id) {
        byte[] data = new byte[3];
        data[0] = CMD_LIN;
        data[1] = 0;
        // Sub-command 0 with the protected ID stops that frame; the ID is converted the same way
        // as when sending.
        data[2] = getLINPid(id);
        try {
            communicationService.write(data);
        } catch (RemoteException e) {
            log("stopLIN", e);
        }
    }

    /**
     * [OUT] 0x47,01,0x40 ACC state resp 控制关机处理
     */
    public void turnOff() {
        try {
            // 0x40 is one above the largest minute count that turnOffAfter can send.
            communicationService.write3(CMD_ACC, (byte) ACC_State_Resp, (byte) 0x40);
        } catch (RemoteException e) {
            log("ACC State Resp", e);
        }
    }

    /**
     * [OUT] 0x47,01,00 ACC state resp 保持工作
     */
    public void AccdoNothing() {
        try {
            communicationService.write3(CMD_ACC, (byte) ACC_State_Resp, (byte) ACC_KeepWork);
        } catch (RemoteException e) {
            log("ACC State Resp", e);
        }
    }

    /**
     * Clamps the count to 0–63 so the byte stays below 0x40, the value turnOff sends; 90 becomes
     * 63 and -5 becomes 0. turnOffAfter(0) sends the same frame as AccdoNothing, and
     * turnOffAfter(1) the same frame as replyMcuPowerOffNotify(true).
     */
    public void turnOffAfter(int minute) {
        if (minute < 0) {
            minute = 0;
        } else if (minute > 63) {// XXX 0 - 63 byte
            minute = 63;
        }
        try {
            communicationService.write3(CMD_ACC, (byte) ACC_State_Resp, (byte) minute);
        } catch (RemoteException e) {
            log("ACC State Resp", e);
        }
    }

    /**
     * [OUT] 0x47,01,ACC state resp 控制关机处理
     */
    public void replyMcuPowerOffNotify(boolean confirm) {
        try {
            communicationService.write3(CMD_ACC, (byte) ACC_State_Resp, confirm ? (byte) ACC_CanTurnOff : (byte) ACC_KeepWork);
        } catch (RemoteException e) {
            log("replyMcuPowerOffNotify", e);
        }
    }

    /**
     * [OUT] 0x4A,01,p1,p0,mcu turn on peripheral
     *
     * @param device
     */
    public void turnOnPeripheral(int device) {
        try {
            byte[] data = new byte[4];
            data[0] = CMD_PERIPHERAL;
            data[1] = (byte) 0x01;
            // device is a mask of PERIPHERAL_ flags; for example, PERIPHERAL_GPS |
            // PERIPHERAL_BUZZER = 0x2100 switches both on in one frame.
            BinaryUtil.writeUShortBE(data, 2, device);
            communicationService.write(data);
        } catch (RemoteException e) {
            log("turnOnPeripheral", e);
        }
    }


    /**
     * [OUT] 0x4A,02,p1,p0,mcu turn off peripheral
     *
     * @param device
     */
    public void turnOffPeripheral(int device) {
        try {
            byte[] data = new byte[4];
            data[0] = CMD_PERIPHERAL;
            // Same layout as turnOnPeripheral, with sub-command 0x02.
            data[1] = (byte) 0x02;
            BinaryUtil.writeUShortBE(data, 2, device);
            communicationService.write(data);
        } catch (RemoteException e) {
            log("turnOffPeripheral", e);
        }
    }

    /**
     * [OUT] 0x42,01,audio opt,enable/disable power amp
     */
    public void audioMuteAMP(boolean mute) {
        try {
            if (mute)
                communicationService.write3(CMD_AUDIO, (byte) 0x01, AUDIO_MUTE);
            else
                communicationService.write3(CMD_AUDIO, (byte) 0x01, (byte) 0x00);
        } catch (RemoteException e) {
            log("audioMuteAMP", e);
        }
    }

    /**
     * [OUT] 0x42,01,01,disable power amp
     */
    public void audioCloseAMP() {
        audioMuteAMP(true);
    }

    /**
     * [OUT] 0x42,01,00,enable power amp
     */
    public void audioOpenAMP() {
        audioMuteAMP(false);
    }

    /**
     * [OUT] 0x18,03,btn,set button brightness
     */
    public void setButtonBrightness(byte value) {
        try {
            communicationService.write3(CMD_SYSTEM, (byte) 0x03, value);
        } catch (RemoteException e) {
            log("setButtonBrightness", e);
        }
    }

    /**
     * [OUT] 0x46,00,00,get the volt
     */
    public void queryVolt() {
        try {
            communicationService.write3(CMD_AD, (byte) 0x00, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryVolt", e);
        }
    }

    /**
     * [OUT] 0x18,01,syst,0x00 = BOOT_ACC; 0x01 = BOOT_CAN; 0x02 =
     * BOOT_DOOR; Set boot type
     *
     * @param type
     */
    public void setBootType(BootType type, byte time) {
        // Starts as BOOT_CAN, but every BootType constant has a case, so the switch always
        // overwrites it; time is sent unchanged as the fourth byte.
        int bootCode = BOOT_CAN;
        switch (type) {
            case BOOT_BY_ACC:
                bootCode = BOOT_ACC;
                break;
            case BOOT_BY_CAN:
                bootCode = BOOT_CAN;
                break;
            case BOOT_BY_DOOR:
                bootCode = BOOT_DOOR;
                break;
        }

        try {
            communicationService.write4(CMD_SYSTEM, (byte) 0x01, (byte) bootCode, time);
        } catch (RemoteException ex) {
            log("setBoot", ex);
        }
    }

    /**
     * [OUT] 0x18,00, Query boot type
     */
    public void queryBootType() {
        try {
            communicationService.write3(CMD_SYSTEM, (byte) 0x00, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryBootType", e);
        }
    }


    /**
     * Sends the whole array; data must be non-null because its length is read here.
     */
    public void sendMCUData(byte com, byte[] data) {
        sendMCUData(com, data, data.length);
    }

    /**
     * 向mcu某串口发送协议数据
     *
     * @param com   <b>MCU_COM1</b> 第1个串口(串口1)<br>
     *              <b>MCU_COM2</b> 第2个串口(串口2)<br>
     *              <b>MCU_COM3</b> 第3个串口(串口3)<br>
     *              <b>MCU_COM4</b> 第4个串口(串口4)<br>
     *              <b>MCU_COM5</b> 第5个串口(串口5)<br>
     * @param data
     * @param len
     */
    public void sendMCUData(byte com, byte[] data, int len) {
        // One extra byte at the front carries the port's receive code; len must not exceed
        // data.length.
        byte buffer[] = new byte[len + 1];
        switch (com) {
            case MCU_COM1:
                buffer[0] = MCU_COM1_RECV;
                break;
            case MCU_COM2:
                buffer[0] = MCU_COM2_RECV;
                break;
            case MCU_COM3:
                buffer[0] = MCU_COM3_RECV;
                break;
            case MCU_COM4:
                buffer[0] = MCU_COM4_RECV;
                break;
            case MCU_COM5:
                buffer[0] = MCU_COM5_RECV;
                break;
            // Any com outside MCU_COM1–MCU_COM5 is dropped without sending or logging.
            default:
                return;
        }
        ByteArrayHelper.bytesCopy(data, 0, buffer, 1, len);
        try {
            communicationService.write(buffer);
        } catch (RemoteException e) {
            // Prints the stack trace here instead of going through log.
            e.printStackTrace();
        }
    }

    public void queryMCUSW_Version() {
        try {
            // The 0xEE frames query the MCU: sub-code 0x00 asks for the version, 0x01 for the id
            // and 0x02 for the info. MCUProtocolHelper waits for the version reply under key
            // 0xEE00.
            communicationService.write3((byte) 0xEE, (byte) 0x00, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryMCUSW_Version", e);
        }
    }

    public void writeMCUFlash(byte[] data, int offset, int len) {
        // Frame layout: 0xEF, 0x04, then len bytes taken from data starting at offset.
        byte[] buffer = new byte[len + 2];
        buffer[0] = (byte) 0xEF;
        buffer[1] = (byte) 0x04;

        // Copies len bytes starting at offset, so offset + len must lie within data.
        ByteArrayHelper.bytesCopy(data, offset, buffer, 2, len);
        try {
            communicationService.write(buffer);
        } catch (RemoteException e) {
            log("writeMCUFlash", e);
        }
    }

    public void readMCUFlash(int len) {
        byte[] data = new byte[4];

        data[0] = (byte) 0xEF;
        data[1] = (byte) 0x05;
        // len is a 16-bit count in bytes 2–3.
        BinaryUtil.writeUShortBE(data, 2, len);
        try {
            communicationService.write(data);
        } catch (RemoteException e) {
            log("readMCUFlash", e);
        }
    }

    public void readMCUFlash() {
        // The default read length is 0x100, i.e. 256.
        readMCUFlash(0x100);
    }

    public void queryMCUInfo() {
        try {
            communicationService.write3((byte) 0xEE, (byte) 0x02, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryMCUInfo", e);
        }
    }

    public void queryMCUId() {
        try {
            communicationService.write3((byte) 0xEE, (byte) 0x01, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryMCUId", e);
        }
    }

    public void queryPeripheralState() {
        try {
            communicationService.write3(CMD_PERIPHERAL, (byte) 0x00, (byte) 0x00);
        } catch (RemoteException e) {
            log("queryPeripheralState", e);
        }
    }

    public void setWatchDog(int seconds) {
        try {
            if (seconds != 0) {
                // Integer division by 100: 250 sends 2, while any value from 1 to 99 sends 0, the
                // same byte as seconds == 0.
                int value = seconds / 100;
                communicationService.write3((byte) 0xEF, (byte) 0x02, (byte) value);
            } else {
                communicationService.write3((byte) 0xEF, (byte) 0x02, (byte) 0x00);
            }
        } catch (RemoteException e) {
            log("setWatchDog", e);
        }
    }

    public void feedDog() {
        try {
            // Fixed pattern 0x55 under sub-code 0x01.
            communicationService.write3((byte) 0xEF, (byte) 0x01, (byte) 0x55);
        } catch (RemoteException e) {
            log("feedDog", e);
        }
    }

    public void resetMcu() {
        try {
            // Fixed pattern 0xAA under sub-code 0x03.
            communicationService.write3((byte) 0xEF, (byte) 0x03, (byte) 0xAA);
        } catch (RemoteException e) {
            log("resetMcu", e);
        }
    }

    public void mcuProgramStart(boolean writelock) {
        Log.d("mcuProgramStart", "");
        byte[] data = new byte[6];
        // Six bytes: 0xEE, 0x03, the 0x55 0xAA pattern, a write-lock flag (0 or 1) and a trailing
        // 0xFF.
        data[0] = (byte) 0xEE;
        data[1] = (byte) 0x03;
        data[2] = (byte) 0x55;
        data[3] = (byte) 0xAA;
        data[4] = 0;
        data[5] = (byte) 0xFF;

        if (writelock) {
            data[4] = 1;
        }

        try {
            communicationService.write(data);
        } catch (RemoteException e) {
            log("mcuProgramStart", e);
        }
    }

    public void mcuT132Control(byte keycode, boolean isDown) {
        byte data = keycode;
        if (isDown) {
            // A press ORs 0x28 into the key code, so 0x03 becomes 0x2B; a release sends the code
            // unchanged.
            data |= (byte) 0x28;
        } else {
            data |= (byte) 0x00;
        }
        try {
            communicationService.write3(CMD_DISPLAY, (byte) 0x01, data);
        } catch (RemoteException e) {
            log("mcuT132Control", e);
        }
    }

    public void backlight(boolean on) {
        // The backlight pin is active-low: on drives port E pin 13 low and off drives it high.
        if (on == true) {
            lowGPIO(GPIO_portE, GPIO_pin13);
        } else {
            highGPIO(GPIO_portE, GPIO_pin13);
        }
    }


}
