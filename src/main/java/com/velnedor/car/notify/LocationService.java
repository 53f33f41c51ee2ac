package com.velnedor.car.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.GsonUtils;
import com.fensario.baselibrary.network.retrofit.RetrofitClient;
import com.velnedor.car.MyApplication;
import com.velnedor.car.Request.APIInterface;
import com.velnedor.car.db.AppDatabase;
import com.velnedor.car.db.CollectionLocationDao;
import com.velnedor.car.db.UploadLocationBean;
import com.velnedor.car.entity.AccEventBean;
import com.velnedor.car.entity.CollectReportBean;
import com.velnedor.car.entity.ConfigBean;
import com.velnedor.car.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background service that reports the car's location. It runs in the foreground, so it calls
 * startForeground as soon as it is created. It fetches the report config, takes the latest fix of
 * its own location client every collectTime seconds into the open record, uploads the unsent
 * records every reportTime seconds, reports fixes slower than oilSpeed km/h, and posts one event
 * with the first fix.
 */
public final class LocationService extends Service implements AMapLocationListener {
    private static final String TAG = "LocationService";
    private static final String CHANNEL_ID = "location_report";
    private static final int NOTIFICATION_ID = 1;
    // Used until a config from the server has been saved.
    private static final int DEFAULT_OIL_SPEED = 20;
    private static final int DEFAULT_COLLECT_TIME = 60;
    private static final int DEFAULT_REPORT_TIME = 300;
    private static final int EVENT_ACC_ON = 1;
    // A record's status: 0 until the server has taken it.
    private static final int STATUS_UNSENT = 0;
    private static final int STATUS_SENT = 1;
    // Room refuses the main thread; a single thread keeps the writes in order.
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private APIInterface api;
    private CollectionLocationDao dao;
    private AMapLocationClient locationClient;
    // Main thread only.
    private AMapLocation lastFix;
    private boolean eventPosted;
    // DB_EXECUTOR only: the record that collects fixes until the next upload round.
    private UploadLocationBean openRecord;

    private final Runnable collectTask = new Runnable() {
        @Override
        public void run() {
            collect();
            handler.postDelayed(this, 1000L * collectTime());
        }
    };

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, 1000L * reportTime());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, createNotification());
        api = RetrofitClient.getInstance().create(APIInterface.class);
        dao = AppDatabase.Companion.getInstance(this).collectionDao();
        whenAnswered(api.configRequest(), wrapper -> {
            if (wrapper != null && wrapper.getResultCode() == 0 && wrapper.getData() != null) {
                ConfigBean.Companion.saveConfig(this, GsonUtils.toJson(wrapper.getData()));
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(1000L * collectTime());
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
        handler.postDelayed(collectTask, 1000L * collectTime());
        handler.postDelayed(reportTask, 1000L * reportTime());
    }

    private Notification createNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "位置上报",
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(com.velnedor.car.R.drawable.app_default)
                .setContentTitle(getString(com.velnedor.car.R.string.app_name)).build();
    }

    private int oilSpeed() {
        ConfigBean config = ConfigBean.Companion.getConfig(this);
        return config == null ? DEFAULT_OIL_SPEED : config.getOilSpeed();
    }

    private int collectTime() {
        ConfigBean config = ConfigBean.Companion.getConfig(this);
        return config == null ? DEFAULT_COLLECT_TIME : config.getCollectTime();
    }

    private int reportTime() {
        ConfigBean config = ConfigBean.Companion.getConfig(this);
        return config == null ? DEFAULT_REPORT_TIME : config.getReportTime();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // As in MainViewModel, a fix with a non-zero error code is dropped.
        if (location.getErrorCode() != 0) {
            return;
        }
        lastFix = location;
        if (!eventPosted) {
            eventPosted = true;
            api.postAccEvent(new AccEventBean("", Build.SERIAL, EVENT_ACC_ON,
                    location.getLatitude(), location.getLongitude()));
        }
    }

    /** Adds the fix that came since the last collection, if any, to the open record. */
    private void collect() {
        AMapLocation fix = lastFix;
        if (fix == null) {
            return;
        }
        lastFix = null;
        LocationBean position = new LocationBean(fix.getLatitude(), fix.getLongitude());
        // AMapLocation gives the speed in m/s.
        boolean slow = fix.getSpeed() * 3.6f < oilSpeed();
        String channel = MyApplication.companion.getChannelName(this);
        DB_EXECUTOR.execute(() -> {
            if (openRecord == null) {
                openRecord = new UploadLocationBean();
                openRecord.setChannelCode(channel);
                openRecord.setDisplacementList(new ArrayList<>());
                openRecord.getDisplacementList().add(position);
                dao.insertBean(openRecord);
                // insertBean gives no id back; the new row is the last unsent one.
                List<UploadLocationBean> unsent = dao.getAllSortById(STATUS_UNSENT);
                openRecord.setId(unsent.get(unsent.size() - 1).getId());
            } else {
                openRecord.getDisplacementList().add(position);
                dao.updateBean(openRecord);
            }
            if (slow) {
                api.reportLowSpeed(new CollectReportBean(channel, openRecord.getCid(), openRecord.getDeviceSN(),
                        String.valueOf(openRecord.getMileage()), String.valueOf(System.currentTimeMillis() / 1000),
                        new ArrayList<>(openRecord.getDisplacementList())));
            }
        });
    }

    /** Closes the open record and uploads every unsent one. */
    private void report() {
        DB_EXECUTOR.execute(() -> {
            openRecord = null;
            List<UploadLocationBean> unsent = dao.getAllSortById(STATUS_UNSENT);
            handler.post(() -> {
                for (UploadLocationBean record : unsent) {
                    upload(record);
                }
            });
        });
    }

    private void upload(UploadLocationBean record) {
        whenAnswered(api.uploadLocation(record), wrapper -> {
            if (wrapper != null && wrapper.getResultCode() == 0) {
                DB_EXECUTOR.execute(() -> dao.updateStatusById(record.getId(), STATUS_SENT));
            } else {
                Log.w(TAG, "upload of record " + record.getId() + " failed; it stays for the next round");
            }
        });
    }

    /** Hands the request's one answer (null on failure) to onAnswer, then stops observing. */
    private static <T> void whenAnswered(LiveData<T> request, Observer<T> onAnswer) {
        request.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T answer) {
                request.removeObserver(this);
                onAnswer.onChanged(answer);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        locationClient.stopLocation();
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
