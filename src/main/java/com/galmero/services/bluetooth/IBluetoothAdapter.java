/*
 * Defines a Binder IPC contract for controlling a Bluetooth adapter in another process, with a
 * service-side Stub and a client-side proxy that encode each call the same way. A client gets an
 * IBluetoothAdapter from an IBinder through Stub.asInterface. In the same process that is the Stub
 * itself; otherwise it is a BluetoothAdapterProxy around the remote binder. Each proxy method
 * writes the interface token and its arguments into a pooled Parcel, sends it synchronously under
 * a fixed transaction code, and reads back an exception header and any result. On the service
 * side, Stub.onTransact matches the code, checks the token, reads the arguments in the same order,
 * calls the abstract method a service subclass implements, and writes the reply. The two sides
 * share only the descriptor string, the transaction numbers and the argument order, so these must
 * agree for every call.
 */
package com.galmero.services.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galmero.parcel.BluetoothDevice;

/**
 * Every method may throw RemoteException because, through the proxy, each one is a blocking
 * cross-process call that fails if the transaction cannot be delivered; in-process callers
 * reaching the Stub directly get plain Java calls.
 */
public interface IBluetoothAdapter extends IInterface {
   /**
    * Only the callback's binder crosses the process boundary; the callback object stays in the
    * caller's process and the service gets a reference it can call back through. A null callback
    * is sent as a null binder.
    */
   void addCallback(IBluetoothAdapterCallback callback) throws RemoteException;

   void removeCallback(IBluetoothAdapterCallback callback) throws RemoteException;

   String getVersion() throws RemoteException;

   /**
    * Can come back as null: the reply then carries a 0 marker instead of device fields.
    */
   BluetoothDevice getLocalDevice() throws RemoteException;

   void setLocalName(String name) throws RemoteException;

   /**
    * The code travels as a string, so its characters arrive unchanged and a null code arrives as
    * null.
    */
   String getPairCode() throws RemoteException;

   void setPairCode(String code) throws RemoteException;

   BluetoothDevice getConnectedDevice() throws RemoteException;

   /**
    * Null is accepted: the proxy sends a lone 0 marker and the service-side method receives null.
    */
   void connect(BluetoothDevice device) throws RemoteException;

   void connectLastDevice() throws RemoteException;

   void disconnect() throws RemoteException;

   void volumeUp() throws RemoteException;

   void volumeDown() throws RemoteException;

   /**
    * Keys and values travel as plain strings and this contract checks neither; their meaning is
    * left to the service implementation.
    */
   String getProp(String key) throws RemoteException;

   void setProp(String key, String val) throws RemoteException;

   /**
    * Sent as an int, 1 for true and 0 for false; on the service side any non-zero int is read as
    * true.
    */
   void enable(boolean enable) throws RemoteException;

   /**
    * Returned as an int in the reply, which the proxy turns back into a boolean by testing for
    * non-zero.
    */
   boolean isEnable() throws RemoteException;

   /**
    * Carries no arguments and returns nothing, but still has its own transaction code and its own
    * dispatch case in onTransact, as does unused4.
    */
   void unused3() throws RemoteException;

   void unused4() throws RemoteException;

   /**
    * Returns nothing, so the reply holds only the exception header; the same holds for
    * inquiryAutoAnswerState and inquiryPairList, and any state they report cannot come back as
    * this call's return value.
    */
   void inquiryAutoConnectState() throws RemoteException;

   void setAutoConnect(boolean enable) throws RemoteException;

   void inquiryAutoAnswerState() throws RemoteException;

   void setAutoAnswer(boolean enable) throws RemoteException;

   void inquiryPairList() throws RemoteException;

   /**
    * The id goes over the wire as a plain int and reaches the service unchanged; no range is
    * checked on either side.
    */
   void deletePair(int id) throws RemoteException;

   void startDiscovery() throws RemoteException;

   void stopDiscovery() throws RemoteException;

