// Stand-in for the AMap SDK (com.amap.api): offline map downloads. Ships a small province/city list; a download
// counts its progress to 100 on the main looper (one city at a time, the rest wait in request order), then writes
// the city's data file under MapsInitializer.sdcardDir (else the app's files folder), which marks it downloaded.
// The province and city objects handed out are kept and brought up to date before each callback.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    /** Province name and code, then name, city code and map size in bytes of each of its cities. */
    private static final String[][] PROVINCES = {
            {"全国概要图", "100000", "全国概要图", "000", "9623808"},
            {"北京市", "110000", "北京市", "010", "58327040"},
            {"上海市", "310000", "上海市", "021", "49807360"},
            {"香港特别行政区", "810000", "香港特别行政区", "1852", "9109504"},
            {"澳门特别行政区", "820000", "澳门特别行政区", "1853", "1572864"},
            {"广东省", "440000", "广州市", "020", "34603008", "深圳市", "0755", "31195136",
                    "珠海市", "0756", "8716288", "东莞市", "0769", "18874368"},
            {"浙江省", "330000", "杭州市", "0571", "27394048", "宁波市", "0574", "19818496",
                    "温州市", "0577", "16252928"},
            {"江苏省", "320000", "南京市", "025", "25165824", "苏州市", "0512", "24326144",
                    "无锡市", "0510", "14680064"},
            {"四川省", "510000", "成都市", "028", "30474240", "绵阳市", "0816", "9961472"},
    };
    private static final int STEP = 10;
    private static final long STEP_MS = 100;

    private static final class Task {
        final String name, code;
        int state, completeCode;
        OfflineMapManager owner;

        Task(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    /** Unfinished downloads of this process (application), by city code in request order. */
    private static final Map<String, Task> TASKS = new LinkedHashMap<String, Task>();
    private static Task active;
    /** The city and province objects handed out, by code: the same ones each time, kept up to date. */
    private static final Map<String, OfflineMapCity> CITIES = new LinkedHashMap<String, OfflineMapCity>();
    private static final Map<String, OfflineMapProvince> PROVINCE_OBJECTS = new LinkedHashMap<String, OfflineMapProvince>();
    private static Context application;
    private static Handler main;
    private static final Runnable TICK = new Runnable() {
        public void run() {
            tick();
        }
    };

    private final Context context;
    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        synchronized (TASKS) {
            if (application != this.context) { // a new application: no downloads of the last one go on
                if (main != null) main.removeCallbacks(TICK);
                main = new Handler(Looper.getMainLooper());
                TASKS.clear();
                CITIES.clear();
                PROVINCE_OBJECTS.clear();
                active = null;
                application = this.context;
            }
        }
    }

    /** {name, code, size} of the city with this name, or null. */
    private static String[] find(String name) {
        for (String[] p : PROVINCES) {
            for (int i = 2; i < p.length; i += 3) {
                if (p[i].equals(name)) return new String[]{p[i], p[i + 1], p[i + 2]};
            }
        }
        return null;
    }

    private File dataFile(String code) {
        File base = MapsInitializer.sdcardDir != null ? new File(MapsInitializer.sdcardDir)
                : new File(context.getFilesDir(), "amap");
        return new File(new File(base, "offlinemap"), code + ".dat");
    }

    private boolean online() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void downloadByCityName(String cityName) throws AMapException {
        String[] city = find(cityName);
        if (city == null) throw new AMapException("没有该城市的离线地图: " + cityName);
        synchronized (TASKS) {
            if (dataFile(city[1]).exists()) return;
            Task task = TASKS.get(city[1]);
            if (task == null) {
                task = new Task(city[0], city[1]);
                TASKS.put(city[1], task);
            }
            task.owner = this;
            if (task != active) {
                task.state = OfflineMapStatus.WAITING;
                report(task, OfflineMapStatus.WAITING);
            }
            startNext();
        }
    }

    /** Queues every city of the province, as downloadByCityName does for one. */
    public void downloadByProvinceName(String provinceName) throws AMapException {
        for (String[] p : PROVINCES) {
            if (p[0].equals(provinceName)) {
                for (int i = 2; i < p.length; i += 3) {
                    downloadByCityName(p[i]);
                }
                return;
            }
        }
        throw new AMapException("没有该省的离线地图: " + provinceName);
    }

    /** The shipped maps are the newest there are: the listener hears there is no update. */
    public void updateOfflineCityByName(final String cityName) throws AMapException {
        if (find(cityName) == null) throw new AMapException("没有该城市的离线地图: " + cityName);
        main.post(() -> {
            if (listener != null) listener.onCheckUpdate(false, cityName);
        });
    }

    /** Pauses the download this manager is running. */
    public void pause() {
        synchronized (TASKS) {
            Task task = active;
            if (task != null && task.owner == this) {
                main.removeCallbacks(TICK);
                active = null;
                task.state = OfflineMapStatus.PAUSE;
                report(task, OfflineMapStatus.PAUSE);
            }
        }
    }

    /** Goes on with paused and failed downloads (reporting to this manager) and the waiting ones. */
    public void restart() {
        synchronized (TASKS) {
            for (Task task : TASKS.values()) {
                if (task.state == OfflineMapStatus.PAUSE || task.state == OfflineMapStatus.ERROR) {
                    task.state = OfflineMapStatus.WAITING;
                    task.owner = this;
                    report(task, OfflineMapStatus.WAITING);
                }
            }
            startNext();
        }
    }

    /** Deletes a city's map, downloaded or not yet finished; onRemove tells whether there was one. */
    public void remove(final String cityName) {
        String[] city = find(cityName);
        boolean removed = false;
        if (city != null) {
            synchronized (TASKS) {
                Task task = TASKS.remove(city[1]);
                removed = task != null;
                removed |= dataFile(city[1]).delete();
                if (task != null && task == active) {
                    main.removeCallbacks(TICK);
                    active = null;
                    startNext();
                }
            }
        }
        final boolean success = removed;
        main.post(() -> {
            if (city != null) refresh(city[1]);
            if (listener != null) listener.onRemove(success, cityName, success ? "" : "没有该城市的离线地图");
        });
    }

    /** Stops this manager's downloads (they stay paused) and its callbacks. */
    public void destroy() {
        synchronized (TASKS) {
            for (Task task : TASKS.values()) {
                if (task.owner != this) continue;
                if (task == active) {
                    main.removeCallbacks(TICK);
                    active = null;
                }
                if (task.state == OfflineMapStatus.LOADING || task.state == OfflineMapStatus.WAITING) {
                    task.state = OfflineMapStatus.PAUSE;
                }
            }
            listener = null;
            startNext();
        }
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (String[] p : PROVINCES) {
            for (int i = 2; i < p.length; i += 3) {
                if (dataFile(p[i + 1]).exists()) list.add(city(p, i));
            }
        }
        return list;
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        synchronized (TASKS) {
            for (Task task : TASKS.values()) {
                OfflineMapCity city = new OfflineMapCity();
                String[] data = find(task.name);
                city.city = task.name;
                city.code = task.code;
                city.size = Long.parseLong(data[2]);
                city.url = "offlinemap/" + task.code + ".dat";
                city.state = task.state;
                city.completeCode = task.completeCode;
                list.add(city);
            }
        }
        return list;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<OfflineMapProvince>();
        for (String[] p : PROVINCES) {
            list.add(province(p));
        }
        return list;
    }

    /** The province of a PROVINCES row, with its cities and their current state. */
    private OfflineMapProvince province(String[] p) {
        synchronized (TASKS) {
            OfflineMapProvince province = PROVINCE_OBJECTS.get(p[1]);
            if (province == null) {
                province = new OfflineMapProvince();
                province.provinceName = p[0];
                province.provinceCode = p[1];
                province.url = "offlinemap/" + p[1] + ".dat";
                PROVINCE_OBJECTS.put(p[1], province);
            }
            province.cityList.clear();
            int complete = 0;
            for (int i = 2; i < p.length; i += 3) {
                OfflineMapCity city = city(p, i);
                province.cityList.add(city);
                complete += city.completeCode;
                province.state = i == 2 || province.state == city.state ? city.state : OfflineMapStatus.CHECKUPDATES;
            }
            province.completeCode = complete / province.cityList.size();
            return province;
        }
    }

    /** Brings the kept objects of the city with this code (and its province) up to date. */
    private void refresh(String code) {
        for (String[] p : PROVINCES) {
            for (int i = 3; i < p.length; i += 3) {
                if (p[i].equals(code)) province(p);
            }
        }
    }

    /** The city at index i of a PROVINCES row, with its current state. */
    private OfflineMapCity city(String[] p, int i) {
        synchronized (TASKS) {
            OfflineMapCity city = CITIES.get(p[i + 1]);
            if (city == null) {
                city = new OfflineMapCity();
                city.city = p[i];
                city.code = p[i + 1];
                city.size = Long.parseLong(p[i + 2]);
                city.url = "offlinemap/" + city.code + ".dat";
                CITIES.put(city.code, city);
            }
            Task task = TASKS.get(city.code);
            if (dataFile(city.code).exists()) {
                city.state = OfflineMapStatus.SUCCESS;
                city.completeCode = 100;
            } else if (task != null) {
                city.state = task.state;
                city.completeCode = task.completeCode;
            } else {
                city.state = OfflineMapStatus.CHECKUPDATES;
                city.completeCode = 0;
            }
            return city;
        }
    }

    /** Starts the first waiting download when none is running. */
    private static void startNext() {
        if (active != null) return;
        for (Task task : TASKS.values()) {
            if (task.state == OfflineMapStatus.WAITING) {
                active = task;
                task.state = OfflineMapStatus.LOADING;
                report(task, OfflineMapStatus.LOADING);
                main.postDelayed(TICK, STEP_MS);
                return;
            }
        }
    }

    private static void tick() {
        synchronized (TASKS) {
            Task task = active;
            if (task == null) return;
            if (!task.owner.online()) {
                active = null;
                task.state = OfflineMapStatus.ERROR;
                report(task, OfflineMapStatus.EXCEPTION_NETWORK_LOADING);
                return;
            }
            task.completeCode = Math.min(100, task.completeCode + STEP);
            if (task.completeCode < 100) {
                report(task, OfflineMapStatus.LOADING);
                main.postDelayed(TICK, STEP_MS);
                return;
            }
            active = null;
            try {
                File file = task.owner.dataFile(task.code);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), (task.name + "\n" + find(task.name)[2] + "\n").getBytes(StandardCharsets.UTF_8));
                TASKS.remove(task.code);
                task.state = OfflineMapStatus.SUCCESS;
                report(task, OfflineMapStatus.SUCCESS);
            } catch (IOException e) {
                task.state = OfflineMapStatus.ERROR;
                report(task, OfflineMapStatus.EXCEPTION_SDCARD);
            }
            startNext();
        }
    }

    /** Tells the task's manager's listener, on the main looper. */
    private static void report(final Task task, final int status) {
        final OfflineMapManager owner = task.owner;
        final int completeCode = task.completeCode;
        main.post(() -> {
            owner.refresh(task.code);
            OfflineMapDownloadListener listener = owner.listener;
            if (listener != null) listener.onDownload(status, completeCode, task.name);
        });
    }
}