   /**
    * Service-side base class: a service extends Stub, implements the interface methods and hands
    * the Stub out as its IBinder, after which the Binder framework delivers incoming transactions
    * to onTransact.
    */
   public abstract static class Stub extends Binder implements IBluetoothAdapter {
      /**
       * Written as the interface token at the head of every request and checked by
       * enforceInterface on arrival, so a parcel built for another interface is rejected with an
       * exception; both sides must use exactly this string.
       */
      private static final String DESCRIPTOR = "com.galmero.services.bluetooth.IBluetoothAdapter";
      /**
       * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and follow the order in
       * which the interface declares its methods, from addCallback = 1 to stopDiscovery = 27,
       * although the constants are listed alphabetically here. A peer that sent a different number
       * for the same call would reach another method or the default branch.
       */
      static final int TRANSACTION_addCallback = 1;
      static final int TRANSACTION_connect = 9;
      static final int TRANSACTION_connectLastDevice = 10;
      static final int TRANSACTION_deletePair = 25;
      static final int TRANSACTION_disconnect = 11;
      static final int TRANSACTION_enable = 16;
      static final int TRANSACTION_getConnectedDevice = 8;
      static final int TRANSACTION_getLocalDevice = 4;
      static final int TRANSACTION_getPairCode = 6;
      static final int TRANSACTION_getProp = 14;
      static final int TRANSACTION_getVersion = 3;
      static final int TRANSACTION_inquiryAutoAnswerState = 22;
      static final int TRANSACTION_inquiryAutoConnectState = 20;
      static final int TRANSACTION_inquiryPairList = 24;
      static final int TRANSACTION_isEnable = 17;
      static final int TRANSACTION_removeCallback = 2;
      static final int TRANSACTION_setAutoAnswer = 23;
      static final int TRANSACTION_setAutoConnect = 21;
      static final int TRANSACTION_setLocalName = 5;
      static final int TRANSACTION_setPairCode = 7;
      static final int TRANSACTION_setProp = 15;
      static final int TRANSACTION_startDiscovery = 26;
      static final int TRANSACTION_stopDiscovery = 27;
      static final int TRANSACTION_unused3 = 18;
      static final int TRANSACTION_unused4 = 19;
      static final int TRANSACTION_volumeDown = 13;
      static final int TRANSACTION_volumeUp = 12;

      /**
       * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
       * find it when the caller lives in the same process.
       */
      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, so callers must check the result before use.
       */
      public static IBluetoothAdapter asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            // Non-null only when the binder is a local object that attached an interface under
            // this descriptor, that is, when the service runs in the caller's own process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process, the Stub is returned as is and calls become direct method calls with no
            // parceling; otherwise a new proxy wraps the binder on each call, so two lookups of
            // the same remote binder give two distinct proxy objects.
            return iin != null && iin instanceof IBluetoothAdapter ? (IBluetoothAdapter)iin : new IBluetoothAdapter.Stub.BluetoothAdapterProxy(obj);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      /**
       * Decodes one incoming call: returns true once a known code is handled and its reply
       * written, and passes any other code to Binder.onTransact, which answers the framework's own
       * codes and returns false for the rest.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The cases are the TRANSACTION_ constants the proxy sends, so both sides use the same
         // numbers.
         switch (code) {
            case TRANSACTION_addCallback:
               // The token sits at the front of the parcel, so it is checked before any argument
               // is read; each case repeats this step.
               data.enforceInterface(DESCRIPTOR);
               // The binder is wrapped back into an IBluetoothAdapterCallback so the service can
               // call into the client's callback object.
               this.addCallback(IBluetoothAdapterCallback.Stub.asInterface(data.readStrongBinder()));
               // This header must precede any result, because the proxy reads the header first and
               // only then the value.
               reply.writeNoException();
               return true;
            case TRANSACTION_removeCallback:
               data.enforceInterface(DESCRIPTOR);
               this.removeCallback(IBluetoothAdapterCallback.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            case TRANSACTION_getVersion:
               data.enforceInterface(DESCRIPTOR);
               String version = this.getVersion();
               reply.writeNoException();
               // The string follows the header; a null version is written as a null string and the
               // proxy reads it back as null.
               reply.writeString(version);
               return true;
            case TRANSACTION_getLocalDevice:
               data.enforceInterface(DESCRIPTOR);
               BluetoothDevice localDevice = this.getLocalDevice();
               reply.writeNoException();
               // A leading int, 1 or 0, tells the proxy whether device fields follow, which is how
               // a null device can be returned; the proxy reads this int before it builds a
               // BluetoothDevice.
               if(localDevice != null) {
                  reply.writeInt(1);
                  // PARCELABLE_WRITE_RETURN_VALUE marks the device as a return value. The proxy
                  // writes arguments with 0.
                  localDevice.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case TRANSACTION_setLocalName:
               data.enforceInterface(DESCRIPTOR);
               this.setLocalName(data.readString());
               reply.writeNoException();
               return true;
            case TRANSACTION_getPairCode:
               data.enforceInterface(DESCRIPTOR);
               String pairCode = this.getPairCode();
               reply.writeNoException();
               reply.writeString(pairCode);
               return true;
            case TRANSACTION_setPairCode:
               data.enforceInterface(DESCRIPTOR);
               this.setPairCode(data.readString());
               reply.writeNoException();
               return true;
            case TRANSACTION_getConnectedDevice:
               data.enforceInterface(DESCRIPTOR);
               BluetoothDevice connectedDevice = this.getConnectedDevice();
               reply.writeNoException();
               if(connectedDevice != null) {
                  reply.writeInt(1);
                  connectedDevice.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case TRANSACTION_connect:
               data.enforceInterface(DESCRIPTOR);
               BluetoothDevice device;
               // Mirrors the proxy's connect: 0 means null was sent and nothing follows, and any
               // non-zero marker means a BluetoothDevice was written right after it and is rebuilt
               // through its CREATOR.
               if(0 != data.readInt()) {
                  device = BluetoothDevice.CREATOR.createFromParcel(data);
               } else {
                  device = null;
               }

               this.connect(device);
               reply.writeNoException();
               return true;
            case TRANSACTION_connectLastDevice:
               data.enforceInterface(DESCRIPTOR);
               this.connectLastDevice();
               reply.writeNoException();
               return true;
            case TRANSACTION_disconnect:
               data.enforceInterface(DESCRIPTOR);
               this.disconnect();
               reply.writeNoException();
               return true;
            case TRANSACTION_volumeUp:
               data.enforceInterface(DESCRIPTOR);
               this.volumeUp();
               reply.writeNoException();
               return true;
            case TRANSACTION_volumeDown:
               data.enforceInterface(DESCRIPTOR);
               this.volumeDown();
               reply.writeNoException();
               return true;
            case TRANSACTION_getProp:
               data.enforceInterface(DESCRIPTOR);
               // The key is read before the call, and the value is written only after the header;
               // a null on either side goes through as null.
               String prop = this.getProp(data.readString());
               reply.writeNoException();
               reply.writeString(prop);
               return true;
            case TRANSACTION_setProp:
               data.enforceInterface(DESCRIPTOR);
               // Java evaluates the two arguments left to right, so the first string read is the
               // key and the second the value, the same order in which the proxy writes them.
               this.setProp(data.readString(), data.readString());
               reply.writeNoException();
               return true;
            case TRANSACTION_enable:
               data.enforceInterface(DESCRIPTOR);
               // Example: enable(true) arrives as 1 and enable(false) as 0; here 1 becomes true, 0
               // becomes false, and any other non-zero int would also be true.
               boolean enabled = 0 != data.readInt();
               this.enable(enabled);
               reply.writeNoException();
               return true;
            case TRANSACTION_isEnable:
               data.enforceInterface(DESCRIPTOR);
               boolean isEnabled = this.isEnable();
               reply.writeNoException();
               // Encodes the result as 1 or 0 after the header; the proxy's isEnable turns any
               // non-zero int back into true.
               reply.writeInt(isEnabled?1:0);
               return true;
            case TRANSACTION_unused3:
               data.enforceInterface(DESCRIPTOR);
               this.unused3();
               reply.writeNoException();
               return true;
            case TRANSACTION_unused4:
               data.enforceInterface(DESCRIPTOR);
               this.unused4();
               reply.writeNoException();
               return true;
            case TRANSACTION_inquiryAutoConnectState:
               data.enforceInterface(DESCRIPTOR);
               this.inquiryAutoConnectState();
               reply.writeNoException();
               return true;
            case TRANSACTION_setAutoConnect:
               data.enforceInterface(DESCRIPTOR);
               boolean autoConnect = 0 != data.readInt();
               this.setAutoConnect(autoConnect);
               reply.writeNoException();
               return true;
            case TRANSACTION_inquiryAutoAnswerState:
               data.enforceInterface(DESCRIPTOR);
               this.inquiryAutoAnswerState();
               reply.writeNoException();
               return true;
            case TRANSACTION_setAutoAnswer:
               data.enforceInterface(DESCRIPTOR);
               boolean autoAnswer = 0 != data.readInt();
               this.setAutoAnswer(autoAnswer);
               reply.writeNoException();
               return true;
            case TRANSACTION_inquiryPairList:
               data.enforceInterface(DESCRIPTOR);
               this.inquiryPairList();
               reply.writeNoException();
               return true;
            case TRANSACTION_deletePair:
               data.enforceInterface(DESCRIPTOR);
               // The id is passed through unchanged, negative values included.
               this.deletePair(data.readInt());
               reply.writeNoException();
               return true;
            case TRANSACTION_startDiscovery:
               data.enforceInterface(DESCRIPTOR);
               this.startDiscovery();
               reply.writeNoException();
               return true;
            case TRANSACTION_stopDiscovery:
               data.enforceInterface(DESCRIPTOR);
               this.stopDiscovery();
               reply.writeNoException();
               return true;
            // Answered with the descriptor alone, without enforceInterface, so a caller can learn
            // which interface the binder serves before sending anything else.
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client-side implementation, used when the service runs in another process. Each method
       * packs its arguments in the order onTransact reads them, sends a blocking transaction on
       * remoteBinder and unpacks the reply. Apart from that binder it keeps no state, and each
       * call obtains its own pair of parcels.
       */
      private static class BluetoothAdapterProxy implements IBluetoothAdapter {
         /**
          * The remote service's binder; every transaction goes through it. It is non-null, because
          * asInterface builds a proxy only after its null check.
          */
         private IBinder remoteBinder;

         BluetoothAdapterProxy(IBinder remoteBinder) {
            this.remoteBinder = remoteBinder;
         }

         @Override
         public IBinder asBinder() {
            // Returns the remote binder, not this proxy, so what callers compare or pass on is the
            // service's own binder.
            return this.remoteBinder;
         }

         /**
          * 添加回调接口
          */
         @Override
         public void addCallback(IBluetoothAdapterCallback callback) throws RemoteException {
            // Request and reply parcels come from Parcel's pool; the finally block returns both,
            // whether the call succeeds or throws.
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               // The token must be written first, because onTransact checks it before reading any
               // argument.
               src.writeInterfaceToken(DESCRIPTOR);
               // Only the callback's binder is sent; a null callback is written as a null binder
               // rather than failing here.
               src.writeStrongBinder(callback != null ? callback.asBinder() : null);
               // Flags 0 make this a synchronous call: transact blocks until the service's
               // onTransact has filled dest, which is why dest can be read right after.
               this.remoteBinder.transact(TRANSACTION_addCallback, src, dest, 0);
               // Rethrows an exception that the service side recorded in the reply header; when
               // there is none, it moves past the header so a result can be read next.
               dest.readException();
            } finally {
               // Once recycled, a parcel must not be touched again, which is why results are first
               // copied into a local variable inside the try.
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 移除添加的回调接口
          */
         @Override
         public void removeCallback(IBluetoothAdapterCallback callback) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               src.writeStrongBinder(callback != null ? callback.asBinder() : null);
               this.remoteBinder.transact(TRANSACTION_removeCallback, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 获取软件应用版本号
          */
         @Override
         public String getVersion() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            String result;
            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_getVersion, src, dest, 0);
               dest.readException();
               // Read only after readException; in the other order the exception header would be
               // taken for the string.
               result = dest.readString();
            } finally {
               dest.recycle();
               src.recycle();
            }

            return result;
         }

         /**
          * 获取当前本地蓝牙设备信息
          */
         @Override
         public BluetoothDevice getLocalDevice() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            BluetoothDevice result;
            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_getLocalDevice, src, dest, 0);
               dest.readException();
               // Reads the 1 or 0 marker written by onTransact; 0 means the service returned null
               // and no device fields follow.
               if(0 != dest.readInt()) {
                  result = BluetoothDevice.CREATOR.createFromParcel(dest);
               } else {
                  result = null;
               }
            } finally {
               dest.recycle();
               src.recycle();
            }

            return result;
         }

         /**
          * 设置本地蓝牙名称
          */
         @Override
         public void setLocalName(String name) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               // A null name is sent as a null string, and the service receives null.
               src.writeString(name);
               this.remoteBinder.transact(TRANSACTION_setLocalName, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 获取配对码
          */
         @Override
         public String getPairCode() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            String result;
            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_getPairCode, src, dest, 0);
               dest.readException();
               result = dest.readString();
            } finally {
               dest.recycle();
               src.recycle();
            }

            return result;
         }

         /**
          * 设置配对码
          */
         @Override
         public void setPairCode(String code) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               src.writeString(code);
               this.remoteBinder.transact(TRANSACTION_setPairCode, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 获取当前连接状态下的远端设备信息
          */
         @Override
         public BluetoothDevice getConnectedDevice() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            BluetoothDevice result;
            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_getConnectedDevice, src, dest, 0);
               dest.readException();
               if(0 != dest.readInt()) {
                  result = BluetoothDevice.CREATOR.createFromParcel(dest);
               } else {
                  result = null;
               }
            } finally {
               dest.recycle();
               src.recycle();
            }

            return result;
         }

         /**
          * 连接设备
          */
         @Override
         public void connect(BluetoothDevice device) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               // A 1 marker followed by the device's fields, or a lone 0 for null, matching what
               // onTransact reads for this code.
               if(device != null) {
                  src.writeInt(1);
                  device.writeToParcel(src, 0);
               } else {
                  src.writeInt(0);
               }
               this.remoteBinder.transact(TRANSACTION_connect, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 连接最后连接的设备
          */
         @Override
         public void connectLastDevice() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_connectLastDevice, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 断开连接
          */
         @Override
         public void disconnect() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_disconnect, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 音量加
          */
         @Override
         public void volumeUp() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_volumeUp, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 音量减
          */
         @Override
         public void volumeDown() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_volumeDown, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 读取配置属性
          */
         @Override
         public String getProp(String key) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            String result;
            try {
               src.writeInterfaceToken(DESCRIPTOR);
               src.writeString(key);
               this.remoteBinder.transact(TRANSACTION_getProp, src, dest, 0);
               dest.readException();
               result = dest.readString();
            } finally {
               dest.recycle();
               src.recycle();
            }

            return result;
         }

         /**
          * 设置配置属性
          */
         @Override
         public void setProp(String key, String val) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               // Key first, then value; onTransact reads them in this order, so swapping these two
               // lines would swap them on the service side.
               src.writeString(key);
               src.writeString(val);
               this.remoteBinder.transact(TRANSACTION_setProp, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 打开/关闭 蓝牙
          */
         @Override
         public void enable(boolean enable) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               // The boolean goes as an int, 1 for true and 0 for false, matching the enable case
               // in onTransact.
               src.writeInt(enable?1:0);
               this.remoteBinder.transact(TRANSACTION_enable, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 当前蓝牙开启状态
          */
         @Override
         public boolean isEnable() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            boolean result;
            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_isEnable, src, dest, 0);
               dest.readException();
               // Any non-zero int means enabled; the service side only ever writes 1 or 0.
               result = 0 != dest.readInt();
            } finally {
               dest.recycle();
               src.recycle();
            }

            return result;
         }

         /**
          * Carries no arguments and reads only the exception header, using its own code, 18.
          */
         @Override
         public void unused3() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_unused3, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * Same shape as unused3, with code 19.
          */
         @Override
         public void unused4() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_unused4, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 查询自动连接状态
          */
         @Override
         public void inquiryAutoConnectState() throws RemoteException {
            // Only the exception header comes back for this call; nothing in the reply describes
            // the auto-connect state.
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_inquiryAutoConnectState, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 设置自动连接状态
          */
         @Override
         public void setAutoConnect(boolean enable) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               src.writeInt(enable?1:0);

               this.remoteBinder.transact(TRANSACTION_setAutoConnect, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 查询自动应答状态
          */
         @Override
         public void inquiryAutoAnswerState() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_inquiryAutoAnswerState, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 设置是否自动应答
          */
         @Override
         public void setAutoAnswer(boolean enable) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               src.writeInt(enable?1:0);
               this.remoteBinder.transact(TRANSACTION_setAutoAnswer, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 查询已配对设备列表
          */
         @Override
         public void inquiryPairList() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               // As with the other inquiry calls, the reply carries no list; only the exception
               // header is read.
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_inquiryPairList, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 删除配对设备
          */
         @Override
         public void deletePair(int id) throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               // The id is written as a plain int and read back unchanged by onTransact.
               src.writeInt(id);
               this.remoteBinder.transact(TRANSACTION_deletePair, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 启动蓝牙搜索
          */
         @Override
         public void startDiscovery() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_startDiscovery, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }

         /**
          * 停止蓝牙搜索
          */
         @Override
         public void stopDiscovery() throws RemoteException {
            Parcel src = Parcel.obtain();
            Parcel dest = Parcel.obtain();

            try {
               src.writeInterfaceToken(DESCRIPTOR);
               this.remoteBinder.transact(TRANSACTION_stopDiscovery, src, dest, 0);
               dest.readException();
            } finally {
               dest.recycle();
               src.recycle();
            }

         }
      }
   }
}
